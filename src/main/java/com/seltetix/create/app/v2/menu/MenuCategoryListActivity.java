/*
 * Loads the menu's categories for the current app and relation, then picks the screen from how
 * many came back. With several categories, or a status other than "1", it shows the category list
 * fragment. With exactly one category it skips that list, builds a product adapter and fetches
 * that category's products. It then shows either the product list or, for a single product, that
 * product's description directly. Every failure path hides the progress indicator and shows the
 * shared error dialog.
 */
package com.seltetix.create.app.v2.menu;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.menu.adapter.MenuCategoryListAdapter;
import com.seltetix.create.app.v2.menu.adapter.MenuProductListAdapter;
import com.seltetix.create.app.v2.menu.fragment.MenuCategoryListFragment;
import com.seltetix.create.app.v2.menu.fragment.MenuDescriptionFragment;
import com.seltetix.create.app.v2.menu.fragment.MenuProductListFragment;
import com.seltetix.create.app.v2.menu.model.MenuCategoryListModel;
import com.seltetix.create.app.v2.menu.model.MenuCategoryModel;
import com.seltetix.create.app.v2.menu.model.MenuProductListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

public class MenuCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Holds the category rows from the response; it is created in onCreate before the request so
     * that onSuccess can fill it.
     */
    private MenuCategoryListAdapter adapter;
    /**
     * Stays null unless the response holds exactly one category, because only that path creates it
     * before fetching products.
     */
    private MenuProductListAdapter productAdapter;
    /**
     * Id and name of the sole category, set only on the single-category path: the id keys the
     * product request and the name titles the product list.
     */
    String menu_id,categoryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false,R.layout.activity_about_us_container_layout,"");

        // Must exist before getMenuList runs, since the response handler adds to it straight away.
        adapter=new MenuCategoryListAdapter(this);

        // Asks for a 32-bit RGBA surface for this window.
        getWindow().getAttributes().format = PixelFormat.RGBA_8888;

        // This activity is passed as the callback, so the result arrives in its onSuccess or
        // onError.
        getMenuList();

    }

    public MenuCategoryListAdapter getCategoryAdapter() {
        return adapter;
    }

    /**
     * Returns null unless exactly one category was loaded.
     */
    public MenuProductListAdapter getProductAdapter() {
        return productAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the close uses slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getMenuList() {
        // The relation id is read from a static field when the call is made, not when the activity
        // was created.
        ApiClient.ModuleManagement.getMenuList(MenuCategoryListActivity.this, genericProgressDialog, ApiParameters.getAppId(MenuCategoryListActivity.this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object object) {
        // Null or any type other than a category list model goes to the error dialog below.
        if (object != null && object instanceof MenuCategoryListModel) {
            try {

                MenuCategoryListModel menuCategoryListModel = (MenuCategoryListModel) object;
                // A null status throws here and is caught below, ending in the error dialog; any
                // status other than "1" still shows the category list, with no rows.
                if (menuCategoryListModel.getStatus().equals("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                    adapter.addObjects(menuCategoryListModel.getInfo());
                    // The count covers only this response's entries, since the adapter is new.
                    // Example: one category with id 7 gives menu_id "7" and a product fetch, and
                    // the category list is never shown; three categories show the list fragment.
                    if(adapter.getCount() == 1) {
                        menu_id = menuCategoryListModel.getInfo().get(0).getId().toString();
                        categoryName = menuCategoryListModel.getInfo().get(0).getItemName();
                        productAdapter=new MenuProductListAdapter(this);
                        getMenuProductList();
                    }
                    else{
                        adapter.notifyDataSetChanged();
                        addFragment(R.id.fragment_container, MenuCategoryListFragment.newInstance(MenuCategoryListActivity.this));

                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    addFragment(R.id.fragment_container, MenuCategoryListFragment.newInstance(MenuCategoryListActivity.this));
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(MenuCategoryListActivity.this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(MenuCategoryListActivity.this);
        }
        }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(MenuCategoryListActivity.this);
    }


    /**
     * Uses its own anonymous callback so the product response is handled here, not by the
     * activity's onSuccess, which would reject it as not being a category list.
     */
    private void getMenuProductList() {
        HashMap<String, String> map = ApiParameters.getMenuProductListMap(this, menu_id);
        ApiClient.ModuleManagement.getMenuProductList(this, genericProgressDialog, map, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof MenuProductListModel) {
                    try {

                        MenuProductListModel menuProductListModel = (MenuProductListModel) object;
                        if (menuProductListModel.getStatus().equals("1")) {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                            productAdapter.addObjects(menuProductListModel.getInfo());
                            // One product skips the list and opens its description, titled with
                            // the product name; zero or several products show the list, titled
                            // with the category name.
                            if(menuProductListModel.getInfo().size() == 1){
                                MenuProductModel menuProductModel = menuProductListModel.getInfo().get(0);
                                setScreenTitle(menuProductModel.getProductName());
                                addFragment(R.id.fragment_container, MenuDescriptionFragment.newInstance(MenuCategoryListActivity.this,menuProductModel.getId(), menuProductModel.getImage(),menuProductModel.getPrice(), menuProductModel.getProductName(), menuProductModel.getDescription()));
                            }else{
                                setScreenTitle(categoryName);
                                addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(MenuCategoryListActivity.this));
                            }
                        } else {
                            // A status other than "1" still shows the product list under the
                            // category name, with the new adapter still empty.
                            setScreenTitle(categoryName);
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            addFragment(R.id.fragment_container, MenuProductListFragment.newInstance(MenuCategoryListActivity.this));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(MenuCategoryListActivity.this);
                    }
                }  else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(MenuCategoryListActivity.this);
                }
            }

            @Override
            public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(MenuCategoryListActivity.this);
            }
        });
    }



}
