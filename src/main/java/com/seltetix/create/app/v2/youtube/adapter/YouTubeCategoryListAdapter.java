/*
 * Keeps the categories in its own list and renders each as a single TextView row. addObjects
 * appends a batch and refreshes the list view. getView picks the label and the row colours from
 * the position and the shared app config.
 */
package com.seltetix.create.app.v2.youtube.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;

import java.util.ArrayList;

/**
 * Rows of the YouTube categories, "others" for id 0, in the app's alternating row colours.
 */
public class YouTubeCategoryListAdapter extends GenericBaseAdapter {

    private final ArrayList<CategoryModel> categories = new ArrayList<>();

    public YouTubeCategoryListAdapter(Context context) {
        super(context);
    }

    /**
     * Appends to the categories already held rather than replacing them, so calling it twice shows
     * duplicates; a null list makes addAll throw.
     */
    public void addObjects(ArrayList<CategoryModel> list) {
        categories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so the root of youtube_list_item must be a
        // TextView for the cast to work.
        TextView row = (TextView) (convertView != null ? convertView
                : layoutInflater.inflate(R.layout.youtube_list_item, parent, false));
        CategoryModel category = categories.get(position);
        row.setTypeface(TypefaceUtil.getTypeFace());
        // getCategoryId returns an Integer that is unboxed for the comparison, so a category whose
        // id is missing throws here. Id 0 shows the localized "others" label instead of its name.
        row.setText(category.getCategoryId() == 0 ? context.getString(R.string.others) : category.getCategoryName());
        // Worked example: position 0 gives 0 % 2 = 0 and takes the odd-row colours, while position
        // 1 gives 1 and takes the even-row colours.
        String textColor = position % 2 != 0 ? globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor()
                : globalSingleton.getAppConfigModel().getGlobalOddRowTextColor();
        String barColor = position % 2 != 0 ? globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()
                : globalSingleton.getAppConfigModel().getGlobalOddRowBarColor();
        // Every row sets both colours, including recycled ones, so no colour left over from an
        // earlier position can remain.
        row.setBackgroundColor(Color.parseColor(barColor.trim()));
        row.setTextColor(Color.parseColor(textColor.trim()));
        return row;
    }
}
