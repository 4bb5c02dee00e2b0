/*
 * Backs a list view of car categories, one row per entry in carCategoryList, reusing the real
 * estate category row layout. Rows are inflated once, sized from the device dimensions and kept
 * with a ViewHolder tag, then recoloured and rebound on each getView call. The list changes
 * through addObject, which appends, or clearList, which empties it; both call notifyDataSetChanged
 * so the list view redraws.
 */
package com.seltetix.create.app.v2.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;

import java.util.ArrayList;

public class CarCategoryListAdapter extends GenericBaseAdapter
{
	/**
	 * Public and mutable; code that changes it directly must call notifyDataSetChanged itself.
	 */
	public ArrayList<CarCategoryDetailModel> carCategoryList = new ArrayList<>();

	public CarCategoryListAdapter(Context context) 
	{
		super(context);
	}

	@Override
	public int getCount() 
	{
		return carCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return carCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not category ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) 
	{
		
		CarCategoryDetailModel category = carCategoryList.get(position);
		
		ViewHolder viewHolder;

		// Item-independent setup runs only for newly inflated rows; recycled rows already carry
		// their holder and sizing.
		if (convertView == null) 
		{
			convertView = layoutInflater.inflate(R.layout.real_estate_category_item_view, null);
			viewHolder = new ViewHolder();
			viewHolder.real_estate_category_name = convertView
					.findViewById(R.id.real_estate_category_name);
			viewHolder.real_estate_category_icon = convertView
					.findViewById(R.id.real_estate_category_icon);

			viewHolder.real_estate_category_icon.setImageResource(R.drawable.loader_animation);

			// *** Left Layout params *** //
			RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) viewHolder.real_estate_category_icon
					.getLayoutParams();
			// Sizes scale with the screen: on a 1920 by 1080 screen the icon is 153 px high and
			// 216 px wide, with 19 px margins.
			logoLayoutParams.height = (int) (deviceHeight * 0.08f);
			logoLayoutParams.topMargin = (int) (deviceHeight * 0.01f);
			logoLayoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
			logoLayoutParams.leftMargin = (int) (deviceHeight * 0.01f);
			logoLayoutParams.width = (int) (deviceWidth * 0.2f);
			viewHolder.real_estate_category_icon
					.setLayoutParams(logoLayoutParams);

			convertView.setTag(viewHolder);

		} else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Minimum row height is a tenth of the screen height, e.g. 192 px on a 1920 px tall
		// screen.
		convertView.setMinimumHeight((int) (deviceHeight * 0.1f));

        try {
            // Position 0 is the first row, so even positions take the configured odd-row colours
            // and odd positions the even-row colours; a missing or unparsable colour only prints
            // the stack trace and leaves the row's current colours.
            if(position%2 ==0){

                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.real_estate_category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            }else{
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.real_estate_category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
		
	
		
		// Category id 0 shows the localized "others" label instead of its name.
		if(category.getCategoryId()== 0){
			viewHolder.real_estate_category_name.setText(context.getString(R.string.others));
			
		}else{
			viewHolder.real_estate_category_name.setText(category.getName());

		}
		
		 // The image URL is trimmed before loading; the default image shows until it arrives.
		 Glide.with(context)
			.load(category.getImage().toString().trim())
			.apply(requestOptions)
			.placeholder(R.drawable.default_image)           
			.into(viewHolder.real_estate_category_icon);
		
		 
		 
		

		return convertView;
	}
	
	private class ViewHolder
	{
		ListingTitleTextView real_estate_category_name;
		ImageView real_estate_category_icon;
	}

	public void clearList() 
	{
		carCategoryList.clear();
		notifyDataSetChanged();

	}

	public void addObject(ArrayList<CarCategoryDetailModel> carCategoryListModel) {
			// Appends rather than replaces, so calling it twice without clearList doubles the
			// rows.
			carCategoryList.addAll(carCategoryListModel);
			notifyDataSetChanged();
	}

}
