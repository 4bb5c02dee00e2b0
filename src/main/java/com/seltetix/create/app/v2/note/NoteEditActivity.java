/*
 * Lets the user view, edit, save, share or delete one note stored through NotesDbAdapter, and
 * supplies a ruled text field for the note layout. An "_id" extra of 0 or no extras means a new
 * note; any other value loads that row into the title, body and date views. The actions in the
 * header popup menu write to the database or send the text to an email app. Saving and deleting
 * show a single message dialog whose OK button finishes with RESULT_OK, so the calling list
 * reloads.
 */
package com.seltetix.create.app.v2.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteEditActivity extends ModuleBaseActivity {

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog; all three result messages
	 * share it and differ only in the message field.
	 */
	private static final int my_dialog = 30;
	private EditText mTitleText;
	private EditText mBodyText;
	private TextView mDateText;
	private int mRowId;
	private NotesDbAdapter mDbHelper;
	private Cursor note;
	/**
	 * Text for the result dialog; it is set just before each showDialog call.
	 */
	String message;
	private GlobalSingleton globalSingleton;
	TextView title;
	protected GenericProgressDialog progressBar1;
	ImageView home;

	public static int numTitle = 1;
	/**
	 * Static, so it outlives this activity; populateFields stores the loaded body here.
	 */
	public static String curText = "";
	public static String current_date = "";
	/**
	 * Static timestamp taken in onCreate; saveState stores it as the note's date, so a note saved
	 * later still carries the time this screen opened.
	 */
	public static String curDate = "";

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case my_dialog:
			// The builder reads message only when the framework first creates the dialog for this
			// id.
			AlertDialog.Builder builder = new AlertDialog.Builder(NoteEditActivity.this);
			builder.setMessage(message);
			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// RESULT_OK makes NoteListActivity re-query its list after this screen closes.
					setResult(RESULT_OK);
					finish();
				}
			});
			return builder.create();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		globalSingleton = GlobalSingleton.getInstance();
		setActionBarNotepad(false, R.layout.note_edit,"");
		notePadButton.setText(getString(R.string.icon_option_menu));

		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();

		mTitleText = (EditText) findViewById(R.id.title);
		mBodyText = (EditText) findViewById(R.id.body);
		mDateText = (TextView) findViewById(R.id.notelist_date);
		mBodyText.setTypeface(TypefaceUtil.getTypeFace());
		mTitleText.setTypeface(TypefaceUtil.getTypeFace());
		mBodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(mBodyText.getTypeface(),(int) (deviceHeight* 0.030000001f)));
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(mTitleText.getTypeface(),(int) (deviceHeight* 0.030000001f)));
		mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(mDateText.getTypeface(),(int) (deviceHeight* 0.030000001f)));

		mDateText.setTypeface(TypefaceUtil.getTypeFace());

		long dateInMillis = System.currentTimeMillis();
		Date cal = new Date(dateInMillis);
		// Pattern gives day, short month name and 12-hour time with an AM/PM marker in the default
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM hh:mm a");
		curDate = sdf.format(cal);
		// Shows the current time for a new note; populateFields overwrites it with the stored date
		// when editing.
		mDateText.setText("" + curDate);

		Bundle extras = getIntent().getExtras();
		// Zero is the "new note" marker checked by saveState, populateFields and deleteNote.
		mRowId = (extras != null) ? extras.getInt("_id") : 0;
		populateFields();

		if (notePadButton != null) {
			notePadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the soft keyboard before the popup menu opens.
					Utility.hideSoftKeypad(NoteEditActivity.this);
					PopupMenu popup = new PopupMenu(getApplicationContext(), notePadButton);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.notepad_edit_menu, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.share_note:
									shareNote();
									return true;
								case R.id.delete_note:
									deleteNote();
									return true;
								case R.id.save_note:
									saveNote();
									return true;
							}
							// Unhandled items return false, so other handlers may still process
							// them.
							return false;
						}
					});
					popup.show();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Slide animation replaces the default close transition; it must follow finish().
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads from the launching intent's extras.
		outState.putSerializable("_id", mRowId);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads from the database only when no note has been loaded yet, so text typed but not
		// saved is kept when returning to this screen.
		if (note == null) {
			populateFields();
		}
	}

	/**
	 * Inserts when mRowId is 0 and updates otherwise, and reports the outcome through the shared
	 * dialog. The insert counts as successful only for an id above 0. When updateNote returns
	 * false, no dialog is shown and the screen stays open.
	 */
	private void saveState() {
		String title = mTitleText.getText().toString();
		String body = mBodyText.getText().toString();
		if (mRowId == 0) {
			// The new row id is not stored in mRowId, so a second save here inserts another row.
			long id = mDbHelper.createNote(title, body, curDate);
			if (id > 0) {
				message = getString(R.string.notepad_added);
				showDialog(my_dialog);
			}
			else {
				Log.e("saveState", "failed to create note");
				message = getResources().getString(R.string.fail_note_creation);
				showDialog(my_dialog);

			}

		}
		else {
			boolean success = mDbHelper.updateNote(mRowId, title, body, curDate);

			if (success) {
				message = getResources().getString(R.string.note_successfully_created);
				Log.e("saveState", "failed to update note");
				showDialog(my_dialog);
			}

		}
	}

	private void populateFields() {
		if (mRowId != 0) {
			note = mDbHelper.fetchNote(mRowId);
			// Ties the cursor to the activity lifecycle; deleteNote closes it directly.
			startManagingCursor(note);
			mTitleText.setText(note.getString(note.getColumnIndexOrThrow("title")));
			mBodyText.setText(note.getString(note.getColumnIndexOrThrow("body")));
			mDateText.setText(note.getString(note.getColumnIndexOrThrow("date")));
			curText = note.getString(note.getColumnIndexOrThrow("body"));
		}
	}

	public void shareNote() {
		String title = mTitleText.getText().toString();
		String body = mBodyText.getText().toString();

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		// The message/rfc822 type limits the chooser mostly to email-capable apps.
		emailIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.choose_email_client)));
	}

	public void deleteNote() {

		if (note != null) {
			// The cursor is closed and cleared before the row is deleted.
			note.close();
			note = null;
		}
		// An unsaved new note (id 0) is not deleted and shows no dialog.
		if (mRowId != 0) {
			mDbHelper.deleteNote(mRowId);
			message = getResources().getString(R.string.note_deleted);
			showDialog(my_dialog);
		}

	}

	public void saveNote() {

		saveState();
		// Set even though saveState already finishes through the dialog, so the list also reloads
		// if the user leaves with Back.
		setResult(RESULT_OK);

	}

	public static class LineEditText extends EditText {

		// we need this constructor for LayoutInflater
		public LineEditText(Context context, AttributeSet attrs) {

			super(context, attrs);
			// mRect and mPaint are already set here because field initializers run right after
			// super() returns.
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setColor(Color.parseColor("#4e4c4c"));
			mPaint.setTextSize(16);
		}

		private Rect mRect = new Rect();
		private Paint mPaint = new Paint();

		/**
		 * Draws a horizontal rule 1 px below each text baseline, then lets EditText draw the text
		 * on top of the rules.
		 */
		@Override
		protected void onDraw(Canvas canvas) {

			// rule at least as many lines as fit in the view
			int count = getHeight() / getLineHeight();

			if (getLineCount() > count) {
				// The rules extend past the visible height when the text has more lines, for
				// example 20 rules for 20 lines in a view that fits 15 (600 / 40).
				count = getLineCount();
			}
			Rect r = mRect;
			Paint paint = mPaint;
			int baseline = getLineBounds(0, r);

			for (int i = 0; i < count; i++) {
				canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
				baseline += getLineHeight();
			}

			super.onDraw(canvas);
		}

	}
}
