/*
 * Loads the device's past food orders and lists them; tapping an entry opens its detail view.
 * onCreateView binds the list and empty-text views first, then starts the request. The request's
 * anonymous callback stores the FoodOrderHistoryModel. It then either attaches the adapter or
 * shows the empty text when the info list has no entries.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.OrderHistoryAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class FoodOrderHistoryFragment extends BaseFragment {
    private GenericProgressDialog progressBar1;
    private String deviceId;
    private ListView orderHistoryList;
    /**
     * Set by the callback and read later by the click listener to pick the tapped order.
     */
    private FoodOrderHistoryModel orderHistory;
    private TextView emptyTextView;

    public static Fragment newInstance() {
        return new FoodOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order_history, container, false);

        initViews(view);

        // Runs after initViews so the callback finds the list and empty views already assigned.
        getHistoryList();

        return view;
    }

    private void getHistoryList() {
        // The dialog cannot be cancelled by touch or back, and it is handed to ApiClient along
        // with the relation id and device id.
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        ApiClient.RestaurantManagement.getOrderHistory(getActivity(), progressBar1, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // Responses of any other type, including null, are ignored and leave the screen
                // unchanged.
                if (response instanceof FoodOrderHistoryModel) {
                    orderHistory = (FoodOrderHistoryModel) response;
                    if (orderHistory.getInfo().size() > 0) {
                        setData();
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(RestError restError) {
                // Errors only show ApiClient's dialog; the empty text stays hidden.
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    private void setData() {
        orderHistoryList.setAdapter(new OrderHistoryAdapter(getActivity(), orderHistory));
        // position indexes getInfo() directly, so the adapter must show orders in the same order
        // as that list.
        orderHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, OrderHistoryDetailFragment.newInstance(orderHistory.getInfo().get(position)));
            }
        });
    }

    private void initViews(View view) {
        orderHistoryList = view.findViewById(R.id.order_history_list);
        emptyTextView = view.findViewById(R.id.empty_text_view);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }
}
