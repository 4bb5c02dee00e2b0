/*
 * Drives five engagement screens through their form checks. Each test opens a screen with open()
 * under a relation id and submits it empty or with bad values to check the error set on each
 * field. It then fills the fields, calling the activity's date and time callbacks directly instead
 * of using pickers, and reads the success text from the dialog that answer() closes. The fan wall
 * test also reads the comments screen before and after posting, to check that the new post is
 * listed above the older one. Dates are built relative to today so the tests keep passing as the
 * calendar moves.
 */
package com.seltetix.create.app.v2.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.fanwall.FanWallActivity;
import com.seltetix.create.app.v2.fanwall.FanWallCommentsActivity;
import com.seltetix.create.app.v2.feedback.FeedbackActivity;
import com.seltetix.create.app.v2.newsletter.NewsLetterActivity;
import com.seltetix.create.app.v2.reservation.ReservationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/** Fan wall, feedback, reservation, appointment and newsletter: what is sent is stored, what is missing refused. */
public class FormsTest extends EngagementTestCase {

    /**
     * The result type is inferred from the generic findViewById. A view of another type at this id
     * fails with a ClassCastException at the call, and an unknown id gives null.
     */
    private static EditText field(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Gives null when the field has no error, instead of throwing from toString. Otherwise it
     * gives the error text, which the tests compare with the string resource the screen should
     * set.
     */
    private static String error(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    /** A day this many days from today. */
    private static Calendar inDays(int days) {
        // Calendar.add rolls over month and year ends, e.g. 30 December plus 3 days gives 2
        // January of the next year.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    @Test
    public void fanWallPostIsListedFirst() throws Exception {
        // The comments for relation 24 must already hold the older post, which the ordering check
        // at the end compares against.
        FanWallCommentsActivity wall = open(FanWallCommentsActivity.class, "24", null);
        waitFor(() -> screenTexts(wall).contains("Loved the live music on Friday."));

        FanWallActivity post = open(FanWallActivity.class, "24", null);
        EditText text = field(post, R.id.post);
        // Tapping post with an empty text box is refused, and the add-comment error is set on the
        // box itself.
        post.findViewById(R.id.postbutton).performClick();
        assertEquals(post.getString(R.string.addCommentText), error(text));

        // What the Facebook sign-in and profile lookup would give, then the post.
        text.setText("See you at the quiz night!");
        // Both members are private, so each needs setAccessible. The name set here is the one
        // expected later in the "by" line.
        Field name = FanWallActivity.class.getDeclaredField("Username");
        name.setAccessible(true);
        name.set(post, "Quiz Fan");
        Method send = FanWallActivity.class.getDeclaredMethod("postMessage");
        send.setAccessible(true);
        send.invoke(post);
        assertEquals(post.getString(R.string.fanwall_success), answer());
        // A successful post empties the text box.
        assertEquals("", text.getText().toString());

        // A new comments screen is opened so the list is fetched again rather than reused.
        FanWallCommentsActivity after = open(FanWallCommentsActivity.class, "24", null);
        waitFor(() -> screenTexts(after).contains("See you at the quiz night!"));
        List<String> texts = screenTexts(after);
        assertTrue(texts.contains(after.getString(R.string.by) + " Quiz Fan"));
        // Both texts were awaited above, so neither indexOf gives -1 here. The new post must sit
        // at a lower index than the older one.
        assertTrue(texts.indexOf("See you at the quiz night!") < texts.indexOf("Loved the live music on Friday."));
    }

    @Test
    public void feedbackNeedsItsFieldsThenIsSent() {
        FeedbackActivity feedback = open(FeedbackActivity.class, "25", null);
        ((RadioButton) feedback.findViewById(R.id.happyimage)).setChecked(true);
        // With only the rating chosen, one submit flags name, phone and date. Email is not checked
        // as required here.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(feedback.getString(R.string.nameRequired), error(field(feedback, R.id.name)));
        assertEquals(feedback.getString(R.string.phoneNumRequired), error(field(feedback, R.id.phone)));
        assertEquals(feedback.getString(R.string.dateRequired), error(field(feedback, R.id.date)));

        Calendar today = Calendar.getInstance();
        // onDateSet is called with a null picker to fill in today's date as the picker would.
        feedback.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        field(feedback, R.id.name).setText("Ana Lima");
        field(feedback, R.id.email).setText("ana@example.com");
        field(feedback, R.id.phone).setText("+6561234567");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_success_msg), answer());
        // After sending, the form is reset: the name is emptied, and the date field is checked to
        // still refuse focus.
        assertEquals("", field(feedback, R.id.name).getText().toString());
        assertFalse(feedback.findViewById(R.id.date).isFocusable());
    }

    @Test
    public void tableIsBookedAtAnOutlet() {
        ReservationActivity booking = open(ReservationActivity.class, "14", null);
        // Waits for the loading request's progress dialog to close before the form is used.
        settle();
        // Zero people fails the greater-than-zero rule and the missing outlet fails the location
        // rule, both from one submit.
        field(booking, R.id.reservation_no_of_people_edit_text).setText("0");
        booking.findViewById(R.id.reservation_submit_button).performClick();
        assertEquals(booking.getString(R.string.numPeopleGreaterThnZero), error(field(booking, R.id.reservation_no_of_people_edit_text)));
        assertEquals(booking.getString(R.string.reservation_location), error(field(booking, R.id.location_edit_text)));

        // Tapping the location field opens a dialog listing outlets. Choosing row 0 writes Harbour
        // Branch into the field.
        booking.findViewById(R.id.location_edit_text).performClick();
        Dialog outlets = ShadowDialog.getLatestDialog();
        ((ListView) outlets.findViewById(R.id.oultet_list_view)).performItemClick(null, 0, 0);
        assertEquals("Harbour Branch", field(booking, R.id.location_edit_text).getText().toString());
        // Two days ahead keeps 19:30 in the future whatever the current time, so the time is not
        // refused as past.
        Calendar day = inDays(2);
        booking.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        booking.onTimeSet(null, 19, 30);
        field(booking, R.id.reservation_name_edit_text).setText("Tom Berg");
        field(booking, R.id.reservation_email_edit_text).setText("tom@example.com");
        field(booking, R.id.reservation_no_of_people_edit_text).setText("4");
        field(booking, R.id.reservation_phone_edit_text).setText("+6562345678");
        booking.findViewById(R.id.reservation_submit_button).performClick();
        assertEquals(booking.getString(R.string.reservation_success), answer());
    }

    @Test
    public void appointmentIsRequestedAndPastTimeRefused() {
        AppointmentActivity appointment = open(AppointmentActivity.class, "13", null);
        settle();
        Calendar today = Calendar.getInstance();
        appointment.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Midnight of today is already past, so the screen refuses it with an alert and clears the
        // time field.
        appointment.onTimeSet(null, 0, 0);
        assertEquals(appointment.getString(R.string.pastTimeNotAllowed), answer());
        assertEquals("", field(appointment, R.id.time).getText().toString());

        // A slot three days ahead at 10:30 is accepted, and after a successful request the name
        // field is emptied.
        Calendar day = inDays(3);
        appointment.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        appointment.onTimeSet(null, 10, 30);
        field(appointment, R.id.subject).setText("Test drive");
        field(appointment, R.id.name).setText("Tom Berg");
        field(appointment, R.id.email).setText("tom@example.com");
        field(appointment, R.id.contact).setText("+6562345678");
        appointment.findViewById(R.id.Submitbutton).performClick();
        assertEquals(appointment.getString(R.string.appointment_success), answer());
        assertEquals("", field(appointment, R.id.name).getText().toString());
    }

    @Test
    public void newsletterRefusesEmptyFieldsAndDuplicates() {
        NewsLetterActivity newsletter = open(NewsLetterActivity.class, "32", null);
        // An empty submit flags both name and email at once.
        newsletter.findViewById(R.id.mSubmitButton).performClick();
        assertEquals(newsletter.getString(R.string.name_required), error(field(newsletter, R.id.mNameEditText)));
        assertEquals(newsletter.getString(R.string.email_required), error(field(newsletter, R.id.mEmailEditText)));

        field(newsletter, R.id.mNameEditText).setText("Ana");
        // This mixed-case address is refused as already subscribed, and the message repeats it
        // exactly as typed.
        field(newsletter, R.id.mEmailEditText).setText("Ana@Example.com");
        newsletter.findViewById(R.id.mSubmitButton).performClick();
        assertEquals("Ana@Example.com is already subscribed.", answer());

        // The name is kept and only the email changes, so this is a new subscriber: the reply
        // greets by name and the email field is emptied.
        field(newsletter, R.id.mEmailEditText).setText("bo@example.com");
        newsletter.findViewById(R.id.mSubmitButton).performClick();
        assertEquals("Thank you, Ana, you are subscribed.", answer());
        assertEquals("", field(newsletter, R.id.mEmailEditText).getText().toString());
    }
}
