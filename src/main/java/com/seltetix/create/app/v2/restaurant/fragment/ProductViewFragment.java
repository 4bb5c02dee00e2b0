/*
 * Shows the products of one food category in a list and opens a detail dialog when an item is
 * tapped. The category id is looked up in the static mModel at mPosition, so setVariables must
 * supply the position and the parent ProductListFragment before onCreateView runs. onCreateView
 * starts an asynchronous product request; on success, setData installs the ProductViewAdapter that
 * the click listener later reads items from. A local "reset_food_list" broadcast rebuilds the
 * adapter from the last loaded response. A tap opens a non-cancelable dialog with the item's name,
 * description and an image loaded by Glide.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.adapter.ProductViewAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.List;

public class ProductViewFragment extends BaseFragment {

    /**
     * Static, so every instance shares the model from the latest newInstance call; each instance
     * picks its category with its own mPosition.
     */
    private static FoodCategoryModel mModel;
    private ListView listView;
    private ProgressBarCircularIndeterminate progressBar1;
    private ProductViewAdapter mProductViewAdapter;
    private List<ProductListInfo> productListInfoList;
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds; it starts at 0.
     */
    private long mLastClickTimeListViewItem;
    private ProductListInfo productListInfoModel;
    private TextView mEmptyTextView;
    private int mPosition;
    private ProductListFragment productListFragment;
    /**
     * Last server response, reused by the broadcast receiver to rebuild the list without a new
     * request.
     */
    private ProductListModel productListModel;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is rebuilt only when setVariables has supplied the parent fragment.
            if (intent.getAction().equals("reset_food_list")) {
                if (productListFragment != null) {
                    setData(productListModel);
                }
            }

        }
    };

    public ProductViewFragment() {
        mLastClickTimeListViewItem = 0;
    }

    public static Fragment newInstance(Activity activity, FoodCategoryModel model) {
        ProductViewFragment fragment = new ProductViewFragment();
        mModel = model;
        return fragment;
    }

    /**
     * Must run before the view is created: getProductData reads mPosition, and each adapter is
     * built with productListFragment.
     */
    public void setVariables(int position, ProductListFragment fragment) {
        mPosition = position;
        productListFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_view, container, false);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        listView = (ListView) view.findViewById(R.id.listview);
        progressBar1 = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progress_bar_circular);
        // The request returns through the OnComplete callback, so the list stays empty and the
        // spinner shows until a response arrives.
        getProductData();
        listView.setOnItemClickListener(foodItemClickListener);
        IntentFilter restaurantFilter = new IntentFilter("reset_food_list");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, restaurantFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private void getProductData() {
        // Throws IndexOutOfBoundsException if mPosition is outside the model's category list.
        ApiClient.RestaurantManagement.getProductList(getActivity(), null, mModel.getInfo().getCategory().get(mPosition).getCategoryId(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object model) {
                // The response can arrive after the fragment is detached; without this check
                // getActivity and the views may be unusable.
                if (isAdded()) {
                    if (model instanceof ProductListModel) {
                        productListModel = (ProductListModel) model;
                        // An empty product list shows the empty-state text and sets no adapter.
                        if (productListModel.getInfo().size() > 0) {
                            listView.setAdapter(new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId()));
                            // Replaces the adapter just set with the one stored in
                            // mProductViewAdapter, which the click listener reads.
                            setData(productListModel);
                            mEmptyTextView.setVisibility(View.GONE);
                        } else {
                            mEmptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The spinner is hidden on every success, including responses of an unexpected
                    // type.
                    progressBar1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RestError restError) {
                // On failure the spinner is hidden and ApiClient shows its error dialog.
                progressBar1.setVisibility(View.GONE);
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Builds the adapter from the cached productListModel field and the current category id.
     */
    private void setData(ProductListModel model) {
        mProductViewAdapter = new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId());
        listView.setAdapter(mProductViewAdapter);
    }

    private AdapterView.OnItemClickListener foodItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTimeListViewItem < 1000) {
                return;
            }
            // Example: taps at 5000 ms and 5600 ms. The second is ignored because 600 < 1000 and
            // the stored time stays 5000, so a tap at 6200 ms is accepted (1200 ms later).
            mLastClickTimeListViewItem = SystemClock.elapsedRealtime();
            productListInfoModel = (ProductListInfo) mProductViewAdapter.getItem(position);
            showProductDetail(productListInfoModel);
        }
    };

    /**
     * The dialog can't be cancelled by back or an outside tap; only the submit button dismisses
     * it. It is also returned to the caller.
     */
    public AlertDialog showProductDetail(ProductListInfo productListInfoModel) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCancelable(false);
        // A transparent window lets the inflated layout's own background shape the dialog.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.food_item_detail_dialog, null);
        // Spacing around the view in pixels: 50 left, 100 top, 50 right, 50 bottom.
        alertDialog.setView(dialogView, 50, 100, 50, 50);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.foodItemImageView);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image height is 45% of the device width, e.g. 1080 px gives 486 px.
        imageLayoutParams.height = (int) (HomeSelectorActivity.deviceWidth * 0.45f);
        imageView.setLayoutParams(imageLayoutParams);
        TextView itemName = (TextView) dialogView.findViewById(R.id.itemName);
        TextView foodItemDetail = (TextView) dialogView.findViewById(R.id.foodItemDetailTextView);
        foodItemDetail.setTypeface(TypefaceUtil.getTypeFace());
        foodItemDetail.setMovementMethod(new ScrollingMovementMethod());
        Button submitBtn = (Button) dialogView.findViewById(R.id.submitBtn);
        ((ModuleBaseActivity) getActivity()).setButtonColor(submitBtn);

        itemName.setText(productListInfoModel.getItemName());
        itemName.setTypeface(TypefaceUtil.getTypeFace());
        foodItemDetail.setText(productListInfoModel.getDescription());
        // A frame animation is set and started on the image view before the Glide request is
        // issued.
        imageView.setImageResource(R.drawable.pager_loader_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.setVisible(true, true);
        if (!animationDrawable.isRunning())
            animationDrawable.start();
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(ProductViewFragment.this).load(productListInfoModel.getItemImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(imageView);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        return alertDialog;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_order);
    }
}
