/*
 * Lists the products of the category stored in EstoreUtils, refetching them from the server on
 * every resume. onSuccess copies each product's quantity and cart id from the shared
 * CreateAppApplication.selected_cart_list, fills the adapter and adds the list fragment. The
 * fragment reads results back through getProductAdapter and getProductList. The toolbar badge
 * mirrors the size of the shared cart list. A local "clear_estore" broadcast closes the screen.
 */
package com.seltetix.create.app.v2.estore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;
import com.seltetix.create.app.v2.estore.fragment.EstoreProductListFragment;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EstoreProductListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EstoreProductAdapter productListAdapter;

    private ArrayList<EstoreProductModel> productList;

    /**
     * ThankYouActivity sends "clear_estore" from its continue button, so this receiver closes the
     * list once an order is finished. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("clear_estore")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_about_us_container_layout, EstoreUtils.catName);
        productListAdapter = new EstoreProductAdapter(this);
        // The cart badge opens the shopping cart, sliding in from the right.
        cartBadgeIconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        IntentFilter filter = new IntentFilter("clear_estore");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        // Empties the adapter, which may hold items left over from an earlier list, before the
        // first fetch in onResume.
        productListAdapter.clearlist();
    }

    public EstoreProductAdapter getProductAdapter() {
        return productListAdapter;
    }
    public ArrayList<EstoreProductModel> getProductList() {
        return productList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Called when the activity has become visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (productListAdapter != null) {
            productListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the cart or a product page reloads the list and
        // picks up changed cart quantities.
        getEstoreProductList();
        setBadgeIcon();
        changeBadgeCount();
        productListAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the badge when the cart is empty; with three cart entries it shows "3".
     */
    public void setBadgeIcon() {
        if (CreateAppApplication.selected_cart_list.size() <= 0) {
            badgeIconText.setVisibility(View.GONE);
        } else {
            badgeIconText.setVisibility(View.VISIBLE);
            badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
        }
    }

    /**
     * Only updates the text and leaves visibility as setBadgeIcon set it.
     */
    public void changeBadgeCount() {
        badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
    }

    @Override
    public void onBackPressed() {
        // Both branches close with the same animation; only the branch for screens not opened from
        // home also empties the adapter.
        if (getIntent().getBooleanExtra("fromHome", false)) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            productListAdapter.clearlist();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public void navigationToDescription(int position) {
        // The model is handed over through a static setter on ProductDescriptionActivity rather
        // than an intent extra, so it must be set before startActivity.
        EstoreProductModel model = (EstoreProductModel) productListAdapter.getItem(position);
        Intent intent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
        ProductDescriptionActivity.setProductDetailModel(model);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void getEstoreProductList() {
        // The field is replaced with an empty list before the request, so getProductList returns
        // nothing until onSuccess appends the fetched items.
        productList = new ArrayList<EstoreProductModel>();
        HashMap<String, String> map = ApiParameters.getEstoreProductListMap(this, EstoreUtils.categoryId, "", "");
        ApiClient.ModuleManagement.getEstoreProductList(this, genericProgressDialog, map, this);
    }

    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof EstoreProductListModel) {
            try {
                EstoreProductListModel model = (EstoreProductListModel) response;
                // Only status "1" loads items. Any other status still adds the fragment, with the
                // adapter unchanged.
                if (model.getStatus().equalsIgnoreCase("1")) {
                    // This local list shadows the field. "this.productList" below is the field
                    // that the fragment reads.
                    ArrayList<EstoreProductModel> productList = model.getInfo();
                    productListAdapter.clearlist();
                    for (int i = 0; i < productList.size(); i++) {
                        EstoreProductModel tempModel = productList.get(i);
                        int size = CreateAppApplication.selected_cart_list.size();
                        // Copies quantity and cart id from the first cart entry with the same
                        // product id, so products already in the cart show their chosen quantity.
                        for (int j = 0; j < size; j++) {
                            if (CreateAppApplication.selected_cart_list.get(j).getProductId() == tempModel.getProductId()) {
                                tempModel.setSelectedQuantity(CreateAppApplication.selected_cart_list.get(j).getSelectedQuantity());
                                tempModel.setCartId(CreateAppApplication.selected_cart_list.get(j).getCartId());
                                break;
                            }
                        }
                        this.productList.add(tempModel);
                    }
                    setBadgeIcon();
                    productListAdapter.addObjects(productList);
                    // The fragment is added after the adapter is filled. Each resume that succeeds
                    // adds it again.
                    addFragment(R.id.fragment_container, EstoreProductListFragment.newInstance(this));
                }
                else
                    addFragment(R.id.fragment_container, EstoreProductListFragment.newInstance(this));
            } catch (Exception e) {
                // Any exception while reading the model, such as a null status, ends in the error
                // dialog.
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
        setBadgeIcon();
    }

    @Override
    public void onError(RestError volleyError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

}
