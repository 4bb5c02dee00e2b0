/*
 * Base home screen that builds its look from the app configuration kept in globalSingleton: status
 * bar colour, background, header, promotion strip, bottom tab bar and an auto-advancing image
 * gallery. onCreate sets the shared layout and, when the configuration is missing, sends the user
 * to HomeSelectorActivity and finishes. The protected steps settingTopBar, settingBottomBar and
 * settingHomeImagesAnimations are not called in this class, so an extending screen must call them
 * after onCreate. settingBottomBar changes the shared module list in place and splits it between
 * tabs and _drawerList, which must be set beforehand for layouts 7 and 8. handler and runnable are
 * shared by the gallery listener and onDestroy, which clears every pending callback.
 */
package com.seltetix.create.app.v2.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.animations.FixedSpeedScroller;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.home.adapter.HomeImagePagerAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("NewApi")
public class HomeBaseActivity extends BaseActivity{

	/**
	 * Caches both original and transformed images on disk; shared by the header, logo and tab
	 * image loads, but not by setHomeBackground.
	 */
	private RequestOptions requestOptions;
	public RelativeLayout baseLayout;
	public SavedPreferences sp;
	public TextView title; 
	/**
	 * Receives the modules that overflow the tab bar in layouts 7 and 8. It is never assigned in
	 * this class, so it must be non-null before settingBottomBar runs for those layouts.
	 */
	protected ArrayList<AppModuleModel> _drawerList;
	protected HomeEightAdapter drawerAdapter;
	protected PagingControllerViewPager pager;
	protected HomeEightAdapter drawerEightAdapter;

	protected FrameLayout topBarFrame;
	protected ImageView topBarImage;
	protected ImageView topBarSubFrame;
	protected ImageView appIcon;

	protected LinearLayout menu_bottom_layout;
	/**
	 * Created by settingHomeImagesAnimations and used to schedule runnable; onDestroy removes
	 * everything it still has queued.
	 */
	protected Handler handler;
	/**
	 * Gallery auto-advance step. Its last action re-posts itself, so it keeps running until its
	 * callbacks are removed.
	 */
	protected Runnable runnable;
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the shared marker reads "home" whenever this
		// screen is visible again.
		GlobalSingleton.currentlyClicked="home";
		System.out.println("sethome"+GlobalSingleton.currentlyClicked);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		// Status bar colouring needs API 21. A missing or unparsable header colour is swallowed,
		// and the system default colour stays.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window=getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			try
			{
				window.setStatusBarColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
			}
			catch(Exception e)
			{
			}
			
		}
		setContentView(R.layout.base_activity_layout);
		baseLayout = (RelativeLayout) findViewById(R.id.baselayout);
		sp = SavedPreferences.getInstance();
		requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);

		// Without a header colour the rest of the screen cannot be styled. The user is sent to the
		// selector screen with a forward slide, and this activity finishes.
		if(GlobalSingleton.getInstance()==null||globalSingleton.getAppConfigModel()==null||globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()==null){
			startActivity(new Intent(HomeBaseActivity.this,HomeSelectorActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finish();
		}
	}

	/**
	 * Loads the screen background with Glide and applies it once the image arrives. The context
	 * parameter is not read; Glide is bound to this activity.
	 */
	public void setHomeBackground(Context context, RelativeLayout layout ) {

		String backgAndroidUrl = "";
		// A missing home model or any exception leaves the URL empty, so the global background is
		// used instead.
		try{
			backgAndroidUrl = globalSingleton.getAppHomeModel().getHomeBackgroundAndroidImage();
		}catch(Exception e){
			backgAndroidUrl ="";
		}
		if(TextUtils.isEmpty(backgAndroidUrl)) {
			backgAndroidUrl = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();
		}
		final RelativeLayout layoutCont = layout;

		Glide.with(this).load(backgAndroidUrl).into(new CustomTarget<Drawable>() {
			@Override
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
				// Applies the drawable through runOnUiThread so the view change always happens on
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						layoutCont.setBackground(resource);
 
					}
				});

			}

			// Nothing is undone when Glide clears the load, so the last background stays in place.
			@Override
			public void onLoadCleared(@Nullable Drawable placeholder) {

			}
		});
	}

	/**
	 * Sizes the header to 15% of deviceHeight, styles it, tags the logo and builds the promotion
	 * strip. It needs home_layout, TopBarFrame, TopBarImage, TopBarSubFrame and App_Icon in the
	 * current layout.
	 */
	protected void settingTopBar() {

		RelativeLayout rl=(RelativeLayout)findViewById(R.id.home_layout);
        setHomeBackground(getApplicationContext(), rl);

		if(globalSingleton.getAppConfigModel()!=null)
		{
			// Both branches give the same result: with deviceHeight 1920, top is (int)(1920*0.15)
			// = 288 px.
			int top;
			if(ApiParameters.getLayoutId(this)==11)
			{
				top = (int) (deviceHeight*0.15f);
			}
			else
			{
				top = (int) (deviceHeight*0.15f);
			}

			// The frame, the image and the colour overlay all get the same height so they stack
			// exactly. Only the overlay is forced to the full device width.
			topBarFrame = (FrameLayout)findViewById(R.id.TopBarFrame);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topBarFrame.getLayoutParams();
			params.height = top;
			topBarFrame.setLayoutParams(params);

			topBarImage = (ImageView)findViewById(R.id.TopBarImage);
			FrameLayout.LayoutParams params_1 = (FrameLayout.LayoutParams)topBarImage.getLayoutParams();
			params_1.height = top;
			topBarImage.setLayoutParams(params_1);

			topBarSubFrame = (ImageView)findViewById(R.id.TopBarSubFrame);
			params_1 = (FrameLayout.LayoutParams)topBarSubFrame.getLayoutParams();
			params_1.height = top;
			params_1.width = deviceWidth;
			topBarSubFrame.setLayoutParams(params_1);

			// Layout 8 keeps the header image and overlay unstyled; every other layout stretches
			// the configured image and tints it.
			if(ApiParameters.getLayoutId(this)==8){
			}else{
				
				topBarImage.setScaleType(ScaleType.FIT_XY);

				Glide.with(this).load(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundImage()) 
				.apply(requestOptions)
				.placeholder(R.drawable.default_image)
				.into(topBarImage);

				try 
				{
					// A bad colour string only prints a stack trace, and the overlay stays
					// uncoloured.
					topBarSubFrame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
				} 
				catch(Exception e) 
				{
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity())) {
					try {
						// The opacity string is used directly as a view alpha between 0 and 1, so
						// "0.6" gives a 60% opaque tint. Non-numeric text is ignored.
						topBarSubFrame.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity()));
					} catch (NumberFormatException e){
						e.printStackTrace();
					}
				}
			}
			

			appIcon = (ImageView)findViewById(R.id.App_Icon);
			// The logo's linked module is stored on the view as its tag; nothing here reacts to a
			// click on it. A child view id is set only when one is configured.
			AppModuleModel appModuleModel = new AppModuleModel();
			appModuleModel.setIdentifier(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifier());
			appModuleModel.setRelationId(globalSingleton.getAppHomeModel().getLogoLinkedModulerelationId());
			appModuleModel.setAppAccess(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifierAppAccess());
			if(!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId())){
				appModuleModel.setChildViewId(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId());
			}
			appIcon.setTag(appModuleModel);

			if(globalSingleton.getAppHomeModel().getLogo() != null) {
				Glide.with(this).load(globalSingleton.getAppHomeModel().getLogo())
				.apply(requestOptions)
				.into(appIcon);
			}
			
		}

		// The promotion strip is built only outside layout 11, and only when promotion text
		// exists. Any exception inside, such as a bad colour, stops the build partway and is
		// printed.
		if(ApiParameters.getLayoutId(this)!=11)		
		{
			try
			{
				FrameLayout ff=(FrameLayout)findViewById(R.id.promotion_frame);
				if(!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getPromotionText())) 
				{
					ff.setVisibility(View.VISIBLE);
					// Two views are stacked in the frame: a tinted background with its own
					// opacity, and the text above it. Each is 8% of deviceHeight tall, so 153 px
					// when deviceHeight is 1920.
					TextView promotionBackground = new TextView(getApplicationContext());
					promotionBackground.setHeight((int)(deviceHeight*0.080f));
					ff.addView(promotionBackground);
					promotionBackground.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));
					if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity())) {
						try {
							promotionBackground.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity()));
						} catch (NumberFormatException e){
							e.printStackTrace();
						}
					}

					TextView tv = new TextView(getApplicationContext());
					tv.setHeight((int)(deviceHeight*0.080f));
					tv.setText(globalSingleton.getAppHomeModel().getPromotionText());
					tv.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));
					tv.setTypeface(TypefaceUtil.getTypeFace());
					// The text size is fitted to a box 4% of deviceHeight tall, applied in raw
					// pixels.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(tv.getTypeface(), (int)(deviceHeight*0.040000003f)));
					tv.setGravity(Gravity.CENTER);
					ff.addView(tv);

					// The marquee scrolls only while the view is single-line and selected, which
					// is why setSelected(true) is called.
					tv.setSingleLine();
					tv.setMaxLines(1);
					tv.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
					tv.setSelected(true);
					tv.setEnabled(true);
					tv.setFocusable(false);
					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setPadding(5,5,5,5);

					TranslateAnimation ta = new TranslateAnimation(
							Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, tv.length()*-8,
							Animation.ABSOLUTE, 0, 
							Animation.ABSOLUTE, 0);
					ta.setDuration(12000);
					ta.setRepeatMode(Animation.REVERSE);
					ta.setInterpolator(new LinearInterpolator());
					ta.setRepeatCount(Animation.INFINITE);

					// With no external link, the promoted module is stored as the frame's tag.
					// Otherwise a click opens the link in ContactWebsiteActivity.
					if(TextUtils.isEmpty(globalSingleton.getAppHomeModel().getExternalLink())){
						AppModuleModel appModuleModel = new AppModuleModel();
						appModuleModel.setAppAccess(globalSingleton.getAppHomeModel().getPromotionLinkedModuleIdentifierAppAccess());
						appModuleModel.setIdentifier(globalSingleton.getAppHomeModel().getPromotionLinkedModuleIdentifier());
						appModuleModel.setRelationId(globalSingleton.getAppHomeModel().getPromotionLinkedModuleRelationId());
						if(!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getPromotionLinkedModuleChildId())){
							appModuleModel.setChildViewId(globalSingleton.getAppHomeModel().getPromotionLinkedModuleChildId());
						}
						ff.setTag(appModuleModel);
					}else{

						//Setting Listener to promotion Frame
						ff.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								String url=globalSingleton.getAppHomeModel().getExternalLink();
								if(!url.startsWith("http://")&&!url.startsWith("https://")){
									url="http://"+url;
								}
								Intent i = new Intent(HomeBaseActivity.this,ContactWebsiteActivity.class);
								i.putExtra(ContactWebsiteActivity.URL_KEY,url);
								// The promotion text is passed on as the title of the web page
								// screen.
								i.putExtra(ContactWebsiteActivity.TITLE_KEY,globalSingleton.getAppHomeModel().getPromotionText());
								startActivity(i);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

							}
						});
					}
					ff.setPadding(0,0,0,0);

					// Layout 11 was already excluded above, so in this branch only layout 8 ends
					// up with the strip hidden.
					if(ApiParameters.getLayoutId(HomeBaseActivity.this)==8 || ApiParameters.getLayoutId(HomeBaseActivity.this)==11){
						ff.setVisibility(View.GONE);
					}else{
						ff.setVisibility(View.VISIBLE);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds the bottom tab bar from the shared module list and requires the menu_bottom view.
	 */
	protected void settingBottomBar() {

		menu_bottom_layout = (LinearLayout)findViewById(R.id.menu_bottom);

		// Layouts 7 and 8 clear the drawer list before it is refilled. A null _drawerList fails
		// here, outside the try block.
		if(ApiParameters.getLayoutId(this)==7 || ApiParameters.getLayoutId(this)==8)
		{
			_drawerList.clear();
		}

		try
		{
			// Removal has to come before sorting. The appended settings entry has no sort order,
			// and parsing a null order would throw. Sorting first and then appending keeps every
			// sorted entry numeric.
			removeAddedSettingsModule();
			globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));
			/* Adding the setting Title */
			if(GlobalSingleton.getInstance().isPrivate())
			{
				AppModuleModel settingAppModuleModel = new AppModuleModel();
				settingAppModuleModel.setIdentifier("setting");
				settingAppModuleModel.setAppAccess("Public");
				settingAppModuleModel.setTitle(getString(R.string.settingsTitle));
				settingAppModuleModel.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
				globalSingleton.getAppModuleList().add(settingAppModuleModel);
			}
			addViewsToBottom();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Orders modules by numeric sortOrder, so "2" comes before "10", unlike a plain string
	 * comparison. A null or non-numeric value throws NumberFormatException.
	 */
	private class AppModuleComparator implements Comparator<AppModuleModel> {
		@Override
		public int compare(AppModuleModel first, AppModuleModel second) {
			return Integer.parseInt(first.getSortOrder())- Integer.parseInt(second.getSortOrder()) ;
		}
	}

	/**
	 * Handed to Utility.manageBadgeCount for the messages tab. On each broadcast it clears all
	 * tabs and rebuilds them from the current module list. It is unregistered in onDestroy.
	 */
	public BroadcastReceiver badgeCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			menu_bottom_layout.removeAllViews();
			addViewsToBottom();
		}
	};
	/**
	 * Splits the module list between tabs and the drawer by layout. Layout 8: the first 5 become
	 * tabs and the rest go to the drawer. Layout 2: every module becomes a tab. Layout 7: the
	 * first 4 become tabs and the rest go to the drawer. Any other layout: the first 4 become tabs
	 * and the rest are left out. An empty list adds nothing and leaves _drawerList untouched.
	 */
	private void addViewsToBottom() {
		
		ArrayList<AppModuleModel> appModulelist = globalSingleton.getAppModuleList();
		int size = appModulelist.size();
		if(size>0)
		{
			if(_drawerList != null && _drawerList.size()>0)
			{
				_drawerList.clear();
			}

			for(int i = 0; i <size; i++)
			{
				AppModuleModel appModuleModel = appModulelist.get(i);
				switch(ApiParameters.getLayoutId(this))
				{
				case 8:
					if(i<5)
					{
						addModuleView(appModuleModel);
					}
					else
					{
						_drawerList.add(appModulelist.get(i));
					}
					break;

				case 2:
					addModuleView(appModuleModel);
					break;

				case 7:
					if(i<4)
					{
						addModuleView(appModuleModel);
					}
					else
					{
						_drawerList.add(appModulelist.get(i));
					}
					break;
				default:
					if(i<4)
					{
						addModuleView(appModuleModel);
					}
				}
			}

			// Layouts other than 2 and 8 get a "more" tab when there are over 4 modules. With 6
			// modules in layout 7, that means 4 tabs, the "more" tab, and 2 drawer entries.
			if(ApiParameters.getLayoutId(this)!=2){
				if(ApiParameters.getLayoutId(this)!=8){
					if(size>4){
						addMoreModule();
					}
				}	
			}
		}
	}
	
	/**
	 * Builds the "more" tab icon URL from the settings icon's folder. "a/b/setting.png" gives
	 * "a/b/list-icon.png"; with no slash, lastIndexOf is -1, the prefix is empty, and the result
	 * is "list-icon.png".
	 */
	private void addMoreModule() {
		
		String moreIcon = globalSingleton.getAppConfigModel().getSettingIcon().substring(0, globalSingleton.getAppConfigModel().getSettingIcon().lastIndexOf("/")+1);
		moreIcon+="list-icon.png";
		AppModuleModel appModuleModel = new AppModuleModel();
		appModuleModel.setIdentifier("more");
		appModuleModel.setAppAccess("Public");
		appModuleModel.setModuleImage(moreIcon);
		appModuleModel.setTitle(getString(R.string.more));
		addModuleView(appModuleModel);
	}
	
	/**
	 * Inflates one tab and appends it to menu_bottom_layout. A weight of 1 with width 0 gives
	 * every tab an equal share of the bar.
	 */
	private void addModuleView(AppModuleModel appModuleModel)
	{
		LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

		View tabView = getLayoutInflater().inflate(R.layout.menu_item_xml,null);
		tabView.setLayoutParams(llparam);

		TextView tv=(TextView)tabView.findViewById(R.id.badge_icon_text);

		ImageView menu_bg = (ImageView)tabView.findViewById(R.id.tab_bg);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)menu_bg.getLayoutParams();
		param.height = (int)(deviceHeight*0.10f);
		// Widths depend on the size of the whole module list, not on the number of tabs. With 3
		// modules and deviceWidth 1080, each layer is 360 px. From 5 modules on, the image keeps
		// its inflated width.
		if(globalSingleton.getAppModuleList().size()<5){
			param.width=deviceWidth/globalSingleton.getAppModuleList().size();
		}
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		menu_bg.setLayoutParams(param);
		menu_bg.setScaleType(ScaleType.FIT_XY); 
		Glide.with(this).load(globalSingleton.getAppConfigModel().getTabBackgroundImage()) 
		.apply(requestOptions)  
		.placeholder(R.drawable.default_image)
		.into(menu_bg);

		ImageView menu_bg1 = (ImageView)tabView.findViewById(R.id.tab_bg_color);
		RelativeLayout.LayoutParams param_ll = (RelativeLayout.LayoutParams)menu_bg1.getLayoutParams();
		param_ll.height = (int)(deviceHeight*0.10f);
		if(globalSingleton.getAppModuleList().size()<5){
			param_ll.width=deviceWidth/globalSingleton.getAppModuleList().size();
		}
		else{
			// With 5 or more modules the colour layer is a fixed fifth of the width: 216 px when
			// deviceWidth is 1080.
			param_ll.width = (int)(deviceWidth*0.20f);
		}
		menu_bg1.setLayoutParams(param_ll);
		menu_bg1.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
		// The opacity string is scaled to the 0–255 range, so "0.5" gives (int)127.5 = 127.
		menu_bg1.getBackground().setAlpha((int)(255*(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()))));

		ImageView image_menu = (ImageView)tabView.findViewById(R.id.four_menu_image);
		RelativeLayout.LayoutParams imageparam = (RelativeLayout.LayoutParams)image_menu.getLayoutParams();
		// The icon is a square 5% of deviceHeight on each side, with a 1% top margin: 96 px and 19
		// px when deviceHeight is 1920.
		imageparam.height = (int)(deviceHeight*0.050f);
		imageparam.topMargin = (int) (deviceHeight*0.01f);
		imageparam.width = (int)(deviceHeight*0.050f);
		image_menu.setLayoutParams(imageparam);

		Glide.with(this).load(appModuleModel.getModuleImage())
		.apply(requestOptions)
		.placeholder(R.drawable.default_image)
		.into(image_menu);
		
		// The badge starts hidden. Only the tab whose identifier is exactly "messages" passes it
		// on to badge handling.
		tv.setVisibility(View.GONE);

		if (appModuleModel.getIdentifier().equals("messages")) {
			Utility.manageBadgeCount(this, badgeCountReceiver,tv);
		}

		TextView tv1 = (TextView)tabView.findViewById(R.id.four_menu_text);
		// Titles are shown only when the configuration value is "1", in any letter case. Each
		// title is as wide as its tab's colour layer and scrolls endlessly as a marquee.
		if(globalSingleton.getAppConfigModel().getShowTabText().equalsIgnoreCase("1")){
			tv1.setVisibility(View.VISIBLE);
			if(globalSingleton.getAppModuleList().size()<5){
				tv1.getLayoutParams().width=deviceWidth/globalSingleton.getAppModuleList().size();
			}
			else{
				tv1.getLayoutParams().width = (int)(deviceWidth*0.20f);
			}
			tv1.setGravity(Gravity.CENTER_HORIZONTAL);
			tv1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv1.setFocusable(true);
			tv1.setSelected(true);
			tv1.setFocusableInTouchMode(true);
			tv1.setSingleLine(true);
			tv1.setMarqueeRepeatLimit(-1);
			tv1.setText(appModuleModel.getTitle());
			tv1.setTypeface(TypefaceUtil.getTypeFace());
			tv1.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tv1.getTypeface(), (int)(deviceHeight*0.025f)));
		}
		else{
			tv1.setVisibility(View.GONE);
		}
		// The module is kept as the tab's tag. Only the layout 7 "more" tab gets a click listener
		// here, which opens or closes the left drawer.
		tabView.setTag(appModuleModel);
		menu_bottom_layout.addView(tabView);

		if(ApiParameters.getLayoutId(this)==7){
			if(appModuleModel.getIdentifier().equalsIgnoreCase("more")){
				tabView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							DrawerLayout mDrawerLayout = ((DrawerLayout)findViewById(R.id.drawer_layout));

							if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
								mDrawerLayout.closeDrawer(Gravity.LEFT);
							}else{
								mDrawerLayout.openDrawer(Gravity.LEFT);
							}
						}catch(Exception e){
							System.out.println(e);
						}
					}
				});
			}
		}
	}

	/**
	 * Sets up the home gallery pager when the gallery list is not empty. Effect "fade in" (any
	 * letter case) turns off paging and uses a jump-cut timer every 7000 ms. "SLIDING" installs a
	 * FixedSpeedScroller and a smooth timer every 3500 ms.
	 */
	protected void settingHomeImagesAnimations() {

		handler = new Handler();
		if(globalSingleton.getGalleryList().size()>0)
		{
			pager = (PagingControllerViewPager)findViewById(R.id.pager);
			HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(this);
			pager.setAdapter(adapter);

			pager.setCurrentItem(0);
			// Keeps up to 3 pages on each side of the current one alive.
			pager.setOffscreenPageLimit(3);

			pager.addOnPageChangeListener(new OnPageChangeListener() {

				int pos = pager.getCurrentItem();
				@Override
				public void onPageSelected(int position) {
					// In sliding mode, selecting a page cancels any pending auto-advance.
					if(globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")){
						handler.removeCallbacks(runnable);
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset,  int positionOffsetPixels) {

					// When the reported position equals the gallery size, the pager jumps back to
					// page 0 without animation.
					if(position ==  globalSingleton.getGalleryList().size()){
						pager.setCurrentItem(0,false);
					}else{
						// Each scroll callback in sliding mode cancels and re-posts the timer. The
						// next automatic move therefore comes 3500 ms after the last movement.
						if(globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")){
							pos+=1;
							handler.removeCallbacks(runnable);
							handler.postDelayed(runnable, 3500);
						}
					}
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});


			if(globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("fade in")){
				pager.setPagingEnabled(false);
				pager.setPageTransformer(false, new ViewPager.PageTransformer() {
		            private static final float MIN_SCALE = 0.75f;

		            @Override
		            public void transformPage(View page, float position) {

		                // Shifts the page three widths against its offset. The range branches
		                // below then reset or scale it.
		                page.setTranslationX(page.getWidth() * 3 * -position);

		                if (position < -1) {
		                	Animation anim = new AlphaAnimation(position, 1.0f);
		        			anim.setDuration(3500);
		        			anim.setAnimationListener(new AnimationListener() {
		        				@Override
		        				public void onAnimationStart(Animation animation) {
		        					
		        				}
		        				
		        				@Override
		        				public void onAnimationRepeat(Animation animation) {
		        				}
		        				@Override
		        				public void onAnimationEnd(Animation animation) {
		        					Animation anim = new AlphaAnimation(1.0f, 0.0f);
		        		            anim.setDuration(3500);
		        		            page.setAnimation(anim);
		        				}
		        			});
		        			page.setAnimation(anim);
		                }
		                else if (position <= 0) {
		                	
		                    page.setTranslationX(0);
		                    page.setScaleX(1);
		                    page.setScaleY(1);
		                	Animation anim = new AlphaAnimation(position, 1.0f);
		        			anim.setDuration(3500);
		        			anim.setAnimationListener(new AnimationListener() {
		        				@Override
		        				public void onAnimationStart(Animation animation) {
		        				}
		        				
		        				@Override
		        				public void onAnimationRepeat(Animation animation) {
		        				}
		        				@Override
		        				public void onAnimationEnd(Animation animation) {
		        					Animation anim = new AlphaAnimation(1.0f, 0.0f);
		        		            anim.setDuration(3500);
		        		            page.setAnimation(anim);
		        				}
		        			});
		        			page.setAnimation(anim);
		                }
		                else if (position <= 1) { // (0,1]
		                    Animation anim = new AlphaAnimation(position, 1.0f - position);
		                    // The page shrinks as it moves right: at position 0.5 the scale is
		                    // 0.75 + 0.25 * 0.5 = 0.875, and at 1 it is 0.75.
		                    float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
		                    page.setScaleX(scaleFactor);
		                    page.setScaleY(scaleFactor);
		                    anim.setDuration(3500);
		        			anim.setAnimationListener(new AnimationListener() {
		        				@Override
		        				public void onAnimationStart(Animation animation) {
		        					
		        				}
		        				
		        				@Override
		        				public void onAnimationRepeat(Animation animation) {
		        				}
		        				@Override
		        				public void onAnimationEnd(Animation animation) {
		        					
		        					Animation anim = new AlphaAnimation(1.0f, 0.0f);
		        		            anim.setDuration(3500);
		        		            page.setAnimation(anim);
		        				}
		        			});
		        			page.setAnimation(anim);
		                }
		                else {

		                	Animation anim = new AlphaAnimation(position, 1.0f);
		        			anim.setDuration(3500);
		        			anim.setAnimationListener(new AnimationListener() {
		        				@Override
		        				public void onAnimationStart(Animation animation) {
		        				}
		        				
		        				@Override
		        				public void onAnimationRepeat(Animation animation) {
		        				}
		        				@Override
		        				public void onAnimationEnd(Animation animation) {
		        					Animation anim = new AlphaAnimation(1.0f, 0.0f);
		        		            anim.setDuration(3500);
		        		            page.setAnimation(anim);
		        				}
		        			});
		        			page.setAnimation(anim);
		                }
		            }
		        });

				// This method does not post the fade runnable. Once it runs, it advances one page
				// without scrolling and wraps after the last page (with 4 pages, from 3 to 0),
				// then repeats every 7000 ms.
				runnable = new Runnable() { 
					public void run() {

						int pos = pager.getCurrentItem();

						System.out.println("Position in handler:"+pos);

						if(pos >= pager.getAdapter().getCount() - 1) {
							System.out.println("in if");
							pager.setCurrentItem(0,false);
						}else{
							System.out.println("in else");
							pos++;
							pager.setCurrentItem(pos,false);
						}
						handler.postDelayed(runnable, 7000);
					}
				};
			}

			if(globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")){
				try {
		            Field mScroller;
		            // Replaces ViewPager's private mScroller field by reflection so page changes
		            // use a FixedSpeedScroller. If the field is missing, that is printed; access
		            // errors are ignored. Either way the default scroller stays.
		            mScroller = ViewPager.class.getDeclaredField("mScroller");
		            System.out.println("mScroller:"+mScroller);
		            mScroller.setAccessible(true);
		            FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext(), new LinearInterpolator());
		            // Paging is enabled only if the new scroller reports itself finished at this
		            // point.
		            if(scroller.isFinished()){
		            	pager.setPagingEnabled(true);
		            }else{
		            	pager.setPagingEnabled(false);
		            }
		            mScroller.set(pager, scroller);
		        } catch (NoSuchFieldException e) {
		        	e.printStackTrace();
		        	System.out.println("mScroller:exception");
		        }
		        catch (IllegalArgumentException e) {
		        
		        } catch (IllegalAccessException e) {
		        
		        }

				// Advances one page with a smooth scroll, or scrolls back to the first page after
				// the last, then re-posts itself after 3500 ms.
				runnable = new Runnable() {
					public void run() {

						int pos = pager.getCurrentItem();
						if(pos >= pager.getAdapter().getCount() - 1) {
							System.out.println("in if");
							pager.setCurrentItem(0,true);

						}else{
							System.out.println("in else");
							pos++;
							pager.setCurrentItem(pos,true);
						}

						handler.postDelayed(runnable, 3500);

					}
				};
			}
		} 
	}

	/**
	 * Drops the settings entries that an earlier home screen appended to the shared list for a
	 * private app. They are the "setting" entries without a sort order; a configured settings
	 * module has one and stays.
	 */
	protected void removeAddedSettingsModule() {
		ArrayList<AppModuleModel> modules = globalSingleton.getAppModuleList();
		// Walks the list backwards so that removing an item never shifts an index that is still to
		// be checked.
		for(int i = modules.size()-1; i >= 0; i--){
			if("setting".equals(modules.get(i).getIdentifier()) && modules.get(i).getSortOrder() == null){
				modules.remove(i);
			}
		}
	}

	/**
	 * Sorts the given list in place and returns that same list. Failures from AppModuleComparator
	 * propagate to the caller.
	 */
	protected ArrayList<AppModuleModel> sortAppModuleList(ArrayList<AppModuleModel> list) {

		Collections.sort(list,new AppModuleComparator());
		return list;

	}

	@Override
	public void onBackPressed() {
		// Finishes without calling the superclass and plays the backward slide transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the badge receiver. Removing all handler callbacks and messages stops the
		// self-reposting gallery runnable after the screen is destroyed.
		LocalBroadcastManager.getInstance(HomeBaseActivity.this).unregisterReceiver(badgeCountReceiver);
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	
	
	
}
