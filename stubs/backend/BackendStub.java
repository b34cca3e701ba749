/*
 * Stand-in for the app's PHP backend, which can't be had here. It serves only the endpoints that the app calls,
 * keeps users, orders, payment orders and tokens in memory, and reads the menu, banners and promo codes from
 * stubs/backend/data.json. Tests start it in-process; the app reaches it through ApiClient's "lanroza.api.base".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendStub {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final String keySecret;
    private final JsonObject data;
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final Map<String, Integer> paymentOrders = new HashMap<>();

    /** Listens on 127.0.0.1:port (0: a free one); keySecret signs payments as the payment service would. */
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
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // JSON bodies as they come; form fields and the query as string members
        JsonObject in = body.startsWith("{") ? GSON.fromJson(body, JsonObject.class) : new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (body.startsWith("{") ? "" : body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) in.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JsonObject out = answer(path.substring(path.lastIndexOf('/') + 1), in);
        byte[] bytes = (out == null ? "" : out.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject answer(String endpoint, JsonObject in) {
        switch (endpoint) {
            case "register.php": {
                if (text(in, "full_name") == null || text(in, "phone_number") == null || text(in, "password") == null)
                    return result("error", "All fields are required");
                if (user("phone_number", text(in, "phone_number")) != null)
                    return result("error", "Phone number already registered");
                JsonObject user = in.deepCopy();
                user.addProperty("user_id", users.size() + 1);
                users.add(user);
                return result("success", "Registration successful, please log in");
            }
            case "login.php": {
                JsonObject user = user("phone_number", text(in, "phone_number"));
                if (user == null || !user.get("password").getAsString().equals(text(in, "password")))
                    return result("error", "Invalid phone number or password");
                JsonObject out = result("success", "Login successful");
                out.add("user_id", user.get("user_id"));
                out.add("full_name", user.get("full_name"));
                return out;
            }
            case "get_menu.php":
                return with(result("success", null), "menu", data.get("menu"));
            case "get_banners.php":
                return with(result("success", null), "banners", data.get("banners"));
            case "create_razorpay_order.php": {
                String orderId = "order_" + (paymentOrders.size() + 1);
                paymentOrders.put(orderId, in.get("amount").getAsInt());
                JsonObject out = result("success", null);
                out.addProperty("order_id", orderId);
                out.add("amount", in.get("amount"));
                return out;
            }
            case "verify_payment.php": {
                String orderId = text(in, "razorpay_order_id"), paymentId = text(in, "razorpay_payment_id");
                boolean valid = orderId != null && paymentId != null && paymentOrders.containsKey(orderId)
                        && sign(orderId, paymentId).equals(text(in, "razorpay_signature"));
                return valid ? result("success", "Payment verified") : result("error", "Payment verification failed");
            }
            case "place_order.php": {
                JsonObject order = in.deepCopy();
                order.addProperty("order_id", orders.size() + 1);
                order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                order.addProperty("status", "Placed");
                orders.add(order);
                return with(result("success", "Order placed"), "order_id", order.get("order_id"));
            }
            case "get_orders.php": {
                JsonArray list = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject order = orders.get(i);
                    if (order.get("user_id").getAsInt() != in.get("user_id").getAsInt()) continue;
                    StringBuilder items = new StringBuilder();
                    for (JsonElement e : order.getAsJsonArray("items")) {
                        JsonObject item = e.getAsJsonObject();
                        if (items.length() > 0) items.append(", ");
                        items.append(item.get("quantity").getAsInt()).append(" x ").append(menuName(item.get("item_id").getAsInt()));
                    }
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"order_id", "created_at", "status", "total_amount"}) row.add(key, order.get(key));
                    row.addProperty("items", items.toString());
                    list.add(row);
                }
                return with(result("success", null), "orders", list);
            }
            case "apply_promo.php": {
                for (JsonElement e : data.getAsJsonArray("promo_codes")) {
                    JsonObject promo = e.getAsJsonObject();
                    if (!promo.get("code").getAsString().equalsIgnoreCase(text(in, "promo_code"))) continue;
                    if (in.get("cart_total").getAsDouble() < promo.get("min_total").getAsDouble())
                        return result("error", "Minimum order of " + promo.get("min_total").getAsInt() + " required");
                    return with(result("success", "Promo code applied"), "discount", promo.get("discount"));
                }
                return result("error", "Invalid promo code");
            }
            case "update_fcm_token.php": {
                JsonObject user = user("user_id", text(in, "user_id"));
                if (user == null) return result("error", "Unknown user");
                user.addProperty("fcm_token", text(in, "fcm_token"));
                return result("success", "Token updated");
            }
            default:
                return null;
        }
    }

    private JsonObject user(String key, String value) {
        for (JsonObject user : users) if (user.get(key).getAsString().equals(value)) return user;
        return null;
    }

    private String menuName(int itemId) {
        for (JsonElement e : data.getAsJsonArray("menu"))
            if (e.getAsJsonObject().get("item_id").getAsInt() == itemId) return e.getAsJsonObject().get("name").getAsString();
        return "Item " + itemId;
    }

    private static String text(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static JsonObject result(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        if (message != null) out.addProperty("message", message);
        return out;
    }

    private static JsonObject with(JsonObject out, String key, JsonElement value) {
        out.add(key, value);
        return out;
    }
}
