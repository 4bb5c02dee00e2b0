/*
 * Shows one news article picked by the intent's news and category ids, and lets the reader step
 * through its related articles on the same screen. onCreate reads the ids and resolves a category
 * title for the action bar. It then binds the views, turns the image frame into a parallax header
 * and starts the detail request. The activity is its own API callback, so a NewsDetail result
 * reaches setData, which fills the title, HTML body, date, image and related list. Tapping a
 * related item calls getDetailNews again, so every later article replaces the current one in this
 * activity.
 */
package com.seltetix.create.app.v2.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * getDetailNews passes this object as the completion listener, so each request ends in onSuccess
 * or onError below.
 */
public class NewsDetailActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

	private ImageView newsImage;
	private TextView newsTitle, newsTimeing, relatedNewsText;
	private WebView newsdescription;
	private ListView relatedNewsList;
	/**
	 * Holds the most recent article delivered to onSuccess; a related-item tap replaces it.
	 */
	private NewsDetail model;

	/**
	 * Rebuilt on every setData call; onPageFinished and the item click listener both read this
	 * field, so they always use the latest article's related news.
	 */
	private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
	/**
	 * Set from the launching intent; getCategoryName also matches against categoryId, so both must
	 * be assigned before it runs.
	 */
	private String newsId, categoryId;
	private ParallaxScrollView mParallaxScrollView;
	private FrameLayout newsImagelayout;
	private AVLoadingIndicatorView imageViewLoader;
	private String mCategoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clears the fullscreen flag before the base class builds the window.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		globalSingleton = GlobalSingleton.getInstance();
		Intent i = getIntent();
		newsId  = i.getStringExtra("news_id");
		categoryId  = i.getStringExtra("category_id");
		// Must follow the categoryId assignment, because the lookup compares against that field.
		mCategoryName = getCategoryName();
		setActionBar(false, R.layout.activity_news_detail,  mCategoryName);
		init();
		// Runs after init because the result is written into the views init binds.
		getDetailNews(newsId, categoryId);
		// Ad service "1" uses the AdMob helper and "3" the InMobi helper; any other value shows
		// neither, while the StartApp banner helper below is called in every case.
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInActivity(globalSingleton,(RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
	}


	/**
	 * Checks each top-level category and then its children, ignoring case; a match at either level
	 * returns the top-level name, so a child id under "Sports" yields "Sports". With no match it
	 * returns an empty string.
	 */
	private String getCategoryName() {
		String categoryName="";
		for (int i=0; i<GlobalSingleton.getInstance().getNewsModel().getNewsCategory().size(); i++) {
            if(GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getId().equalsIgnoreCase(categoryId)) {
				categoryName =  GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getName();
				break;
			}
            else {
				for(int j=0; j<GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getChildren().size(); j++ ){
					if(GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getChildren().get(j).getId().equalsIgnoreCase(categoryId)){
						categoryName =  GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getName();
						return categoryName;
					}
				}
			}
        }
		return categoryName;
	}
	private void init() {
		newsImage = (ImageView) findViewById(R.id.newsImage);
		newsTimeing = (TextView) findViewById(R.id.timeText);
		newsTitle = (TextView) findViewById(R.id.newsTitleText);
		newsTitle.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		// Sizes the title to 5.5% of the device height, e.g. a height of 1920 gives 105.6,
		// truncated to 105 px for determineTextSize.
		newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(newsTitle.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.055f)));
		newsdescription = (WebView) findViewById(R.id.newsDetailText);
		relatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
		relatedNewsText = (TextView) findViewById(R.id.relatedNewsText);
		mParallaxScrollView = (ParallaxScrollView) findViewById(R.id.carDetailParallaxScrollView);
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		newsImagelayout = (FrameLayout) findViewById(R.id.newsImagelayout);
		// Detaches the image frame from rootLayout before passing it to setParallaxView, so it is
		// no longer laid out in the normal column.
		rootLayout.removeView(newsImagelayout);
		mParallaxScrollView.setParallaxView(newsImagelayout);
		imageViewLoader = (AVLoadingIndicatorView) findViewById(R.id.avi);
	}

	private void getDetailNews(String id, String cid) {
		// Shows the progress dialog; onSuccess hides it, and onPageFinished hides it again after
		// the HTML renders.
		setProgressDialog(true);
		ApiClient.NewsLayout.getNewsDetail(this, genericProgressDialog, id, cid, this);
	}

	@Override
	public void onSuccess(Object object) {
		genericProgressDialog.setProgressVisibility(View.GONE);
		// Any other result type is ignored and leaves the screen unchanged.
		if (object != null && object instanceof NewsDetail) {
			model = (NewsDetail) object;
			setData(model);
		}
	}

	@Override
	public void onError(RestError error) {
		// Shows an error dialog but keeps the activity open.
		ApiClient.showErrorDialogWithoutFinish(this);
	}

	private void setData(NewsDetail model) {
		String strDate = model.getInfo().getUpdatedDate();
		newsTitle.setText(model.getInfo().getNewsTitle());
		// Enables JavaScript and DOM storage for the article's HTML.
		newsdescription.getSettings().setJavaScriptEnabled(true);
		newsdescription.getSettings().setDomStorageEnabled(true);
		newsdescription.setBackgroundColor(Color.TRANSPARENT);
		// Created before the HTML load starts, so it exists when onPageFinished reads it.
		latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this, model.getRelatedNews());
		// A null base URL loads the trimmed HTML as inline data.
		newsdescription.loadDataWithBaseURL(null,
				model.getInfo().getNews().trim(), "text/html", "UTF-8", null);
		newsdescription.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					callNumber(url);
				}else if (url.startsWith("mailto:")) {
					openEmail(url);
				}else if (url.startsWith("ftp:") || url.startsWith("sftp:")) {
					openView(url);
				} else {
					try {
						openWebChromeTab(url);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(NewsDetailActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				genericProgressDialog.setProgressVisibility(View.GONE);
				if (latestTrendingNewsListAdapter.getCount() > 0) {
					relatedNewsText.setVisibility(View.VISIBLE);
					relatedNewsList.setAdapter(latestTrendingNewsListAdapter);
					Utility.setListViewHeightBasedOnChildren(relatedNewsList);
				} else {
					relatedNewsText.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

		});
		try {
			// On a parse failure the stack trace is printed and the time text keeps its previous
			// value.
			String strind = Utility.getNewsUpdateDate(strDate);
			newsTimeing.setText(strind);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// An empty image URL hides the header frame; otherwise Glide loads it with full disk
		// caching and a placeholder.
		if (!TextUtils.isEmpty(model.getInfo().getImage())) {
			newsImagelayout.setVisibility(View.VISIBLE);
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.with(this)
					.load(model.getInfo().getImage())
					.apply(options)
					.placeholder(R.drawable.default_image)
					.into(newsImage);
			// The loader is hidden right after the request is queued, not when the image arrives.
			imageViewLoader.hide();
		} else {
			newsImagelayout.setVisibility(View.GONE);
		}


		// Loads a related article in place through getDetailNews; the listener is set again on
		// every setData call.
		relatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String relatedNewsId = latestTrendingNewsListAdapter.getItem(position).getId();
				String relCategoryId = latestTrendingNewsListAdapter.getItem(position).getCategoryId();
				getDetailNews(relatedNewsId, relCategoryId);
			}
		});


	}

	private void callNumber(String url){
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * Wraps a VIEW intent for the URL in a chooser titled "Open with..." and starts it in a new
	 * task.
	 */
	public void showPdf(String url) {
		Intent target = new Intent();
		target.setAction(Intent.ACTION_VIEW);
		target.setData(Uri.parse(url));

		Intent intent = Intent.createChooser(target, "Open with...");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Takes a package name; returns false only when the package manager cannot find it.
	 */
	private boolean appInstalledOrNot(String packageName ){
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try
		{
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch(PackageManager.NameNotFoundException e )
		{
			app_installed = false;
		}
		return app_installed ;
	}

	/**
	 * Tries four browser packages in a fixed order and opens the URL with the first one installed,
	 * using that app's launch intent with the URL as data; if none is installed it shows a toast.
	 */
	private void openView(String url){
		if(appInstalledOrNot("com.android.chrome")){
			Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}else if(appInstalledOrNot("org.mozilla.firefox")){
			Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}else if(appInstalledOrNot("com.UCMobile.intl")){
			Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}else if(appInstalledOrNot("com.opera.mini.native")){
			Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}else{
			Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
		}
	}

	private void openEmail(String url){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(url));
		startActivity(browserIntent);
	}

	/**
	 * Opens the URL in a custom tab colored from the app config; the fallback callback opens it
	 * with a plain VIEW intent.
	 */
	private void openWebChromeTab(String url){
		CustomTabActivityHelper.openCustomTab(this,
				globalSingleton.getAppConfigModel().getTabColorCode(),
				Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
					@Override
					public void openUri(Activity activity, Uri uri) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				});
	}
}
