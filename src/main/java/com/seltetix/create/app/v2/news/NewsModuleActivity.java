/*
 * Builds the news home screen: a pager of up to five featured items with a circle indicator, a
 * scrolling strip of breaking-news titles, a list of latest news fetched from the server, and a
 * row of category tabs. onCreate puts a made-up "Latest" category ahead of the categories held in
 * the shared GlobalSingleton news model. It then binds views in init and fills the featured pager,
 * breaking strip and tabs from that shared model. init must run first, since the other setup
 * methods use the view fields it assigns. Each onResume requests the "Latest" list again, and
 * setData rebinds the list when the reply arrives. Tapping a list item opens NewsDetailActivity,
 * and selecting a childless category tab opens NewsSubCategoryActivity.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.adapter.NewsCategoryAdapter;
import com.seltetix.create.app.v2.news.model.BreakingNews;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.gc.materialdesign.views.PagerSlidingTabStrip;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * globalSingleton, deviceWidth, deviceHeight, genericProgressDialog, setProgressDialog and
 * setActionBarNewsMenu are not declared here, so they come from ModuleBaseActivity.
 */
public class NewsModuleActivity extends ModuleBaseActivity {

	private FrameLayout featureNewsImage;
	private ViewPager featureNewsPager;
	private FeatureNewsAdapter featureNewsAdapter;
	private TextView mBreakingNewsTextView, mBreakingNewsIcon;
	private RelativeLayout mBreakingNewsLayout;
	private ListView mRelatedNewsList;
	private CirclePageIndicator indicator;
	/**
	 * Never changed in this class, so every request asks for page 1.
	 */
	private int page = 1;
	private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
	/**
	 * Holds the last successful response from getNewsList; each success replaces it.
	 */
	private NewsCategoryList model;
	private SavedPreferences sp = null;
	private TextView emptyTextView;
	private String tabTextColor;
	private int mTabTextColor;
	private PagerSlidingTabStrip mPagerSlidingtabStrips;
	private PagingControllerViewPager newsViewPager;
	private NewsCategoryAdapter mPagerAdapter;
	/**
	 * Tab data: index 0 is the local "Latest" entry and the rest are the model's categories, so
	 * tab position p matches news category p - 1.
	 */
	private ArrayList<NewsCategory> mModel;
	private TextView searchBar;
	private RelativeLayout action_bar_page_slider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/**
		 * Sets the actionbar according to the Modules
		 */
		setActionBarNewsMenu(false, R.layout.activity_news_module, getString(R.string.news), null);
		/**
		 * Displays the Ads
		 */
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
		mModel = new ArrayList<NewsCategory>();
		NewsCategory temp = new NewsCategory();
		temp.setName(getString(R.string.latest_tab_heading));
		temp.setId("1");
		temp.setCategoryImage("1");
		// With an empty children list, tab 0 takes the else branch in onPageSelected, which
		// collapses the pager but starts nothing because its position is 0.
		temp.setChildren(new ArrayList<>());
		mModel.add(temp);
		mModel.addAll(globalSingleton.getNewsModel().getNewsCategory());
		// Must come before the three setup calls, which use the view fields that init assigns.
		init();
		setFeatureNews();
		setBreakingNews();
		setUpTabs();

	}

	public void init() {
		mRelatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
		featureNewsImage = (FrameLayout) findViewById(R.id.featureNewsImage);
		// The feature area gets full device width and one third of its height, e.g. a 1920 px tall
		// screen gives 640 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight / 3);
		this.featureNewsImage.setLayoutParams(params);
		featureNewsPager = (ViewPager) findViewById(R.id.pager);
		mBreakingNewsTextView = (TextView) findViewById(R.id.breakingNewsText);
		mBreakingNewsIcon = (TextView) findViewById(R.id.breakingNewsIcon);
		mBreakingNewsLayout = (RelativeLayout) findViewById(R.id.breakingNewsLayout);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		mPagerSlidingtabStrips = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
		newsViewPager = (PagingControllerViewPager) findViewById(R.id.view_pager_news);
		searchBar = (TextView) findViewById(R.id.searchBar);
		searchBar.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		action_bar_page_slider = (RelativeLayout)findViewById(R.id.actionBar1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void getNewsList(final String mFilter) {
		// Each fetch sends the featured pager back to its first page.
		featureNewsPager.setCurrentItem(0);
		setProgressDialog(true);
		sp = SavedPreferences.getInstance();
		int mAppId = sp.getIntValue("app_id");
		ApiClient.NewsLayout.getNewsList(this, genericProgressDialog, page, mFilter, mAppId, new ApiInterface.OnComplete() {

			@Override
			public void onSuccess(Object result) {
				genericProgressDialog.setProgressVisibility(View.GONE);
				// The instanceof test also rejects null; any other result type is ignored,
				// although the progress view has already been hidden.
				if (result != null && result instanceof NewsCategoryList) {
					model = (NewsCategoryList) result;
					setData(model);
				}
			}

			@Override
			public void onError(RestError error) {
				// On failure an error dialog is shown and the activity stays open with whatever
				// list it already had.
				ApiClient.showErrorDialogWithoutFinish(NewsModuleActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes directly without calling super.onBackPressed.
		finish();
	}

	private void setData(NewsCategoryList newsCategoryList) {
		// An empty result only shows the empty-text view; any earlier adapter and click listener
		// stay in place.
		if (newsCategoryList.getInfo().size() > 0) {
			emptyTextView.setVisibility(View.GONE);
			latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(NewsModuleActivity.this, newsCategoryList.getInfo());
			mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
			Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
			mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
					// The item comes from the adapter that was current when the tap happened, and
					// its list position is passed on with its ids.
					LatestNews mappingForCategory = latestTrendingNewsListAdapter.getItem(position);
					Intent intent = new Intent(NewsModuleActivity.this, NewsDetailActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("category_id", mappingForCategory.getCategoryId());
					intent.putExtra("news_id", mappingForCategory.getId());
					startActivity(intent);
				}
			});
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	private void setFeatureNews() {

		// Keeps up to three pages on each side of the current one alive.
		featureNewsPager.setOffscreenPageLimit(3);
		featureNewsPager.removeAllViews();
		ArrayList<LatestNews> mTempList = new ArrayList<>();

		// With no latest news, the pager is hidden but still gets an empty adapter below, and the
		// zero count then hides the whole feature frame.
		int size1 = GlobalSingleton.getInstance().getNewsModel().getLatestNews().size();

		if (size1 > 0) {
			// Collect at most five featured news items
			for (int index = 0; index < size1; index++) {
				// Items count as featured when the flag equals "1", ignoring case.
				if (GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(index).getIsFeatured().equalsIgnoreCase("1")) {
					mTempList.add(GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(index));
					if (mTempList.size() == 5)
						break;
				}

			}

		} else {
			featureNewsPager.setVisibility(View.GONE);
		}

		featureNewsAdapter = new FeatureNewsAdapter(getSupportFragmentManager(), mTempList, featureNewsImage);
		featureNewsPager.setAdapter(featureNewsAdapter);
		indicator.setViewPager(featureNewsPager);
		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(Color.WHITE);
		indicator.notifyDataSetChanged();
		// One page needs no indicator; zero pages hide the whole feature frame instead.
		if (featureNewsAdapter.getCount() == 1) {
			indicator.setVisibility(View.GONE);
		}
		if (featureNewsAdapter.getCount() == 0) {
			featureNewsImage.setVisibility(View.GONE);

		}
		
	}

	private void setBreakingNews() {
		
		if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 0) {
			
			mBreakingNewsLayout.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));
			// Opacity is a fraction scaled to 0 to 255, e.g. "0.5" gives 127.
			mBreakingNewsLayout.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));

			// Strip height is 10% of the device height, e.g. 1920 px gives 192 px.
			mBreakingNewsTextView.setHeight((int) (deviceHeight * 0.1f));

			mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
			mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

			mBreakingNewsTextView.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
			mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
			// A TextView only runs its marquee while selected, so this is needed for the titles to
			// scroll.
			mBreakingNewsTextView.setSelected(true);
			mBreakingNewsTextView.setEnabled(true);
			mBreakingNewsTextView.setFocusable(false);
			mBreakingNewsTextView.setGravity(Gravity.CENTER);
			mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// The leading spaces make the text start scrolling from off the visible edge.
			StringBuffer sb = new StringBuffer("                       ");
			// Several titles are joined with " | ", e.g. A and B become the padding plus "A | B ";
			// a single title is added with no separator or trailing space.
			if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 1) {
				int size = GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size();
				for (int i = 0; i < size; i++) {
					// When there is more than one title, this replaces the typeface set above, so
					// the text is drawn in the FontAwesome face.
					mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
					if (i == size - 1) {
						sb.append(((BreakingNews) GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i)).getBreakingNewsTitle() + " ");
					} else {
						sb.append(((BreakingNews) GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i)).getBreakingNewsTitle() + " " + "|" + " ");
					}
				}
			} else {
				sb.append(((BreakingNews) GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(0)).getBreakingNewsTitle());
			}
			mBreakingNewsTextView.setText(sb.toString());
		} else {
			mBreakingNewsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the list is loaded on first show and again on every
		// return to this screen.
		getNewsList("Latest");
	}

	private void setUpTabs() {
		tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
		// One parsed color serves the search icon, tab indicator and both tab text states.
		mTabTextColor = Color.parseColor(tabTextColor);
		newsViewPager.setPagingEnabled(false);
		newsViewPager.setOffscreenPageLimit(3);
		newsViewPager.removeAllViews();

		// The adapter gets mModel with the "Latest" entry first, so tab positions line up with
		// mModel indexes in onPageSelected.
		mPagerAdapter = new NewsCategoryAdapter(getSupportFragmentManager(), getApplicationContext(), mModel);
		newsViewPager.setAdapter(mPagerAdapter);
		int tabbarColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
		searchBar.setTextColor(mTabTextColor);
		searchBar.setTextSize(18);
		searchBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent searchIntent = new Intent(NewsModuleActivity.this, SearchActivity.class);
				startActivity(searchIntent);
			}
		});
		searchBar.setBackgroundColor(tabbarColor);
		mPagerSlidingtabStrips.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
		mPagerSlidingtabStrips.setUnderlineColor(getResources().getColor(R.color.transparent));
		mPagerSlidingtabStrips.setIndicatorColor(mTabTextColor);
		mPagerSlidingtabStrips.setTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setSelectedTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setBackgroundColor(tabbarColor);
		action_bar_page_slider.setBackgroundColor(tabbarColor);
		newsViewPager.setBackgroundColor(tabbarColor);
		// Same opacity scaling as the breaking-news strip, e.g. "0.8" gives 204.
		newsViewPager.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));
		mPagerSlidingtabStrips.setTextSize(30);
		mPagerSlidingtabStrips.setViewPager(newsViewPager);

		mPagerSlidingtabStrips.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Fresh params on every selection replace the pager's previous size entirely.
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				if(mModel.get(position).getChildren() != null && mModel.get(position).getChildren().size()> 0){
					// A category with children gets a pager 6.5% of the device height, e.g. 1920
					// px gives 124 px.
					params.height = (int) (deviceHeight * 0.065f);
					newsViewPager.setLayoutParams(params);
				}else{
					params.height = 0;
					newsViewPager.setLayoutParams(params);
					// Index 0 is the "Latest" tab, so category positions are shifted by one
					if(position != 0){
						Intent newsSubCatIntent = new Intent(NewsModuleActivity.this, NewsSubCategoryActivity.class);
						// Subtracts one to skip the "Latest" entry and opens the first child tab.
						newsSubCatIntent.putExtra("group_position", position -1);
				        newsSubCatIntent.putExtra("child_position", 0);
				        startActivity(newsSubCatIntent);
					}
					
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}
}
