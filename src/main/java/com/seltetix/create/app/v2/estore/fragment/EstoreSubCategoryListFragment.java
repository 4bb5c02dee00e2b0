/*
 * Lists the sub-categories passed in the "subCategoryList" argument and goes one level deeper on
 * each tap. A tap records the chosen category in the static EstoreUtils.categoryId and catName. It
 * then builds either another instance of this fragment holding that category's own sub-categories,
 * or a ProductListFragmentNew when there are none. Either one is added into
 * R.id.fragment_container of the host EstoreCategoryListActivity. The screen title comes from
 * "categoryName" and is set again every time the fragment resumes.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreCategoryListRecyclerAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.EstoreUtils;

import java.util.ArrayList;

/**
 * The sub-categories of one category. A tap opens the next level of sub-categories, or the
 * products of a sub-category that has none.
 */
public class EstoreSubCategoryListFragment extends BaseFragment {

    /**
     * Kept as a field so the click listener, which is created before the assignment finishes, can
     * read items through it when a tap happens.
     */
    private EstoreCategoryListRecyclerAdapter adapter;

    public static Fragment newInstance(Activity activity) {
        return new EstoreSubCategoryListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_estore_sub_category_list, container, false);
        // The caller must set arguments holding this list before the view is created; the same key
        // is filled in below for the next level.
        ArrayList<EstoreCategoryWrapper> subCategories = getArguments().getParcelableArrayList("subCategoryList");
        adapter = new EstoreCategoryListRecyclerAdapter(getActivity(), subCategories, null, true, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                EstoreCategoryWrapper category = (EstoreCategoryWrapper) adapter.getItem(position);
                EstoreUtils.categoryId = category.getCategoryId();
                EstoreUtils.catName = category.getCategoryName();
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", category.getCategoryId());
                bundle.putString("categoryName", category.getCategoryName());
                Fragment fragment;
                // getSubinfo returns an empty list in place of null, so a category with no
                // sub-category data takes the product-list branch.
                if (category.getSubinfo().isEmpty()) {
                    // ProductListFragmentNew sets its title from "categoryName" only when this
                    // flag is true.
                    bundle.putBoolean("isChangeTitle", true);
                    fragment = ProductListFragmentNew.newInstance(getActivity());
                } else {
                    // The next fragment reads "categoryId" and "categoryName" from this same
                    // bundle, along with its own sub-category list.
                    bundle.putParcelableArrayList("subCategoryList", category.getSubinfo());
                    fragment = EstoreSubCategoryListFragment.newInstance(getActivity());
                }
                // Arguments must be attached before the fragment is added, because the
                // onCreateView of both fragment kinds reads them.
                fragment.setArguments(bundle);
                ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.estore_category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenTitle(getArguments().getString("categoryName"));
    }

    @Override
    public String getTitle() {
        return null;
    }
}
