package com.seltetix.create.app.v2.engagement;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The engagement screens: the app started, the permissions they ask for granted. */
public abstract class EngagementTestCase extends AppTestCase {

    /**
     * Granted before startup so no screen stops at a permission prompt.
     */
    @Before
    public void openApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startApp();
    }

    /** Starts a module screen as the dispatcher would: its relation id set, the child view id given or none. */
    protected <T extends Activity> T open(Class<T> type, String relationId, String moduleViewId) {
        // The relation id is passed through a static, not the intent, so it has to be set before
        // the screen starts.
        GlobalSingleton.currentlyRelationId = relationId;
        Intent intent = new Intent();
        // With null the extra is left out altogether.
        if (moduleViewId != null) {
            intent.putExtra("module_view_id", moduleViewId);
        }
        return launch(type, intent);
    }

    /** Waits until no request is running (its progress dialog is hidden). */
    protected static void settle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof GenericProgressDialog && d.isShowing()));
    }

    /** Waits for a message dialog, returns its text and closes it with its positive button. */
    protected static String answer() {
        // The latest dialog may be one that is already closed, so isShowing is checked too.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for it to close keeps the next call from reading this same dialog again.
        waitFor(() -> !dialog.isShowing());
        return message;
    }
}
