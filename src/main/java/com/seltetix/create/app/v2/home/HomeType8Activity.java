/*
 * Home screen variant that collects app modules in a navigation drawer on the end side and styles
 * it from the app config. onCreate sets up the ad banners, sizes the drawer list and its two
 * background images to 70% of the screen width, and colours and loads the background. It then
 * calls the inherited top-bar, image-animation and bottom-bar setup. The drawer is enabled only
 * when there are more than five app modules. The drawer adapter and the click listener share the
 * same _drawerList instance, so a position picked in the drawer indexes the list the adapter
 * shows.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class HomeType8Activity extends HomeBaseActivity {

    private DrawerLayout drawerLayout;
    private ListView mDrawerList;
    private TextView navigationIcon;
    private ImageView moreLayout, moreColorIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_8);

        // "1" selects the AdMob banner and "3" the InMobi banner; the StartApp helper runs in
        // every case.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton,
                    findViewById(R.id.adMobView), HomeType8Activity.this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout)findViewById(R.id.containerForAdView),HomeType8Activity.this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton,(Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();

        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ViewGroup.LayoutParams layoutParams = mDrawerList
                .getLayoutParams();
        // The drawer is 70% of the screen width, so 1080 gives 756.
        layoutParams.width = (int) (deviceWidth * .7);
        mDrawerList.setLayoutParams(layoutParams);
        mDrawerList.requestLayout();
        // Created before the inherited setup calls below and handed as this same instance to the
        // drawer adapter and the item listener.
        _drawerList = new ArrayList<>();


        navigationIcon = (TextView) findViewById(R.id.navigationIcon);
        navigationIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        moreLayout = (ImageView) findViewById(R.id.moreBgLayout);
        moreColorIV = (ImageView) findViewById(R.id.tab_bg_color);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
        layoutParams1.width = (int) (deviceWidth * 0.7f);
        moreLayout.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) moreColorIV.getLayoutParams();
        layoutParams2.width = (int) (deviceWidth * 0.7f);
        moreColorIV.setLayoutParams(layoutParams2);

        moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));

        // The 0–1 opacity string is scaled to an alpha value; "0.8" gives 204.
        moreColorIV.getBackground().setAlpha(
                (int) (Float.parseFloat(globalSingleton.getAppConfigModel()
                        .getTabColorOpacity()) * 255F));

        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, and the
        // placeholder shows until loading finishes.
        RequestOptions requestOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.ALL);

        moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(globalSingleton.getAppConfigModel()
                        .getTabBackgroundImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image).into(moreLayout);

        navigationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles the end-side drawer, the same side the list is attached to.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {

                    drawerLayout
                            .closeDrawer(Gravity.END);
                } else {
                    drawerLayout
                            .openDrawer(Gravity.END);
                }
            }
        });

        // An unparseable colour is swallowed, leaving the icon's layout colour.
        try{
            navigationIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        }catch (Exception e){

        }

        settingTopBar();
        settingHomeImagesAnimations();
        settingBottomBar();

        // Six or more modules enable the drawer. With five or fewer it is locked closed and the
        // icon is hidden, so it cannot be opened by a tap or a swipe.
        if (globalSingleton.getAppModuleList().size() > 5) {


            drawerEightAdapter = new HomeEightAdapter(this,
                    _drawerList, deviceHeight);
            mDrawerList.setAdapter(drawerEightAdapter);
            mDrawerList.setOnItemClickListener(drawer_item_listener);
            navigationIcon.setVisibility(View.VISIBLE);

        } else {

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            navigationIcon.setVisibility(View.GONE);

        }
    }

    AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The click position indexes _drawerList directly, the same list the adapter displays.
            AppModuleModel model = _drawerList.get(position);
            myListener(model, false);

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The inherited runnable is posted 2000 ms after each resume and removed on pause, so it
        // does not run while the screen is in the background.
        if (handler != null)
            handler.postDelayed(runnable, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(runnable);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Glide's disk-cache clear has to run off the main thread, so it runs on a new thread
        // while the activity finishes.
        new Thread(new Runnable() {
            public void run() {
                // Clear your cache here
                Glide.get(HomeType8Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }

}
