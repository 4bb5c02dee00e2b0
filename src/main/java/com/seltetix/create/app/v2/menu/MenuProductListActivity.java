/*
 * Fetches the products of one menu category, whose id and name come from the launching Intent, and
 * picks what to show from the response. A single product opens its description fragment directly,
 * titled with the product name. Otherwise the product list fragment is shown under the category
 * name. The adapter is created before the request so the response handler and the list fragment
 * share it. Every failure path hides the progress indicator and shows the error dialog.
 */
package com.seltetix.create.app.v2.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.menu.adapter.MenuProductListAdapter;
import com.seltetix.create.app.v2.menu.fragment.MenuDescriptionFragment;
import com.seltetix.create.app.v2.menu.fragment.MenuProductListFragment;
import com.seltetix.create.app.v2.menu.model.MenuProductListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;

import java.util.HashMap;

public class MenuProductListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {


    /**
     * Intent extra keys for the category id and name; both are read as strings, so a missing extra
     * leaves its field null.
     */
    public static final String MENU_ID_KEY = "menuId";
    public static final String MENU_NAME_KEY = "menuName";
    private String menuId,menuName;
    private MenuProductListAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(true,R.layout.activity_about_us_container_layout,"");

        // Created before the request so that onSuccess can fill it.
        productAdapter=new MenuProductListAdapter(this);

        Intent intent = getIntent();
        menuId = intent.getStringExtra(MENU_ID_KEY);
        menuName = intent.getStringExtra(MENU_NAME_KEY);

        // Runs after the extras are read, because the category id is the request's key.
        getMenuProductList();

    }

    public MenuProductListAdapter getProductAdapter() {
        return productAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getMenuProductList() {
        HashMap<String, String> map = ApiParameters.getMenuProductListMap(this, menuId);
        // This activity is the callback, so the result arrives in its onSuccess or onError.
        ApiClient.ModuleManagement.getMenuProductList(this, genericProgressDialog, map, this);
    }


    @Override
    public void onSuccess(Object object) {
        // Null or any type other than a product list model goes to the error dialog.
        if (object != null && object instanceof MenuProductListModel) {
            try {

                MenuProductListModel menuProductListModel = (MenuProductListModel) object;
                // A null status throws and is caught below, ending in the error dialog; a status
                // other than "1" shows the empty list under the category name.
                if (menuProductListModel.getStatus().equals("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                    productAdapter.addObjects(menuProductListModel.getInfo());
                    // Example: a response with one product opens that product's description,
                    // titled with its name; zero or two products show the list, titled with
                    // menuName.
                    if(menuProductListModel.getInfo().size() == 1){
                        MenuProductModel menuProductModel = menuProductListModel.getInfo().get(0);
                        setScreenTitle(menuProductModel.getProductName());
                        addFragment(R.id.fragment_container, MenuDescriptionFragment.newInstance(MenuProductListActivity.this,menuProductModel.getId(), menuProductModel.getImage(),menuProductModel.getPrice(), menuProductModel.getProductName(), menuProductModel.getDescription()));
                    }else{
                        setScreenTitle(menuName);
                        addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(MenuProductListActivity.this));
                    }
                } else {
                    setScreenTitle(menuName);
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(MenuProductListActivity.this));
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(MenuProductListActivity.this);
            }
        }  else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(MenuProductListActivity.this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(MenuProductListActivity.this);
    }

}
