/*
 * Drives the directory-style module screens under Robolectric: contacts, about us, around us,
 * cars, real estate and menus, each opened by its relation id against the sample data. Every test
 * starts from startApp, then opens a screen through open, which writes the shared static
 * GlobalSingleton.currentlyRelationId before building the intent, so the latest open decides the
 * id that screens created afterwards see. Screens finish loading after launch, so checks go
 * through waitFor, polling screen texts, web view HTML or started intents. Calls are checked
 * through confirmCall, which reads the confirm dialog, presses its positive button and returns the
 * number handed to the dialer.
 */
package com.seltetix.create.app.v2.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.AboutUsDetailActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsDetailActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsOutletListActivity;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.contactus.ContactDetailActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.contactus.Home3CallUsActivity;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.menu.MenuCategoryListActivity;
import com.seltetix.create.app.v2.menu.MenuProductListActivity;
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.realestate.PropertyDescriptionActivity;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Contact us, about us, around us, car, real estate and menu: each list, its detail, and the rules. */
public class DirectoryTest extends AppTestCase {

    /**
     * Runs before every test method, so no test needs to start the app itself before calling open.
     */
    @Before
    public void openApp() {
        startApp();
    }

    /** Starts a module screen as the dispatcher would: its relation id set, the extras given in pairs. */
    private <T extends Activity> T open(Class<T> type, String relationId, Object... extras) {
        // The field is static and shared, so each call overwrites it; a test that opens several
        // modules sets each id right before that screen's launch, as this helper does.
        GlobalSingleton.currentlyRelationId = relationId;
        Intent intent = new Intent();
        // Extras come as key, value pairs, and i + 1 < extras.length stops at the last full pair,
        // so for ("categoryId", "2", "x") only categoryId is put and the lone key is dropped.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            // Integers go in as int extras, as carCatId 1 does for the car list; any other value
            // is cast to String, so passing another type throws ClassCastException here.
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return launch(type, intent);
    }

    private static void waitForTexts(Activity activity, String... texts) {
        // Holds once every given text is among the screen's texts, in any order and at any
        // position.
        waitFor(() -> screenTexts(activity).containsAll(Arrays.asList(texts)));
    }

    /** The HTML the screen put into its web view, once it has. */
    private static String loadedData(Activity activity, int webViewId) {
        // Both parts are needed: the web view may not be inflated yet, and the shadow reports null
        // until the screen has called loadDataWithBaseURL, so checking only the second would throw
        // on a missing view.
        waitFor(() -> activity.findViewById(webViewId) != null
                && shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL() != null);
        // Only the data of the latest loadDataWithBaseURL call is returned, so a screen that loads
        // twice yields its last HTML.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /** Checks the number the confirm dialog shows, confirms it and returns the number the dialer gets. */
    private static String confirmCall(Activity activity, String number) {
        // Takes the newest alert dialog, so the click that raises the confirmation must come just
        // before this call; the dialog's title is the number shown to the user.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(number, shadowOf(dialog).getTitle().toString());
        // The positive button is what starts the dial intent; waiting on peekNextStartedActivity
        // keeps nextStarted from reading before that intent exists.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // The scheme-specific part is what follows tel:, so a dial URI of tel:+65 6123 4568
        // returns +65 6123 4568 for the caller to compare.
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void contactCategoriesAndContacts() {
        ContactCategoryListActivity categories = open(ContactCategoryListActivity.class, "11");
        // The localised others entry is listed with the named categories, so its text is read from
        // resources rather than written out.
        waitForTexts(categories, "Head office", "Branches", "Warehouses", categories.getString(R.string.others));

        // The category id is a String extra here, unlike the int ids that the car and real-estate
        // lists take.
        ContactListActivity branches = open(ContactListActivity.class, "11", "categoryId", "2", "categoryNAme", "Branches");
        waitForTexts(branches, "Branches", "Harbour Branch", "20 Harbour Road, Springfield", "Garden Branch");
    }

    @Test
    public void contactDetailOpensWebsiteAndMap() {
        ContactListActivity office = open(ContactListActivity.class, "11", "categoryId", "1", "categoryNAme", "Head office");
        waitForTexts(office, "Main Street Office", "1 Main Street, Springfield", office.getString(R.string.contact_chat_whatsapp));

        // The website button only starts ContactWebsiteActivity; that intent is launched by hand
        // to see which URL the page loads.
        office.findViewById(R.id.viewwebsite).performClick();
        Intent website = nextStarted(office);
        assertEquals(ContactWebsiteActivity.class.getName(), website.getComponent().getClassName());
        ContactWebsiteActivity page = launch(ContactWebsiteActivity.class, website);
        assertEquals("http://www.example.com/outlet1", shadowOf((WebView) page.findViewById(R.id.contact_web_view)).getLastLoadedUrl());

        office.findViewById(R.id.viewmap).performClick();
        ContactMapPathActivity map = launch(ContactMapPathActivity.class, nextStarted(office));
        String url = shadowOf((WebView) map.findViewById(R.id.contact_web_view)).getLastLoadedUrl();
        // %2C is the URL-encoded comma, so the destination carries the outlet's latitude and
        // longitude as one lat,lng value; the URL itself is the failure message.
        assertTrue(url, url.contains("destination=1.2834%2C103.8607"));
        assertTrue(screenTexts(map).contains("Main Street Office"));
    }

    @Test
    public void contactCallMailAndChat() {
        ContactListActivity office = open(ContactListActivity.class, "11", "categoryId", "1", "categoryNAme", "Head office");
        waitForTexts(office, "Main Street Office");
        // Two numbers: the one picked is confirmed, then dialled.
        office.findViewById(R.id.callus).performClick();
        // The number picker is a plain dialog; its second button picks the second of the two
        // numbers, which the confirm dialog must then show.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        assertEquals("+65 6123 4568", confirmCall(office, "+65 6123 4568"));

        office.findViewById(R.id.email).performClick();
        // The email button starts a chooser; the mail intent rides in its EXTRA_INTENT, and the
        // first EXTRA_EMAIL recipient is the outlet's address.
        Intent mail = nextStarted(office).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("outlet1@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // WhatsApp is not installed: its store page opens.
        office.findViewById(R.id.whatsApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", nextStarted(office).getDataString());

        // Only a secondary number: that number is confirmed and dialled.
        ContactListActivity branches = open(ContactListActivity.class, "11", "categoryId", "2", "categoryNAme", "Branches");
        waitForTexts(branches, "Garden Branch");
        ListView list = branches.findViewById(R.id.contactlist);
        // Position and id 1 select the second row, Garden Branch here.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The contact stays on the screen when it is recreated, as on a rotation.
        ContactDetailActivity garden = start(ContactDetailActivity.class, nextStarted(branches)).recreate().get();
        waitForTexts(garden, "Garden Branch");
        garden.findViewById(R.id.callus).performClick();
        // With a single number there is no picker: the confirm dialog comes at once with that
        // number.
        assertEquals("+65 6345 6789", confirmCall(garden, "+65 6345 6789"));
    }

    @Test
    public void homeCallUsDialsThePickedContact() {
        // The value extra chooses what the shared Home3CallUsActivity does with a tapped row:
        // callus here, direction in the next test.
        Home3CallUsActivity callUs = open(Home3CallUsActivity.class, "11", "title", "Call us", "value", "callus");
        // Contacts of every category are listed together, so outlets from all four named contacts
        // appear on one screen.
        waitForTexts(callUs, "Main Street Office", "Harbour Branch", "Garden Branch", "Pop-up Kiosk");
        ListView list = callUs.findViewById(R.id.contactlist);
        int row = 0;
        // Rows arrive in no fixed order, so the adapter is searched for Main Street Office; the
        // loop relies on that name being present.
        while (!"Main Street Office".equals(((ContactDetailModel) list.getAdapter().getItem(row)).getOutletName())) {
            row++;
        }
        // A call to another contact is cancelled first; the next dialog shows the new number.
        int other = row == 0 ? 1 : 0;
        // other is 1 when the wanted row is 0 and 0 otherwise, so it always names a different row.
        list.performItemClick(list.getChildAt(other), other, other);
        // The negative button cancels the first call; confirmCall then reads the newest dialog,
        // which must show the second pick's number, not the first one's.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        list.performItemClick(list.getChildAt(row), row, row);
        assertEquals("+65 6123 4567", confirmCall(callUs, "+65 6123 4567"));
    }

    @Test
    public void homeDirectionsListAllContacts() {
        Home3CallUsActivity directions = open(Home3CallUsActivity.class, "11", "title", "Directions", "value", "direction");
        waitForTexts(directions, "Main Street Office", "Harbour Branch", "Garden Branch", "Pop-up Kiosk");
        ListView list = directions.findViewById(R.id.contactlist);
        // With the direction value, a tapped row starts the map screen instead of a call.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent map = nextStarted(directions);
        assertEquals(ContactMapPathActivity.class.getName(), map.getComponent().getClassName());
        // The answers of the categories come in any order, so the row is read back from the list.
        assertEquals(((ContactDetailModel) list.getAdapter().getItem(1)).getLatitude(), map.getStringExtra(ContactMapPathActivity.LATITUDE_KEY));
    }

    @Test
    public void aboutUsListAndEntry() {
        // About us entries are loaded for relation 15 and listed by title.
        AboutUsListActivity about = open(AboutUsListActivity.class, "15");
        waitForTexts(about, "Our story", "Our team", "Awards");
        ListView list = about.findViewById(R.id.Menu_list_view);
        // Row 0 is the first entry, Our story.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AboutUsDetailActivity story = launch(AboutUsDetailActivity.class, nextStarted(about));
        waitFor(() -> screenTexts(story).contains("Our story"));
        // The entry's HTML body goes into webView1; only one phrase of it is checked.
        assertTrue(loadedData(story, R.id.webView1).contains("family of outlets"));
        story.findViewById(R.id.loadImage).performClick();
        assertEquals(ShowGalleryImageActivity.class.getName(), nextStarted(story).getComponent().getClassName());

        // A module linked to one entry (child view) opens that entry directly.
        AboutUsListActivity team = open(AboutUsListActivity.class, "15", "module_view_id", "a2");
        waitFor(() -> screenTexts(team).contains("Our team"));
        // The linked entry shows its own HTML in the list screen's web view, with no row tapped.
        assertTrue(loadedData(team, R.id.webView1).contains("Meet the people"));
    }

    @Test
    public void aroundUsCategoriesOutletsAndOutlet() {
        AroundUsCategoryListActivity categories = open(AroundUsCategoryListActivity.class, "16");
        waitForTexts(categories, "Parks", "Restaurants");
        String others = categories.getString(R.string.others);
        // Reads four consecutive screen texts from Parks on, so the others entry must sit between
        // Restaurants and Museums rather than at the end.
        assertEquals(Arrays.asList("Parks", "Restaurants", others, "Museums"),
                screenTexts(categories).subList(screenTexts(categories).indexOf("Parks"), screenTexts(categories).indexOf("Parks") + 4));

        AroundUsOutletListActivity restaurants = open(AroundUsOutletListActivity.class, "16", "category_id", "2", "category_name", "Restaurants");
        waitForTexts(restaurants, "Noodle House", "Sea Grill");
        ListView list = restaurants.findViewById(R.id.aroud_us_category_list_view);
        // Row 1 is the second outlet, Sea Grill.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted(restaurants);
        assertEquals(AroundUsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // recreate rebuilds the screen as a rotation does; the texts that follow must still appear
        // afterwards.
        AroundUsDetailActivity seaGrill = start(AroundUsDetailActivity.class, detail).recreate().get();
        waitForTexts(seaGrill, "Sea Grill", "8 Bay Walk", "+65 6111 3333",
                seaGrill.getString(R.string.contact_view_map), seaGrill.getString(R.string.call_us));
        // Recreation must not have made the screen finish.
        assertFalse(seaGrill.isFinishing());

        // One outlet in the category: its detail is shown at once.
        AroundUsOutletListActivity parks = open(AroundUsOutletListActivity.class, "16", "category_id", "1", "category_name", "Parks");
        waitForTexts(parks, "Botanic Gardens", "1 Cluny Road");
    }

    @Test
    public void carCategoriesCarsAndCar() {
        CarCategoryListActivity categories = open(CarCategoryListActivity.class, "20");
        waitForTexts(categories, "Sedans", "SUVs", categories.getString(R.string.others));

        // carCatId is an Integer, so open puts it as an int extra.
        CarListingActivity sedans = open(CarListingActivity.class, "20", "carCatId", 1, "carCatName", "Sedans");
        waitForTexts(sedans, "Toyota - Corolla Altis", "$ 98,000", "Honda - Civic");

        // One car in the category: its full record is loaded and shown.
        CarListingActivity suvs = open(CarListingActivity.class, "20", "carCatId", 2, "carCatName", "SUVs");
        // Besides the listing line and price, the mileage, a second price and the agent's name
        // must appear for the single car.
        waitForTexts(suvs, "Mazda - CX-5", "$ 145,000", "45000 km", "$ 146,175", "Mary Lim");
        suvs.findViewById(R.id.agent_call_now_button).performClick();
        // The agent's call button goes through the same confirm dialog before the dialer.
        assertEquals("+65 6999 1234", confirmCall(suvs, "+65 6999 1234"));
        suvs.findViewById(R.id.agent_contact_me_button).performClick();
        assertEquals(AppointmentActivity.class.getName(), nextStarted(suvs).getComponent().getClassName());
    }

    @Test
    public void realEstateCategoriesPropertiesAndProperty() {
        PropertyCategoryListing categories = open(PropertyCategoryListing.class, "34");
        waitForTexts(categories, "Apartments", "Houses", categories.getString(R.string.others));

        PropertyListingActivity apartments = open(PropertyListingActivity.class, "34", "categoryId", 1, "categoryName", "Apartments");
        waitForTexts(apartments, "Orchard Residences - $ 1,800,000", "River Loft - $ 1,250,000");

        PropertyDescriptionActivity villa = open(PropertyDescriptionActivity.class, "34", "propertyId", "203", "propertyName", "Hillside Villa");
        // The description HTML of property 203 is checked for one phrase.
        assertTrue(loadedData(villa, R.id.webView_real_state_desc).contains("Hillside Villa with a view"));
        villa.findViewById(R.id.real_estate_cotnact_us_button).performClick();
        assertEquals("+65 6888 2000", confirmCall(villa, "+65 6888 2000"));
        villa.findViewById(R.id.real_estate_appointment_button).performClick();
        assertEquals(AppointmentActivity.class.getName(), nextStarted(villa).getComponent().getClassName());

        // One image: no position dots. No contact number: nothing to dial.
        PropertyDescriptionActivity loft = open(PropertyDescriptionActivity.class, "34", "propertyId", "202", "propertyName", "River Loft");
        // Called only to wait until the description has loaded, so the indicator and button are
        // checked on a loaded screen.
        loadedData(loft, R.id.webView_real_state_desc);
        assertEquals(View.GONE, loft.findViewById(R.id.indicator).getVisibility());
        loft.findViewById(R.id.real_estate_cotnact_us_button).performClick();
        // With no number the contact button shows the contactNumNotAvail toast instead of a
        // dialog.
        assertEquals(loft.getString(R.string.contactNumNotAvail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuCategoriesProductsAndProduct() {
        MenuCategoryListActivity categories = open(MenuCategoryListActivity.class, "30");
        waitForTexts(categories, "Starters", "Mains", "Desserts", categories.getString(R.string.others));

        MenuProductListActivity starters = open(MenuProductListActivity.class, "30", "menuId", "1", "menuName", "Starters");
        waitForTexts(starters, "Spring Rolls", "Tomato Soup");

        // One product: its description is shown; a price of 0 is hidden.
        MenuProductListActivity desserts = open(MenuProductListActivity.class, "30", "menuId", "3", "menuName", "Desserts");
        // For a single product the description HTML goes into a detail view of this same list
        // screen.
        assertTrue(loadedData(desserts, R.id.product_desc_detail_text_view).contains("Complimentary"));
        assertTrue(screenTexts(desserts).contains("Mango Pudding"));
        // A price of 0 hides the price view with GONE rather than showing a zero.
        assertEquals(View.GONE, desserts.findViewById(R.id.product_desc_price_text_view).getVisibility());
        // The gallery answer is awaited, so that it does not reach the next test's looper.
        waitFor(() -> ((ViewPager) desserts.findViewById(R.id.pager)).getAdapter() != null);
    }

    @Test
    public void emptyCategoriesShowTheirEmptyText() {
        // Each module shows its own empty-text resource when a category has no rows; the car id 0
        // and the menu id "0" are the others categories.
        ContactListActivity warehouses = open(ContactListActivity.class, "11", "categoryId", "3", "categoryNAme", "Warehouses");
        waitForTexts(warehouses, warehouses.getString(R.string.no_contacts));
        CarListingActivity otherCars = open(CarListingActivity.class, "20", "carCatId", 0, "carCatName", "Others");
        waitForTexts(otherCars, otherCars.getString(R.string.no_cars));
        AroundUsOutletListActivity museums = open(AroundUsOutletListActivity.class, "16", "category_id", "3", "category_name", "Museums");
        waitForTexts(museums, museums.getString(R.string.no_outlets));
        MenuProductListActivity otherDishes = open(MenuProductListActivity.class, "30", "menuId", "0", "menuName", "Others");
        waitForTexts(otherDishes, otherDishes.getString(R.string.no_menu_items));
    }

    @Test
    public void unknownPropertyShowsTheErrorAndClosesOnOk() {
        // Id 999 matches no property, so loading ends in an error.
        PropertyDescriptionActivity unknown = open(PropertyDescriptionActivity.class, "34", "propertyId", "999", "propertyName", "Gone");
        String error = unknown.getString(R.string.api_error_message);
        // Waits for an alert dialog whose message is the API error text; a dialog with any other
        // message keeps the wait going.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK must close the screen; isFinishing turns true once finish has been called.
        waitFor(unknown::isFinishing);
    }
}
