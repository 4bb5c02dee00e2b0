package com.seltetix.create.app.v2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.fragment.EventAttendFragment;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** Events: the list, one event's tabs (opened from the list or by its child view id), and RSVP. */
public class EventTest extends AppTestCase {

    @Before
    public void openApp() {
        startApp();
        GlobalSingleton.currentlyRelationId = "23";
    }

    @Test
    public void listOpensEventDetail() {
        EventsListActivity events = launch(EventsListActivity.class, null);
        waitFor(() -> screenTexts(events).contains("Summer Concert"));
        ListView list = events.findViewById(R.id.mEventListView);
        assertEquals(4, list.getCount());
        list.performItemClick(null, 1, 0);
        Intent next = nextStarted(events);
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());

        EventDetailActivity detail = launch(EventDetailActivity.class, next);
        waitFor(() -> screenTexts(detail).contains("Talks about mobile apps."));
        assertTrue(screenTexts(detail).containsAll(Arrays.asList("Tech Meetup", "15 Feb 2027  19:00:00 - 21:00:00")));
    }

    @Test
    public void childViewIdOpensOneEventAndRsvpCountsSeats() {
        EventsListActivity event = launch(EventsListActivity.class, new Intent().putExtra("module_view_id", "e2"));
        waitFor(() -> screenTexts(event).containsAll(Arrays.asList("Tech Meetup", event.getString(R.string.seats_left, "3"))));
        View form = null;
        for (Fragment f : event.getSupportFragmentManager().getFragments()) {
            if (f instanceof EventAttendFragment) {
                form = f.getView();
            }
        }
        EditText seats = form.findViewById(R.id.attendSeatsText);
        ((EditText) form.findViewById(R.id.attendNameText)).setText("Ann");
        ((EditText) form.findViewById(R.id.attendEmailText)).setText("ann@example.com");
        seats.setText("4");
        form.findViewById(R.id.attendSubmitButton).performClick();
        assertEquals(event.getString(R.string.seats_left, "3"), seats.getError());

        seats.setText("2");
        form.findViewById(R.id.attendSubmitButton).performClick();
        TextView seatsLeft = form.findViewById(R.id.eventSeatsText);
        waitFor(() -> seatsLeft.getText().toString().equals(event.getString(R.string.seats_left, "1")));
        assertEquals("2 seats are reserved for Ann", ((TextView) form.findViewById(R.id.attendMessageText)).getText().toString());
    }

    @Test
    public void emptyEventList() {
        GlobalSingleton.currentlyRelationId = "999";
        EventsListActivity events = launch(EventsListActivity.class, null);
        waitFor(() -> screenTexts(events).contains(events.getString(R.string.no_data)));
    }
}
