/*
 * Renders each loyalty reward row with an HTML-formatted title and a promo image loaded by Glide.
 * All sizes are fractions of the device's screen dimensions. Row colors alternate, taken from the
 * app's global configuration.
 */
package com.seltetix.create.app.v2.loyalty;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class LoyaltyRewardListAdapter extends GenericBaseAdapter {

	/**
	 * Holds the list passed in by reference; clearList empties that same list.
	 */
	ArrayList<QRItemDetail> item_list;

	public LoyaltyRewardListAdapter(Context context, ArrayList<QRItemDetail> item_list) {
		super(context);
		this.item_list = item_list;
	}

	@Override
	public int getCount() {
		return item_list.size();
	}

	@Override
	public Object getItem(int position) {
		return item_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not notify observers, so a caller that needs the view updated calls
	 * notifyDataSetChanged.
	 */
	public void clearList() {
		item_list.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QRItemDetail qrItemDtail = item_list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_loyalty_reward_list_adapter, null);
			holder = new ViewHolder();

			holder.textView1 = convertView.findViewById(R.id.textView1);
			holder.imageView1 = convertView.findViewById(R.id.imageView1);
			RelativeLayout.LayoutParams imageView1_layoutParams = (RelativeLayout.LayoutParams) holder.imageView1.getLayoutParams();
			// Image geometry is set only on first inflation. For a 1920 px tall, 1080 px wide
			// screen, that gives a height of 153, vertical margins of 19, side margins of 15 and a
			// width of 162.
			imageView1_layoutParams.height = (int) (deviceHeight * 0.08f);
			imageView1_layoutParams.topMargin = (int) (deviceHeight * 0.01f);
			imageView1_layoutParams.rightMargin = (int) (deviceHeight * 0.008f);
			imageView1_layoutParams.leftMargin = (int) (deviceHeight * 0.008f);
			imageView1_layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
			imageView1_layoutParams.width = (int) (deviceWidth * 0.15f);
			holder.imageView1.setLayoutParams(imageView1_layoutParams);

			holder.textView1.setTypeface(TypefaceUtil.getTypeFace());
			// The target size is 3.2% of screen height, 61 px on a 1920 px screen after the int
			// cast. determineTextSize gets that value together with the row's typeface.
			float content_txt_size = (deviceHeight * 0.032f);
			holder.textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ViewUtility.determineTextSize(holder.textView1.getTypeface(), (int) content_txt_size));
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// Applied on every call, so recycled rows keep at least 10% of the screen height, 192 px
		// on a 1920 px screen.
		convertView.setMinimumHeight((int) (deviceHeight * 0.10f));

		// Even positions, which count from zero, use the configured "odd" colors, so the first row
		// on screen gets the odd-row style.
		if (position % 2 == 0) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
			// trim removes stray spaces from the configured value first.
			convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			holder.textView1.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
		} else {
			convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
			holder.textView1.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
		}

		// The title is parsed as HTML, so tags in it are rendered as formatting rather than shown
		// as text.
		holder.textView1.setText(Html.fromHtml(qrItemDtail.getTitle()));

		// The placeholder shows until the promo image loads. This also stops a recycled row from
		// briefly showing the previous row's image.
		Glide.with(context).load(qrItemDtail.getPromoImage()).apply(requestOptions)
				.placeholder(R.drawable.default_image).into(holder.imageView1);

		return convertView;
	}

	private class ViewHolder {
		ListingTitleTextView textView1;
		ImageView imageView1;
	}
}
