/*
 * Shows the restaurant's food categories in a list and opens a product list for the tapped one.
 * onCreateView starts the category request, and the result comes back through this fragment's own
 * onSuccess or onError. A usable response is kept in the model field, handed to the adapter, and
 * later read by the click listener together with the tapped position. A missing or empty response
 * shows the empty-text view instead. The host must be a FoodCategoryActivity, since several steps
 * cast to it.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.FoodCategoryListAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class FoodCategoryListFragment extends BaseFragment implements ApiInterface.OnComplete {

    private GenericProgressDialog progressBar1;
    /**
     * Last category response; the click listener passes it on, and it is only read once setData
     * has filled the list.
     */
    private FoodCategoryModel model;
    private FoodCategoryListAdapter foodCategoryListAdapter;
    private ListView hotelBookingListView;
    private TextView emptyTextView;
    /**
     * Pushes a ProductListFragment into fragment_container, giving it the whole model plus the
     * tapped index rather than a single category.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ((FoodCategoryActivity)getActivity()).addFragment(R.id.fragment_container,ProductListFragment.newInstance((FoodCategoryActivity)getActivity(),model,position));
        }
    };

    /**
     * Returns a fragment with an empty argument bundle; nothing from the activity is stored.
     */
    public static BaseFragment newInstance(Activity activity) {
        Bundle bundle = new Bundle();
        FoodCategoryListFragment fragment = new FoodCategoryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_booking_listing, container, false);

        // The request starts before the list and empty views below are assigned, while onSuccess
        // writes to them, so the response must arrive after this method returns.
        getFoodCategory();

        setBackground(view, R.id.content);

        hotelBookingListView = (ListView) view.findViewById(R.id.hotelBookingListView);
        hotelBookingListView.setOnItemClickListener(itemClickListener);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);

        return view;
    }

    private void getFoodCategory() {
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));

        ApiClient.RestaurantManagement.getFoodCategory(getActivity(), progressBar1, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), this);
    }

    @Override
    public void onSuccess(Object response) {

        // Drops the response once the fragment is detached, since the code below needs
        // getActivity() and its views.
        if (!isAdded()) {
            return;
        }
        progressBar1.setProgressVisibility(View.GONE);

        // A non-empty category list fills the adapter. Null, wrong-type or empty responses all
        // show the empty text, but only the wrong-type branch also updates order-history
        // visibility here.
        if (response != null && response instanceof FoodCategoryModel) {
            model = (FoodCategoryModel) response;

            if (model != null
                    && model.getInfo() != null
                    && model.getInfo().getCategory() != null
                    && model.getInfo().getCategory().size() > 0) {

                setData(model);

            } else {
                progressBar1.setProgressVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar1.setProgressVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);

            ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity)getActivity());
        }

    }

    private void setData(FoodCategoryModel model) {

        foodCategoryListAdapter = new FoodCategoryListAdapter(getActivity(), model);
        hotelBookingListView.setAdapter(foodCategoryListAdapter);

        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity)getActivity());
    }

    @Override
    public void onError(RestError restError) {
        ApiClient.showErrorDialogOnFragment(getActivity(), true);
    }

    @Override
    public String getTitle() {
        return null;
    }
}
