/*
 * Covers four content modules that show what the backend or a beacon scan returns: the message
 * inbox, essential numbers, social and web links, and beacon history. Each screen is opened
 * through the local open(), which sets the relation id and the clicked module identifier in
 * GlobalSingleton before launching. Tests follow the intents a screen starts and launch the next
 * screen from them. They check dialogs, the web view's last loaded URL, list contents and
 * notifications. The beacon test also drives BackgroundScanService directly, and clears its static
 * device list first because that list outlives a single test.
 */
package com.seltetix.create.app.v2.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.essential_numbers.EssentialNumberActivity;
import com.seltetix.create.app.v2.essential_numbers.EssentialNumberDetailModel;
import com.seltetix.create.app.v2.kontakt.BeaconDetailActivity;
import com.seltetix.create.app.v2.kontakt.BeaconHistoryListActivity;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;
import com.seltetix.create.app.v2.message.MessageActivity;
import com.seltetix.create.app.v2.message.MessageDetailModel;
import com.seltetix.create.app.v2.social_web_link.SocialWebLinkActivity;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Messages, essential numbers, social / web links and beacons: what the backend and the scan give. */
public class MiscContentTest extends AppTestCase {

    @Before
    public void openApp() {
        startApp();
    }

    /**
     * Both statics are set before the launch and stay set for later screens in the same test until
     * overwritten.
     */
    private <T extends android.app.Activity> T open(Class<T> type, String relationId, String identifier, Intent intent) {
        GlobalSingleton.currentlyRelationId = relationId;
        GlobalSingleton.currentlyClicked = identifier;
        return launch(type, intent);
    }

    @Test
    public void messagesListedNewestFirstAndOpenTheirModule() {
        // A badge count of 3 is stored first, so the assertion below shows that opening the inbox
        // resets it to 0.
        SavedPreferences.getInstance().saveIntValue(3, "badge_count");
        MessageActivity inbox = open(MessageActivity.class, "4", "messages", null);
        waitFor(() -> screenTexts(inbox).contains("The winter festival starts this weekend."));
        assertTrue(screenTexts(inbox).contains("10 Dec 2026"));
        assertEquals(0, SavedPreferences.getInstance().getIntValue("badge_count"));
        ListView list = inbox.findViewById(R.id.contact_sub_category_list);
        String[] order = {"The winter festival starts this weekend.", "Save the fire brigade's number.",
                "Tell us about your last visit.", "Welcome to our app! Check back here for news and offers."};
        // The count and each adapter item are checked, so an extra, missing or reordered message
        // fails here.
        assertEquals(order.length, list.getCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((MessageDetailModel) list.getAdapter().getItem(i)).getMessage());
        }

        // A message of a module the app no longer has only says so.
        list.performItemClick(null, 2, 2);
        // Waits only for some alert to exist, then compares its message with the inactive-module
        // text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(inbox.getString(R.string.message_inactive_module), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The fire brigade message opens that one essential number.
        list.performItemClick(null, 1, 1);
        // The intent names EssentialNumberActivity and carries view id n2. A screen launched from
        // it lists just one number, Fire brigade.
        Intent next = nextStarted(inbox);
        assertEquals(EssentialNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n2", next.getStringExtra("module_view_id"));
        EssentialNumberActivity one = launch(EssentialNumberActivity.class, next);
        waitFor(() -> screenTexts(one).contains("Fire brigade"));
        assertEquals(1, ((ListView) one.findViewById(R.id.number_list_view)).getCount());
    }

    @Test
    public void essentialNumbersSortedAndDialled() {
        EssentialNumberActivity numbers = open(EssentialNumberActivity.class, "22", "essentialnumbers", null);
        waitFor(() -> screenTexts(numbers).contains("City hospital"));
        ListView list = numbers.findViewById(R.id.number_list_view);
        // The adapter order is checked item by item, so any change in how the screen orders
        // numbers shows up here.
        String[] order = {"Ambulance", "Police", "Fire brigade", "City hospital"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((EssentialNumberDetailModel) list.getAdapter().getItem(i)).getContactName());
        }

        // Row 0, Ambulance, first asks for confirmation with 115 as the title. Only the positive
        // button leads to a dial intent for tel:115.
        list.performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("115", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !confirm.isShowing());
        Intent dial = nextStarted(numbers);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:115", dial.getDataString());

        TelephonyManager telephony = (TelephonyManager) numbers.getSystemService(Context.TELEPHONY_SERVICE);
        // With no phone radio reported, tapping Police shows the calling-not-supported title
        // instead of a confirmation.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        list.performItemClick(null, 1, 1);
        assertEquals(numbers.getString(R.string.callingNotSupported), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void emptyEssentialNumbers() {
        // Relation 999 has no numbers, so only the empty text appears.
        EssentialNumberActivity numbers = open(EssentialNumberActivity.class, "999", "essentialnumbers", null);
        waitFor(() -> screenTexts(numbers).contains(numbers.getString(R.string.no_essential_numbers)));
    }

    @Test
    public void webLinksOpenTheirUrl() {
        SocialWebLinkActivity website = open(SocialWebLinkActivity.class, "42", "website", null);
        WebView page = website.findViewById(R.id.social_webview);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The website module loads its configured URL as is.
        assertEquals("https://www.example.com/", shadowOf(page).getLastLoadedUrl());

        SocialWebLinkActivity pdf = open(SocialWebLinkActivity.class, "43", "pdf", null);
        WebView viewer = pdf.findViewById(R.id.social_webview);
        waitFor(() -> shadowOf(viewer).getLastLoadedUrl() != null);
        // A PDF link is not loaded directly. It is wrapped in an embedded document viewer URL,
        // with the file address after url=.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://www.example.com/brochure.pdf",
                shadowOf(viewer).getLastLoadedUrl());

        // A module with no link configured shows the empty text instead of a page.
        SocialWebLinkActivity none = open(SocialWebLinkActivity.class, "40", "website", null);
        waitFor(() -> screenTexts(none).contains(none.getString(R.string.no_link)));
        // The web view is hidden with GONE rather than left blank.
        assertEquals(View.GONE, none.findViewById(R.id.social_webview).getVisibility());
    }

    @Test
    public void beaconHistoryEmptyThenWithSighting() {
        // deviceStatusList is static, so entries left by earlier tests are removed before checking
        // for an empty history.
        BackgroundScanService.deviceStatusList.clear();
        // Location permissions are granted before the history screen opens. Opening it then starts
        // the scan service, as asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BeaconHistoryListActivity empty = open(BeaconHistoryListActivity.class, "27", "beacons", null);
        assertTrue(screenTexts(empty).contains(empty.getString(R.string.misc_no_entries)));
        assertEquals(BackgroundScanService.class.getName(), shadowOf(empty).getNextStartedService().getComponent().getClassName());
        // Just opening the screen already records beacon Ab3x as lost, before any sighting, and
        // sets the service's key.
        assertEquals("lost", BackgroundScanService.deviceStatusList.get("Ab3x").getStatus());
        assertEquals("sample-beacon-api-key", BackgroundScanService.UUIDKey);

        // The service is built and created directly so its callback can be fed a beacon with id
        // Ab3x and minor 7 without scanning.
        BackgroundScanService service = Robolectric.buildService(BackgroundScanService.class).create().get();
        service.onBeaconAppeared(new IBeaconDevice() {
            @Override
            public String getUniqueId() {
                return "Ab3x";
            }

            @Override
            public int getMinor() {
                return 7;
            }
        });
        String welcome = "Welcome! Today's offer is at the counter.";
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 7, the minor of the beacon fed in, and must carry
        // the welcome text.
        waitFor(() -> shadowOf(notifications).getNotification(7) != null);
        assertEquals(welcome, String.valueOf(shadowOf(notifications).getNotification(7).extras.getCharSequence(Notification.EXTRA_TEXT)));

        // A fresh history screen lists the sighting by its welcome text. Tapping it passes the
        // beacon id under BEACON_ID_KEY.
        BeaconHistoryListActivity history = open(BeaconHistoryListActivity.class, "27", "beacons", null);
        waitFor(() -> screenTexts(history).contains(welcome));
        ((ListView) history.findViewById(R.id.contact_sub_category_list)).performItemClick(null, 0, 0);
        Intent next = nextStarted(history);
        assertEquals("Ab3x", next.getStringExtra(BeaconDetailActivity.BEACON_ID_KEY));

        // The stand-in cloud holds no actions for the beacon, so the popup says so.
        BeaconDetailActivity popup = launch(BeaconDetailActivity.class, next);
        // The detail screen shows the no-content text together with the sighting's welcome text.
        waitFor(() -> screenTexts(popup).contains(popup.getString(R.string.beacon_no_content)));
        assertTrue(screenTexts(popup).contains(welcome));
        // Navigate starts the history screen and finishes the detail screen.
        popup.findViewById(R.id.navigateButton).performClick();
        assertEquals(BeaconHistoryListActivity.class.getName(), nextStarted(popup).getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }
}
