/*
 * Shows the stories of one news category as a list that loads more pages as it scrolls.
 * newInstance stores the category in the arguments. onCreateView reads it back, resets the paging
 * state, requests page 1 and installs a scroll listener that asks for the next page when the
 * visible rows reach the loaded-item threshold. getNewsList sends each request. Its callbacks pass
 * results to setData, which creates the adapter on page 1 and appends on later pages, or they roll
 * the page counters back on error. A footer view marks a page in flight and is removed when the
 * request ends.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class NewsSubCategoryFragment extends BaseFragment {

    private ListView mRelatedNewsList;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private NewsCategoryList model;
    private NewsCategory categoryModel;
    private int mPosition;

    private int page = 1;
    private TextView emptyTextView;

    private View footerView;

    /**
     * Set from each successful response; no more pages are requested once page reaches it.
     */
    private int totalPage = 1;
    /**
     * Row count at which the next page is requested. It starts at 10 and grows by itemsToGet per
     * page, so it matches the loaded rows only while each page returns itemsToGet stories.
     */
    private int totalItems = 10;
    private final int itemsToGet = 10;

    private boolean showProgress = true;
    private boolean isRefresh = true;

    public static NewsSubCategoryFragment newInstance(NewsCategory categoryModel, int position) {
        NewsSubCategoryFragment fragment = new NewsSubCategoryFragment();
        fragment.mPosition = position;
        Bundle args = new Bundle();
        args.putSerializable("categoryModel", categoryModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subcategory_news_list, container, false);
        categoryModel = (NewsCategory) getArguments().getSerializable("categoryModel");
        mRelatedNewsList = (ListView) view.findViewById(R.id.relatedNewsList);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);

        // Reset here because the view is rebuilt when the fragment returns from the back stack,
        // while the fields keep old values.
        page = 1;
        totalPage = 1;
        totalItems = 10;
        showProgress = true;
        isRefresh = true;
        getNewsList();


        mRelatedNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                if (page < totalPage) {
                    // For example, with 10 rows loaded, a first visible row of 4 and 6 rows on
                    // screen reach 10, so page becomes 2 and the threshold 20. The threshold moves
                    // before the next scroll event, so one threshold triggers only one request.
                    if (firstVisibleItem + visibleItemCount == totalItems) {
                        if (footerView == null)
                            inflateFooterView();
                        // The footer is only added once an adapter is set; the click handler in
                        // setData ignores taps on it.
                        if (mRelatedNewsList.getAdapter() != null)
                            mRelatedNewsList.addFooterView(footerView);

                        showProgress = false;
                        isRefresh = false;
                        page++;

                        totalItems += itemsToGet;


                        getNewsList();

                    }
                }


            }
        });

        return view;
    }

    /**
     * Inflated on the first page load and reused for every later one.
     */
    private void inflateFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.footer_view, null);
    }


    private void getNewsList() {

        setProgressDialog();

        SavedPreferences sp = SavedPreferences.getInstance();
        int app_id = sp.getIntValue("app_id");

        // Requests the current page of this fragment's category with the stored app id.
        ApiClient.NewsLayout.getNewsList(getActivity(), progressBar1, page, categoryModel.getId(), app_id, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar1.setProgressVisibility(View.GONE);
                if (object != null) {
                    if (object instanceof NewsCategoryList) {
                        model = (NewsCategoryList) object;
                        if (model.getInfo().size() > 0) {
                            // The total page count is read through its string form, so a
                            // non-numeric value throws NumberFormatException.
                            totalPage = Integer.parseInt(String.valueOf((model.getTotalPage())));
                            setData(model);
                        } else {

                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The loading footer is removed once the request has finished.
                if (footerView != null)
                    mRelatedNewsList.removeFooterView(footerView);
            }

            @Override
            public void onError(RestError e) {
                if (!isAdded()) {
                    return;
                }
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
                // Undoing the increment from onScroll lets the next scroll to the same row retry
                // the failed page. For example, if page 3 fails, page returns to 2 and the
                // threshold to 20.
                if (page > 1) {
                    page--;
                    totalItems -= itemsToGet;
                }
                if (footerView != null)
                    mRelatedNewsList.removeFooterView(footerView);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setData(NewsCategoryList model) {
        // Only page 1 creates the adapter that later pages append to.
        if (page == 1) {      // first request
            if (model.getInfo().size() > 0) {
                latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(getActivity(), model.getInfo());
                mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
                emptyTextView.setVisibility(View.GONE);
            }

        } else {
            // Later pages add their stories to the adapter created for page 1.
            latestTrendingNewsListAdapter.addAll(model.getInfo());
        }
        mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the adapter's items belong to the footer row.
                if (position >= latestTrendingNewsListAdapter.getCount())
                    return;
                LatestNews selectedItem = latestTrendingNewsListAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);

                intent.putExtra("category_id", selectedItem.getCategoryId());
                intent.putExtra("news_id", selectedItem.getId());
                startNewActivity(intent);

            }
        });
    }

    @Override
    public String getTitle() {
        return null;
    }
}
