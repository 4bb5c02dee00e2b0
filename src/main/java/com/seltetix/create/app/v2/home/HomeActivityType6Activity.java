/*
 * Builds a paged grid home screen. After ad setup it appends a public "setting" module for private
 * apps, copies every module title into the pager adapter's static CONTENT array, and splits the
 * shared module list into pages of up to nine modules, each wrapped in a ButtonWrapper. The pages
 * feed HomeLayoutPagerAdapter on a ViewPager, and a circle indicator is shown only when there is
 * more than one page.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.home.adapter.HomeLayoutPagerAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.ButtonWrapper;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

/**
 * Layout 6 activity to show the home page of the app
 */
public class HomeActivityType6Activity extends HomeBaseActivity {

    public HomeLayoutPagerAdapter mAdapter;
    public ViewPager mPager;
    public PageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_6);

        // Show/hide ads
        if(globalSingleton.getAdService().equals("1")){
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton,findViewById(R.id.adMobView),this);
        }else if(globalSingleton.getAdService().equals("3")){
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton,(RelativeLayout)findViewById(R.id.containerForAdView),this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();

        // For private apps a public settings entry is appended so it shows on the last grid page.
        // The one an earlier onCreate appended to the shared list is dropped first.
        removeAddedSettingsModule();
        if(GlobalSingleton.getInstance().isPrivate()){
            AppModuleModel settingsObj = new AppModuleModel();
            settingsObj.setIdentifier("setting");
            settingsObj.setAppAccess("Public");
            settingsObj.setTitle(getString(R.string.settingsTitle));
            settingsObj.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());

            // The settings entry goes into the singleton's shared list itself, so it is counted in
            // the titles and paging below and stays there after this activity.
            globalSingleton.getAppModuleList().add(settingsObj);
        }

        // split the modules into pages of gridSize items
        int gridSize = 9;
        // CONTENT is a static array rebuilt on each onCreate with one title per module; a null
        // title becomes the text "null" through the string concatenation.
        HomeLayoutPagerAdapter.CONTENT = new String[globalSingleton.getAppModuleList().size()];
        for (int i = 0; i != globalSingleton.getAppModuleList().size(); i++) {
            HomeLayoutPagerAdapter.CONTENT[i] = "" + globalSingleton.getAppModuleList().get(i).getTitle();
        }
        // Example: 20 modules give 20/9 = 2 plus one more for the remainder of 2, i.e. pages of 9,
        // 9 and 2; 18 modules give exactly 2 pages; 0 modules give none.
        int pageSize = HomeLayoutPagerAdapter.CONTENT.length / gridSize;
        // round up so that a partially filled page is still shown
        if (HomeLayoutPagerAdapter.CONTENT.length % gridSize != 0) {
            pageSize++;
        }
        ArrayList<ButtonWrapper> listOfWrapper = new ArrayList<>();

        for (int i = 0; i < pageSize; i++) {
            ButtonWrapper buttonWrapper = new ButtonWrapper();
            ArrayList<AppModuleModel> contentList = new ArrayList<AppModuleModel>();
            // Page i covers indices i*9 to i*9+8; the labelled break stops at the end of the list,
            // so only the last page can hold fewer than nine.
            loop: for (int j = i * gridSize; j < (i + 1) * gridSize; j++) {
                if (j < globalSingleton.getAppModuleList().size()) {
                    contentList.add(globalSingleton.getAppModuleList().get(j));

                }else{
                    break loop;
                }
            }
            buttonWrapper.setModuleList(contentList);
            listOfWrapper.add(buttonWrapper);
        }


        mAdapter = new HomeLayoutPagerAdapter(getSupportFragmentManager(),listOfWrapper);


        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator = indicator;
        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;


        indicator.setBackgroundColor(Color.TRANSPARENT);
        // ARGB colours: opaque grey for unselected dots and the stroke, semi-transparent blue for
        // the current page.
        indicator.setPageColor(0xFFCCCCCC);
        indicator.setFillColor(0x880000FF);
        indicator.setStrokeColor(0xFFCCCCCC);

        // With zero or one page the indicator is removed from layout, since there is nothing to
        // swipe between.
        if(listOfWrapper.size() > 1){
            indicator.setVisibility(View.VISIBLE);
        }else {
            indicator.setVisibility(View.GONE);
        }

        // The top bar is set up last, after the pager; unlike layout 5 there is no bottom bar call
        // here.
        settingTopBar();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish is called explicitly after super.onBackPressed.
        finish();

    }

}
