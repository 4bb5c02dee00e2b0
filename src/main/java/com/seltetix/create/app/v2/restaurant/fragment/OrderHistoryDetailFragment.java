/*
 * Renders one past food order: its date, a coloured status badge, one row per ordered item, one
 * row per tax plus optional delivery and discount rows, and the currency-labelled totals. The
 * order arrives through newInstance and is held in mInfo. onCreateView binds every view in
 * initViews before the three generate methods fill them, because those methods write straight into
 * the bound fields. Item and charge rows are inflated from small layouts and appended to the two
 * container layouts in list order.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;

public class OrderHistoryDetailFragment extends BaseFragment {
    /**
     * The order passed to newInstance for this fragment instance.
     */
    private FoodOrderHistoryModel.Info mInfo;
    private TextView orderDate, orderStatus, subTotal, grandTotal, totalTitleTableTv, subTotalTitleTv, grandTotalTitleTv;
    private LinearLayout orderLayout, chargesLayout;

    public OrderHistoryDetailFragment() {
    }

    public static BaseFragment newInstance(FoodOrderHistoryModel.Info info) {
        OrderHistoryDetailFragment fragment = new OrderHistoryDetailFragment();
        // The order is stored on the instance itself, not in the argument bundle.
        fragment.mInfo = info;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order_detail, container, false);
        setBackground(view, R.id.content);
        ModuleBaseActivity.setFoodOrderHistoryVisibility(null);
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        // Must run before the generate calls, which set text on these fields.
        initViews(view);
        generateRootLayout();
        generateOrderItems();
        generateChargesItems();

        return view;
    }

    private void generateRootLayout() {
        try {
            orderDate.setText(Utility.getDateTimeFormat(mInfo.getCreatedAt()));
        } catch (ParseException e) {
            // An unparseable creation date is only logged, leaving the date view with its layout
            // text.
            e.printStackTrace();
        }
        // Booking status codes: 0 pending, 1 confirmed, 2 cancelled, 3 completed
        int i = -1;
        // The first switch turns the booking status into a badge index: PENDING 3, CONFIRMED 2,
        // CANCELLED 1, DELIVERED 0. A status matching none of these leaves i at -1, so the second
        // switch sets neither text nor background and the badge keeps its layout defaults.
        switch (mInfo.getBookingStatus()) {
            case FoodOrderUtil.PENDING:
                i = 3;
                break;
            case FoodOrderUtil.CONFIRMED:
                i = 2;
                break;
            case FoodOrderUtil.CANCELLED:
                i = 1;
                break;
            case FoodOrderUtil.DELIVERED:
                i = 0;
                break;
        }

        switch (i) {
            case 0:
                orderStatus.setText(R.string.status_completed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_green));
                break;
            case 1:
                orderStatus.setText(R.string.status_cancelled);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_red));
                break;
            case 2:
                orderStatus.setText(R.string.status_confimed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.backgroud_status_yellow));
                break;
            case 3:
                orderStatus.setText(R.string.status_pending);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_gray));
                break;
        }

        subTotal.setText(Utility.round(mInfo.getSubTotal()));
        grandTotal.setText(Utility.round(mInfo.getTotalPrice()));
        // The table header puts the currency in parentheses, so with code USD it reads the total
        // string followed by (USD). The subtotal and grand-total titles add a space and USD
        // instead.
        totalTitleTableTv.setText(getString(R.string.total) + "(" + mInfo.getCurrencyCode() + ")");
        subTotalTitleTv.setText(getString(R.string.total) + " " + mInfo.getCurrencyCode());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + " " + mInfo.getCurrencyCode());
    }

    private void generateChargesItems() {
        // One row per tax, titled name, " @ ", percent and "%", so a tax named VAT at 5 gives "VAT
        // @ 5%"; the value is the tax total passed through Utility.round.
        for (int i = 0; i < mInfo.getTaxes().size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView name = view.findViewById(R.id.tax_title);
            TextView value = view.findViewById(R.id.sub_total);

            name.setText(mInfo.getTaxes().get(i).getTaxName() + " @ " + mInfo.getTaxes().get(i).getTaxPercent() + "%");
            value.setText(Utility.round(mInfo.getTaxes().get(i).getTaxTotal()));
            chargesLayout.addView(view);
        }

        // Delivery and discount rows appear only when their strings parse to more than zero, so
        // "0" or "0.00" adds no row. Float.parseFloat throws NumberFormatException for a
        // non-numeric string, and this method does not catch it.
        if (Float.parseFloat(mInfo.getDeliveryCharges()) > 0.0f) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView name = view.findViewById(R.id.tax_title);
            TextView value = view.findViewById(R.id.sub_total);

            name.setText("Delivery Charges");
            value.setText(Utility.round(mInfo.getDeliveryCharges()));
            chargesLayout.addView(view);
        }

        if (Float.parseFloat(mInfo.getDiscount()) > 0.0f) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView name = view.findViewById(R.id.tax_title);
            TextView value = view.findViewById(R.id.sub_total);

            name.setText(getResources().getString(R.string.discount));
            value.setText(Utility.round(mInfo.getDiscount()));
            chargesLayout.addView(view);
        }
    }

    private void generateOrderItems() {
        // One inflated row per ordered item, added to orderLayout in list order.
        for (int i = 0; i < mInfo.getOrders().size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_food_order_hisotry_item, null);
            TextView item = view.findViewById(R.id.item);
            TextView qty = view.findViewById(R.id.qty);
            TextView total = view.findViewById(R.id.total);

            item.setText(mInfo.getOrders().get(i).getItemName());
            // The quantity string is shown as given; only the total calculation below parses it.
            qty.setText(mInfo.getOrders().get(i).getQuantity());
            float totalValue = 0.0f;
            try {
                // The size price is rounded by Utility.round before multiplying, so the product
                // uses the rounded figure: a rounded 12.50 times quantity 2 is 25.0, which is
                // rounded again for display. Any parse failure is logged and the row shows the
                // rounded zero.
                totalValue = (Float.parseFloat(Utility.round(mInfo.getOrders().get(i).getSizePrice())) * Float.parseFloat(mInfo.getOrders().get(i).getQuantity()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            total.setText(Utility.round(String.valueOf(totalValue)));
            orderLayout.addView(view);
        }
    }

    private void initViews(View view) {
        orderDate = view.findViewById(R.id.order_date);
        orderStatus = view.findViewById(R.id.order_status);
        subTotal = view.findViewById(R.id.sub_total);
        grandTotal = view.findViewById(R.id.grand_total);
        totalTitleTableTv = view.findViewById(R.id.total_title);
        subTotalTitleTv = view.findViewById(R.id.sub_total_title);
        grandTotalTitleTv = view.findViewById(R.id.grand_total_title);
        orderLayout = view.findViewById(R.id.history_item_container);
        chargesLayout = view.findViewById(R.id.history_charges_container);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }
}
