/*
 * Backs an ExpandableListView with a list of orders held by reference. Each order is a group, and
 * that order's items are its children. Group and child views are inflated once and then recycled,
 * with every text set again on each bind. Totals and prices are prefixed with the currency read
 * from GlobalSingleton at bind time.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;

/** One group per order (number, date, status, total); its children are the ordered products. */
public class EstoreOrderHistoryAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final ArrayList<EstoreOrderHistoryModel.Info> orders;

    public EstoreOrderHistoryAdapter(Activity activity, ArrayList<EstoreOrderHistoryModel.Info> orders, ExpandableListView listView) {
        this.activity = activity;
        this.orders = orders;
        // Removes the default expand arrow from the list view passed in; the adapter does not keep
        // that view.
        listView.setGroupIndicator(null);
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order must have a non-null items list, or this throws.
        return orders.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.estore_order_history_group, parent, false);
        }
        // R.string.order_number is filled with the order id as its format argument.
        EstoreOrderHistoryModel.Info order = orders.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.txt_order_id)).setText(activity.getString(R.string.order_number, order.getOrderId()));
        ((TextView) convertView.findViewById(R.id.txt_order_date)).setText(order.getOrderDate());
        ((TextView) convertView.findViewById(R.id.txt_order_status)).setText(order.getStatus());
        ((TextView) convertView.findViewById(R.id.txt_order_total)).setText(GlobalSingleton.getInstance().getCurrency() + " " + order.getGrandTotal());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.estore_order_history_child, parent, false);
        }
        // The child line reads "name x quantity", for example "Tea x 2", with the price after the
        // currency.
        EstoreOrderHistoryModel.Item item = orders.get(groupPosition).getItems().get(childPosition);
        ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(item.getProductName() + " x " + item.getQuantity());
        ((TextView) convertView.findViewById(R.id.txt_product_price)).setText(GlobalSingleton.getInstance().getCurrency() + " " + item.getPrice());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // With false here, taps on product rows trigger no child click.
        return false;
    }
}
