/*
 * Shows each child category's name as a chip, inflating news_child_item only when no recycled view
 * is passed in.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.List;

/**
 * The child categories of a news category, one name chip each.
 */
public class NewsChildAdapter extends ArrayAdapter<NewsCategory> {

    public NewsChildAdapter(Context context, List<NewsCategory> children) {
        super(context, 0, children);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the layout must be a TextView, because the view is cast straight to one.
        TextView chip = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.news_child_item, parent, false));
        // Font and text are set on every call, so a recycled chip shows the current category.
        chip.setTypeface(TypefaceUtil.getTypeFace());
        chip.setText(getItem(position).getName());
        return chip;
    }
}
