/*
 * Turns a list of comment models into ListView rows, each showing the message, the date, the
 * commenter's name after a localized "by", and a square profile image that Glide loads with a
 * placeholder. Rows are recycled through a ViewHolder stored as the row's tag. Every call to
 * getView recolours the row from the app config, alternating bar and text colours by position. The
 * context, layout inflater, device height, global singleton and Glide request options are
 * inherited members.
 */
package com.seltetix.create.app.v2.fanwall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;

import java.util.ArrayList;

public class CommentsAdapter extends GenericBaseAdapter
{
	/**
	 * Holds the four child views looked up in a freshly inflated row, so a recycled row skips
	 * findViewById.
	 */
	public static class ViewHolder
	{
		ListingTitleTextView description;
		DescriptionTextView date;
		DescriptionTextView nameTextView;
		ImageView commentUserImage;
	}

	/**
	 * Backing list, kept by reference from the caller; count, items and row contents all read it
	 * by position.
	 */
	ArrayList<CommentDetailModel> itemDetailsArrayList;

	public CommentsAdapter(Context context, ArrayList<CommentDetailModel> itemDetailsArrayList)
	{
		super(context);
		this.itemDetailsArrayList = itemDetailsArrayList;
	}

	@Override
	public int getCount()
	{
		return itemDetailsArrayList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return itemDetailsArrayList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids stay the same only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		// Only a freshly inflated row is sized and tagged here; a recycled convertView already
		// carries its ViewHolder and its sized image.
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.comment_row_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.description = (ListingTitleTextView) convertView.findViewById(R.id.description);
			viewHolder.date = (DescriptionTextView) convertView.findViewById(R.id.date);
			viewHolder.nameTextView = (DescriptionTextView) convertView.findViewById(R.id.name_text_view);
			viewHolder.commentUserImage = (ImageView) convertView.findViewById(R.id.comment_user_image);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.commentUserImage.getLayoutParams();
			// The avatar is a square sized from the inherited deviceHeight: on a 1920-pixel-tall
			// screen, 1920 * 0.12 = 230.4, which is cast to 230 by 230.
			params.height = (int) (deviceHeight * 0.12f);
			params.width = (int) (deviceHeight * 0.12f);
			viewHolder.commentUserImage.setLayoutParams(params);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try
		{
			// Colours are applied on every call, not only on inflation, because a recycled row may
			// come from the other parity. Position 0, the first row, gets the "odd" colours. A
			// colour string that fails to parse is caught, so the text is still bound below.
			if (position % 2 == 0)
			{
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				viewHolder.description.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
				viewHolder.nameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
				viewHolder.date.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			}
			else
			{
				convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				viewHolder.description.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
				viewHolder.nameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
				viewHolder.date.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		viewHolder.date.setText(itemDetailsArrayList.get(position).getDate());
		viewHolder.description.setText(itemDetailsArrayList.get(position).getMessage());
		viewHolder.nameTextView.setText(context.getResources().getString(R.string.by) + " " + itemDetailsArrayList.get(position).getName());
		Glide.with(context).load(itemDetailsArrayList.get(position).getImageLink()).apply(requestOptions).placeholder(R.drawable.default_image).into(viewHolder.commentUserImage);
		return convertView;
	}
}
