/*
 * Runs the account screens against the local backend started by AppTestCase, covering login,
 * registration, forgotten and changed passwords, profile editing and the settings menu, and checks
 * dialogs, SavedPreferences and the backend store's app_users rows. Each test calls startApp
 * first, then opens the screen under test directly with launch. Tests that need a logged-in user
 * write "1" as app_user_id into SavedPreferences before launching. Most server answers go through
 * submit: click, wait for a showing dialog containing the expected words, press its positive
 * button and wait for it to close, so each step starts with no dialog open.
 */
package com.seltetix.create.app.v2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class AccountTest extends AppTestCase {

    @Test
    public void loginWithWrongThenRightPassword() {
        startApp();
        // The phone-state permission is granted before the login screen is launched, so the screen
        // already holds it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("from_estore", true));
        type(login, R.id.user_name_edit_text, "nobody@example.com");
        type(login, R.id.password_edit_text, "secret123");
        submit(login, R.id.login_button, "No account is registered");

        type(login, R.id.user_name_edit_text, "jane@example.com");
        type(login, R.id.password_edit_text, "wrong");
        submit(login, R.id.login_button, "password is incorrect");
        // A rejected password must leave app_user_id at the empty string that SavedPreferences
        // returns for an unset value.
        assertEquals("", SavedPreferences.getInstance().getStringValue("app_user_id"));

        type(login, R.id.password_edit_text, "secret123");
        // This click is not passed through submit: the test waits on the stored user id instead of
        // a dialog, and waitFor keeps idling the main looper until the answer has set it to "1".
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> "1".equals(SavedPreferences.getInstance().getStringValue("app_user_id")));
        assertEquals("jane@example.com", SavedPreferences.getInstance().getUserEmail());
    }

    @Test
    public void registrationNeedsEveryFieldAndAFreeEmail() {
        startApp();
        UserRegistrationActivity registration = launch(UserRegistrationActivity.class, null);
        // Pressing register with every field empty must put an error on at least the name and the
        // email fields.
        registration.findViewById(R.id.register_button).performClick();
        assertNotNull(((EditText) registration.findViewById(R.id.user_name_edit_text)).getError());
        assertNotNull(((EditText) registration.findViewById(R.id.email_edit_text)).getError());

        type(registration, R.id.user_name_edit_text, "Sam Roe");
        type(registration, R.id.contact_number_edit_text, "5559876");
        type(registration, R.id.email_edit_text, "jane@example.com");
        type(registration, R.id.user_password_edit_text, "pass456");
        submit(registration, R.id.register_button, "already registered");
        assertEquals(1, server.store.where("app_users").size());

        type(registration, R.id.email_edit_text, "sam@example.com");
        // Only the email changes from the refused attempt, so the new row must carry the name and
        // password typed earlier, stored as typed.
        submit(registration, R.id.register_button, "account has been created");
        JsonObject sam = server.store.find("app_users", "email", "sam@example.com");
        assertEquals("Sam Roe", Store.str(sam, "name"));
        assertEquals("pass456", Store.str(sam, "password"));
    }

    @Test
    public void forgottenAndChangedPassword() {
        startApp();
        ForgotPasswordActivity forgot = launch(ForgotPasswordActivity.class, new Intent().putExtra("title", "forgot"));
        type(forgot, R.id.forgot_email_edit_text, "someone@example.com");
        submit(forgot, R.id.forgot_password_button, "No account is registered");
        type(forgot, R.id.forgot_email_edit_text, "jane@example.com");
        submit(forgot, R.id.forgot_password_button, "sent to jane@example.com");

        // Logs in user 1 directly through SavedPreferences, without going through the login
        // screen.
        SavedPreferences.getInstance().saveStringValue("1", "app_user_id");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        type(change, R.id.old_password_edit_text, "secret123");
        type(change, R.id.new_password_edit_text, "newpass1");
        type(change, R.id.confirm_password_edit_text, "other");
        // The old password is right here and only the confirmation differs, so the mismatch
        // message alone is checked.
        submit(change, R.id.change_password_button, "should be the same");

        type(change, R.id.old_password_edit_text, "wrong");
        type(change, R.id.confirm_password_edit_text, "newpass1");
        // Confirmation now matches but the old password is wrong, which must give a different
        // message.
        submit(change, R.id.change_password_button, "old password is incorrect");

        type(change, R.id.old_password_edit_text, "secret123");
        submit(change, R.id.change_password_button, "password has been changed");
        assertEquals("newpass1", Store.str(server.store.find("app_users", "id", "1"), "password"));
    }

    @Test
    public void profileIsShownAndSaved() {
        startApp();
        SavedPreferences.getInstance().saveStringValue("1", "app_user_id");
        MyProfileActivity profile = launch(MyProfileActivity.class, null);
        // The profile fields are filled from the backend off the main thread, so the test waits
        // until the name appears before reading the other fields.
        waitFor(() -> "Jane Doe".equals(text(profile, R.id.profile_name_edit_text)));
        assertEquals("jane@example.com", text(profile, R.id.profile_email_edit_text));
        assertEquals("5551234", text(profile, R.id.profile_contact_edit_text));

        // A bare click with no dialog wait: the test treats this first press as the step that
        // makes the fields editable, and the later press through submit as the save.
        profile.findViewById(R.id.profile_submit_button).performClick();
        type(profile, R.id.profile_contact_edit_text, "5550000");
        submit(profile, R.id.profile_submit_button, "profile has been updated");
        assertEquals("5550000", Store.str(server.store.find("app_users", "id", "1"), "contact_number"));
        // Editing again starts from the saved values.
        profile.findViewById(R.id.profile_submit_button).performClick();
        // After the save, the contact field must still show the new number, not the one loaded
        // when the screen opened.
        assertEquals("5550000", text(profile, R.id.profile_contact_edit_text));
    }

    @Test
    public void settingsOfferLoginOrLogout() {
        startApp();
        SettingsActivity loggedOut = launch(SettingsActivity.class, null);
        // With no user stored, the menu must offer Login and hide the profile entry.
        assertTrue(screenTexts(loggedOut).contains("Login"));
        assertTrue(!screenTexts(loggedOut).contains("My profile"));

        SavedPreferences.getInstance().saveStringValue("1", "app_user_id");
        SavedPreferences.getInstance().saveStringValue("jane@example.com", "email");
        SettingsActivity settings = launch(SettingsActivity.class, null);
        assertTrue(screenTexts(settings).containsAll(java.util.Arrays.asList("Logout", "My profile", "Change password")));
        // The same view shows Logout when a user is stored; clicking it must clear both the user
        // id and the email and restart SettingsActivity.
        settings.findViewById(R.id.login_text_view).performClick();
        assertEquals("", SavedPreferences.getInstance().getStringValue("app_user_id"));
        assertEquals("", SavedPreferences.getInstance().getUserEmail());
        assertEquals(SettingsActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    /**
     * Sets the text directly, with no key events, so only listeners on text changes see it.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Presses the button, waits for the dialog that shows the answer and confirms it. */
    private static void submit(Activity activity, int button, String answer) {
        activity.findViewById(button).performClick();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // All visible texts of the dialog window are joined with spaces, so the expected words
            // may sit in the title or the message and need only be part of them.
            return dialog != null && dialog.isShowing() && String.join(" ", texts(dialog.getWindow().getDecorView())).contains(answer);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dismissal means a later submit cannot match this dialog through its
        // isShowing check, even when the next answer contains the same words.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
