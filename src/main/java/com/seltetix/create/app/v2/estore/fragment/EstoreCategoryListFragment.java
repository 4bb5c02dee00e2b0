/*
 * Shows the store's categories as a one-column list or a two-column grid, with a search box that
 * filters the adapter as the user types. The host must be EstoreCategoryListActivity, since
 * getActivity() is cast to it: the fragment asks it to load its categories and then builds the
 * adapter from the activity's temp list. Tapping a category writes its id and name into static
 * fields of EstoreUtils, then pushes either a product list or a subcategory list into
 * fragment_container. The list-or-grid choice is read from and written back to SavedPreferences,
 * so it is kept across visits.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreCategoryListRecyclerAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Comparator;

public class EstoreCategoryListFragment extends BaseFragment {

    /**
     * Replaced in onCreateView by the activity's temp category list, which the adapter is built
     * from.
     */
    private ArrayList<EstoreCategoryWrapper> tempCategoryList = new ArrayList<>();
    private EstoreCategoryListRecyclerAdapter estoreCategoryListAdapter;
    private RecyclerView categoryListView;
    private TextView emptyTextView;
    /**
     * Label for the category whose id is "0"; it is set only through newInstance, not through the
     * arguments bundle.
     */
    private String otherCategory;

    /**
     * The activity parameter is not read, and the bundle stays empty because the label goes
     * straight into the field.
     */
    public static Fragment newInstance(Activity activity, String others) {
        Bundle bundle = new Bundle();
        EstoreCategoryListFragment categoryListFragment = new EstoreCategoryListFragment();
        categoryListFragment.otherCategory = others;
        categoryListFragment.setArguments(bundle);
        return categoryListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An ad service value of "1" shows an AdMob banner and "3" an InMobi banner; with any
        // other value neither call runs, while showHideStartAdBanner runs in every case.
        View v = inflater.inflate(R.layout.activity_estore_category_list, null);
        if(globalSingleton.getAdService().equals("1")){
            Utility.showAdmobBannerAdInFragment(globalSingleton, v, getActivity());
        }
        else if(globalSingleton.getAdService().equals("3")){
            Utility.showInMobiBannerAdInFragment(globalSingleton, v, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, v);
        final EditText estore_search_edit_text = (EditText) v.findViewById(R.id.estore_search_edit_text);
        // Passes 2% of deviceHeight as the first dimension, for example 38 on a 1920-pixel-high
        // screen, since 38.4 is truncated by the int cast.
        ViewUtility.setEditTextDimension(estore_search_edit_text, (int) (deviceHeight * 0.02f), 0, 0, 0);
        ViewUtility.showDoneButtonInKeyboard(estore_search_edit_text);
        // The icon shows the mode a tap would switch to: the list icon while the grid is shown
        // (preference false), and the grid icon while the list is shown.
        if (!SavedPreferences.getInstance().isCategoryDisplayType()) {
            ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));
        } else {
            ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
        }
        ((EstoreCategoryListActivity) getActivity()).getCategoryListItems();
        // The activity is asked to load its categories first, and its temp list is then fetched
        // for the adapter.
        tempCategoryList = ((EstoreCategoryListActivity) getActivity()).getTempCategoryListItems();
        // The display-type flag passed here is true for the one-column list and false for the
        // grid, the same meaning used by the layout manager choice below.
        estoreCategoryListAdapter = new EstoreCategoryListRecyclerAdapter(getActivity(), tempCategoryList, otherCategory, SavedPreferences.getInstance().isCategoryDisplayType(), new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                EstoreCategoryWrapper estoreCategoryWrapper = (EstoreCategoryWrapper) estoreCategoryListAdapter.getItem(position);
                // These static EstoreUtils fields are set before navigating, so the next screen
                // can read the chosen category from them.
                EstoreUtils.categoryId = estoreCategoryWrapper.getCategoryId();
                // Id "0" marks the catch-all category: its name is otherCategory when that is
                // non-empty, and otherwise the others string resource.
                if (estoreCategoryWrapper.getCategoryId().equals("0")) {
                    EstoreUtils.catName = (!TextUtils.isEmpty(otherCategory) ?
                            otherCategory : getString(R.string.others));
                } else {
                    EstoreUtils.catName = estoreCategoryWrapper.getCategoryName();
                }
                // A category with no subcategories opens its products directly; otherwise its
                // subinfo list is passed as a parcelable list to the subcategory screen.
                if (estoreCategoryWrapper.getSubinfo().size() == 0) {
                    Bundle bundle = new Bundle();
                    ProductListFragmentNew fragment;
                    bundle.putString("categoryId", estoreCategoryWrapper.getCategoryId());
                    bundle.putString("categoryName", EstoreUtils.catName);
                    bundle.putBoolean("isChangeTitle", true);
                    fragment = (ProductListFragmentNew) ProductListFragmentNew.newInstance(getActivity());
                    fragment.setArguments(bundle);
                    ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
                } else {
                    EstoreSubCategoryListFragment fragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", estoreCategoryWrapper.getCategoryId());
                    bundle.putString("categoryName", EstoreUtils.catName);
                    bundle.putParcelableArrayList("subCategoryList", estoreCategoryWrapper.getSubinfo());
                    fragment = (EstoreSubCategoryListFragment) EstoreSubCategoryListFragment.newInstance(getActivity());
                    fragment.setArguments(bundle);
                    ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
                }
            }
        });
        estore_search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of s and trims it, so input made only of spaces
                // counts as empty and resets the filter with "".
                String query = estore_search_edit_text.getText().toString().trim();
                if (query.length() == 0) {
                    estore_search_edit_text.setHint(getResources().getString(R.string.serach));
                    estoreCategoryListAdapter.filter("");
                } else {
                    estoreCategoryListAdapter.filter(query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
        categoryListView = (RecyclerView) v.findViewById(R.id.estore_category_list);
        // True gives a vertical LinearLayoutManager; false gives a GridLayoutManager with 2
        // columns.
        if (SavedPreferences.getInstance().isCategoryDisplayType()) {
            categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            categoryListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        categoryListView.setAdapter(estoreCategoryListAdapter);
        v.findViewById(R.id.image_swich_list_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggleItemViewType returns the new mode, with true meaning list. The preference
                // is saved and the layout manager replaced to match. Here v is the tapped switch
                // image, so findViewById on it returns that same view.
                if (estoreCategoryListAdapter.toggleItemViewType()) {
                    SavedPreferences.getInstance().setCategoryDisplayType(true);
                    categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
                } else {
                    SavedPreferences.getInstance().setCategoryDisplayType(false);
                    categoryListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));

                }
                // Rebinds the existing rows so they take the new item view type under the new
                // layout manager.
                estoreCategoryListAdapter.notifyDataSetChanged();
            }
        });
        // Checked once, right after the adapter is set; an empty adapter at creation shows the
        // empty text.
        if(estoreCategoryListAdapter.getItemCount() == 0)
            emptyTextView.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onStop() {
        // Clearing the search text and the filter on stop brings the full list back on return. The
        // null check skips this when the view has already been destroyed.
        if (getView() != null) {
            ((EditText) getView().findViewById(R.id.estore_search_edit_text)).setText("");
            estoreCategoryListAdapter.filter("");
            Utility.hideSoftKeypad(getActivity());
        }
        super.onStop();
    }

    @Override
    public String getTitle() {
        // No title of its own; onResume sets an empty screen title instead.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenTitle("");
    }

    /**
     * Orders categories by ascending getSortOrder. For example, sort orders 3 and 1 return 1, so
     * the item with 1 comes first, and equal values return 0.
     */
    class MyComparator implements Comparator<EstoreCategoryWrapper> {

        public int compare(EstoreCategoryWrapper object1, EstoreCategoryWrapper object2) {

            if (object1.getSortOrder() < object2.getSortOrder()) {
                return -1;
            } else if (object1.getSortOrder() > object2.getSortOrder()) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
