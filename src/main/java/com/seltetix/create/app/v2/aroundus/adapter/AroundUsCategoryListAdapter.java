/*
 * Supplies list rows for category models, one text label per row. On the first call for a row,
 * getView inflates the layout, sizes and styles the label, and stores a ViewHolder in the view's
 * tag. A recycled view reuses that holder, so each call only sets the label's text and the row's
 * colors, which come from the shared app config. The list is kept by reference, so edits the
 * caller makes to it change what getCount and getView report.
 */
package com.seltetix.create.app.v2.aroundus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AroundUsCategoryListAdapter extends GenericBaseAdapter {

	public ArrayList<AroundUsCategoryModel> aroundUsDetailsArrayList;

	/**
	 * The list is stored as given, with no copy, and it must not be null because getCount calls
	 * size() on it.
	 */
	public AroundUsCategoryListAdapter(Context context, ArrayList<AroundUsCategoryModel> aroundUsDetailsArrayList) {
		super(context);
		this.aroundUsDetailsArrayList = aroundUsDetailsArrayList;
	}

	@Override
	public int getCount() {
		return aroundUsDetailsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.aroundUsDetailsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final AroundUsCategoryModel category = aroundUsDetailsArrayList.get(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_around_us_category_list_adapter, null);
			holder = new ViewHolder();
			holder.around_us_category_text_view = (ListingTitleTextView) convertView.findViewById(R.id.around_us_category_text_view);
			holder.around_us_category_text_view.setTypeface(TypefaceUtil.getTypeFace());
			// The target text height is 3% of device height, truncated to an int. For example, a
			// deviceHeight of 1000 gives 30 px, which determineTextSize turns into a font size for
			// this typeface.
			holder.around_us_category_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ViewUtility.determineTextSize(holder.around_us_category_text_view.getTypeface(), (int) (deviceHeight * 0.030000001f)));
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The minimum row height is 8% of device height, truncated. For example, a deviceHeight of
		// 1000 gives 80 px.
		convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

		// A category with id 0 shows the localized "others" string instead of its own name.
		if (category.getId() == 0){
			holder.around_us_category_text_view.setText(context.getString(R.string.others));
		} else {
			holder.around_us_category_text_view.setText(category.getName());
		}

		// A null or unparseable color string is caught and only logged. The row then keeps its
		// previous colors, which for a recycled view are those of the row it last showed.
		try {

			// Positions 0, 2, 4 and so on get the config's "odd row" colors, and positions 1, 3, 5
			// and so on get the "even row" ones.
			if (position % 2 == 0) {

				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				holder.around_us_category_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			} else {
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				holder.around_us_category_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		ListingTitleTextView around_us_category_text_view;
	}
}
