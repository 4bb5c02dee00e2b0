/*
 * Builds and shows a modal confirmation with an OK and a Cancel button, and passes the user's
 * choice to a callback that the caller supplies.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Shared dialogs. */
public class DialogUtils {

    /**
     * The caller's handler for the confirmation dialog. Back presses and outside touches don't
     * close it, so the answer normally comes through one of these two methods.
     */
    public interface SuccessAndCancelCallBack {
        void onClickOk();

        void onClickCancel();
    }

    /** A message with OK and Cancel; each button closes it and reports back. */
    public static AlertDialog getConfirmationDialogWithConfirmAndCancelCallBack(Activity activity, String message, final SuccessAndCancelCallBack callBack) {
        // setCancelable(false) leaves the two buttons as the user's way out. show() returns the
        // dialog already on screen, so the caller may also dismiss it itself.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both listeners capture the same final callback. A null callBack fails
                        // only when a button is pressed, not when the dialog is built.
                        callBack.onClickOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickCancel();
                    }
                })
                .show();
    }
}
