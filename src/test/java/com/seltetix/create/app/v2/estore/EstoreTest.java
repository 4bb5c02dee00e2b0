/*
 * Covers the e-store end to end under Robolectric: browsing to a product, cart totals with tax,
 * delivery and coupons, the checkout steps, bank transfer, order history, stock checks,
 * weight-based shipping and an order's paid state. The app talks to an in-process server whose
 * store tables the tests read to check orders and carts, and edit to set up cases. Several pieces
 * of state outlive a screen: the static cart list, the country in GlobalSingleton, the saved user
 * id and email that make a user signed in, and the CartItemTable rows. openStore resets the cart
 * list and country before each test, and startStore runs before a test's first screen is launched.
 */
package com.seltetix.create.app.v2.estore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.EstoreEndpoints;

public class EstoreTest extends AppTestCase {

    @Before
    public void openStore() {
        // Granted before any screen runs, so code that checks this permission finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Static fields keep their values between tests, so the cart and the chosen country are
        // reset; -1 stands for no country, a value cartWithCountry never waits for.
        CreateAppApplication.selected_cart_list.clear();
        GlobalSingleton.getInstance().setCountry(-1);
        GlobalSingleton.getInstance().setCountryCode("");
    }

    /** Starts the app and opens the e-store module (relation 10) as the dispatcher does. */
    private void startStore() {
        startApp();
        GlobalSingleton.currentlyClicked = "estore";
        GlobalSingleton.currentlyRelationId = "10";
    }

    /** A product of the sample data, as the product list gives it, put into the guest's cart. */
    private void inCart(String productId, int quantity) {
        // Reads the row straight from the server's product table and maps it with Gson into the
        // same model the product list yields.
        JsonObject row = server.store.find("estore_products", "product_id", productId);
        EstoreProductModel product = new Gson().fromJson(row, EstoreProductModel.class);
        // The quantity is set before storing, so both the list and the table carry it.
        product.setSelectedQuantity(quantity);
        // Added to the static list and to the CartItemTable database, so screens reading either
        // find the product.
        CreateAppApplication.selected_cart_list.add(product);
        new CartItemTable().insertData(product);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown, so a contains check is false
        // rather than a NullPointerException.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }

    /** The cart after the verify answer, with the shipping country chosen (index in the sample list). */
    private ShoppingCartActivity cartWithCountry(int country) {
        ShoppingCartActivity cart = launch(ShoppingCartActivity.class, null);
        ListView lines = (ListView) cart.findViewById(R.id.cart_list_view);
        // More than one row plus a (USD) amount mark the cart as checked with the server; before
        // that the totals are not final.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 1 && screenTexts(cart).toString().contains("(USD)"));
        MaterialSpinner spinner = (MaterialSpinner) cart.findViewById(R.id.country_spinner);
        waitFor(() -> spinner.getAdapter() != null);
        // Spinner positions run one ahead of the country index: country 0 sits at position 1.
        spinner.setSelection(country + 1);
        // Waits until the choice reaches GlobalSingleton; the -1 set in openStore keeps this from
        // passing early for country 0.
        waitFor(() -> GlobalSingleton.getInstance().getCountry() == country);
        return cart;
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Waits for the started intent, checks its class so a wrong screen fails here, then
        // launches it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    @Test
    public void browsesCategoriesToProductDescription() {
        startStore();
        // An empty module_view_id opens the store at its category list.
        EstoreCategoryListActivity store = launch(EstoreCategoryListActivity.class, new Intent().putExtra("module_view_id", ""));
        waitFor(() -> screenTexts(store).contains("Clothing"));
        assertTrue(screenTexts(store).containsAll(Arrays.asList("Electronics", "Other products")));
        // After the list loads, the static shipping type reads 1.
        assertEquals(1, EstoreCategoryListActivity.SHIPPING_TYPE);

        RecyclerView categories = (RecyclerView) store.findViewById(R.id.estore_category_list);
        waitFor(() -> categories.findViewHolderForAdapterPosition(0) != null);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> screenTexts(store).contains("Shoes"));
        // Subcategories reuse the same RecyclerView id, so the view is looked up again after the
        // tap.
        RecyclerView subCategories = (RecyclerView) store.findViewById(R.id.estore_category_list);
        waitFor(() -> subCategories.findViewHolderForAdapterPosition(0) != null);
        subCategories.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> screenTexts(store).contains("Linen Shirt"));
        // The customer group price is the selling price.
        assertTrue(screenTexts(store).contains("USD 27.00"));

        ListView products = (ListView) store.findViewById(R.id.estore_product_list);
        // Row 0 is tapped; the description then shows Cotton Shirt at 25.00.
        products.performItemClick(products.getChildAt(0), 0, 0);
        ProductDescriptionActivity description = follow(store, ProductDescriptionActivity.class);
        waitFor(() -> screenTexts(description).contains("Cotton Shirt"));
        assertTrue(screenTexts(description).contains("USD 25.00"));
    }

    @Test
    public void productListShowsAPageOfTen() {
        startStore();
        // The product list reads its category from these static fields, so they are set before
        // launch.
        EstoreUtils.categoryId = "2";
        EstoreUtils.catName = "Electronics";
        EstoreProductListActivity list = launch(EstoreProductListActivity.class, null);
        waitFor(() -> screenTexts(list).contains("Headphones"));
        // Electronics holds more than ten products, but the first page stops at ten, so Tablet
        // Stand is not yet shown.
        assertEquals(10, list.getProductAdapter().getCount());
        assertFalse(screenTexts(list).contains("Tablet Stand"));
    }

    @Test
    public void guestAddsToCartAndSeesTotals() {
        startStore();
        // The product reaches the screen through a static setter; the launch intent is null.
        ProductDescriptionActivity.setProductDetailModel(new Gson().fromJson(
                server.store.find("estore_products", "product_id", "101"), EstoreProductModel.class));
        ProductDescriptionActivity description = launch(ProductDescriptionActivity.class, null);
        description.findViewById(R.id.add_to_cart_button).performClick();
        assertEquals(1, CreateAppApplication.selected_cart_list.size());
        // The badge shows the cart's item count.
        assertEquals("1", text(description, R.id.badge_icon_text));
        // The cart is also written to the local table.
        assertEquals(1, new CartItemTable().getDataFromDb().size());

        ShoppingCartActivity cart = cartWithCountry(0);
        assertTrue(screenTexts(cart).contains("Cotton Shirt"));
        // 25.00 + 6% GST 1.50 + delivery 2.00; free shipping starts at 100.00.
        assertEquals(" (USD) 28.50", text(cart, R.id.grand_total_text_view));
        // 100.00 - 25.00 = 75.00 still to spend for free shipping.
        assertEquals("Spend USD 75.00 more to get free shipping", text(cart, R.id.settingTitleTV));
    }

    @Test
    public void signedInCheckoutPlacesOrder() {
        // A saved user id and email make the checkout run as a signed-in user.
        SavedPreferences.getInstance().saveStringValue("1", "app_user_id");
        SavedPreferences.getInstance().saveStringValue("jane@example.com", "email");
        startStore();
        ProductDescriptionActivity.setProductDetailModel(new Gson().fromJson(
                server.store.find("estore_products", "product_id", "101"), EstoreProductModel.class));
        ProductDescriptionActivity description = launch(ProductDescriptionActivity.class, null);
        // Purchase puts the product into the server's cart before the cart screen starts.
        description.findViewById(R.id.purchase_button).performClick();
        // The cart opens on the server's answer, so the cart it reloads holds the product.
        waitFor(() -> shadowOf(description).peekNextStartedActivity() != null);
        assertEquals(1, CreateAppApplication.selected_cart_list.size());
        // The server's cart table holds one row for this user.
        assertEquals(1, server.store.table("estore_carts").size());
        assertEquals(ShoppingCartActivity.class.getName(), nextStarted(description).getComponent().getClassName());

        ShoppingCartActivity cart = cartWithCountry(0);
        cart.findViewById(R.id.checkout_button).performClick();
        CheckoutActivity1 address = follow(cart, CheckoutActivity1.class);
        // Filled from the address of Jane's last order.
        waitFor(() -> "Jane Doe".equals(((EditText) address.findViewById(R.id.s_edt_name)).getText().toString()));
        // Position 1 is the country of the saved address.
        waitFor(() -> ((MaterialSpinner) address.findViewById(R.id.s_country_spinner)).getSelectedItemPosition() == 1);
        // The click sits inside the condition, so Next is pressed on every poll until the address
        // screen accepts it and starts the payment step.
        waitFor(() -> {
            address.findViewById(R.id.bt_next).performClick();
            return shadowOf(address).peekNextStartedActivity() != null;
        });
        CheckoutActivityPayment payment = follow(address, CheckoutActivityPayment.class);
        ((CheckBox) payment.findViewById(R.id.cash_checkbox)).setChecked(true);
        // With cash checked, Next leads to the review; the placed order records it as COD.
        payment.findViewById(R.id.bt_next).performClick();
        CheckoutActivityOrderDetail review = follow(payment, CheckoutActivityOrderDetail.class);
        // The review shows the same grand total as the cart.
        waitFor(() -> screenTexts(review).contains(" (USD) 28.50"));
        review.findViewById(R.id.bt_next).performClick();
        ThankYouActivity thanks = follow(review, ThankYouActivity.class);
        assertTrue(screenTexts(thanks).contains("Thank you!"));

        JsonArray orders = server.store.table("estore_orders");
        // The newest order row is the one just placed.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(thanks.getIntent().getStringExtra("OrderID"), order.get("order_id").getAsString());
        assertEquals("28.50", order.get("grand_total").getAsString());
        assertEquals("COD", order.get("payment_method").getAsString());
        // Stock of product 101 reads 9 after the one-unit order, and both the server cart and the
        // static cart end empty.
        assertEquals(9, server.store.find("estore_products", "product_id", "101").get("available_quantity").getAsInt());
        assertEquals(0, server.store.table("estore_carts").size());
        assertTrue(CreateAppApplication.selected_cart_list.isEmpty());
    }

    @Test
    public void couponNeedsSignInAndLowersTheTotal() {
        startStore();
        // 4 × 25.00 = 100.00 in the guest's cart.
        inCart("101", 4);
        ShoppingCartActivity cart = cartWithCountry(0);
        EditText code = (EditText) cart.findViewById(R.id.ev_coupon);
        code.setText("STORE10");
        cart.findViewById(R.id.btn_apply).performClick();
        // Without a saved email, applying a coupon sends the guest to sign in.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(cart).getComponent().getClassName());

        // Only the email is saved; that is enough for the coupon to be checked.
        SavedPreferences.getInstance().saveStringValue("ann@example.com", "email");
        code.setText("NOPE");
        cart.findViewById(R.id.btn_apply).performClick();
        // An unknown code shows the invalid-code text.
        waitFor(() -> "Invalid coupon code.".equals(text(cart, R.id.couponsucessTV)));
        code.setText("STORE10");
        cart.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> cart.findViewById(R.id.discount_layout).getVisibility() == View.VISIBLE);
        // 100.00 - 10% = 90.00, below the free-shipping minimum: + GST 5.40 + delivery 2.00.
        assertEquals(" (USD) 97.40", text(cart, R.id.grand_total_text_view));
        // 100.00 - 90.00 = 10.00 short of free shipping after the discount.
        assertEquals("Spend USD 10.00 more to get free shipping", text(cart, R.id.settingTitleTV));
    }

    @Test
    public void guestPaysByBankTransfer() {
        startStore();
        inCart("101", 1);
        cartWithCountry(0);
        // The bank's name, the account and the amount to pay are shown.
        BankTransferActivity bank = payByBankTransfer();
        assertTrue(screenTexts(bank).containsAll(Arrays.asList("Sample Bank", "001-234567-8", "USD 28.50")));
        bank.findViewById(R.id.bt_next).performClick();
        ThankYouActivity thanks = follow(bank, ThankYouActivity.class);
        assertTrue(screenTexts(thanks).contains("Thank you!"));
        JsonArray orders = server.store.table("estore_orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("bank_transfer", order.get("payment_method").getAsString());
        assertEquals("28.50", order.get("grand_total").getAsString());
        // After the order the local cart table has no rows, and getDataFromDb gives null rather
        // than an empty list.
        assertNull(new CartItemTable().getDataFromDb());
    }

    /** A guest's bank transfer from the checkout screens after the cart; returns the bank's screen. */
    private BankTransferActivity payByBankTransfer() {
        // A guest's first checkout has no saved address to fill in.
        launch(CheckoutActivity1.class, new Intent().putExtra("deliveryType", "normal"));
        // The address is built by hand and passed as both shipping and billing information.
        PaymentDeliveryInformationModel address = new PaymentDeliveryInformationModel();
        address.setName("Ann Buyer");
        address.setEmail("ann@example.com");
        address.setAdress("1 Elm Road");
        address.setCity("Springfield");
        address.setZipcode("12345");
        address.setCountryCode("United States");
        // paymentMode 5 leads from the review to the bank-transfer screen, which follow checks.
        CheckoutActivityOrderDetail review = launch(CheckoutActivityOrderDetail.class, new Intent()
                .putExtra("deliveryType", "normal").putExtra("paymentMode", 5)
                .putExtra("shippingInformation", address).putExtra("billingInformation", address));
        review.findViewById(R.id.bt_next).performClick();
        return follow(review, BankTransferActivity.class);
    }

    @Test
    public void bankTransferAsksForThePriceVerifiedAtCheckout() {
        startStore();
        inCart("101", 1);
        cartWithCountry(0);
        // The price is raised in the server's table after the cart was checked, so 30.00 can show
        // only if checkout asks the server again.
        server.store.find("estore_products", "product_id", "101").addProperty("price", "30.00");
        // 30.00 + 6% GST 1.80 + delivery 2.00
        assertTrue(screenTexts(payByBankTransfer()).contains("USD 33.80"));
    }

    @Test
    public void checkoutScreenPlacesTheOrderBeforeItsPayment() {
        startStore();
        inCart("101", 1);
        cartWithCountry(0);
        CheckoutActivity checkout = launch(CheckoutActivity.class, new Intent().putExtra("deliveryType", "normal"));
        // Waits for the form to inflate before filling it.
        waitFor(() -> checkout.findViewById(R.id.buy_now_address_edit_text) != null);
        ((EditText) checkout.findViewById(R.id.buy_now_name_edit_text)).setText("Ann Buyer");
        ((EditText) checkout.findViewById(R.id.buy_now_email_edit_text)).setText("ann@example.com");
        ((EditText) checkout.findViewById(R.id.buy_now_phone_edit_text)).setText("91234567");
        ((EditText) checkout.findViewById(R.id.buy_now_address_edit_text)).setText("1 Elm Road");
        // Cash on delivery places the order first; the started screen's postData already names the
        // new order.
        checkout.findViewById(R.id.cod_button).performClick();
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        JsonArray orders = server.store.table("estore_orders");
        String orderId = orders.get(orders.size() - 1).getAsJsonObject().get("order_id").getAsString();
        // The id of the last order row must appear in postData followed by /payment_method/COD.
        assertTrue(nextStarted(checkout).getStringExtra("postData").contains("/order_id/" + orderId + "/payment_method/COD"));
    }

    @Test
    public void orderHistorySplitsCurrentAndPast() throws InterruptedException {
        SavedPreferences.getInstance().saveStringValue("1", "app_user_id");
        startStore();
        EstoreOrderHistoryActivity history = launch(EstoreOrderHistoryActivity.class, null);
        // The current tab shows by default, with order 5002; 5001 is a past order.
        waitFor(() -> screenTexts(history).contains("Order #5002"));
        assertFalse(screenTexts(history).contains("Order #5001"));
        // The past tab swaps the rows: 5001 appears as completed and 5002 leaves.
        history.findViewById(R.id.tv_past_view).performClick();
        waitFor(() -> screenTexts(history).contains("Order #5001"));
        assertTrue(screenTexts(history).contains("completed"));
        assertFalse(screenTexts(history).contains("Order #5002"));

        // The user leaves before the history has come; its answer finds no screen and is dropped.
        synchronized (server.store) {
            // The screen is created and destroyed while the store's lock is held, so a server
            // thread locking the same object cannot build the answer until the screen is gone.
            start(EstoreOrderHistoryActivity.class, null).pause().stop().destroy();
        }
        // Sleeps 10 ms at a time, at most 1500 times (15 s), while the main looper has nothing
        // queued, so the loop ends once the answer is posted.
        for (int wait = 0; wait < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) {
            Thread.sleep(10);
        }
        // Runs the posted answer; the test passes if handling it without a screen throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void soldOutAndShortStockStopCheckout() {
        startStore();
        ProductDescriptionActivity.setProductDetailModel(new Gson().fromJson(
                server.store.find("estore_products", "product_id", "103"), EstoreProductModel.class));
        ProductDescriptionActivity description = launch(ProductDescriptionActivity.class, null);
        // Product 103 is sold out: adding it shows a dialog and leaves the cart empty.
        description.findViewById(R.id.add_to_cart_button).performClick();
        assertTrue(latestDialogTexts().contains("This product is sold out."));
        assertTrue(CreateAppApplication.selected_cart_list.isEmpty());

        // 6 units of product 102 against a stock of 5.
        inCart("102", 6);
        ShoppingCartActivity cart = cartWithCountry(0);
        assertTrue(screenTexts(cart).contains("Only 5 left"));
        cart.findViewById(R.id.checkout_button).performClick();
        waitFor(() -> latestDialogTexts().contains("Some products are not available in the quantity you chose."));
        // The stock dialog stands in the way of the next screen, so nothing was started.
        assertNull(nextStarted(cart));
    }

    @Test
    public void weightShippingTakesTheCountrysTier() {
        // Sets the store's shipping_type to 3 and adds a tier list for MY before the app starts,
        // so the store loads these values.
        server.store.find("estore_settings", "relation_id", "10").addProperty("shipping_type", 3);
        server.store.find("estore_weight_shipping", "application_id", "1").getAsJsonArray("rate_shipping").add(JsonParser.parseString(
                "{\"country_code\": \"MY\", \"weight_list\": [{\"weight_over\": \"2\", \"shipping_charges\": \"6.00\"}]}"));
        startStore();
        // The store's entry screen loads the handling fee.
        EstoreCategoryListActivity store = launch(EstoreCategoryListActivity.class, new Intent().putExtra("module_view_id", ""));
        waitFor(() -> screenTexts(store).contains("Clothing"));
        inCart("101", 3);
        // 1.5 kg: Singapore's own tiers (0: 3.00, 2: 6.00).
        ShoppingCartActivity cart = cartWithCountry(1);
        waitFor(() -> " (USD) 3.00".equals(text(cart, R.id.deliveryTypeTV)));
        // Handling comes from the settings the entry screen loaded above.
        assertEquals(" (USD) 2.00", text(cart, R.id.handlingTV));
        // 75.00 + GST 4.50 + handling 2.00 + weight 3.00
        assertEquals(" (USD) 84.50", text(cart, R.id.grand_total_text_view));
        // The United States take the default tiers (0: 5.00, 1: 8.00, 5: 15.00).
        ((MaterialSpinner) cart.findViewById(R.id.country_spinner)).setSelection(1);
        // Spinner position 1 is country 0; 1.5 kg is past the 1 kg tier and short of 5 kg, so 8.00
        // applies: 75.00 + 4.50 + 2.00 + 8.00 = 89.50.
        waitFor(() -> " (USD) 8.00".equals(text(cart, R.id.deliveryTypeTV)));
        assertEquals(" (USD) 89.50", text(cart, R.id.grand_total_text_view));
        // Malaysia's first tier starts at 2 kg: a lighter cart pays no weight charge.
        ((MaterialSpinner) cart.findViewById(R.id.country_spinner)).setSelection(3);
        // Spinner position 3 is country 2; 75.00 + 4.50 + 2.00 + 0.00 = 81.50.
        waitFor(() -> " (USD) 0.00".equals(text(cart, R.id.deliveryTypeTV)));
        assertEquals(" (USD) 81.50", text(cart, R.id.grand_total_text_view));
    }

    @Test
    public void emptyCartShowsItsOwnLayout() {
        startStore();
        ShoppingCartActivity cart = launch(ShoppingCartActivity.class, null);
        // With no items the empty layout shows and checkout is hidden.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.checkout_button).getVisibility());
        assertTrue(screenTexts(cart).contains(cart.getString(R.string.empty_cart)));
    }

    @Test
    public void onlinePaymentStaysUnpaidUntilThePaymentGoesThrough() {
        startStore();
        // Order 5002 is not yet paid, so the thank-you screen reports a failed payment.
        ThankYouActivity unpaid = launch(ThankYouActivity.class, new Intent().putExtra("OrderID", "5002"));
        waitFor(() -> screenTexts(unpaid).contains("Payment failed"));

        // Marks the order paid on the server; a fresh thank-you screen then shows success.
        EstoreEndpoints.markPaid(server, "5002");
        ThankYouActivity paid = launch(ThankYouActivity.class, new Intent().putExtra("OrderID", "5002"));
        waitFor(() -> screenTexts(paid).contains("Thank you!"));
    }
}
