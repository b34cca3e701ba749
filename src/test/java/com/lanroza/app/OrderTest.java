/*
 * Exercises the menu, cart, checkout and order-history screens against the backend stub.
 * cartScreen seeds the shared cart with two of an item priced 220, so each checkout here totals
 * 440, or 44000 paise in the payment order. pay fills the form, waits until the checkout activity
 * is started, then calls onPaymentSuccess directly with a signature made by the stub.
 */
package com.lanroza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Menu and cart, promo code, payment and order, location, order history. */
public class OrderTest extends AppTest {

    private CartActivity cartScreen() {
        // Gson builds the MenuItem since it has no setters; only id and price are set, the rest
        // stay null or zero.
        CartManager.getInstance().setQuantity(new Gson().fromJson("{\"item_id\":2,\"price\":220}", MenuItem.class), 2);
        return start(CartActivity.class);
    }

    /** Fills the form, pays, and answers as Razorpay's checkout page would. */
    private String pay(CartActivity activity, String signedPaymentId) throws Exception {
        type(activity, R.id.etAddress, "12 MG Road");
        type(activity, R.id.etMobileNumber, "9876543210");
        // Drops intents from earlier clicks so the wait below can only see the checkout start.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stub's newest payment order is found as "order_" plus its count of payment orders.
        String orderId = "order_" + backend.paymentOrders.size();
        // 2 x 220 = 440, sent as 44000 paise.
        assertEquals(44000, (int) backend.paymentOrders.get(orderId));
        // The signature is made for signedPaymentId while pay_5 is reported, so passing another id
        // yields a signature that fails verification.
        activity.onPaymentSuccess("pay_5", new PaymentData() {
            @Override public String getOrderId() { return orderId; }
            @Override public String getPaymentId() { return "pay_5"; }
            @Override public String getSignature() { return backend.sign(orderId, signedPaymentId); }
        });
        return orderId;
    }

    private static String row(RecyclerView list, int index, int id) {
        // Child views follow adapter positions only while the list has not scrolled.
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void menuRowsPutItemsInTheCartAndTakeThemOutAtZero() throws Exception {
        MainActivity activity = start(MainActivity.class);
        RecyclerView menu = activity.findViewById(R.id.recyclerViewMenu);
        await(() -> menu.getChildCount() > 0);
        assertEquals("Paneer Tikka Starters", row(menu, 0, R.id.tvItemName) + " " + row(menu, 0, R.id.tvCategory));
        View item = menu.getChildAt(0);
        item.findViewById(R.id.btnAdd).performClick();
        item.findViewById(R.id.btnPlus).performClick();
        assertEquals("2", row(menu, 0, R.id.tvQuantity));
        // Two of the first item cost 360, so the stub prices it at 180.
        assertEquals(360, CartManager.getInstance().getCartTotal(), 0);

        item.findViewById(R.id.btnMinus).performClick();
        // Two minus clicks from 2 reach 0, removing the entry and bringing back the add button.
        item.findViewById(R.id.btnMinus).performClick();
        assertEquals(0, CartManager.getInstance().getCartItems().size());
        assertEquals(View.VISIBLE, item.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.layoutQuantity).getVisibility());
        assertEquals(".CartActivity null", click(activity, R.id.btnGoToCart));
    }

    @Test
    public void promoCodeTakesItsDiscountOffAndAnUnknownOneNothing() throws Exception {
        CartActivity activity = cartScreen();
        type(activity, R.id.etPromoCode, "NOPE");
        activity.findViewById(R.id.btnApplyPromo).performClick();
        // The button being enabled again is taken as the end of the first promo call.
        await(() -> activity.findViewById(R.id.btnApplyPromo).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tvDiscountAmount).getVisibility());

        type(activity, R.id.etPromoCode, "WELCOME50");
        activity.findViewById(R.id.btnApplyPromo).performClick();
        await(() -> activity.findViewById(R.id.tvDiscountAmount).isShown());
        assertEquals("Discount Applied: - ₹50", text(activity, R.id.tvDiscountAmount));
        // 440 minus the discount of 50 gives 390.
        assertEquals("Total Amount: ₹390", text(activity, R.id.tvCartTotal));
    }

    @Test
    public void paidOrderIsVerifiedPlacedAndOpensMyOrders() throws Exception {
        prefs("UserPrefs").edit().putInt("user_id", 5).commit();
        holdFcmToken("token-5");
        CartActivity activity = cartScreen();
        pay(activity, "pay_5");
        await(activity::isFinishing);
        assertEquals(".MyOrdersActivity null", next(activity));
        JsonObject order = backend.orders.get(backend.orders.size() - 1);
        // created_at is removed first; the rest must match one exact JSON string, so key order,
        // the 440.0 format and the absent promo_code all count.
        order.remove("created_at");
        assertEquals("{\"user_id\":5,\"total_amount\":440.0,\"address\":\"12 MG Road\",\"mobile\":\"9876543210\",\"lat\":\"\",\"lng\":\"\","
                + "\"payment_method\":\"Razorpay\",\"payment_id\":\"pay_5\",\"items\":[{\"item_id\":2,\"quantity\":2,\"price\":220.0}],"
                + "\"fcm_token\":\"token-5\",\"order_id\":" + backend.orders.size() + ",\"status\":\"Placed\"}", order.toString());
        // A placed order must leave the shared cart empty.
        assertEquals(0, CartManager.getInstance().getCartItems().size());
    }

    @Test
    public void badFieldsAndFailedOrForgedPaymentsPlaceNoOrder() throws Exception {
        int orders = backend.orders.size();
        CartActivity activity = cartScreen();
        type(activity, R.id.etMobileNumber, "98765");
        // A five-digit mobile is refused before the empty address is even checked.
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        assertEquals("Enter valid 10-digit mobile number", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etMobileNumber, "9876543210");
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        assertEquals("Enter delivery address", ShadowToast.getTextOfLatestToast());

        // Calls the payment error callback directly; a failed payment places nothing.
        activity.onPaymentError(0, "cancelled", null);
        assertEquals("Payment Cancelled/Failed", ShadowToast.getTextOfLatestToast());
        pay(activity, "pay_other");
        // The signature covers pay_other while pay_5 is reported, so verification fails and the
        // stub's order count stays as it was.
        awaitToast("Verification Failed 400");
        assertEquals(orders, backend.orders.size());
    }

    @Test
    public void locationIsAskedForOnlyWithoutPermission() {
        CartActivity activity = cartScreen();
        // Without the permission the cart screen requests fine location; once it is granted a
        // second cart screen requests nothing.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(shadowOf(cartScreen()).getLastRequestedPermission());
    }

    @Test
    public void myOrdersListsTheUsersOrdersNewestFirst() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Two orders for user 9 go straight through the API: first 2 at 40, then 1 at 60.
        api.placeOrder(new OrderRequest(9, 80, "Flat 4", "9899999999", "", "", "Razorpay", "p1", List.of(new OrderItem(3, 2, 40)))).execute();
        api.placeOrder(new OrderRequest(9, 60, "Flat 4", "9899999999", "", "", "Razorpay", "p2", List.of(new OrderItem(4, 1, 60)))).execute();
        prefs("UserPrefs").edit().putInt("user_id", 9).commit();
        RecyclerView orders = start(MyOrdersActivity.class).findViewById(R.id.recyclerViewOrders);
        await(() -> orders.getChildCount() == 2);
        // Row 0 must be the later order, so the list comes newest first.
        assertEquals("1 x Gulab Jamun ₹60 Placed", row(orders, 0, R.id.tvOrderItems) + " " + row(orders, 0, R.id.tvOrderTotal)
                + " " + row(orders, 0, R.id.tvOrderStatus));
        assertEquals("2 x Butter Naan", row(orders, 1, R.id.tvOrderItems));
    }
}
