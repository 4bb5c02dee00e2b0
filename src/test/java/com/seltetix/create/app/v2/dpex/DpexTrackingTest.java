/*
 * Drives the parcel tracking screen through its tracking, calculator and validation paths. open()
 * sets the GlobalSingleton state the dispatcher would and waits for the tracking form, and track()
 * types numbers and presses the track button. The tests check the result rows and the subscription
 * flow, which must record the subscription on the server and hide the button. They also check the
 * volumetric weight field, and that empty, too many or unknown numbers leave the form in place.
 */
package com.seltetix.create.app.v2.dpex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DpexTrackingTest extends AppTestCase {

    /** Opens parcel tracking (relation 39) as the dispatcher does. */
    private DpexActivity open() {
        startApp();
        GlobalSingleton.currentlyClicked = "dpex";
        GlobalSingleton.currentlyRelationId = "39";
        DpexActivity activity = launch(DpexActivity.class,
                new Intent().putExtra("module_view_id", "").putExtra("title", "Parcel Tracking"));
        // The form appears after launch, so the test waits for its field before typing.
        waitFor(() -> activity.findViewById(R.id.tracking_ids) != null);
        return activity;
    }

    private static void track(DpexActivity activity, String numbers) {
        ((EditText) activity.findViewById(R.id.tracking_ids)).setText(numbers);
        activity.findViewById(R.id.track_btn).performClick();
    }

    @Test
    public void tracksNumbersAndSubscribes() {
        DpexActivity activity = open();
        // Numbers go one per line, and both must show before the rows are checked.
        track(activity, "DPX1001\nDPX1002");
        waitFor(() -> screenTexts(activity).contains("DPX1002"));
        List<String> texts = screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("DPX1001") && texts.contains("In transit") && texts.contains("Delivered"));
        assertTrue(texts.contains("2026-12-03 08:45  In transit  Kuala Lumpur"));

        ListView list = activity.findViewById(R.id.tracking_detail_list);
        View inTransit = list.getChildAt(0);
        // The delivered row hides its subscribe button; only the in-transit row offers one.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.subscribe_btn).getVisibility());
        inTransit.findViewById(R.id.subscribe_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The row's button only opens a dialog; the dialog's own subscribe button sends the
        // request.
        dialog.findViewById(R.id.subscribe_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.dpex_subscribe_success), ShadowToast.getTextOfLatestToast());
        // After success the row hides its button, so the same parcel is not offered again.
        assertEquals(View.GONE, inTransit.findViewById(R.id.subscribe_btn).getVisibility());
        // The server's subscription table gets the first number along with its current event id.
        assertEquals("DPX1001", server.store.table("dpex_subscriptions").get(0).getAsJsonObject().get("tracking_id").getAsString());
        assertEquals("5004", server.store.table("dpex_subscriptions").get(0).getAsJsonObject().get("current_event_id").getAsString());
    }

    @Test
    public void calculatesVolumetricWeight() {
        DpexActivity activity = open();
        activity.findViewById(R.id.dpex_calculator_tab).performClick();
        waitFor(() -> activity.findViewById(R.id.kg_value) != null);
        int[] fields = {R.id.quantity, R.id.length, R.id.width, R.id.height};
        String[] values = {"2", "50", "40", "30"};
        for (int k = 0; k < fields.length; k++) {
            ((EditText) activity.findViewById(fields[k])).setText(values[k]);
        }
        // The product is 2 × 50 × 40 × 30 = 120000, and the field shows 24.00 with two decimals as
        // soon as the values are typed, without any button press.
        assertEquals("24.00", ((TextView) activity.findViewById(R.id.kg_value)).getText().toString());
    }

    @Test
    public void rejectsEmptyTooManyAndUnknownNumbers() {
        DpexActivity activity = open();
        EditText ids = activity.findViewById(R.id.tracking_ids);
        track(activity, "");
        assertEquals(activity.getString(R.string.dpex_tracking_msg_atleast), String.valueOf(ids.getError()));
        // Six numbers split by commas and a line break get the same message as none, so commas
        // separate numbers just as line breaks do.
        track(activity, "A1,A2,A3\nA4,A5,A6");
        assertEquals(activity.getString(R.string.dpex_tracking_msg_atleast), String.valueOf(ids.getError()));
        // Rejected input leaves the form as the only back-stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        track(activity, "NOPE123");
        // An unknown number ends with the form back on top and no result list shown.
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1
                && activity.findViewById(R.id.tracking_ids) != null && activity.findViewById(R.id.tracking_detail_list) == null);
        assertTrue(activity.findViewById(R.id.tracking_ids).isShown());
    }
}
