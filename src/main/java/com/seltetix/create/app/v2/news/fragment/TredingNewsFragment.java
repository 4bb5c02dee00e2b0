/*
 * Shows trending news in a fragment. Once the views are bound, it requests the "Trending" category
 * and fills two views from the one NewsCategoryList response held in model: a paged carousel of up
 * to five featured items, and a list of every item, each of which opens a detail screen. The
 * breaking-news bar does not come from that request. It is built from the shared singleton each
 * time the fragment starts. Views must be bound in onCreateView before getNewsList, setData or
 * setBreakingNews touch them.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.BreakingNews;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TredingNewsFragment extends BaseFragment {
    private FrameLayout featureNewsImage;
    private ViewPager featureNewsPager;
    private FeatureNewsAdapter featureNewsAdapter;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private TextView emptyTextView;
    private TextView mBreakingNewsTextView;
    private RelativeLayout mBreakingNewsLayout;
    private TextView mBreakingNewsIcon;
    private NewsCategoryList model;
    private CirclePageIndicator indicator;
    private ListView mRelatedNewsList;
    /**
     * Page number sent with each request; nothing here changes it, so every request asks for page
     * 1.
     */
    private int page = 1;

    /**
     * Builds the fragment with no argument bundle; all its views and data are set up later in
     * onCreateView.
     */
    public static TredingNewsFragment newInstance(Activity activity) {
        TredingNewsFragment tredingNewsFragment = new TredingNewsFragment();
        return tredingNewsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_list_layout, container, false);
        featureNewsImage = (FrameLayout) view.findViewById(R.id.featureNewsImage);
        mRelatedNewsList = (ListView) view.findViewById(R.id.relatedNewsList);
        featureNewsPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mBreakingNewsTextView = (TextView) view.findViewById(R.id.breakingNewsText);
        mBreakingNewsIcon = (TextView) view.findViewById(R.id.breakingNewsIcon);
        mBreakingNewsLayout = (RelativeLayout) view.findViewById(R.id.breakingNewsLayout);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        // Keeps the list out of focus in both key and touch mode; rows still react through the
        // click listener set in setData.
        mRelatedNewsList.setFocusable(false);
        mRelatedNewsList.setFocusableInTouchMode(false);
        // The request runs as soon as the views are bound; the data arrives later in the callback,
        // so the list and carousel start empty.
        getNewsList("Trending");
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }


    /**
     * Resets the carousel to its first page, shows the progress view, reads the stored app id and
     * requests the given category. A NewsCategoryList response is stored in model and drawn. Any
     * other response only hides the progress view. On error a dialog is shown.
     */
    public void getNewsList(String category) {
        featureNewsPager.setCurrentItem(0);
        setProgressDialog();
        int appId = SavedPreferences.getInstance().getIntValue("app_id");
        ApiClient.NewsLayout.getNewsList(getActivity(), progressBar1, page, category, appId,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        progressBar1.setProgressVisibility(View.GONE);
                        // instanceof is already false for null, so this single test rejects both
                        // null and unexpected response types.
                        if (response != null && response instanceof NewsCategoryList) {
                            model = (NewsCategoryList) response;
                            setData(model);
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        ApiClient.showErrorDialogWithoutFinish(getActivity());
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * A non-empty list hides the empty message, builds the carousel and the row adapter, then
     * sizes the ListView from its rows. An empty list shows the message and hides the pager
     * instead. The click listener is attached in both cases, but an empty list has no rows to tap.
     */
    private void setData(NewsCategoryList model) {
        if (model.getInfo().size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            setFeatureNews(model);
            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(
                    getActivity(), model.getInfo());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
            // Must follow setAdapter, because the height is worked out from the rows of the
            // adapter that was just set.
            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            featureNewsPager.setVisibility(View.GONE);
        }
        // Looks up the tapped row in the current adapter and passes its category id and news id to
        // NewsDetailActivity.
        mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LatestNews latestNews = latestTrendingNewsListAdapter
                        .getItem(position);
                Intent intent = new Intent(getActivity(),
                        NewsDetailActivity.class);
                intent.putExtra("category_id", latestNews.getCategoryId());
                intent.putExtra("news_id", latestNews.getId());
                startNewActivity(intent);
            }
        });
    }

    /**
     * Takes items flagged "1" (case-insensitive) in list order and stops at five. For example, if
     * items 2, 4, 7, 9, 11 and 13 are flagged, the first five are shown and 13 is dropped. The
     * pager keeps up to three pages on each side alive off screen.
     */
    private void setFeatureNews(NewsCategoryList model) {
        featureNewsPager.setVisibility(View.VISIBLE);
        featureNewsPager.setOffscreenPageLimit(3);
        featureNewsPager.removeAllViews();
        ArrayList<LatestNews> featuredNews = new ArrayList<>();
        for (int i = 0, j = model.getInfo().size(); i < j; i++) {
            // getIsFeatured must return non-null for every item, or this call throws.
            if (model.getInfo().get(i).getIsFeatured()
                    .equalsIgnoreCase("1")) {
                featuredNews.add(model.getInfo().get(i));
            }
            if (featuredNews.size() == 5)
                break;
        }
        featureNewsAdapter = new FeatureNewsAdapter(getChildFragmentManager(), featuredNews);
        featureNewsPager.setAdapter(featureNewsAdapter);
        indicator.setViewPager(featureNewsPager);
        indicator.setFillColor(0x90006699);
        indicator.setStrokeColor(0x88000000);
        indicator.setUnselectedColor(Color.WHITE);
        indicator.notifyDataSetChanged();
        // A single page needs no indicator; with no featured items the whole feature frame is
        // hidden.
        if (featureNewsAdapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
        }
        if (featureNewsAdapter.getCount() == 0) {
            featureNewsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the marquee bar from the singleton's breaking news, using colours and opacity from
     * the app config. The opacity string is a fraction: "0.5" gives alpha 127. Invalid colour or
     * number strings throw from parseColor or parseFloat. The bar is 10% of the device height, and
     * setSelected(true) is what lets the marquee scroll. With no breaking news the bar is hidden.
     */
    private void setBreakingNews() {
        if (globalSingleton.getNewsModel().getBreakingNews().size() > 0) {
            mBreakingNewsLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));
            mBreakingNewsLayout.getBackground().setAlpha(
                    (int) (255 * Float.parseFloat(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity())));
            mBreakingNewsTextView.setHeight((int) (deviceHeight * 0.1f));
            mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
            mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            mBreakingNewsTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
            mBreakingNewsIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
            mBreakingNewsTextView.setSelected(true);
            mBreakingNewsTextView.setEnabled(true);
            mBreakingNewsTextView.setFocusable(false);
            mBreakingNewsTextView.setGravity(Gravity.CENTER);
            mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            StringBuffer text = new StringBuffer("");
            // Puts a space after each title and " | " after the second-to-last. Titles A, B, C
            // give "A B | C "; A, B give "A | B "; a single title is used as is.
            if (globalSingleton.getNewsModel().getBreakingNews().size() > 1) {
                for (int i = 0, j = globalSingleton.getNewsModel().getBreakingNews().size() - 1; i <= j; i++) {
                    // With more than one title, this replaces the typeface set above with the icon
                    // typeface.
                    mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                    if (i == globalSingleton.getNewsModel().getBreakingNews().size() - 2) {
                        text.append(((BreakingNews) globalSingleton.getNewsModel().getBreakingNews().get(i)).getBreakingNewsTitle() + " | ");
                    } else {
                        text.append(((BreakingNews) globalSingleton.getNewsModel().getBreakingNews().get(i)).getBreakingNewsTitle() + " ");
                    }
                }
            } else {
                text.append(((BreakingNews) globalSingleton.getNewsModel().getBreakingNews().get(0)).getBreakingNewsTitle());
            }
            mBreakingNewsTextView.setText(text.toString());
        } else {
            mBreakingNewsLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the carousel goes back to its first page.
        featureNewsPager.setCurrentItem(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start, so changes to the singleton's breaking news since the last start
        // appear.
        setBreakingNews();
    }
}
