/*
 * Wraps an AlertDialog with one message and an OK button in a DialogFragment. newInstance stores
 * the caller's Bundle as the fragment's arguments, and onCreateDialog reads them each time the
 * dialog is built. OK forwards the DialogInterface to whatever listener the field holds at that
 * moment, and does nothing beyond closing when there is none.
 */
package com.seltetix.create.app.v2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/** A message with an OK button. Arguments: "message", "cancelable" (default true). */
public class GenericDialogFragment extends DialogFragment {

    /**
     * Only this instance holds it, so a fragment the system recreates starts with no listener
     * until the setter is called again.
     */
    private DialogPositiveButtonClickListener positiveButtonClickListener;

    public interface DialogPositiveButtonClickListener {
        void onPositiveClick(DialogInterface dialog);
    }

    /**
     * The Bundle must not be null, because onCreateDialog reads it without a check.
     */
    public static GenericDialogFragment newInstance(Bundle args) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** May be set after show(): the button reads it when tapped. */
    public void setDialogPositiveButtonClickListener(DialogPositiveButtonClickListener listener) {
        positiveButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When "cancelable" is false, Back and outside taps no longer close the dialog, but the OK
        // button still closes it.
        setCancelable(getArguments().getBoolean("cancelable", true));
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onPositiveClick(dialog);
                        }
                    }
                })
                .create();
    }
}
