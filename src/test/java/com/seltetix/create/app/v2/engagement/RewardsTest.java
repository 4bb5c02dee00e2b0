/*
 * Exercises three stamp-card modules: check-in offers, loyalty cards stamped by a secret code, and
 * QR cards stamped by scans, each counting stamps for this device and resetting after a
 * redemption. Tests open screens through open, read the latest message through answer, and read a
 * card's stars through lit. enterCode and scan each try to add one stamp through the real dialog
 * or a scanner result. The counts they leave are read back through later screens, so steps within
 * a test depend on running in order.
 */
package com.seltetix.create.app.v2.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.checkin.CheckInDetailActivity;
import com.seltetix.create.app.v2.checkin.CheckInListActivity;
import com.seltetix.create.app.v2.checkin.CheckInLocationActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardListActivity;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.QrLoyaltyRewardActivity;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Check-in cards, loyalty (secret code) cards and QR cards: stamps counted per device, then redeemed. */
public class RewardsTest extends EngagementTestCase {

    /**
     * Sums getType over every star in the grid's adapter; this equals the lit count while a lit
     * star has type 1 and an open star 0, as the assertions expect, so two lit stars of three give
     * 2.
     */
    private static int lit(GridView grid) {
        ListAdapter stars = grid.getAdapter();
        int n = 0;
        for (int i = 0; i < stars.getCount(); i++) {
            n += ((StarDetail) stars.getItem(i)).getType();
        }
        return n;
    }

    /** The check-in card the screen started, once it shows the count. */
    private CheckInDetailActivity card(Activity from, String count) {
        // Launches the card from the intent the previous screen started, then waits for the count
        // text, such as 0/3, before returning it.
        CheckInDetailActivity card = launch(CheckInDetailActivity.class, nextStarted(from));
        waitFor(() -> screenTexts(card).contains(count));
        return card;
    }

    @Test
    public void checkInsAreCountedThenRedeemed() {
        CheckInListActivity list = open(CheckInListActivity.class, "21", null);
        waitFor(() -> screenTexts(list).containsAll(Arrays.asList("Free coffee after three visits",
                "A dessert on the house after five visits")));
        assertTrue(screenTexts(list).contains(list.getString(R.string.discount) + " : 20%"));
        ((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        CheckInDetailActivity card = card(list, "0/3");
        // Three visits fill a three-visit card: visit 1 shows 1/3, visit 2 shows 2/3, and after
        // visit 3 the card shows Reedeem instead of 3/3.
        for (int visit = 1; visit <= 3; visit++) {
            card.findViewById(R.id.checkin).performClick();
            // Each check-in goes through the location screen, whose answer reports the new count
            // out of 3.
            CheckInLocationActivity here = launch(CheckInLocationActivity.class, nextStarted(card));
            assertEquals(here.getString(R.string.checked_in_count, String.valueOf(visit), "3"), answer());
            card = card(here, visit == 3 ? "Reedeem" : visit + "/3");
        }

        // A tap on the full card asks to redeem; confirming resets the count to 0/3, and the
        // card's web view then starts with the 20% discount.
        card.findViewById(R.id.checkin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(card.getString(R.string.successfully_reedemeed), answer());
        assertTrue(screenTexts(card).contains("0/3"));
        assertTrue(shadowOf((WebView) card.findViewById(R.id.textview1)).getLastLoadDataWithBaseURL().data.startsWith("20% - "));
    }

    @Test
    public void fullCheckInCardIsRefusedAndDeepLinkOpensOneOffer() {
        CheckInListActivity list = open(CheckInListActivity.class, "21", null);
        // The adapter count is awaited directly; item 1 is the five-visit dessert offer.
        waitFor(() -> list.getCheckInAdapter().getCount() == 2);
        CheckInDetailModel dessert = (CheckInDetailModel) list.getCheckInAdapter().getItem(1);
        String answer = "";
        // visit runs from 0 to 5, six check-ins on a five-visit card: the first five count and the
        // sixth is refused, so the last answer is the refusal and the counter stops at 5.
        for (int visit = 0; visit <= 5; visit++) {
            // The model is handed over through a static setter before each launch, since the
            // launch intent is null.
            CheckInLocationActivity.setCheckInDetailModel(dessert);
            launch(CheckInLocationActivity.class, null);
            answer = answer();
        }
        assertEquals(list.getString(R.string.no_more_checkin_allow), answer);
        assertEquals(5, dessert.getCounter());

        // Passing the offer id opens that one offer directly, as a deep link does, instead of the
        // list.
        CheckInDetailActivity linked = open(CheckInDetailActivity.class, "21", "2");
        waitFor(() -> screenTexts(linked).contains(linked.getString(R.string.process_this_gift_coupon)));
    }

    /** Taps the next open star, enters the code and returns the answer shown. */
    private static String enterCode(GridView grid, String code) {
        // lit(grid) is also the position of the first open star while lit stars fill the grid from
        // the start: with one lit star, position 1 is tapped.
        grid.performItemClick(null, lit(grid), 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The code field is found by searching the dialog's view tree rather than by id.
        editText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so answer reads the result of this code, not an earlier
        // one.
        waitFor(() -> !dialog.isShowing());
        return answer();
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null when the tree
     * has none, and a leaf that is not an EditText ends its loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loyaltyCardTakesOnlyTheSecretCode() {
        LoyaltyRewardListActivity list = open(LoyaltyRewardListActivity.class, "28", null);
        waitFor(() -> screenTexts(list).containsAll(Arrays.asList("Sandwich card", "Smoothie card")));
        ((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
        // The card stays on the screen when it is recreated, as on a rotation.
        LoyaltyRewardActivity card = start(LoyaltyRewardActivity.class, nextStarted(list)).recreate().get();
        assertTrue(screenTexts(card).contains("Smoothie card"));
        GridView grid = card.findViewById(R.id.gridView1);
        // The Smoothie card has three stars.
        assertEquals(3, grid.getAdapter().getCount());

        // A wrong code leaves every star open.
        assertEquals(card.getString(R.string.wrongSecretCode), enterCode(grid, "FRUIT4"));
        assertEquals(0, lit(grid));
        assertEquals(card.getString(R.string.rewardSuccessMsg), enterCode(grid, "FRUIT3"));
        assertEquals(1, lit(grid));

        // The count is kept for this device.
        LoyaltyRewardListActivity again = open(LoyaltyRewardListActivity.class, "28", null);
        ListView rows = again.findViewById(R.id.listView1);
        waitFor(() -> rows.getAdapter() != null);
        // The reopened list reads the counter kept for this device: 1 on row 1.
        assertEquals(1, ((QRItemDetail) rows.getAdapter().getItem(1)).getCounter());

        // Two more right codes fill all three stars, which must enable redeem.
        enterCode(grid, "FRUIT3");
        enterCode(grid, "FRUIT3");
        assertTrue(card.findViewById(R.id.redeem_button).isEnabled());
        card.findViewById(R.id.redeem_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Redeeming empties the grid and shows a share dialog holding the success text.
        waitFor(() -> lit(grid) == 0 && ShadowDialog.getLatestDialog().findViewById(R.id.share_facebook) != null);
        assertEquals(card.getString(R.string.successfully_reedemeed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());

        // A module instance without rewards says so.
        LoyaltyRewardListActivity none = open(LoyaltyRewardListActivity.class, "99", null);
        waitFor(() -> none.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
    }

    /** Taps the scan button and answers the scanner with the text read. */
    private static void scan(QrLoyaltyRewardActivity card, String text) {
        // The scan button starts the scanner intent; its result is fed back as if a code had been
        // read.
        card.findViewById(R.id.reward_qr_button).performClick();
        Intent scanner = nextStarted(card);
        // The scanner is declared, so a phone finds it.
        assertNotNull(card.getPackageManager().resolveActivity(scanner, 0));
        // RESULT_OK with a SCAN_RESULT extra carries the text read.
        shadowOf(card).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    @Test
    public void qrCardCountsScansOfTheOutletCodeThenRedeems() {
        QrLoyaltyRewardActivity card = open(QrLoyaltyRewardActivity.class, "29", "21");
        GridView grid = card.findViewById(R.id.gridView2);
        // Four stars are laid out before any scan.
        waitFor(() -> grid.getChildCount() == 4);

        // A URL ending in the outlet code counts, like the bare code scanned further down.
        scan(card, "https://example.com/CINEMA-QR-21");
        waitFor(() -> lit(grid) == 1);

        // Any other text shows the wrong-code dialog and leaves the count at 1.
        scan(card, "SOME-OTHER-CODE");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button1) != null);
        assertEquals(card.getString(R.string.wrongSecretCode),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        assertEquals(1, lit(grid));

        card.findViewById(R.id.reward_qr_button).performClick();
        // A cancelled scan with no data only shows a toast.
        shadowOf(card).receiveResult(nextStarted(card), Activity.RESULT_CANCELED, null);
        assertEquals(card.getString(R.string.scan_canceled), ShadowToast.getTextOfLatestToast());

        for (int n = 2; n <= 4; n++) {
            scan(card, "CINEMA-QR-21");
            // n changes on each pass, so its value is copied into an effectively final local for
            // the lambda.
            int lit = n;
            waitFor(() -> lit(grid) == lit);
        }
        card.findViewById(R.id.redeem_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lit(grid) == 0 && ShadowDialog.getLatestDialog().findViewById(R.id.share_facebook) != null);
        assertEquals(card.getString(R.string.successfully_rewarded),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        // After redeeming, the scan button stays visible for the next round.
        assertEquals(View.VISIBLE, card.findViewById(R.id.reward_qr_button).getVisibility());
    }
}
