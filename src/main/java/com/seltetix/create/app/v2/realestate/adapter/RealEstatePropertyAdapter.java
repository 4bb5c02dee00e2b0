/*
 * Renders a category's properties as list rows, each with an image and the name joined to the
 * asking price. It follows the category adapter: the public categoryList holds the items, and
 * getView inflates the same item layout with the same device-relative sizing and striped colours.
 * PropertyListingActivity fills it from the server response and reads its count to choose between
 * the listing and description screens.
 */
package com.seltetix.create.app.v2.realestate.adapter;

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
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class RealEstatePropertyAdapter extends GenericBaseAdapter{

	public ArrayList<RealEstatePropertyModel> categoryList = new ArrayList<RealEstatePropertyModel>();
	public RealEstatePropertyAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RealEstatePropertyModel model = categoryList.get(position);

		ViewHolder viewHolder = null;
		// Icon sizing happens only for a newly inflated row: 8% of deviceHeight tall with 1% top
		// and bottom margins, and 18% of deviceWidth wide. On a 1080 by 1920 screen that is 153,
		// 19 and 194 px.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.real_estate_category_item_view, null);

			viewHolder = new ViewHolder();
			viewHolder.realEstateCategoryNameTV = (ListingTitleTextView) convertView.findViewById(R.id.real_estate_category_name);
			viewHolder.realEstateCategoryIcon = (ImageView) convertView.findViewById(R.id.real_estate_category_icon);
			// The cast requires the icon's parent in the item layout to be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.realEstateCategoryIcon.getLayoutParams();
			layoutParams.height = (int) (deviceHeight*0.08f);
			layoutParams.topMargin = (int) (deviceHeight*0.01f);
			layoutParams.bottomMargin = (int) (deviceHeight*0.01f);
			layoutParams.width = (int) (deviceWidth*0.18f);
			viewHolder.realEstateCategoryIcon.setLayoutParams(layoutParams);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setMinimumHeight((int) (deviceHeight*0.08f));
		try {
			// Even indices, starting with the first row at 0, take the "odd" colours. A bad or
			// null colour string is only logged, so a recycled row keeps its earlier colours.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				viewHolder.realEstateCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			} else {
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				viewHolder.realEstateCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A model named "Villa" with asking price 250000 shows as "Villa - 250000". A null name or
		// price appears as the text null.
		viewHolder.realEstateCategoryNameTV.setText(model.getName()+" - "+model.getAskingPrice());
		// Unlike the category adapter, this recomputes the text size on every bind, including
		// recycled rows. The target is 57 px on a 1920 px tall screen.
		viewHolder.realEstateCategoryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.realEstateCategoryNameTV.getTypeface(), (int) (deviceHeight*0.030000001f)));
		
		// The placeholder shows until Glide finishes loading the property image.
		Glide.with(context).load(model.getImage())
		.apply(requestOptions)
		.placeholder(R.drawable.default_image)
		.into(viewHolder.realEstateCategoryIcon);

		return convertView;
	}

	private class ViewHolder{
		ListingTitleTextView realEstateCategoryNameTV;
		ImageView realEstateCategoryIcon;
	}

	public void clearList(){
		categoryList.clear();
		notifyDataSetChanged();
	}

	public void addObject(RealEstatePropertyModel realEstateCategoryModel){
		categoryList.add(realEstateCategoryModel);
		notifyDataSetChanged();
	}
	
	public void addObjects(ArrayList<RealEstatePropertyModel> realEstateCategoryModelArray){
		// Appends in order, keeping duplicates. Unlike addObject and clearList, it does not call
		// notifyDataSetChanged.
		categoryList.addAll(realEstateCategoryModelArray);
	}
	
}
