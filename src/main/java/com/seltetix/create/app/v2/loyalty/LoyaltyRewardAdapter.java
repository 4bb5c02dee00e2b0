/*
 * Backs a grid or list of star icons for a loyalty card, one cell per StarDetail. A type of 1
 * draws a lit star and makes the cell unselectable; any other type draws a dull star.
 */
package com.seltetix.create.app.v2.loyalty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;

import java.util.ArrayList;

public class LoyaltyRewardAdapter extends GenericBaseAdapter {

    /**
     * Holds the caller's list by reference, so clearlist also empties the caller's list.
     */
    private ArrayList<StarDetail> stars;

    public LoyaltyRewardAdapter(Context context, ArrayList<StarDetail> stars) {
        super(context);
        this.stars = stars;
    }

    @Override
    public int getCount() {
        return stars.size();
    }

    @Override
    public Object getItem(int position) {
        return stars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        //items of type 1 are not selectable
        return stars.get(position).getType() != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarDetail detail = stars.get(position);
        ViewHolder holder;
        // The icon is sized only when a cell is first inflated; recycled cells keep their size. On
        // a device 1080 px wide, 1080 * 0.12 gives a 129 px square.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.star_image_view, null);
            holder = new ViewHolder();
            holder.star_image = (ImageView) convertView.findViewById(R.id.star_image);
            RelativeLayout.LayoutParams star_image_params = (RelativeLayout.LayoutParams) holder.star_image.getLayoutParams();
            star_image_params.width = (int) (deviceWidth * 0.12);
            star_image_params.height = (int) (deviceWidth * 0.12);
            holder.star_image.setLayoutParams(star_image_params);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // The drawable is set on every call, because a recycled cell may still show the previous
        // position's star.
        if (detail.getType() == 1)
            holder.star_image.setImageResource(R.drawable.twinkle_star);
        else
            holder.star_image.setImageResource(R.drawable.dull_star);

        return convertView;
    }

    /**
     * Notifies observers after clearing, so the attached view redraws with zero items.
     */
    public void clearlist() {
        stars.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView star_image;
    }
}
