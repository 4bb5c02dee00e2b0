/*
 * Adapter that draws SeparateDataModel items as rows with a thumbnail, title, description and
 * time. It keeps the list given to its constructor as its own store, so later updates change that
 * same list object. getView reuses recycled rows through a ViewHolder kept in the row tag, and
 * updateCompleteVideoList replaces or appends items and then refreshes the list.
 */
package com.seltetix.create.app.v2.yt_live_streaming.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import java.util.ArrayList;

public class YouTubeCompleteVideoListAdapter extends GenericBaseAdapter {

    /**
     * Holds the caller's list, not a copy, so the caller sees every clear and addAll done here.
     */
    private ArrayList<SeparateDataModel> mCompleteVideoList;

    public YouTubeCompleteVideoListAdapter(Context context, ArrayList<SeparateDataModel> vodVideoList) {
        super(context);
        mCompleteVideoList = vodVideoList;
    }

    @Override
    public int getCount() {
        return mCompleteVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCompleteVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is none to recycle; its view lookups are cached in the
        // tag, so recycled rows skip findViewById.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.channel_video_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mThumbImageView = convertView.findViewById(R.id.img_thumbnail);
            viewHolder.mVideotitleTV = convertView.findViewById(R.id.tv_video_title);
            viewHolder.mVideoDesTV = convertView.findViewById(R.id.tv_video_description);
            viewHolder.mVideoTimeTV = convertView.findViewById(R.id.tv_video_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SeparateDataModel dataModel = mCompleteVideoList.get(position);

        if (!TextUtils.isEmpty(dataModel.getTitle())) {
            viewHolder.mVideotitleTV.setText(dataModel.getTitle());
        }

        // The description is hidden with GONE when empty so the row collapses, and set VISIBLE
        // otherwise because a recycled row may have been hidden earlier.
        if (!TextUtils.isEmpty(dataModel.getDescription())) {
            viewHolder.mVideoDesTV.setVisibility(View.VISIBLE);
            viewHolder.mVideoDesTV.setText(dataModel.getDescription());
        } else {
            viewHolder.mVideoDesTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dataModel.getTime())) {
            // The raw time is converted with Utility.convertDateToServerFormat before it is shown.
            viewHolder.mVideoTimeTV.setText(Utility.convertDateToServerFormat(dataModel.getTime()));
        }

        if (!TextUtils.isEmpty(dataModel.getThumbUrl())) {
            // Glide loads the thumbnail with the shared requestOptions and shows the default image
            // until the load completes.
            Glide.with(context)
                    .load(dataModel.getThumbUrl())
                    .apply(requestOptions)
                    .placeholder(R.drawable.default_image)
                    .into(viewHolder.mThumbImageView);
        }
        return convertView;
    }

    /**
     * A null list is ignored with no refresh. With isClear the contents are replaced, otherwise
     * appended: 10 items plus 5 new gives 5 with isClear and 15 without.
     */
    public void updateCompleteVideoList(ArrayList<SeparateDataModel> newVODVideoList, boolean isClear) {
        if (null != newVODVideoList) {
            if (isClear) {
                mCompleteVideoList.clear();
                mCompleteVideoList.addAll(newVODVideoList);
            } else {
                mCompleteVideoList.addAll(newVODVideoList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the four child views of one row so recycled rows skip lookups.
     */
    private class ViewHolder {
        ImageView mThumbImageView;
        TextView mVideotitleTV, mVideoDesTV, mVideoTimeTV;
    }
}
