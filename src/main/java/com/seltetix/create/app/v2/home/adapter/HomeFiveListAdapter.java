/*
 * Keeps its own category list, filled by addObject after clearlist; neither call refreshes the
 * list view itself. Each row's name and colours are read on every bind, the colours from the even
 * and odd row settings of the configuration in GlobalSingleton.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;

import java.util.ArrayList;

/** Rows of the e-store categories on the layout 5 home, in the even and odd row colours. */
public class HomeFiveListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<EstoreCategoryWrapper> categories = new ArrayList<>();

    public HomeFiveListAdapter(Context context) {
        this.context = context;
    }

    public void clearlist() {
        categories.clear();
    }

    public void addObject(EstoreCategoryWrapper category) {
        categories.add(category);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_five_list_item, parent, false);
        }
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();
        EstoreCategoryWrapper category = categories.get(position);
        TextView name = convertView.findViewById(R.id.category_name_text_view);
        // Category "0" is the catch-all group, named as the home names it when it is opened.
        if (category.getCategoryId().equals("0")) {
            // A non-empty configured name is used; if it is empty, the 'others' string resource is
            // shown instead.
            name.setText(!TextUtils.isEmpty(globalSingleton.getOtherCategory()) ? globalSingleton.getOtherCategory() : context.getString(R.string.others));
        } else {
            name.setText(category.getCategoryName());
        }
        name.setTypeface(TypefaceUtil.getTypeFace());
        AppConfigModel config = globalSingleton.getAppConfigModel();
        // Row parity picks the colour pair: position 0 takes the even bar and text colours,
        // position 1 the odd ones, and so on alternately.
        boolean even = position % 2 == 0;
        // The colour strings are trimmed first because Color.parseColor would throw on surrounding
        // spaces; for example, ' #FFFFFF' fails but '#FFFFFF' parses.
        convertView.setBackgroundColor(Color.parseColor((even ? config.getGlobalEvenRowBarColor() : config.getGlobalOddRowBarColor()).trim()));
        name.setTextColor(Color.parseColor((even ? config.getGlobalEvenRowTextColor() : config.getGlobalOddRowTextColor()).trim()));
        return convertView;
    }
}
