/*
 * Drives the events screens in Robolectric against the test server's sample events, whose dates
 * are shifted so that dates relative to today hold on any run. openFromList launches the list,
 * checks its four rows, clicks one and starts the detail activity from the captured intent. The
 * tests then wait on screen texts, switch ViewPager tabs and read dialogs and form errors. The
 * @Before step rewrites the stored dates before startApp, then sets the relation id the list
 * screens read, which emptyEventList overrides.
 */
package com.seltetix.create.app.v2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.fragment.EventAttendFragment;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Events: the list, one event's tabs (opened from the list or by its child view id), and RSVP. */
public class EventTest extends AppTestCase {

    /**
     * Day precision with English month names, so sample dates parse and format the same on any
     * default locale; formatting drops the time of day.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * Shifted date of event e1, filled in by openApp and expected beside the Summer Concert title.
     */
    private String summerConcertDate;

    /** Moves the sample events in time, in their order, so that the Autumn Fair was 30 days ago. */
    @Before
    public void openApp() throws Exception {
        // 30 * 86400000L is 30 days in milliseconds and must be long, since as int it would exceed
        // Integer.MAX_VALUE (2,592,000,000 against 2,147,483,647); the shift maps the parsed
        // reference day onto now minus 30 days.
        long shift = System.currentTimeMillis() - 30 * 86400000L - DAY.parse("10 Oct 2026").getTime();
        for (JsonObject event : server.store.where("events")) {
            // Every stored date moves by the same shift, so the gaps between events are kept; the
            // time part of now carried by the shift is cut off by the day-only format.
            String date = DAY.format(new Date(DAY.parse(event.get("event_date").getAsString()).getTime() + shift));
            event.addProperty("event_date", date);
            // The ternary keeps the earlier value for every event but e1, so the field ends
            // holding e1's shifted date whatever the store order.
            summerConcertDate = event.get("id").getAsString().equals("e1") ? date : summerConcertDate;
        }
        startApp();
        // The list screens below are opened for relation 23; emptyEventList swaps in 999, which
        // has no events.
        GlobalSingleton.currentlyRelationId = "23";
    }

    @Test
    public void listOpensEventWithItsGallery() {
        // Row 3 is the Summer Concert, event e1, whose date openApp recorded.
        ActivityController<EventDetailActivity> shown = openFromList(3);
        EventDetailActivity detail = shown.get();
        waitFor(() -> screenTexts(detail).contains("Open air concert in the park."));
        // Date and time range are joined by two spaces.
        assertTrue(screenTexts(detail).containsAll(Arrays.asList("Summer Concert", summerConcertDate + "  18:30:00 - 22:00:00")));
        ViewGroup tabs = detail.findViewById(R.id.pager);
        int images = 0;
        // Each tab page may hold its own nested ViewPager with the same id; summing their adapter
        // counts gives the gallery images across all tabs, and a page without one adds 0.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewPager gallery = tabs.getChildAt(i).findViewById(R.id.pager);
            images += gallery != null && gallery.getAdapter() != null ? gallery.getAdapter().getCount() : 0;
        }
        assertEquals(3, images);

        // A granted permission and a faked last GPS fix let the fourth tab show the event_distance
        // string formatted for 1.0.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.529);
        here.setLongitude(13.405);
        shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ((ViewPager) tabs).setCurrentItem(3);
        waitFor(() -> screenTexts(detail).contains(detail.getString(R.string.event_distance, 1.0f)));

        // After a process restart the event and its tabs come back from the saved state.
        Bundle saved = new Bundle();
        // The bundle is filled before the destroy calls, and clearing the static event detail next
        // makes the rebuilt activity depend on that bundle and the same intent rather than on
        // memory left by the first instance.
        shown.saveInstanceState(saved).pause().stop().destroy();
        EventDetailActivity.setEventDetail(null);
        EventDetailActivity restored = Robolectric.buildActivity(EventDetailActivity.class, detail.getIntent()).setup(saved).get();
        waitFor(() -> screenTexts(restored).contains("Open air concert in the park."));
    }

    @Test
    public void rsvpTabWarnsOfPastOrFullEvents() {
        // Row 0 is a past event; tab 2 is the RSVP tab, whose already-done alert has a positive
        // button that sends the pager back to tab 0.
        EventDetailActivity past = openFromList(0).get();
        ViewPager tabs = past.findViewById(R.id.pager);
        waitFor(() -> tabs.getAdapter() != null);
        tabs.setCurrentItem(2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(past.getString(R.string.event_already_done), shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> tabs.getCurrentItem() == 0);

        // Row 2 is a full event; all shown dialogs are searched for the no-seat message, not only
        // the latest one.
        EventDetailActivity full = openFromList(2).get();
        ViewPager fullTabs = full.findViewById(R.id.pager);
        waitFor(() -> fullTabs.getAdapter() != null);
        fullTabs.setCurrentItem(2);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && full.getString(R.string.no_seat_available).equals(shadowOf((AlertDialog) d).getMessage().toString())));
    }

    /**
     * Returns the controller so callers can drive the lifecycle; it fails if the list does not
     * hold four rows or the click starts a different activity.
     */
    private ActivityController<EventDetailActivity> openFromList(int position) {
        EventsListActivity events = launch(EventsListActivity.class, null);
        waitFor(() -> screenTexts(events).contains("Summer Concert"));
        ListView list = events.findViewById(R.id.mEventListView);
        assertEquals(4, list.getCount());
        // Passes only the position; the row view is null and the id 0.
        list.performItemClick(null, position, 0);
        Intent next = nextStarted(events);
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        return start(EventDetailActivity.class, next);
    }

    @Test
    public void childViewIdOpensOneEventAndRsvpCountsSeats() {
        // The module_view_id extra makes the list activity show event e2 itself, whose form
        // reports 3 seats left.
        EventsListActivity event = launch(EventsListActivity.class, new Intent().putExtra("module_view_id", "e2"));
        waitFor(() -> screenTexts(event).containsAll(Arrays.asList("Tech Meetup", event.getString(R.string.seats_left, "3"))));
        View form = null;
        // The attend form sits in a child fragment of one of the activity's fragments; if none is
        // found, form stays null and the line after the loop throws.
        for (Fragment detail : event.getSupportFragmentManager().getFragments()) {
            for (Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof EventAttendFragment) {
                    form = f.getView();
                }
            }
        }
        EditText seats = form.findViewById(R.id.attendSeatsText);
        ((EditText) form.findViewById(R.id.attendNameText)).setText("Ann");
        ((EditText) form.findViewById(R.id.attendEmailText)).setText("ann@example.com");
        // Asking for 4 of the 3 seats left fails on the field, and its error repeats the
        // seats-left text for 3.
        seats.setText("4");
        form.findViewById(R.id.attendSubmitButton).performClick();
        assertEquals(event.getString(R.string.seats_left, "3"), seats.getError());

        // 2 of 3 seats goes through, so the counter drops to 3 - 2 = 1 and a reservation message
        // names Ann.
        seats.setText("2");
        form.findViewById(R.id.attendSubmitButton).performClick();
        TextView seatsLeft = form.findViewById(R.id.eventSeatsText);
        waitFor(() -> seatsLeft.getText().toString().equals(event.getString(R.string.seats_left, "1")));
        assertEquals("2 seats are reserved for Ann", ((TextView) form.findViewById(R.id.attendMessageText)).getText().toString());
    }

    @Test
    public void emptyEventList() {
        // Relation 999 has no events, so the list shows the no_data text.
        GlobalSingleton.currentlyRelationId = "999";
        EventsListActivity events = launch(EventsListActivity.class, null);
        waitFor(() -> screenTexts(events).contains(events.getString(R.string.no_data)));
    }
}
