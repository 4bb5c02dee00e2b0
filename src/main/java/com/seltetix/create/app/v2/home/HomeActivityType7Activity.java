/*
 * Builds a home screen whose app modules are listed in a left slide-out drawer, with a header at
 * the top of that list showing a configurable top bar and logo. onCreate sets up the ad banners,
 * makes the drawer and a tinted background panel 70% of the screen width, and themes the menu
 * icon. If any modules exist, it sorts them, may append a settings entry, and passes them to the
 * adapter along with the header view; otherwise it locks the drawer closed. Row taps map back to
 * _drawerList with an offset of one, because the header takes position 0. Resume and pause post
 * and cancel a delayed runnable, and the back key clears Glide's disk cache on a worker thread.
 */
package com.seltetix.create.app.v2.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

/**
 * Reads inherited state such as globalSingleton, deviceWidth, deviceHeight, _drawerList,
 * drawerAdapter, handler and runnable, and the top bar view fields that addHeaderToList fills.
 */
public class HomeActivityType7Activity extends HomeBaseActivity {

    /**
     * Row 0 of this list is the header added in onCreate, so list positions are one ahead of
     * indices into _drawerList.
     */
    private ListView mDrawerList;

    private DrawerLayout drawerLayout;

    private ImageView moreLayout;

    private ImageView moreColorIV;

    /**
     * Shared by the header image and logo loads in addHeaderToList, so it must be assigned in
     * onCreate before that method runs.
     */
    private RequestOptions requestOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_7);

        // Ad service "1" shows the AdMob banner and "3" shows the InMobi banner; any other value
        // shows neither of them.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton,
                    findViewById(R.id.adMobView), HomeActivityType7Activity.this);
        } else if (globalSingleton.getAdService().equals("3")) {

            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView),
                    HomeActivityType7Activity.this);
        }

        // The StartApp banner is handled separately from the choice above.
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

        showFullPageAd();

        requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);

        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        /*adding width to drawer list */
        ViewGroup.LayoutParams layoutParams = mDrawerList.getLayoutParams();
        // The drawer gets 70% of the device width; for example, 1080 px gives 756 px.
        double drawerWidth = deviceWidth * 0.7;
        layoutParams.width = (int) drawerWidth;
        mDrawerList.setLayoutParams(layoutParams);
        mDrawerList.requestLayout();

        // Starts empty and is filled only when modules exist; the item click listener reads from
        // it.
        _drawerList = new ArrayList<>();

        moreLayout = findViewById(R.id.moreBgLayout);
        moreColorIV = findViewById(R.id.tab_bg_color);

        // The background image and its tint overlay get the same 70% width as the drawer, so the
        // three line up.
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
        float moreLayoutWidth = (float) 0.7 * deviceWidth;
        moreLayoutParams.width = (int) moreLayoutWidth;
        moreLayout.setLayoutParams(moreLayoutParams);

        RelativeLayout.LayoutParams moreColorParams = (RelativeLayout.LayoutParams) moreColorIV.getLayoutParams();
        float moreColorLayoutWidth = 0.7f * deviceWidth;
        moreColorParams.width = (int) moreColorLayoutWidth;
        moreColorIV.setLayoutParams(moreColorParams);

        // The tab color must be a parseable color string, and the opacity must be a fraction
        // scaled to 0-255; for example, "0.5" gives (int) 127.5 = 127.
        moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        moreColorIV.getBackground().setAlpha((int) (255 * (Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()))));

        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // FIT_XY stretches the tab background image to the panel's width and height, ignoring its
        // aspect ratio.
        moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide
                .with(HomeActivityType7Activity.this)
                .load(globalSingleton.getAppConfigModel().getTabBackgroundImage())
                .apply(options)
                .placeholder(R.drawable.default_image)
                .into(moreLayout);

        TextView menuText = findViewById(R.id.navigationIcon);
        menuText.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // The menu icon toggles the start-side drawer open or closed.
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // If the color fails to parse, the exception is logged and the icon keeps its default text
        // color.
        try {
            menuText.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        settingTopBar();

        settingHomeImagesAnimations();

        if (globalSingleton.getAppModuleList().size() > 0) {
            removeAddedSettingsModule();
            ArrayList<AppModuleModel> appModuleList = globalSingleton.getAppModuleList();
            appModuleList = sortAppModuleList(appModuleList);
            // The sorted list is stored back in the singleton, so the settings entry appended next
            // goes after all the sorted modules, in that same shared list.
            globalSingleton.setAppModuleList(appModuleList);

            /*If access is private then we will add settings by default */
            if (GlobalSingleton.getInstance().isPrivate()) {
                // The settings entry is built locally with identifier "setting" and Public access,
                // and its icon comes from the app config.
                AppModuleModel model = new AppModuleModel();
                model.setIdentifier("setting");
                model.setAppAccess("Public");
                model.setTitle(getString(R.string.settingsTitle));
                model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
                globalSingleton.getAppModuleList().add(model);
            }

            // Copies the current module references into the adapter's list, so later changes to
            // the singleton's list do not show in the drawer.
            _drawerList.addAll(globalSingleton.getAppModuleList());

            drawerAdapter = new HomeEightAdapter(HomeActivityType7Activity.this, _drawerList,
                    deviceHeight);
            mDrawerList.setAdapter(drawerAdapter);

            // Inflated with no parent, which is why the lint warning is suppressed.
            @SuppressLint("InflateParams") View headerLayout = getLayoutInflater().inflate(R.layout.home_seven_list_header_layout, null);

            // The header becomes position 0, which the click listener ignores.
            mDrawerList.addHeaderView(headerLayout);

            addHeaderToList(headerLayout);

            /* Set the list's click listener */
            mDrawerList.setOnItemClickListener(drawer_item_listener);
        } else {
            // With no modules, the user cannot swipe the drawer open.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    /**
     * List on drawer item click listener
     */
    AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {

        // For example, tapping position 3 opens _drawerList.get(2); the drawer is closed before
        // myListener runs with false as its second argument.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // position 0 is the header view
            if (position == 0) {
                return;
            }
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(Gravity.LEFT);

            AppModuleModel model = _drawerList.get(position - 1);
            myListener(model, false);

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // handler may be null; when it is set, the runnable is posted to run 2000 ms after each
        // resume.
        if (handler != null) {
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending post, so the runnable does not fire while the screen is paused.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //clear the storage cache
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's clearDiskCache must not run on the main thread, so it runs on a new
                // thread, which may still be working after finish.
                Glide.get(HomeActivityType7Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }


    /**
     * Sizes the header's top bar views and loads its image, color and logo; it does nothing if the
     * app config is null.
     */
    private void addHeaderToList(View headerLayout) {
        if (globalSingleton.getAppConfigModel() != null) {
            topBarFrame = headerLayout.findViewById(R.id.topBarFrame);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarFrame.getLayoutParams();
            // The frame, its image and its sub-frame each get 15% of the device height; for
            // example, 1920 px gives 288 px. The sub-frame also spans the full device width.
            float height = 0.15f * deviceHeight;
            layoutParams.height = (int) height;
            topBarFrame.setLayoutParams(layoutParams);

            topBarImage = headerLayout.findViewById(R.id.topBarImage);
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) topBarImage.getLayoutParams();
            float topBarImageHeight = 0.15f * deviceHeight;
            frameLayoutParams.height = (int) topBarImageHeight;
            topBarImage.setLayoutParams(frameLayoutParams);

            topBarSubFrame = headerLayout.findViewById(R.id.topBarSubFrame);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) topBarSubFrame.getLayoutParams();
            float topBarSubFrameHeight = 0.15f * deviceHeight;
            layoutParams1.height = (int) topBarSubFrameHeight;
            layoutParams1.width = deviceWidth;
            topBarSubFrame.setLayoutParams(layoutParams1);

            // When the layout id is 8, the background image, color and opacity steps are skipped,
            // and the views keep their XML styling.
            int layoutId = ApiParameters.getLayoutId(HomeActivityType7Activity.this);
            if (layoutId != 8) {
                topBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide
                        .with(HomeActivityType7Activity.this)
                        .load(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundImage())
                        .apply(requestOptions)
                        .placeholder(R.drawable.default_image)
                        .into(topBarImage);

                try {
                    // A color that fails to parse falls back to white.
                    topBarSubFrame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    topBarSubFrame.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // The opacity becomes the view's alpha; an empty value is skipped, and an
                // unparseable one is logged and ignored.
                if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity())) {
                    try {
                        topBarSubFrame.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            appIcon = headerLayout.findViewById(R.id.appIcon);

            // The logo's link target (identifier, access and, if present, child id) is stored as
            // the icon's tag; no click listener is attached here.
            AppModuleModel appModuleModel = new AppModuleModel();
            appModuleModel.setIdentifier(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifier());
            appModuleModel.setAppAccess(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifierAppAccess());
            if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId())) {
                appModuleModel.setChildViewId(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId());
            }
            appIcon.setTag(appModuleModel);

            // submit() loads the bitmap with no view target, so the listener does all the sizing
            // and sets the image itself. Returning false in both callbacks lets Glide finish the
            // request normally.
            Glide
                    .with(HomeActivityType7Activity.this)
                    .asBitmap()
                    .load(globalSingleton.getAppHomeModel().getLogo())
                    .addListener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Glide may call back off the main thread for a submitted request, so
                            // the layout and image changes are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bmp = bitmap;
                                    if (bmp != null) {
                                        int height = bmp.getHeight();
                                        int width = bitmap.getWidth();
                                        // A wide logo takes this branch; square and tall logos
                                        // take the else branch.
                                        if (width > height) {
                                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            float height1 = 0.10f * deviceHeight;
                                            layoutParams1.height = (int) height1;
                                            // Integer division truncates the ratio; for example, a
                                            // 400x150 logo on a 1920 px screen gives ratio 2,
                                            // height 192 and width 384.
                                            int ratio = width / height;
                                            int iconWidth = (int) (0.10f * deviceHeight * ratio);
                                            layoutParams1.width = iconWidth;
                                            appIcon.setLayoutParams(layoutParams1);

                                            appIcon.setImageBitmap(bitmap);

                                        } else {

                                            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            int height1 = (int) (0.10f * deviceHeight);
                                            layoutParams1.height = height1;
                                            // The height-over-width ratio is also truncated and
                                            // multiplies the same 10% height; a square logo gives
                                            // ratio 1 and a square box.
                                            int ratio = height / width;
                                            int iconWidth = (int) (0.10f * deviceHeight * ratio);
                                            layoutParams1.width = iconWidth;
                                            appIcon.setLayoutParams(layoutParams1);
                                            appIcon.setImageBitmap(bitmap);
                                        }

                                    }

                                }
                            });
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .placeholder(R.drawable.default_image)
                    .submit();

        }
    }


}
