/*
 * Loads the products of the category in the "categoryId" argument one page at a time and appends
 * them to a list. loadPage asks for page number page + 1. When onSuccess gets a good answer, it
 * advances page, marks the last page when fewer than PAGE_SIZE products arrived, and copies the
 * quantity and cart id of matching cart lines onto the new products. The loading flag blocks a
 * second request while one is pending, and lastPage stops any further requests. The scroll
 * listener calls loadPage whenever the last row is on screen.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

/**
 * The products of one category inside the category screen, loaded a page of 10 at a time as the
 * list is scrolled to its end. A tap opens the product.
 */
public class ProductListFragmentNew extends BaseFragment implements ApiInterface.OnComplete {

    /**
     * A page shorter than this marks the end of the category; a full page of 10 lets the next
     * scroll ask for more.
     */
    private static final int PAGE_SIZE = 10;

    private EstoreProductAdapter adapter;
    private View emptyTextView;
    /**
     * The number of pages already loaded. Requests ask for page + 1, so the first request is for
     * "1".
     */
    private int page;
    private boolean loading;
    private boolean lastPage;

    public static Fragment newInstance(Activity activity) {
        return new ProductListFragmentNew();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_estore_product_list, container, false);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        adapter = new EstoreProductAdapter(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.estore_product_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped product is passed through a static setter on the description activity
                // instead of the intent.
                ProductDescriptionActivity.setProductDetailModel((EstoreProductModel) adapter.getItem(position));
                startActivity(new Intent(getActivity(), ProductDescriptionActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with rows 5 to 9 on screen (first 5, visible 5) and 10 rows loaded,
                // 5 + 5 reaches 10 and the next page is asked for. The total > 0 test keeps an
                // empty list from triggering this; the first page is requested directly below.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        // Each new view starts from page one with a fresh adapter.
        page = 0;
        lastPage = false;
        loadPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments().getBoolean("isChangeTitle")) {
            setScreenTitle(getArguments().getString("categoryName"));
        }
        // Redraws from the adapter's current product objects every time the fragment comes back to
        // the foreground.
        adapter.notifyDataSetChanged();
    }

    private void loadPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        // The page number goes as a string; the category id is read from the arguments on every
        // call.
        ApiClient.ModuleManagement.getEstoreProductList(getActivity(), null, ApiParameters.getEstoreProductListMap(getActivity(),
                getArguments().getString("categoryId"), String.valueOf(page + 1), ""), this);
    }

    @Override
    public void onSuccess(Object response) {
        // The flag is cleared before the isAdded check, so a detached fragment never leaves
        // loading stuck at true.
        loading = false;
        if (!isAdded()) {
            return;
        }
        // Only status "1" counts as success. Any other answer shows an error dialog and leaves
        // page unchanged, so the next scroll asks for the same page again.
        if (response instanceof EstoreProductListModel && "1".equals(((EstoreProductListModel) response).getStatus())) {
            page++;
            ArrayList<EstoreProductModel> products = ((EstoreProductListModel) response).getInfo();
            // For example, 10 products leave more to load, while 7 or 0 end paging. With 0
            // products on the first page, the empty text is shown.
            lastPage = products.size() < PAGE_SIZE;
            // Products already in the cart show the chosen quantity.
            for (EstoreProductModel product : products) {
                // Every cart line is checked against every new product; if two cart lines share an
                // id, the later one's values win.
                for (EstoreProductModel cartItem : CreateAppApplication.selected_cart_list) {
                    if (cartItem.getProductId() == product.getProductId()) {
                        product.setSelectedQuantity(cartItem.getSelectedQuantity());
                        product.setCartId(cartItem.getCartId());
                    }
                }
            }
            adapter.addObjects(products);
            adapter.notifyDataSetChanged();
            emptyTextView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError error) {
        // page is not advanced on failure, so a later scroll retries the same page.
        loading = false;
        if (isAdded()) {
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public String getTitle() {
        return null;
    }
}
