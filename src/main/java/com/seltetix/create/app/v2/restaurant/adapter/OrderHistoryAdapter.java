/*
 * Draws each past order from FoodOrderHistoryModel.getInfo(). getView fills in the order number
 * and formats the creation date. It turns the booking status into a string resource through
 * statusText, and joins the currency code with the rounded total.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;

/**
 * Past food order rows: order number, date, status and total.
 */
public class OrderHistoryAdapter extends GenericBaseAdapter {

    private final FoodOrderHistoryModel model;

    public OrderHistoryAdapter(Context context, FoodOrderHistoryModel model) {
        super(context);
        this.model = model;
    }

    @Override
    public int getCount() {
        // The row count is the size of the info list, read on every call, so the model must have
        // its list set before the adapter is attached.
        return model.getInfo().size();
    }

    @Override
    public Object getItem(int i) {
        return model.getInfo().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.food_order_history_item, parent, false);
        }
        FoodOrderHistoryModel.Info info = model.getInfo().get(i);
        ((TextView) convertView.findViewById(R.id.order_number)).setText(info.getOrderNumber());
        TextView date = (TextView) convertView.findViewById(R.id.order_date);
        // getDateTimeFormat can throw ParseException. In that case the raw createdAt text is shown
        // instead, so a bad date still leaves the row readable.
        try {
            date.setText(Utility.getDateTimeFormat(info.getCreatedAt()));
        } catch (ParseException e) {
            date.setText(info.getCreatedAt());
        }
        ((TextView) convertView.findViewById(R.id.order_status)).setText(statusText(info.getBookingStatus()));
        ((TextView) convertView.findViewById(R.id.order_total)).setText(info.getCurrencyCode() + " " + Utility.round(info.getTotalPrice()));
        return convertView;
    }

    /**
     * The comparison calls equals on the constant, so a null status does not throw. Confirmed,
     * cancelled and delivered each get their own text, and any other value, null included, reads
     * as pending.
     */
    private int statusText(String bookingStatus) {
        if (FoodOrderUtil.CONFIRMED.equals(bookingStatus)) {
            return R.string.status_confimed;
        } else if (FoodOrderUtil.CANCELLED.equals(bookingStatus)) {
            return R.string.status_cancelled;
        } else if (FoodOrderUtil.DELIVERED.equals(bookingStatus)) {
            // Delivered orders are shown with the completed text.
            return R.string.status_completed;
        }
        return R.string.status_pending;
    }
}
