/*
 * Home screen for the news layout, which combines a featured-news pager, a marquee breaking-news
 * bar, a category tab strip and a list of latest news. Views are looked up once in init, and later
 * steps read those fields. The featured pager, the tabs and the breaking bar are built from the
 * news model cached in GlobalSingleton. Only the latest-news list is fetched from the API, and
 * that happens on every resume. The category list mModel gets a locally built "latest" entry at
 * index 0, so tab position i > 0 matches cached category i - 1.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.SearchActivity;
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
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeNewsActivity extends HomeBaseActivity {

	private FeatureNewsAdapter featureNewsAdapter;
	private ViewPager featureNewsPager;
	private CirclePageIndicator indicator;
	private FrameLayout featureNewsImage;

	private ListView mRelatedNewsList;

	private TextView mBreakingNewsTextView, mBreakingNewsIcon;

	private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;

	private TextView emptyTextView, moduleIcon;
	/**
	 * Page number sent with every list request; nothing in this class changes it, so each fetch
	 * asks for page 1.
	 */
	private int pages = 1;
	/**
	 * Last successful list response, replaced on each fetch.
	 */
	private NewsCategoryList  model;
	private NewsCategoryAdapter mPagerAdapter;
	private PagerSlidingTabStrip mPagerSlidingtabStrips;
	private PagingControllerViewPager newsViewPager;
	/**
	 * Tab model: index 0 is the local "latest" entry and the cached categories follow, which is
	 * why the tab listener subtracts 1 before opening a sub-category.
	 */
	private ArrayList<NewsCategory> mModel;
	private RelativeLayout action_bar_page_slider, mBreakingNewsLayout;
	private String tabTextColor;
	private int mTabTextColor;
	private ParallaxScrollView parallaxScrollView;
	private TextView searchBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_news);
		// Ad service "1" selects the AdMob banner and "3" the InMobi banner; any other value shows
		// neither, while the StartApp helper below runs in every case.
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton,
					findViewById(R.id.adMobView), HomeNewsActivity.this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout)findViewById(R.id.containerForAdView),HomeNewsActivity.this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton,(Banner) findViewById(R.id.startAppBanner));
		showFullPageAd();
		// init must run before setFeatureNews and setUpTabs, which use the view fields it assigns.
		init();
		mModel = new ArrayList<>();
		// The synthetic first tab has an empty children list, so selecting it collapses the
		// category pager and, at position 0, opens no sub-category screen.
		NewsCategory groupChild = new NewsCategory();
		groupChild.setName(getString(R.string.latest_tab_heading));
		groupChild.setId("1");
		groupChild.setCategoryImage("1");
		groupChild.setChildren(new ArrayList<>());
		mModel.add(groupChild);
		mModel.addAll(globalSingleton.getNewsModel().getNewsCategory());
		setMoreModule();
		settingTopBar();

		// showing news sections
		setFeatureNews();
		setUpTabs();

	}

	public void init() {
		mRelatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
		featureNewsImage = (FrameLayout) findViewById(R.id.featureNewsImage);
		featureNewsPager = (ViewPager) findViewById(R.id.pager);
		mBreakingNewsTextView = (TextView) findViewById(R.id.breakingNewsText);
		mBreakingNewsIcon = (TextView) findViewById(R.id.breakingNewsIcon);
		mBreakingNewsLayout = (RelativeLayout) findViewById(R.id.breakingNewsLayout);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		mPagerSlidingtabStrips = (PagerSlidingTabStrip) findViewById(R.id.tabStripTwo);
		newsViewPager = (PagingControllerViewPager) findViewById(R.id.view_pager_news_home);
		searchBar = (TextView)findViewById(R.id.searchBar);
		searchBar.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		action_bar_page_slider = (RelativeLayout) findViewById(R.id.actionBar1);
		parallaxScrollView = (ParallaxScrollView)findViewById(R.id.parallex_scroll);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a detail or search screen fetches page 1 again
		// and rebuilds the list adapter.
		getNewsList("Latest");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void setMoreModule() {


		moduleIcon = (TextView) findViewById(R.id.moduleIcon);
		moduleIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		// An unparseable navigation colour throws, and the exception is swallowed, so the icon
		// keeps its layout colour.
		try{
			moduleIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		}catch (Exception e){

		}
		/* To sort App Module List */

		removeAddedSettingsModule();
		globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));

		// The settings entry is appended after sorting, so it sits at the end of the module list.
		if (GlobalSingleton.getInstance().isPrivate()) {
			AppModuleModel model = new AppModuleModel();
			model.setIdentifier("setting");
			model.setAppAccess("Public");
			model.setTitle(getString(R.string.settingsTitle));
			model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
			globalSingleton.getAppModuleList().add(model);
		}
		moduleIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "more" button sends a module that is built on the spot, not one taken from
				// the module list.
				AppModuleModel model = new AppModuleModel();
				model.setIdentifier("more");
				model.setAppAccess("Public");
				myListener(model, false);

			}
		});
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Glide's clearDiskCache has to run off the main thread, so it gets its own thread while
		// the activity finishes.
		new Thread(new Runnable() {
			public void run() {
				// Clear your cache here
				Glide.get(HomeNewsActivity.this).clearDiskCache();
			}
		}).start();
		globalSingleton.getGalleryList().clear();
		finish();
	}

	public void getNewsList(String type) {
		// Resets the featured pager to its first page before each fetch.
		featureNewsPager.setCurrentItem(0);
		sp = SavedPreferences.getInstance();
		int app_id = sp.getIntValue("app_id");
		ApiClient.NewsLayout.getNewsList(this, null, pages, type, app_id, new ApiInterface.OnComplete() {

			@Override
			public void onSuccess(Object response) {

				// A null response, or one of another type, is ignored without any message. Errors
				// show a dialog but keep this screen open.
				if (response != null
						&& response instanceof NewsCategoryList) {

					model = (NewsCategoryList) response;

					setData(model);

				}
			}

			@Override
			public void onError(RestError error) {
				ApiClient.showErrorDialogWithoutFinish(HomeNewsActivity.this);
			}
		});
	}

	private void setData(NewsCategoryList model) {
		// An empty list only shows the empty-text view and does not replace an existing adapter.
		if (model.getInfo().size() > 0) {
			emptyTextView.setVisibility(View.GONE);
			latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(
					this, model.getInfo());
			mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
			// The list sits inside the parallax scroll view, so its height is set from its rows
			// here and has to be recomputed after every new adapter.
			Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);

			mRelatedNewsList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							LatestNews listModel = latestTrendingNewsListAdapter
									.getItem(position);
							Intent takeNewsDetail = new Intent(
									HomeNewsActivity.this,
									NewsDetailActivity.class);
							takeNewsDetail.putExtra("position", position);
							takeNewsDetail.putExtra("category_id",
									listModel.getCategoryId());
							takeNewsDetail.putExtra("news_id",
									listModel.getId());
							// The relation id goes through a static field on GlobalSingleton, not
							// through the intent extras.
							GlobalSingleton.currentlyRelationId = listModel.getRelationId();
							 startActivity(takeNewsDetail);

						}
					});
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Walks the cached latest news in order and keeps items whose isFeatured equals "1" (case
	 * ignored), stopping at five. Example: with 10 items and 7 featured, the first five featured
	 * are kept and the loop breaks after the fifth add. Non-featured items skip the size check
	 * through continue.
	 */
	private void setFeatureNews() {
		featureNewsPager.setOffscreenPageLimit(3);
		featureNewsPager.removeAllViews();
		// fetching the featured news from the local List

		ArrayList<LatestNews> newList = new ArrayList<>();

		int limit = 5;
		int sizeOfAllNews = GlobalSingleton.getInstance().getNewsModel().getLatestNews().size();


		if(sizeOfAllNews>0){

			for (int i = 0; i < sizeOfAllNews; i++) {

				if(GlobalSingleton.getInstance().getNewsModel()
						.getLatestNews().get(i)
						.getIsFeatured().equalsIgnoreCase("1")) {

					newList.add(GlobalSingleton.getInstance().getNewsModel()
							.getLatestNews().get(i));
				}else{
					continue;
				}
				if(newList.size() == limit){
					break;
				}

			}
		}else{
			// With no cached news, the pager is hidden, but an adapter over the empty list is
			// still attached below.
			featureNewsPager.setVisibility(View.GONE);
		}

		featureNewsAdapter = new FeatureNewsAdapter(this.getSupportFragmentManager(), newList,
				featureNewsImage);
		featureNewsPager.setAdapter(featureNewsAdapter);
		indicator.setViewPager(featureNewsPager);
		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(0xFFFFFFFF);
		indicator.notifyDataSetChanged();

		// A single page needs no dot indicator.
		if (featureNewsAdapter.getCount() == 1) {
			indicator.setVisibility(View.GONE);
		}
		// Zero featured items, from an empty cache or from none flagged, hides the whole featured
		// container.
		if (featureNewsAdapter.getCount() == 0) {
			featureNewsImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs from onStart each time the screen becomes visible and reads only the cached model.
	 */
	private void setBreakingNews() {
		if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews()
				.size() > 0) {
			mBreakingNewsLayout.setBackgroundColor(Color
					.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));
			// Opacity is a 0–1 string scaled to an alpha value; "0.5" gives 127.5, which is
			// truncated to 127.
			mBreakingNewsLayout
					.getBackground()
					.setAlpha(
							(int) (Float
									.parseFloat(GlobalSingleton.getInstance()
											.getAppConfigModel()
											.getPromotionBackgroundOpacity()) * 255F));

			// The bar is one tenth of the device height, so a height of 1920 gives 192.
			mBreakingNewsTextView.setHeight((int) ((float) deviceHeight * .1f));
			mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
			mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
			mBreakingNewsTextView.setTextColor(Color.parseColor(GlobalSingleton
					.getInstance().getAppConfigModel()
					.getGlobalSectionBarTextColor()));
			mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton
					.getInstance().getAppConfigModel()
					.getGlobalSectionBarTextColor()));

			// A marquee only scrolls while its TextView is selected, hence setSelected(true)
			// together with MARQUEE ellipsizing.
			mBreakingNewsTextView.setSelected(true);
			mBreakingNewsTextView.setEnabled(true);
			mBreakingNewsTextView.setFocusable(false);
			mBreakingNewsTextView.setGravity(Gravity.CENTER);
			mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			StringBuffer buffer = new StringBuffer("");

			// Several titles are joined with " | " and the last one gets a trailing space: A, B, C
			// becomes "A | B | C ". These use the FontAwesome typeface, while a single title keeps
			// the regular one.
			if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews()
					.size() > 1) {

				int size= GlobalSingleton.getInstance()
						.getNewsModel().getBreakingNews().size();
				for (int i = 0; i < size; i++) {
					mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

					if(i==size-1){
						buffer.append(GlobalSingleton
								.getInstance().getNewsModel()
								.getBreakingNews().get(i)
								.getBreakingNewsTitle() +" ");
					}else{
						buffer.append(GlobalSingleton
								.getInstance().getNewsModel()
								.getBreakingNews().get(i)
								.getBreakingNewsTitle() +" | ");
					}

				}
			} else {
				buffer.append(GlobalSingleton.getInstance().getNewsModel()
						.getBreakingNews().get(0).getBreakingNewsTitle());
			}

			mBreakingNewsTextView.setText(buffer.toString());
		} else {
			// With no breaking news the bar is hidden, and nothing in this class shows it again.
			mBreakingNewsLayout.setVisibility(View.GONE);
		}
	}

	private void setUpTabs() {
		tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
		mTabTextColor = Color.parseColor(tabTextColor);
		// Pages change through the tab strip below; the pager's own paging is switched off.
		newsViewPager.setPagingEnabled(false);
		newsViewPager.setOffscreenPageLimit(5);
		newsViewPager.removeAllViews();
		mPagerAdapter = new NewsCategoryAdapter(

				getSupportFragmentManager(), getApplicationContext(), mModel);
		newsViewPager.setAdapter(mPagerAdapter);
		int tab_bg_color = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());

		searchBar.setTextColor(mTabTextColor);
		searchBar.setTextSize(18);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeNewsActivity.this, SearchActivity.class);

				startActivity(intent);
			}
		});

		searchBar.setBackgroundColor(tab_bg_color);

		mPagerSlidingtabStrips.setTypeface(TypefaceUtil.getTypeFace(), 0);
		mPagerSlidingtabStrips.setUnderlineColor(getResources()
				.getColor(R.color.transparent));
		mPagerSlidingtabStrips.setIndicatorColor(mTabTextColor);
		mPagerSlidingtabStrips.setTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setSelectedTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setBackgroundColor(tab_bg_color);
		action_bar_page_slider.setBackgroundColor(tab_bg_color);
		newsViewPager.setBackgroundColor(tab_bg_color);
		// Uses the same opacity scaling as the breaking-news bar.
		newsViewPager.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255F));

		mPagerSlidingtabStrips.setTextSize(30);
		mPagerSlidingtabStrips.setViewPager(newsViewPager);


		mPagerSlidingtabStrips.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// New params replace the pager's existing ones, with the width set to
				// MATCH_PARENT.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				// A category with children shows the pager at 6.5% of the device height, so 1920
				// gives 124.8, truncated to 124. A category without children collapses it to 0.
				if (mModel.get(position).getChildren() != null && mModel.get(position).getChildren().size() > 0) {
					layoutParams.height = (int) (deviceHeight * .065f);
					newsViewPager.setLayoutParams(layoutParams);

				} else {
					layoutParams.height = 0;
					newsViewPager.setLayoutParams(layoutParams);

					// Example: tab position 2 with no children opens the sub-category screen with
					// group_position 1, because tab 0 is the synthetic "latest" entry.
					if (position != 0) {
						Intent getCategories = new Intent(HomeNewsActivity.this, NewsSubCategoryActivity.class);
						getCategories.putExtra("group_position", position - 1);
						getCategories.putExtra("child_position", 0);
						startActivity(getCategories);
					}

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		setBreakingNews();
	}


}
