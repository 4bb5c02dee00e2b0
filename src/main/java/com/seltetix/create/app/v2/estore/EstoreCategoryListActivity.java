/*
 * Makes one verify request before it shows anything, and adds no fragment until the answer
 * arrives. onSuccess parses the settings into the public statics, sets
 * ShoppingCartActivity.PAYMENT_METHOD and the shared currency, and only then adds the first
 * fragment, chosen from the launching intent. A failed request, missing settings or an unparsable
 * number shows the error dialog and leaves the container empty. Fragments reach the configured
 * categories through getCategoryListItems and getTempCategoryListItems.
 */
package com.seltetix.create.app.v2.estore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.fragment.EstoreCategoryListFragment;
import com.seltetix.create.app.v2.estore.fragment.EstoreSubCategoryListFragment;
import com.seltetix.create.app.v2.estore.fragment.ProductListFragmentNew;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The store's entry screen. It loads the store settings (a verify call with no products) into the
 * statics the cart and checkout screens read, then shows the categories of the app configuration,
 * or, when home opened one category, that category's sub-categories or products.
 */
public class EstoreCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * These statics are written only in onSuccess and keep their values after this screen closes.
     * A parse failure partway through leaves the fields before it holding new values and those
     * after it holding earlier ones.
     */
    public static int SHIPPING_TYPE;
    public static double SHIPPING_PRICE;
    public static int IS_FREE;
    public static double MINIMUM_CART_VALUE;
    public static double TAX_PERCENTAGE;
    public static double TOTAL_WEIGHT;
    public static double HANDLING_FEE;
    public static String WEIGHT_TYPE = "";
    /**
     * Holds the getCodRemark text, or "" when the server sends none.
     */
    public static String remarkString = "";

    private final ArrayList<EstoreCategoryWrapper> tempCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_about_us_container_layout, "");
        // Passes "" as the items argument. The answer comes back in onSuccess or onError, and both
        // hide genericProgressDialog.
        ApiClient.ModuleManagement.getEstoreVerifyItems(this, genericProgressDialog, ApiParameters.getAppUserId(this),
                globalSingleton.getAppConfigModel().getApplicationId(), GlobalSingleton.currentlyRelationId, "", this);
    }

    /** Fills the shared list with the configured categories. */
    public void getCategoryListItems() {
        // Clearing first makes a repeat call replace the contents instead of appending to them.
        // The list object stays the same, so references taken earlier see the update.
        tempCategoryList.clear();
        tempCategoryList.addAll(globalSingleton.getEstoreCategoryList());
    }

    public ArrayList<EstoreCategoryWrapper> getTempCategoryListItems() {
        // Returns the live list, not a copy.
        return tempCategoryList;
    }

    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // Any other response type, or an answer without settings, is handled like a failed
        // request.
        if (!(response instanceof EstoreVerifyItemsModel) || ((EstoreVerifyItemsModel) response).getEstoreSettings() == null) {
            ApiClient.showErrorDialog(this);
            return;
        }
        EstoreVerifyItemsModel model = (EstoreVerifyItemsModel) response;
        EstoreVerifyItemsModel.EstoreSettings settings = model.getEstoreSettings();
        try {
            // A null shipping type becomes 0.
            SHIPPING_TYPE = settings.getShippingType() != null ? settings.getShippingType() : 0;
            SHIPPING_PRICE = Utility.parseDecimal(settings.getShippingPrice());
            // Integer.parseInt throws NumberFormatException on null or on text such as "1.0". That
            // is a RuntimeException and is caught below.
            IS_FREE = Integer.parseInt(settings.getIsFree());
            MINIMUM_CART_VALUE = Utility.parseDecimal(settings.getMinimumCartValue());
            // Double.parseDouble throws NullPointerException on null and NumberFormatException on
            // bad text. Both are RuntimeExceptions.
            TAX_PERCENTAGE = Double.parseDouble(settings.getGstPercentage());
            HANDLING_FEE = Utility.parseDecimal(settings.getHandlingFee());
        } catch (ParseException | RuntimeException e) {
            ApiClient.showErrorDialog(this);
            return;
        }
        // Unlike the numbers, these strings fall back to "" on null and cannot fail.
        WEIGHT_TYPE = settings.getWeightType() != null ? settings.getWeightType() : "";
        remarkString = settings.getCodRemark() != null ? settings.getCodRemark() : "";
        // Copied as it comes, so it may be null.
        ShoppingCartActivity.PAYMENT_METHOD = settings.getPaymentMethod();
        globalSingleton.setCurrency(model.getCurrency());
        // The fragment is added only after every setting is stored, so it and the screens it opens
        // read the values from this answer.
        addFragment(R.id.fragment_container, firstFragment());
    }

    /** The category list, or the category that home opened. */
    private Fragment firstFragment() {
        String categoryId = getIntent().getStringExtra("categoryId");
        // No categoryId extra, or an empty one, opens the whole category list.
        if (TextUtils.isEmpty(categoryId)) {
            return EstoreCategoryListFragment.newInstance(this, globalSingleton.getOtherCategory());
        }
        ArrayList<EstoreCategoryWrapper> subCategories = getIntent().getParcelableArrayListExtra("subCategoryList");
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", getIntent().getStringExtra("categoryName"));
        Fragment fragment;
        // A category that has sub-categories opens them; otherwise its products open, with
        // isChangeTitle set to true.
        if (subCategories != null && !subCategories.isEmpty()) {
            bundle.putParcelableArrayList("subCategoryList", subCategories);
            fragment = EstoreSubCategoryListFragment.newInstance(this);
        } else {
            bundle.putBoolean("isChangeTitle", true);
            fragment = ProductListFragmentNew.newInstance(this);
        }
        // Arguments are set after newInstance, so either fragment gets categoryId and categoryName
        // from this bundle.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    @Override
    public void onBackPressed() {
        // With more than one entry on the back stack, Back pops one. Otherwise it finishes the
        // screen with a left-to-right slide.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
