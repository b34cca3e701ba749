/* Stand-in for the app's PHP backend: the endpoints that the app calls, with users and orders in memory and the
 * menu, banners and promo codes from stubs/backend/data.json. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves every request on one loopback HttpServer, one at a time since handle is synchronized,
 * picking the endpoint by the last path segment and reading fields from a JSON body or, failing
 * that, from form pairs in the body and query string together. Every answer, errors included, is
 * HTTP 200 with a JSON object holding status and message plus any extra fields; sign gives the hex
 * HMAC-SHA256 of orderId|paymentId that verify_payment.php expects.
 */
public class BackendStub {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final String keySecret;
    private final JsonObject data;
    public final JsonArray users = new JsonArray();
    public final List<JsonObject> orders = new ArrayList<>();
    public final Map<String, Integer> paymentOrders = new HashMap<>();

    /** port 0: a free one; keySecret signs payments. */
    public BackendStub(int port, String keySecret) throws IOException {
        this.keySecret = keySecret;
        try (FileReader reader = new FileReader("stubs/backend/data.json")) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String sign(String orderId, String paymentId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return String.format("%064x", new BigInteger(1, mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject in = body.startsWith("{") ? GSON.fromJson(body, JsonObject.class) : new JsonObject();
        for (String pair : (body.startsWith("{") ? "" : body + "&" + query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) in.addProperty(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = answer(path.substring(path.lastIndexOf('/') + 1), in).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject answer(String endpoint, JsonObject in) {
        switch (endpoint) {
            case "register.php":
                if (text(in, "full_name") == null || text(in, "phone_number") == null || text(in, "password") == null)
                    return result("error", "All fields are required");
                if (find(users, "phone_number", text(in, "phone_number")) != null)
                    return result("error", "Phone number already registered");
                in.addProperty("user_id", users.size() + 1);
                users.add(in);
                return result("success", "Registration successful, please log in");
            case "login.php": {
                JsonObject user = find(users, "phone_number", text(in, "phone_number"));
                if (user == null || !user.get("password").getAsString().equals(text(in, "password")))
                    return result("error", "Invalid phone number or password");
                return result("success", "Login successful", "user_id", user.get("user_id"), "full_name", user.get("full_name"));
            }
            case "get_menu.php":
                return result("success", "", "menu", data.get("menu"));
            case "get_banners.php":
                return result("success", "", "banners", data.get("banners"));
            case "create_razorpay_order.php": {
                String orderId = "order_" + (paymentOrders.size() + 1);
                paymentOrders.put(orderId, in.get("amount").getAsInt());
                return result("success", "", "order_id", orderId, "amount", in.get("amount"));
            }
            case "verify_payment.php": {
                String orderId = text(in, "razorpay_order_id");
                boolean valid = paymentOrders.containsKey(orderId)
                        && sign(orderId, text(in, "razorpay_payment_id")).equals(text(in, "razorpay_signature"));
                return valid ? result("success", "Payment verified") : result("error", "Payment verification failed");
            }
            case "place_order.php":
                in.addProperty("order_id", orders.size() + 1);
                in.addProperty("created_at", String.format("%tF %<tR", new Date()));
                in.addProperty("status", "Placed");
                orders.add(in);
                return result("success", "Order placed", "order_id", orders.size());
            case "get_orders.php": {
                JsonArray list = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject order = orders.get(i).deepCopy();
                    if (order.get("user_id").getAsInt() != in.get("user_id").getAsInt()) continue;
                    StringBuilder items = new StringBuilder();
                    for (JsonElement e : order.getAsJsonArray("items")) {
                        JsonObject item = e.getAsJsonObject();
                        items.append(items.length() > 0 ? ", " : "").append(item.get("quantity").getAsInt()).append(" x ")
                                .append(find(data.getAsJsonArray("menu"), "item_id", item.get("item_id").getAsString()).get("name").getAsString());
                    }
                    order.addProperty("items", items.toString());
                    list.add(order);
                }
                return result("success", "", "orders", list);
            }
            case "apply_promo.php": {
                JsonObject promo = find(data.getAsJsonArray("promo_codes"), "code", text(in, "promo_code"));
                if (promo == null) return result("error", "Invalid promo code");
                if (in.get("cart_total").getAsDouble() < promo.get("min_total").getAsDouble())
                    return result("error", "Minimum order of " + promo.get("min_total") + " required");
                return result("success", "Promo code applied", "discount", promo.get("discount"));
            }
            case "update_fcm_token.php": {
                JsonObject user = find(users, "user_id", text(in, "user_id"));
                if (user == null) return result("error", "Unknown user");
                user.addProperty("fcm_token", text(in, "fcm_token"));
                return result("success", "Token updated");
            }
            default:
                return result("error", "Unknown endpoint " + endpoint);
        }
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) if (row.getAsJsonObject().get(key).getAsString().equals(value)) return row.getAsJsonObject();
        return null;
    }

    private static String text(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static JsonObject result(String status, String message, Object... more) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        for (int i = 0; i < more.length; i += 2) out.add((String) more[i], GSON.toJsonTree(more[i + 1]));
        return out;
    }
}
