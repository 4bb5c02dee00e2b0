// Stand-in for the MaterialDesign library fork's MaterialSpinner: a Spinner whose position 0 is a
// hint row (text from the layout's android:hint). The listener gets the adapter index (-1 for the
// hint), getSelectedItemPosition() counts the hint, getItemAtPosition(i) gives adapter item i, and
// setError shows the error text in the hint row.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {

    private static final Object HINT_TAG = new Object();
    private final CharSequence hint;
    private CharSequence error;
    private SpinnerAdapter items;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence text = a.getText(0);
        a.recycle();
        hint = text == null ? "" : text;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        final BaseAdapter withHint = new BaseAdapter() {
            public int getCount() {
                return items.getCount() + 1;
            }

            public Object getItem(int position) {
                return position == 0 ? null : items.getItem(position - 1);
            }

            public long getItemId(int position) {
                return position == 0 ? -1 : items.getItemId(position - 1);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hintRow(parent) : items.getView(position - 1, recycled(convertView), parent);
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hintRow(parent) : items.getDropDownView(position - 1, recycled(convertView), parent);
            }
        };
        items.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                withHint.notifyDataSetChanged();
            }
        });
        super.setAdapter(withHint);
    }

    private View recycled(View convertView) {
        return convertView != null && convertView.getTag() == HINT_TAG ? null : convertView;
    }

    private View hintRow(ViewGroup parent) {
        TextView row = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTag(HINT_TAG);
        row.setText(error != null ? error : hint);
        row.setTextColor(error != null ? Color.RED : Color.GRAY);
        return row;
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - 1, id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    public Object getItemAtPosition(int position) {
        return items.getItem(position);
    }

    public void setError(CharSequence error) {
        this.error = error;
        if (getAdapter() != null) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }
}
