/*
 * Asks for one line of text in an AlertDialog built from the "title", "message" and "cancelable"
 * arguments. A new EditText is made for each build and captured by both button handlers. Each
 * handler reads the text when its button is tapped, trims it, and passes it to its own optional
 * listener. Either listener may be missing, and then that button only closes the dialog.
 */
package com.seltetix.create.app.v2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/** A title, a message and a text box with OK and Cancel; both report the typed text. */
public class GenericEditDialogFragment extends DialogFragment {

    /**
     * Both listeners live only in this instance, so a fragment the system recreates has neither
     * until they are set again.
     */
    private DialogPositiveButtonClickListener positiveButtonClickListener;
    private DialogNegativeButtonClickListener negativeButtonClickListener;

    public interface DialogPositiveButtonClickListener {
        void onPositiveClick(DialogInterface dialog, String remarkString);
    }

    public interface DialogNegativeButtonClickListener {
        void onNegativeClick(DialogInterface dialog, String remarkString);
    }

    /**
     * The Bundle must not be null, because onCreateDialog calls getArguments() without a check.
     */
    public static GenericEditDialogFragment newInstance(Bundle args) {
        GenericEditDialogFragment fragment = new GenericEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogPositiveButtonClickListener(DialogPositiveButtonClickListener listener) {
        positiveButtonClickListener = listener;
    }

    public void setDialogNegativeButtonClickListener(DialogNegativeButtonClickListener listener) {
        negativeButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(getArguments().getBoolean("cancelable", true));
        // It is made in code rather than inflated. It is final so both anonymous handlers can read
        // what is typed at the moment of the tap.
        final EditText editText = new EditText(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveButtonClickListener != null) {
                            // Leading and trailing spaces are cut, so "  note  " arrives as
                            // "note", and input of only spaces arrives as "".
                            positiveButtonClickListener.onPositiveClick(dialog, editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeButtonClickListener != null) {
                            // Cancel reports the text as well, trimmed the same way. With no
                            // negative listener, Cancel just closes the dialog.
                            negativeButtonClickListener.onNegativeClick(dialog, editText.getText().toString().trim());
                        }
                    }
                })
                .create();
    }
}
