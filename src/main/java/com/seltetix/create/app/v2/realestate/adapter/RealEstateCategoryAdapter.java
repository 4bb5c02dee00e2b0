/*
 * Backs a list of real-estate categories. The public category_array holds the data, the count,
 * item and id methods read it by position, and getView renders each entry as a striped row with a
 * scaled icon and a name. Sizes come from the device dimensions and colours from the app
 * configuration, both reached through inherited fields. Each mutator changes the list and then
 * calls notifyDataSetChanged so the attached list redraws.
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
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class RealEstateCategoryAdapter extends GenericBaseAdapter{

	public ArrayList<RealEstateCategoryModel> category_array = new ArrayList<RealEstateCategoryModel>();
	public RealEstateCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return category_array.size();
	}

	@Override
	public Object getItem(int position) {
		return category_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RealEstateCategoryModel model = category_array.get(position);

		ViewHolder viewHolder = null;
		// Sizing runs once per newly inflated row and is kept through the ViewHolder tag, so
		// recycled rows skip it.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.real_estate_category_item_view, null);

			viewHolder = new ViewHolder();
			viewHolder.realEstateCategoryNameTV = (ListingTitleTextView) convertView.findViewById(R.id.real_estate_category_name);
			viewHolder.realEstateCategoryIcon = (ImageView) convertView.findViewById(R.id.real_estate_category_icon);
			// The cast requires the icon's parent in the item layout to be a RelativeLayout. With
			// deviceHeight 1920 and deviceWidth 1080, the icon is 153 px high with 19 px margins
			// and 194 px wide, since each float product is truncated toward zero.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.realEstateCategoryIcon.getLayoutParams();
			layoutParams.height = (int) (deviceHeight*0.08f);
			layoutParams.topMargin = (int) (deviceHeight*0.01f);
			layoutParams.bottomMargin = (int) (deviceHeight*0.01f);
			layoutParams.width = (int) (deviceWidth*0.18f);
			viewHolder.realEstateCategoryIcon.setLayoutParams(layoutParams);
			// The text is fitted to a target of 57 px on a 1920 px tall screen (1920 × 0.030000001
			// = 57.6, truncated) for the view's current typeface.
			viewHolder.realEstateCategoryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.realEstateCategoryNameTV.getTypeface(), (int) (deviceHeight*0.030000001f)));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setMinimumHeight((int) (deviceHeight*0.08f));
		try {
			// Position 0 is the first row, so even indices take the "odd" colours. A malformed or
			// null colour string throws and is only logged, and a recycled row then keeps its
			// previous colours.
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

		// Category id 0 is shown as "others"
		if(model.getCategoryId() == 0){
			viewHolder.realEstateCategoryNameTV.setText(context.getString(R.string.others));		
		}else{
			viewHolder.realEstateCategoryNameTV.setText(model.getName());
		}

		// The placeholder shows until Glide finishes loading the icon.
		Glide.with(context).load(model.getIcon())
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
		category_array.clear();
		notifyDataSetChanged();
	}

	public void addObject(RealEstateCategoryModel realEstateCategoryModel){
		category_array.add(realEstateCategoryModel);
		notifyDataSetChanged();
	}
	
	public void addObjects(ArrayList<RealEstateCategoryModel> realEstateCategoryModelArray){
		// Appends in the given order after existing items, keeping duplicates.
		category_array.addAll(realEstateCategoryModelArray);
		notifyDataSetChanged();
	}
}
