/*
 * Renders note rows for a ListView from one cursor, showing each row's title and date columns. The
 * adapter reports its size from the cursor count and moves the cursor to a row's position each
 * time that row is drawn. Row and text sizes are scaled to the device height. The cursor is
 * exposed through getData so the activity can read other columns, such as "_id", for a tapped
 * position.
 */
package com.seltetix.create.app.v2.note;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class NoteListAdapter extends GenericBaseAdapter {

	private final Context mContext;
	private final Cursor mCursor;
	private final LayoutInflater layoutInflater;

	/**
	 * The context must be a ModuleBaseActivity, because getView casts it to read the device
	 * height.
	 */
	public NoteListAdapter(Context context, Cursor cursor) {

		super(context);
		mContext = context;

		mCursor = cursor;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {

		return mCursor.getCount();
	}

	public Cursor getData() {
		return mCursor;
	}

	@Override
	public long getItemId(int position) {
		// Returns the list position, not the database id; callers must read "_id" from getData().
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {

		ViewHolder holderView;

		if (view == null) {
			view = layoutInflater.inflate(R.layout.notes_row, null);
			holderView = new ViewHolder();
			// The holder keeps the row's views in the tag, so recycled rows skip findViewById.
			holderView.layout = (RelativeLayout) view.findViewById(R.id.notepad_list_layout);
			holderView.title = (TextView) view.findViewById(R.id.text1);
			holderView.date = (TextView) view.findViewById(R.id.date_row);
			holderView.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holderView.title.getTypeface(),
					(int) (deviceHeight * 0.030000001f)));
			holderView.date.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holderView.date.getTypeface(),
					(int) (deviceHeight * 0.030000001f)));

			ViewGroup.LayoutParams listParam = holderView.layout.getLayoutParams();
			if (listParam != null) {
				// Row height is 5% of the device height, for example 1920 × 0.05 = 96 px;
				// setMinimumHeight below enforces the same value even when the layout has no
				// params.
				listParam.height = (int) (((ModuleBaseActivity) mContext).getDeviceHeight() * 0.05f);
				holderView.layout.setLayoutParams(listParam);
			}
			holderView.layout.setMinimumHeight((int) (((ModuleBaseActivity) mContext).getDeviceHeight() * 0.05f));

			view.setTag(holderView);
		}
		else {
			holderView = (ViewHolder) view.getTag();
		}
		// The cursor position is shared with NoteListActivity's click handler, which also moves
		// it, so each row repositions it before reading.
		mCursor.moveToPosition(i);
		holderView.title.setText(mCursor.getString(mCursor.getColumnIndex("title")));
		holderView.date.setText(mCursor.getString(mCursor.getColumnIndex("date")));
		return view;
	}

	private class ViewHolder {
		TextView title;
		TextView date;
		RelativeLayout layout;
	}

}
