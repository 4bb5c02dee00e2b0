/*
 * Backs a list view of cars, one row per entry in carList, showing brand and model as the title,
 * the asking price and a thumbnail. New rows are inflated once, given text sizes and an image size
 * scaled to the device height, and keep their views in a ViewHolder tag; each getView call then
 * recolours and rebinds the row. The list grows only through addObject, which calls
 * notifyDataSetChanged so the list view redraws.
 */
package com.seltetix.create.app.v2.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CarListAdapter extends GenericBaseAdapter
{
	/**
	 * Public and mutable; code that changes it directly must call notifyDataSetChanged itself.
	 */
	public ArrayList<CarListDetailModel> carList = new ArrayList<>();

	public CarListAdapter(Context context) 
	{
		super(context);
	}

	@Override
	public int getCount() 
	{
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not car ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) 
	{
		
		CarListDetailModel carDetailModel = carList.get(position);
		
		ViewHolder viewHolder;

		// Item-independent setup runs only for newly inflated rows; recycled rows reuse their
		// holder, text sizes and image size.
		if (convertView == null) 
		{
			convertView = layoutInflater.inflate(R.layout.car_item_view, null);
			viewHolder = new ViewHolder();
			viewHolder.car_name_text_view = convertView
					.findViewById(R.id.car_name_text_view);

			viewHolder.car_price_text_view = convertView
					.findViewById(R.id.car_price_text_view);

			viewHolder.car_image_view = convertView
					.findViewById(R.id.car_image_view);

			// The name's text size is fitted by ViewUtility.determineTextSize to 3.5% of the
			// screen height, e.g. 67 px on a 1920 px tall screen, measured with the view's
			// typeface before setTypeface replaces it.
			viewHolder.car_name_text_view.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
							viewHolder.car_name_text_view.getTypeface(),
							(int) (deviceHeight * 0.035f)));
			viewHolder.car_name_text_view.setTypeface(TypefaceUtil
					.getTypeFace());

            viewHolder.car_price_text_view.setTypeface(TypefaceUtil.getTypeFace());

			// Unlike the name, the price is measured after its typeface is set, targeting 2.5% of
			// the screen height, e.g. 48 px on a 1920 px tall screen.
			viewHolder.car_price_text_view.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
							viewHolder.car_price_text_view.getTypeface(),
							(int) (deviceHeight * 0.025f)));

			// *** Left Layout params *** //
			RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) viewHolder.car_image_view
					.getLayoutParams();
			// On a 1920 by 1080 screen the thumbnail is 153 px high and 216 px wide, with 19 px
			// margins.
			logoLayoutParams.height = (int) (deviceHeight * 0.08f);
			logoLayoutParams.topMargin = (int) (deviceHeight * 0.01f);
			logoLayoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
			logoLayoutParams.leftMargin = (int) (deviceHeight * 0.01f);
			logoLayoutParams.width = (int) (deviceWidth * 0.2f);
			viewHolder.car_image_view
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
			// the stack trace, leaving the row's current colours.
			if(position%2 ==0){
				
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				viewHolder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
				viewHolder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			}else{
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				viewHolder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
				viewHolder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		// The asking price is shown exactly as the model returns it.
		viewHolder.car_price_text_view.setText(carDetailModel.getAskingPrice());
		
		// Uses the same "Brand - Model" format as the detail screen titles.
		viewHolder.car_name_text_view.setText(carDetailModel.getCarBrand() + " - " + carDetailModel.getModel());

        // The default image shows until the car's image has loaded.
        Glide.with(context)
                .load(carDetailModel.getImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(viewHolder.car_image_view);

		return convertView;
	}
	
	private class ViewHolder
	{
		ListingTitleTextView car_name_text_view;
		DescriptionTextView car_price_text_view;
		ImageView car_image_view;
	}

	public void addObject(ArrayList<CarListDetailModel> carList) {
		// Appends to the current rows rather than replacing them.
		this.carList.addAll(carList);
			notifyDataSetChanged();
	}

}
