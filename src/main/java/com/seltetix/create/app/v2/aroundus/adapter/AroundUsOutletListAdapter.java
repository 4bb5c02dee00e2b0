/*
 * Supplies list rows for outlet models, showing each outlet's name in the same row layout and
 * holder pattern as the category list. getView inflates and styles the label once per new view and
 * keeps it in a ViewHolder tag for reuse. It then sets the name and alternating colors from the
 * shared app config. clearList empties the backing list and tells the list view to redraw.
 */
package com.seltetix.create.app.v2.aroundus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AroundUsOutletListAdapter extends GenericBaseAdapter {

	public ArrayList<AroundUsOutletDetailModel> aroundUsOutletList;

	/**
	 * The list is held by reference, so this adapter and the caller share a single list object.
	 */
	public AroundUsOutletListAdapter(Context context, ArrayList<AroundUsOutletDetailModel> aroundUsOutletList) {
		super(context);
		this.aroundUsOutletList = aroundUsOutletList;
	}

	@Override
	public int getCount() {
		return aroundUsOutletList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.aroundUsOutletList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final AroundUsOutletDetailModel outletModel = aroundUsOutletList.get(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_around_us_category_list_adapter, null);
			holder = new ViewHolder();
			holder.around_us_category_text_view = (ListingTitleTextView) convertView.findViewById(R.id.around_us_category_text_view);
			holder.around_us_category_text_view.setTypeface(TypefaceUtil.getTypeFace());
			// The label here is larger than in the category list, at 3.8% of device height. For
			// example, a deviceHeight of 1000 gives (int) 38.0, which is 38 px.
			holder.around_us_category_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ViewUtility.determineTextSize(holder.around_us_category_text_view.getTypeface(), (int) (deviceHeight * 0.038f)));
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows keep the same 8% minimum height as the category list, for example 80 px for a
		// deviceHeight of 1000.
		convertView.setMinimumHeight((int) (deviceHeight * 0.08f));
		holder.around_us_category_text_view.setText(outletModel.getOutletName());

		// A bad color string is logged and skipped, so a recycled row can keep the colors of the
		// row it showed before.
		try {

			// Position 0 and every other even index take the config's "odd row" colors.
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

	/**
	 * The list is cleared in place, which also empties the caller's list. notifyDataSetChanged
	 * then makes the view query getCount again, which now returns 0.
	 */
	public void clearList(){
		aroundUsOutletList.clear();
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ListingTitleTextView around_us_category_text_view;
	}
}
