/*
 * Lists every stored note and opens NoteEditActivity to create a note or edit a tapped one. The
 * list is a NoteListAdapter over a cursor from fetchAllNotes. A tap reads the row's database "_id"
 * from that cursor and passes it to the editor. When an edit or create returns RESULT_OK, fillData
 * runs the query again and installs a new adapter.
 */
package com.seltetix.create.app.v2.note;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class NoteListActivity extends ModuleBaseActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult does not distinguish them.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;

	private NotesDbAdapter mDbHelper;
	ListView listview;
	private NoteListAdapter noteListAdapter;
	private GlobalSingleton globalSingleton;
	protected GenericProgressDialog progressBar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalSingleton = GlobalSingleton.getInstance();
		setActionBarNotepad(false, R.layout.notelist,"");
		notePadButton.setText(getString(R.string.icon_plus));
		listview = (ListView) findViewById(R.id.list);
		listview.setOnItemClickListener(itemClickListener);

		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		fillData();

		Button createnote = (Button) findViewById(R.id.addnotebutton);
		createnote.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				createNote();
			}
		});
		// The header button and the add button both open an empty editor.
		notePadButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				createNote();
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	private void createNote() {

		Intent i = new Intent(this, NoteEditActivity.class);
		startActivityForResult(i, ACTIVITY_CREATE);

	}

	private void fillData() {
		// Get all of the notes from the database and create the item list
		Cursor cursor = mDbHelper.fetchAllNotes();

		// The activity manages each cursor this method creates, including the ones from later
		// refreshes.
		startManagingCursor(cursor);
		noteListAdapter = new NoteListAdapter(this, cursor);
		listview.setAdapter(noteListAdapter);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {

			Intent i = new Intent(NoteListActivity.this, NoteEditActivity.class);

			// The adapter's item ids are list positions, so the database id is read from the
			// cursor row at the tapped position.
			Cursor cursor = noteListAdapter.getData();
			cursor.moveToPosition(position);
			i.putExtra("_id", cursor.getInt(cursor.getColumnIndex("_id")));
			startActivityForResult(i, ACTIVITY_EDIT);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// A result other than RESULT_OK leaves the current list and cursor unchanged.
			fillData();
		}
	}
}
