/*
 * Binds LatestNews items to news_list_item rows. It reuses a recycled row when the list passes one
 * and inflates a new row otherwise. Title, updated date and image are set on every call, so a
 * reused row never keeps old content.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

/**
 * Rows of the news lists: image, title and update time of each article.
 */
public class LatestTredingNewsListAdapter extends ArrayAdapter<LatestNews> {

    public LatestTredingNewsListAdapter(Context context, ArrayList<LatestNews> newsList) {
        // Resource 0 is passed because getView inflates its own layout instead of the ArrayAdapter
        // default.
        super(context, 0, newsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.news_list_item, parent, false);
        }
        LatestNews news = getItem(position);
        TextView title = view.findViewById(R.id.newsItemTitle);
        title.setTypeface(TypefaceUtil.getTypeFace());
        title.setText(news.getNewsTitle());
        ((TextView) view.findViewById(R.id.newsItemDate)).setText(news.getUpdatedDate());
        // Glide loads the article image and shows the default image until it arrives.
        Glide.with(getContext()).load(news.getImage()).placeholder(R.drawable.default_image)
                .into((ImageView) view.findViewById(R.id.newsItemImage));
        return view;
    }
}
