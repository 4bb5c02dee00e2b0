/*
 * Shows a product list that belongs to the host activity, which must be an
 * EstoreProductListActivity because getActivity() is cast to that type. The adapter is fetched
 * from the activity, so this fragment holds no products of its own. A tap hands the position back
 * to activity.navigationToDescription.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.EstoreProductListActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;

/** Shows the product list owned by EstoreProductListActivity. */
public class EstoreProductListFragment extends BaseFragment {

    /**
     * Sets no arguments; everything the fragment shows comes from its host activity.
     */
    public static Fragment newInstance(Activity activity) {
        return new EstoreProductListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_estore_product_list, container, false);
        final EstoreProductListActivity activity = (EstoreProductListActivity) getActivity();
        EstoreProductAdapter adapter = activity.getProductAdapter();
        ListView listView = (ListView) view.findViewById(R.id.estore_product_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                activity.navigationToDescription(position);
            }
        });
        // The empty text is decided once, from the adapter's count when the view is built; it is
        // not updated later if the adapter's contents change.
        view.findViewById(R.id.empty_text_view).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
