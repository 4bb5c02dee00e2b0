/*
 * Loads the user's store orders from the server and shows them in an expandable list split into a
 * current tab and a past tab. onCreateView starts the request with the saved app_user_id, the
 * current relation id and the device id. On success, each order whose status is completed or
 * cancelled (ignoring case) goes to pastHistory, and every other order goes to currentHistory. The
 * current tab is shown first. Taps on the two tab labels reach onClick, which calls setData with
 * the matching list and setTabBackgroundColor to highlight the chosen tab.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.adapter.EstoreOrderHistoryAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel.Info;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

public class EstoreOrderHistoryFragment extends BaseFragment implements View.OnClickListener {
    private ExpandableListView orderHistoryList;
    private EstoreOrderHistoryModel orderHistory;
    /**
     * Both lists are filled by the success callback and emptied in onCreateView before each new
     * request.
     */
    private ArrayList<Info> currentHistory = new ArrayList<>();
    private ArrayList<Info> pastHistory = new ArrayList<>();
    private String deviceId;
    private View rootView;
    private TextView emptyTextView;
    private GenericProgressDialog progressBar1;

    public static Fragment newInstance() {
        return new EstoreOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_estore_order_history, container, false);
        if(globalSingleton.getAdService().equals("1")){
            Utility.showAdmobBannerAdInFragment(globalSingleton, rootView, getActivity());
        }
        else if(globalSingleton.getAdService().equals("3")){
            Utility.showInMobiBannerAdInFragment(globalSingleton, rootView, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, rootView);
        initViews(rootView);
        // The lists live on the fragment and outlive its view, so without clearing them a
        // recreated view would append every order a second time.
        if (currentHistory.size() > 0) {
            currentHistory.clear();
        }
        if (pastHistory.size() > 0) {
            pastHistory.clear();
        }

        getHistoryList();
        return rootView;

    }

    private void getHistoryList() {
        // A new dialog is made for each load, cannot be cancelled by the user, and is handed to
        // ApiClient together with the request.
        progressBar1 = new GenericProgressDialog(getActivity());
        ((TextView) rootView.findViewById(R.id.tv_current_view)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) rootView.findViewById(R.id.tv_past_view)).setTypeface(TypefaceUtil.getTypeFace());
        ((LinearLayout) rootView.findViewById(R.id.ll_tabview)).setBackgroundColor(getActivity().getResources().getColor(R.color.tab_color));
        ((TextView) rootView.findViewById(R.id.tv_current_view)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView.findViewById(R.id.tv_past_view)).setTextColor(getResources().getColor(R.color.black));

        rootView.findViewById(R.id.tv_current_view).setOnClickListener(this);
        rootView.findViewById(R.id.tv_past_view).setOnClickListener(this);
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));

        ApiClient.ModuleManagement.getEstoreOrderHistory(getActivity(), progressBar1, SavedPreferences.getInstance().getStringValue("app_user_id")
                , GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        // An answer that arrives after the fragment has left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // A success object of any other type changes nothing: no list, empty text
                        // or tab color is updated.
                        if (object instanceof EstoreOrderHistoryModel) {
                            orderHistory = (EstoreOrderHistoryModel) object;
                            if (orderHistory.getInfo().size() > 0) {
                                for (final Info info : orderHistory.getInfo()) {
                                    // For example, a status of "Cancelled" or "COMPLETED" goes to
                                    // past, while "pending" or any other value goes to current.
                                    if (info.getStatus().equalsIgnoreCase("completed") || info.getStatus().equalsIgnoreCase("cancelled")) {
                                        pastHistory.add(info);
                                    } else {
                                        currentHistory.add(info);
                                    }
                                }
                                // The current tab is shown first, even when every order went to
                                // the past list; setData then shows the empty text.
                                setData(currentHistory);
                            } else {
                                // With no orders at all, only the empty text is shown and no
                                // adapter is set, so the tabs then fall through to setData with
                                // empty lists.
                                emptyTextView.setVisibility(View.VISIBLE);
                            }
                            // Runs in both branches so the current tab starts highlighted.
                            setTabBackgroundColor(0);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        // The error path uses the same guard, so no dialog is shown for a fragment
                        // that has left its activity.
                        if (!isAdded()) {
                            return;
                        }
                        ApiClient.showErrorDialogOnFragment(getActivity(), true);
                    }
                });

    }

    /**
     * Builds a new adapter over the given list on each call. An empty list hides the list and
     * shows the empty text, for example when the past tab is tapped and no order is completed or
     * cancelled.
     */
    private void setData(ArrayList<Info> currentHistory2) {
        if (currentHistory2.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            orderHistoryList.setVisibility(View.VISIBLE);
            orderHistoryList.setAdapter(new EstoreOrderHistoryAdapter(getActivity(), currentHistory2, orderHistoryList));
        } else {
            orderHistoryList.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before getHistoryList and setData, which both use these two fields.
     */
    private void initViews(View rootView) {
        orderHistoryList = (ExpandableListView) rootView.findViewById(R.id.estore_order_history_list);
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_text_view_estore_order_history);
        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels have this fragment as their click listener; any other id falls
        // through without action.
        switch (v.getId()) {
            case R.id.tv_current_view:
                setTabBackgroundColor(0);
                setData(currentHistory);
                break;
            case R.id.tv_past_view:
                setTabBackgroundColor(1);
                setData(pastHistory);
                break;
        }
    }

    /**
     * Value 0 gives the current tab a white background with black text and greys out the past tab;
     * value 1 does the reverse. Any other value leaves both tabs unchanged.
     */
    private void setTabBackgroundColor(int value) {
        String navBarColor = "";
        if (globalSingleton.getAppConfigModel().getNavigationBarColor().trim() != null)
            navBarColor = globalSingleton.getAppConfigModel().getNavigationBarColor().trim();
        switch (value) {
            case 0:
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setTextColor(getActivity().getResources().getColor(R.color.black));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.tab_color));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setTextColor(getActivity().getResources().getColor(R.color.player_gray));
                break;
            case 1:
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.tab_color));
                ((TextView) rootView.findViewById(R.id.tv_current_view)).setTextColor(getActivity().getResources().getColor(R.color.player_gray));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ((TextView) rootView.findViewById(R.id.tv_past_view)).setTextColor(getActivity().getResources().getColor(R.color.black));
                break;
        }
    }
}
