package com.seltetix.create.app.v2.constants;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;

/**
 * Builds one of several dialogs chosen by the "dialog_number" argument; the string arguments are
 * read but only messageText is displayed.
 */
public class DialogFragments extends DialogFragment {
	String title_text = "", messageText = "", button1Text = "", button2Text = "";
	int dialog_number = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// getArguments() must be set before showing, or the reads below throw
		// NullPointerException.
		Bundle bundle = getArguments();
		title_text = bundle.getString("title_text");
		messageText = bundle.getString("messageText");
		button1Text = bundle.getString("button1Text");
		button2Text = bundle.getString("button2Text");
		// A missing "dialog_number" reads as 0, which gives the progress dialog.
		dialog_number = bundle.getInt("dialog_number");

		ProgressDialog dialog = null;
		
		switch (dialog_number) {
		case 0:
			// Inflate and set the layout for the dialog
			dialog = new ProgressDialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.transparent_layout);
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					// Consuming BACK keeps the progress dialog from being dismissed by the user;
					// other keys pass through.
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
			break;

		case 1:
			// Inflate and set the layout for the dialog
			View view1 = inflater.inflate(R.layout.dialog_layout, null);
			TextView textView = (TextView) view1.findViewById(R.id.textView1);
			Button button = (Button) view1.findViewById(R.id.button1);
			textView.setText(getResources().getString(R.string.check_internet));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			builder.setView(view1);
			break;

		case 2:
			// Inflate and set the layout for the dialog: a progress bar above the message
			View view2 = inflater.inflate(R.layout.progress_bar_dialog, null);
			TextView textView1 = (TextView) view2.findViewById(R.id.textView1);
			textView1.setText(messageText);
			builder.setView(view2);
			break;

		case 3:
			// Inflate and set the layout for the dialog
			View view3 = inflater.inflate(R.layout.dialog_layout, null);
			TextView textView2 = (TextView) view3.findViewById(R.id.textView1);
			ImageView imageView = (ImageView) view3
					.findViewById(R.id.imageView1);
			Button button2 = (Button) view3.findViewById(R.id.button1);

			imageView.setVisibility(View.GONE);
			textView2.setText(messageText);
			button2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			builder.setView(view3);
			break;

		// Any other number builds an AlertDialog with no content.
		default:
			break;
		}
		
		// Return the progress dialog for case 0, otherwise the built AlertDialog
		if (dialog_number == 0)
			return dialog;
		else
			return builder.create();
		
		
		
	}
}
