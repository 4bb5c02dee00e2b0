/*
 * Checks how screens react to failing requests and to having no network. A failing load on a
 * module screen shows the API error dialog and closes that screen once OK is pressed. A failing
 * login shows the same dialog but keeps the form open. With no active network, the login shows the
 * check-internet message instead and stores no user id. Each test stops the server to make
 * requests fail and starts it again on the same port before it ends.
 */
package com.seltetix.create.app.v2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** What the screens do when a request fails or the device is offline. */
public class ApiClientTest extends AppTestCase {

    @Test
    public void failedLoadClosesTheModuleScreen() throws Exception {
        startApp();
        server.stop();
        AboutUsListActivity about = launch(AboutUsListActivity.class, null);
        confirmError(about.getString(R.string.api_error_message));
        waitFor(about::isFinishing);
        server = BackendServer.start(serverPort());
    }

    @Test
    public void failedOrOfflineFormKeepsTheScreen() throws Exception {
        startApp();
        // Granted before the screen opens, as on a device where the user allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("from_estore", true));
        ((EditText) login.findViewById(R.id.user_name_edit_text)).setText("jane@example.com");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("secret123");
        server.stop();
        login.findViewById(R.id.login_button).performClick();
        confirmError(login.getString(R.string.api_error_message));
        // The form screen stays open after the error, unlike the module screen in the test above.
        assertFalse(login.isFinishing());
        server = BackendServer.start(serverPort());

        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
        assertEquals(login.getString(R.string.check_internet), text.getText().toString());
        // An empty user id shows that the offline attempt never logged in.
        assertEquals("", ApiParameters.getAppUserId(login));
        assertFalse(login.isFinishing());
    }

    /** Waits for the error dialog with the message and presses its OK. */
    private static void confirmError(String message) {
        // Polls because the failure arrives asynchronously; the dialog must be showing and must
        // contain the message.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(message);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
