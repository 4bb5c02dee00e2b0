/*
 * Shows the latest news tab: a pager of up to five featured stories with a dot indicator, a
 * marquee strip of breaking news and a list of latest stories. onCreate takes the latest-news list
 * from the shared news model. onCreateView inflates the layout, binds the views through init and
 * fills the pager and list only when that list has items; otherwise it shows the empty text.
 * onStart rebuilds the breaking-news strip from the same model, and onResume returns the pager to
 * its first page. getNewsList can instead load one category page from the API and replace the list
 * through setData; tapping a row opens NewsDetailActivity with the story and category ids.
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
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class LatestNewsFragment extends BaseFragment {

    private FeatureNewsAdapter featureNewsAdapter;
    private ViewPager featureNewsPager;
    private CirclePageIndicator indicator;
    private ListView mRelatedNewsList;
    private SavedPreferences sp;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private FrameLayout featureNewsImage;
    private NewsCategoryList model;
    private TextView mBreakingNewsTextView;
    private TextView mBreakingNewsIcon;
    private RelativeLayout mBreakingNewsLayout;
    /**
     * Latest stories taken in onCreate. The row clicks set up in onCreateView look up the tapped
     * story here by position, so this list must stay in step with the list the adapter was given.
     */
    private ArrayList<LatestNews> mModel;
    /**
     * Page number sent by getNewsList; nothing in this class changes it, so it stays 1.
     */
    private int page = 1;
    private TextView emptyTextView;

    public static LatestNewsFragment newInstance(Activity activity) {
        LatestNewsFragment fragment = new LatestNewsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the globalSingleton field inherited from BaseFragment already holding a news
        // model; onCreateView calls size() on the result, so it must not be null.
        mModel = globalSingleton.getNewsModel().getLatestNews();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_list_layout, container, false);
        init(view);
        // Without stories, the pager, indicator and list are left unconfigured and only the empty
        // text is shown.
        if (mModel.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            setFeatureNews();
            // The adapter is built from GlobalSingleton.getInstance()'s list, while the click
            // handler below resolves positions against mModel.
            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(getActivity(), GlobalSingleton.getInstance().getNewsModel().getLatestNews());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
            mRelatedNewsList.setFocusable(false);
            mRelatedNewsList.setFocusableInTouchMode(false);

            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
            mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("news_id", mModel.get(position).getId());
                    intent.putExtra("category_id", mModel.get(position).getCategoryId());
                    // startNewActivity comes from BaseFragment; the slide animation is applied
                    // right after it to replace the default transition.
                    startNewActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Looks up every view the other methods use. It must run before setFeatureNews, setData or
     * setBreakingNews, which use these fields without null checks.
     */
    public void init(View view) {
        mRelatedNewsList = (ListView) view.findViewById(R.id.relatedNewsList);

        featureNewsImage = (FrameLayout) view.findViewById(R.id.featureNewsImage);
        featureNewsPager = (ViewPager) view.findViewById(R.id.pager);
        mBreakingNewsTextView = (TextView) view.findViewById(R.id.breakingNewsText);
        mBreakingNewsIcon = (TextView) view.findViewById(R.id.breakingNewsIcon);
        mBreakingNewsLayout = (RelativeLayout) view.findViewById(R.id.breakingNewsLayout);
        indicator = (CirclePageIndicator)
                view.findViewById(R.id.indicator);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Moves the pager back to its first page, shows the progress indicator, reads the stored app
     * id and requests the current page of the given category. On success the progress is hidden
     * and a NewsCategoryList result goes to setData; a result of any other type is ignored. On
     * error ApiClient shows its error dialog.
     */
    public void getNewsList(String categoryId) {

        featureNewsPager.setCurrentItem(0);
        setProgressDialog();
        sp = SavedPreferences.getInstance();
        int app_id = sp.getIntValue("app_id");

        ApiClient.NewsLayout.getNewsList(getActivity(), progressBar1, page, categoryId, app_id, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                progressBar1.setProgressVisibility(View.GONE);
                if (object != null) {
                    if (object instanceof NewsCategoryList) {
                        model = (NewsCategoryList) object;
                        setData(model);
                    }
                }
            }

            @Override
            public void onError(RestError e) {
                ApiClient.showErrorDialogWithoutFinish(getActivity());
            }
        });

    }

    /**
     * Replaces the list adapter with the category's stories. Unlike the handler in onCreateView,
     * this click handler reads the tapped story from the adapter and also passes its position.
     */
    private void setData(NewsCategoryList model) {
        if (model.getInfo().size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(getActivity(), model.getInfo());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
            mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LatestNews selectedItem = latestTrendingNewsListAdapter.getItem(position);

                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("category_id", selectedItem.getCategoryId());
                    intent.putExtra("news_id", selectedItem.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {

            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects featured stories, those whose isFeatured equals "1" in any case, in list order and
     * stops at five. For example, with eight stories where indexes 0, 2, 3, 5, 6 and 7 are
     * featured, the pager gets 0, 2, 3, 5 and 6.
     */
    private void setFeatureNews() {


        // Keeps up to three pages on either side of the current one built, instead of the default
        // of one.
        featureNewsPager.setOffscreenPageLimit(3);
        // Clears any page views left from an earlier call before the new adapter is attached.
        featureNewsPager.removeAllViews();

        ArrayList<LatestNews> latestNews = new ArrayList<>();
        int len = GlobalSingleton.getInstance().getNewsModel().getLatestNews().size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i).getIsFeatured().equalsIgnoreCase("1")) {
                    latestNews.add(GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i));
                    if (latestNews.size() == 5)
                        break;
                }

            }
        } else {
            // An empty model hides the pager, but the adapter and indicator below are still set up
            // with the empty list.
            featureNewsPager.setVisibility(View.GONE);
        }
        featureNewsAdapter = new FeatureNewsAdapter(getChildFragmentManager(), latestNews, featureNewsImage);

        featureNewsPager.setAdapter(featureNewsAdapter);

        indicator.setViewPager(featureNewsPager);
        indicator.setFillColor(0x90006699);
        indicator.setStrokeColor(0x88000000);
        indicator.setUnselectedColor(0XFFFFFFFF);
        indicator.notifyDataSetChanged();

        // A single feature needs no dots, and with no features the whole feature frame is hidden.
        if (featureNewsAdapter.getCount() == 1)
            indicator.setVisibility(View.GONE);
        if (featureNewsAdapter.getCount() == 0)
            featureNewsImage.setVisibility(View.GONE);


    }

    /**
     * Styles the strip with colors and opacity from the app config and joins all breaking titles
     * into one marquee line; with no breaking news the strip is hidden. Color.parseColor and
     * Float.parseFloat throw on config values they cannot parse.
     */
    private void setBreakingNews() {
        if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 0) {
            mBreakingNewsLayout.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));

            // The opacity is a fraction scaled to 0 to 255 and truncated, so "0.5" gives 127.
            mBreakingNewsLayout.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));

            // The text height is a tenth of the device height, for example 192 for a height of
            // 1920.
            mBreakingNewsTextView.setHeight((int) (deviceHeight * 0.1f));

            mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
            mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            mBreakingNewsTextView.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
            mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
            // A TextView marquee only scrolls while the view is selected, so setSelected(true)
            // goes with the MARQUEE ellipsize.
            mBreakingNewsTextView.setSelected(true);
            mBreakingNewsTextView.setEnabled(true);
            mBreakingNewsTextView.setFocusable(false);
            mBreakingNewsTextView.setGravity(Gravity.CENTER);
            mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            StringBuffer sb = new StringBuffer("");
            // With three titles A, B and C the loop builds "A B | C ", because the separator
            // follows only the second-to-last title. In this branch the text typeface is switched
            // to the icon font on each pass.
            if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 1) {
                int len = GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() - 1;
                for (int i = 0; i <= len; i++) {
                    mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

                    if (i == GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() - 1 - 1) {
                        sb.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle() + " " + "|" + " ");
                    } else {
                        sb.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle() + " ");
                    }
                }

            } else {
                // A single title is used as it is, with no separator.
                sb.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(0).getBreakingNewsTitle());
            }
            mBreakingNewsTextView.setText(sb.toString());

        } else {
            mBreakingNewsLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment shows the first feature again.
        featureNewsPager.setCurrentItem(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the strip shows the current breaking news each time the fragment
        // becomes visible.
        setBreakingNews();
    }

    @Override
    public String getTitle() {
        // No title is supplied for this fragment.
        return null;
    }
}
