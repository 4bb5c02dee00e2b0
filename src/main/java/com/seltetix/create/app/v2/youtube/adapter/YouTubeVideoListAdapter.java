/*
 * Keeps the videos in its own list and renders each as a single TextView row showing only its
 * title. addObjects appends a batch and refreshes the list view.
 */
package com.seltetix.create.app.v2.youtube.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.youtube.model.VideoModel;

import java.util.ArrayList;

/**
 * Rows of a YouTube category's videos, by title.
 */
public class YouTubeVideoListAdapter extends GenericBaseAdapter {

    private final ArrayList<VideoModel> videos = new ArrayList<>();

    public YouTubeVideoListAdapter(Context context) {
        super(context);
    }

    /**
     * Appends rather than replaces, so loading the same category twice repeats its videos; a null
     * list makes addAll throw.
     */
    public void addObjects(ArrayList<VideoModel> list) {
        videos.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so the root of youtube_list_item must be a
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : layoutInflater.inflate(R.layout.youtube_list_item, parent, false));
        row.setTypeface(TypefaceUtil.getTypeFace());
        // A null title leaves the row's text empty.
        row.setText(videos.get(position).getVideoTitle());
        return row;
    }
}
