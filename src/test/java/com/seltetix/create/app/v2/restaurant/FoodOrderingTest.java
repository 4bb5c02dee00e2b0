/*
 * Walks the food ordering module against the test server's store. The flow covers categories and
 * dishes, adding units, checking cart totals with tax and delivery, coupons, self pickup, and
 * placing an order or being refused. Each test calls open(), which starts the app, empties the
 * shared cart singleton and launches the category screen under relation 35. It then reaches the
 * cart through openStarters and orderSpringRolls. All views are read from the one activity, by id
 * or, inside list rows, by their visible text with find. Results are checked on screen and in the
 * server's food_orders table, and one test edits food_schedule before the cart reads it.
 */
package com.seltetix.create.app.v2.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

public class FoodOrderingTest extends AppTestCase {

    /** Opens the food ordering module (relation 35) as the dispatcher does and waits for its categories. */
    private FoodCategoryActivity open() {
        startApp();
        // FoodOrderUtil is a singleton holding the cart. Without this reset, units left by an
        // earlier test would change the badge and the totals.
        FoodOrderUtil.getInstance().resetData();
        GlobalSingleton.currentlyClicked = "foodordering";
        GlobalSingleton.currentlyRelationId = "35";
        FoodCategoryActivity activity = launch(FoodCategoryActivity.class,
                new Intent().putExtra("module_view_id", "").putExtra("title", "Food Order"));
        // Main Course is awaited as proof that the categories have loaded before any tap.
        waitFor(() -> screenTexts(activity).contains("Main Course"));
        return activity;
    }

    /** The first visible view showing exactly this text, or null. */
    private static View find(View root, String text) {
        // A hidden view ends the search for its whole subtree, so text in invisible or gone parts
        // of the screen is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and case-sensitive on the full text, so a partial text does not
        // count.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth first in child order, so the first match in layout order wins,
            // e.g. the top row's Full label when several rows show Full.
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = find(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View view(FoodCategoryActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Adds units of a dish's size through the product list's "+" on the size's line. */
    private static void plus(FoodCategoryActivity activity, String size, int times) {
        for (int k = 0; k < times; k++) {
            // The label is looked up again on every pass, so each click uses the current row
            // rather than a view found before the previous click. The plus button is taken from
            // the label's parent row.
            waitFor(() -> find(activity.getWindow().getDecorView(), size) != null);
            ((View) find(activity.getWindow().getDecorView(), size).getParent()).findViewById(R.id.btn_plus).performClick();
        }
    }

    /** Opens the first category's products. */
    private static void openStarters(FoodCategoryActivity activity) {
        // Taps row 0 of the category list, passing its child view, and waits for Spring Rolls to
        // show the products are listed.
        ListView categories = (ListView) view(activity, R.id.hotelBookingListView);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        waitFor(() -> screenTexts(activity).contains("Spring Rolls"));
    }

    /** Puts two full Spring Rolls in the cart and opens the cart. */
    private static void orderSpringRolls(FoodCategoryActivity activity) {
        // Two clicks on Full give 2 units totalling 16.00, i.e. 8.00 each.
        plus(activity, "Full", 2);
        // The badge counts cart lines (one per size), the total counts units.
        assertEquals("1", ((TextView) view(activity, R.id.badge_icon_text)).getText().toString());
        assertTrue(((TextView) view(activity, R.id.total_cart_amount)).getText().toString().endsWith("16.00"));
        // The wait also needs the delivery time line to be visible, so the store status is shown
        // before tests read it.
        view(activity, R.id.checkout_btn).performClick();
        // 16.00 + 5% and 2.5% tax (1.20) + delivery 3.00, as the sample settings give.
        waitFor(() -> "20.20".equals(((TextView) view(activity, R.id.grand_total)).getText().toString())
                && view(activity, R.id.delivery_time).getVisibility() == View.VISIBLE);
    }

    @Test
    public void ordersFromCategoriesToHistory() {
        FoodCategoryActivity activity = open();
        openStarters(activity);
        ListView dishes = (ListView) view(activity, R.id.listview);
        // Advances the main looper by one second, running any delayed work the list posted before
        // its first row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dishes.performItemClick(dishes.getChildAt(0), 0, 0);
        // Tapping a dish opens a detail dialog with its description. Its submit button is pressed
        // before any units are added.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Crispy vegetable rolls with sweet chilli sauce.",
                ((TextView) detail.findViewById(R.id.foodItemDetailTextView)).getText().toString());
        detail.findViewById(R.id.submitBtn).performClick();
        orderSpringRolls(activity);
        // With the schedule as stored, the store is open and the delivery line shows the open
        // text.
        assertEquals(activity.getString(R.string.store_open), ((TextView) view(activity, R.id.delivery_time)).getText().toString());
        view(activity, R.id.proceed_checkout).performClick();
        // The address form is used only once the city spinner has an adapter.
        waitFor(() -> view(activity, R.id.city_spinner) != null && ((MaterialSpinner) view(activity, R.id.city_spinner)).getAdapter() != null);
        ((EditText) view(activity, R.id.name)).setText("Ann Buyer");
        ((EditText) view(activity, R.id.mobile_no)).setText("5551234");
        ((EditText) view(activity, R.id.email)).setText("ann@example.com");
        ((EditText) view(activity, R.id.address)).setText("1 Elm Road");
        ((EditText) view(activity, R.id.pincode)).setText("12345");
        ((MaterialSpinner) view(activity, R.id.city_spinner)).setSelection(1);
        // Locations appear only after a city is picked, so the wait needs more than one entry.
        // Index 1 is chosen in both spinners.
        waitFor(() -> ((MaterialSpinner) view(activity, R.id.location_spinner)).getAdapter() != null
                && ((MaterialSpinner) view(activity, R.id.location_spinner)).getAdapter().getCount() > 1);
        ((MaterialSpinner) view(activity, R.id.location_spinner)).setSelection(1);
        // Cash on delivery places the order. The dialog text must start with the your-order-no
        // prefix followed by FO.
        view(activity, R.id.cod).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(R.id.textView1)).getText().toString();
        assertTrue(message, message.startsWith(activity.getString(R.string.your_order_no) + "FO"));

        // The last stored order holds the grand total 20.20 and the city chosen at index 1,
        // Springfield, and the cart is empty once the order is placed.
        JsonArray orders = server.store.table("food_orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("20.20", order.get("total_price").getAsString());
        assertEquals("Springfield", order.getAsJsonObject("user").get("city_name").getAsString());
        assertTrue(FoodOrderUtil.getInstance().restaurantCartMap.isEmpty());

        // Closing the confirmation leads to order history, where the new number and USD 20.20
        // appear. Its first row opens details with the size in brackets, pending status, delivery
        // charges, subtotal 16.00 and total 20.20.
        done.findViewById(R.id.button1).performClick();
        String number = order.get("order_number").getAsString();
        waitFor(() -> screenTexts(activity).contains(number));
        assertTrue(screenTexts(activity).contains("USD 20.20"));
        ListView history = (ListView) view(activity, R.id.order_history_list);
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor(() -> screenTexts(activity).contains("Spring Rolls (Full)"));
        assertTrue(screenTexts(activity).containsAll(java.util.Arrays.asList(
                activity.getString(R.string.status_pending), "Delivery Charges", "16.00", "20.20")));
    }

    @Test
    public void closedStoreBlocksCheckout() {
        FoodCategoryActivity activity = open();
        openStarters(activity);
        // Every schedule slot is made to close at 00:00. This happens after the products load but
        // before checkout, so the cart sees the store as closed.
        for (JsonElement slot : server.store.table("food_schedule")) {
            slot.getAsJsonObject().addProperty("close_time", "00:00");
        }
        orderSpringRolls(activity);
        assertEquals(activity.getString(R.string.store_close), ((TextView) view(activity, R.id.delivery_time)).getText().toString());
        // Proceeding while closed is refused with an alert instead of the address form.
        view(activity, R.id.proceed_checkout).performClick();
        assertEquals(activity.getString(R.string.check_store),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

        // The action bar menu's order history: this device has no orders yet.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(new ActivityManager.RunningTaskInfo()));
        // Btn3 opens a popup menu. The order history item is passed straight to the menu's click
        // listener.
        view(activity, R.id.Btn3).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.order_history));
        // The test passes once the empty text is shown and the history list view exists.
        waitFor(() -> view(activity, R.id.empty_text_view) != null && view(activity, R.id.empty_text_view).isShown()
                && view(activity, R.id.order_history_list) != null);
    }

    @Test
    public void couponsQuantitiesAndPickup() {
        SavedPreferences.getInstance().saveStringValue("ann@example.com", "email");
        FoodCategoryActivity activity = open();
        openStarters(activity);
        orderSpringRolls(activity);
        EditText coupon = (EditText) view(activity, R.id.ev_coupon);
        // An unknown code is rejected with an error on the coupon field itself.
        coupon.setText("NOPE");
        view(activity, R.id.btn_apply).performClick();
        waitFor(() -> coupon.getError() != null);
        assertEquals("Invalid coupon code.", coupon.getError().toString());
        // DRINKS2 gives a different error: it does not apply to the Spring Rolls in the cart.
        coupon.setText("DRINKS2");
        view(activity, R.id.btn_apply).performClick();
        waitFor(() -> "This coupon is not valid for the items in your cart.".equals(String.valueOf(coupon.getError())));

        // WELCOME10 takes 10% off: 1.60 of 16.00.
        coupon.setText("WELCOME10");
        view(activity, R.id.btn_apply).performClick();
        waitFor(() -> screenTexts(activity).contains("-1.60"));
        // 14.40 net + 1.08 tax + 3.00 delivery
        assertEquals("18.48", ((TextView) view(activity, R.id.grand_total)).getText().toString());

        // A third unit drops the coupon: 24.00 + 1.80 tax + 3.00 delivery; self pickup takes the delivery off.
        view(activity, R.id.order_list).findViewById(R.id.btn_plus).performClick();
        // The first plus inside order_list adds a third Full unit, and the wait is for the new
        // total of 28.80.
        waitFor(() -> "28.80".equals(((TextView) view(activity, R.id.grand_total)).getText().toString()));
        // Once the coupon is dropped, its line is gone and the coupon field is enabled again.
        assertTrue(coupon.isEnabled() && !screenTexts(activity).contains("-1.60"));
        view(activity, R.id.self_pickup).performClick();
        // 28.80 minus the 3.00 delivery charge gives 25.80.
        assertEquals("25.80", ((TextView) view(activity, R.id.grand_total)).getText().toString());

        view(activity, R.id.proceed_checkout).performClick();
        waitFor(() -> view(activity, R.id.cod) != null && view(activity, R.id.rv1).isShown());
        // In pickup mode the payment button shows the cash-on-pickup text.
        assertEquals(activity.getString(R.string.cop_icon), ((TextView) view(activity, R.id.cod)).getText().toString());
        // Paying with no city chosen fails with the city error, and no order reaches food_orders.
        view(activity, R.id.cod).performClick();
        waitFor(() -> screenTexts(activity).contains(activity.getString(R.string.city_error)));
        assertEquals(0, server.store.table("food_orders").size());
    }
}
