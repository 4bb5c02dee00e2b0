/*
 * Turns a list of MessageDetailModel entries into rows for the messages screen, each with an
 * image, message text, date and time. getView inflates a row once and caches its child views in a
 * ViewHolder on the row's tag. On every call it then rebinds the image, alternating colors, text
 * sizes, typeface and formatted date and time for that position. Sizes are fractions of the
 * inherited deviceHeight and deviceWidth, and colors come from the app config in globalSingleton.
 */
package com.seltetix.create.app.v2.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.ParseException;
import java.util.ArrayList;

public class MessageAdapter extends GenericBaseAdapter {

    /**
     * Held by reference rather than copied; getCount, getItem and getView all read this list
     * directly.
     */
    ArrayList<MessageDetailModel> itemDetailsrrayList;

    public MessageAdapter(Context applicationContext, ArrayList<MessageDetailModel> itemDetailsrrayList) {
        super(applicationContext);
        this.itemDetailsrrayList = itemDetailsrrayList;
    }


    @Override
    public int getCount() {
        return itemDetailsrrayList.size();  //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return itemDetailsrrayList.get(position);  //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever the list contents shift.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it, look up the child views once, size the
        // image and store the holder in the tag. Recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listviewrow, null);
            holder = new ViewHolder();
            holder.descriptionTextView = convertView.findViewById(R.id.description);
            holder.imageView = convertView.findViewById(R.id.image);

            holder.dateTextView = convertView.findViewById(R.id.date);
            holder.timeTextView = convertView.findViewById(R.id.time);

            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // With a 1920 px device height and 1080 px width, the image is 153 px high (1920 ×
            // 0.08 = 153.6, truncated) and 194 px wide, with 19 px top and bottom margins.
            iconLayoutParams.height = (int) (deviceHeight * 0.08f);
            iconLayoutParams.topMargin = (int) (deviceHeight * 0.01f);
            iconLayoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            iconLayoutParams.width = (int) (deviceWidth * 0.18f);
            holder.imageView.setLayoutParams(iconLayoutParams);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because rows are recycled. An empty or null image shows the default
        // drawable; otherwise Glide loads the URL with that drawable as the placeholder.
        if (TextUtils.isEmpty(itemDetailsrrayList.get(position).getImage())) {
            holder.imageView.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context).load(itemDetailsrrayList.get(position).getImage()).
                    apply(requestOptions).placeholder(R.drawable.default_image).into(holder.imageView);
        }

        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));
        // Positions 0, 2 and 4 use the "odd" row colors and 1, 3 and 5 the "even" ones, so the
        // first row counts as odd. Colors are trimmed before Color.parseColor, which throws on a
        // value it cannot read.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.descriptionTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.dateTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.timeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.descriptionTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.dateTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.timeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }



        // The target heights passed to ViewUtility.determineTextSize are 3% of device height for
        // the message and 2.5% for date and time, for example 57 px and 48 px at 1920 px. The
        // results are applied in raw pixels.
        holder.descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.descriptionTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        holder.dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.dateTextView.getTypeface(), (int) (deviceHeight * 0.025f)));
        holder.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.timeTextView.getTypeface(), (int) (deviceHeight * 0.025f)));
        holder.descriptionTextView.setTypeface(TypefaceUtil.getTypeFace());
        holder.dateTextView.setTypeface(TypefaceUtil.getTypeFace());
        holder.timeTextView.setTypeface(TypefaceUtil.getTypeFace());
        String creationDate = itemDetailsrrayList.get(position).getCreationDate();
        String time = itemDetailsrrayList.get(position).getTime();
        // Both values are formatted before either is shown. A ParseException from either call
        // skips both setText calls, so both views keep their current text, which on a recycled row
        // is the previous row's.
        try {
            String date = Utility.getNotificationDate(creationDate);
            String time1 = Utility.getTime(time);
            holder.dateTextView.setText(date);
            holder.timeTextView.setText(time1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.descriptionTextView.setText(itemDetailsrrayList.get(position).getMessage());
        return convertView;
    }

    /**
     * Static class for view holder
     */
    public static class ViewHolder {
        TextView descriptionTextView, dateTextView, timeTextView;
        ImageView imageView;

    }
}
