/*
 * Adapter that supplies check-in reward rows to a ListView. Rows come from an in-memory list that
 * is only appended to by addObject or addObjects, and each of these calls triggers a refresh.
 * getView inflates a row layout once and caches its views in a ViewHolder kept as the row's tag.
 * It then restyles the row on every bind: alternating colours from the app config, text and icon
 * sizes scaled from the device size, a discount line hidden when there is no discount, an HTML
 * description, and a coupon image loaded by Glide.
 */
package com.seltetix.create.app.v2.checkin;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CheckInAdapter extends GenericBaseAdapter {
    /**
     * Starts empty and only grows; no method here removes entries.
     */
    ArrayList<CheckInDetailModel> checkInList = new ArrayList<>();

    public CheckInAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return checkInList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkInList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CheckInDetailModel rewardDetailModel = checkInList.get(position);
        // Sizing is applied only when a row is first inflated, because recycled rows keep their
        // layout params.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_check_in_adapter, null);
            holder = new ViewHolder();
            holder.discount_text_view = convertView.findViewById(R.id.discount_text_view);
            holder.description_text_view = convertView.findViewById(R.id.description_text_view);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);

            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) holder.imageView1.getLayoutParams();
            // Sizes are fractions of the device size, truncated by the int cast; for example,
            // height 2000 and width 1080 give an icon 160 high and 194 wide with 20 px top and
            // bottom margins.
            iconParams.height = (int) (deviceHeight * 0.08f);
            iconParams.topMargin = (int) (deviceHeight * 0.01f);
            iconParams.bottomMargin = (int) (deviceHeight * 0.01f);
            iconParams.width = (int) (deviceWidth * 0.18f);
            holder.imageView1.setLayoutParams(iconParams);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A row is at least a tenth of the device height, for example 200 px on a 2000 px screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.1f));
        // Positions 1, 3, 5 use the even-row colours and positions 0, 2, 4 use the odd-row
        // colours, so the naming follows 1-based row numbers. Both branches set every colour,
        // which overwrites whatever a recycled row had before.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.discount_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.description_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.discount_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.description_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        }
        // The target text height is 3% of the device height (for example 60 px on a 2000 px
        // screen). It is passed with the typeface to ViewUtility.determineTextSize, and the result
        // is applied in pixel units.
        holder.discount_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.discount_text_view.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        holder.description_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.description_text_view.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        String discountPercentage = rewardDetailModel.getDiscountPercentage();
        // Hidden for null, empty, or exactly "0"; the match is exact, so a value such as "0.0" is
        // still shown.
        if (TextUtils.isEmpty(discountPercentage) || discountPercentage.contentEquals("0")) {
            holder.discount_text_view.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden before
            holder.discount_text_view.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, for example the discount label followed by
        // " : 15%" for a value of "15".
        String offerPercentage = context.getString(R.string.discount) + " : " + discountPercentage + "%";
        holder.discount_text_view.setText(offerPercentage);
        // The description is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        holder.description_text_view.setText(Html.fromHtml(rewardDetailModel.getRewardDescription()));
        String image = rewardDetailModel.getDiscountCouponImage();
        // The load replaces whatever image a recycled row held, and the placeholder is shown until
        // it finishes.
        Glide
                .with(context)
                .load(image)
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(holder.imageView1);
        return convertView;
    }

    /**
     * Each single add refreshes the list, while addObjects refreshes once for the whole batch.
     */
    public void addObject(CheckInDetailModel rewardDetail) {
        checkInList.add(rewardDetail);
        notifyDataSetChanged();
    }

    public void addObjects(ArrayList<CheckInDetailModel> rewardDetailModels) {
        checkInList.addAll(rewardDetailModels);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        ListingTitleTextView discount_text_view;
        DescriptionTextView description_text_view;
        ImageView imageView1;

    }
}
