/*
 * Shows the fourth home-screen layout. The gallery images appear either in a FeatureCoverFlow
 * carousel or, for the "fade in" effect or a single image, through the inherited image animation.
 * Tapping a cover builds an AppModuleModel from that gallery entry and passes it to
 * moduleItemClick. With the "SLIDING" effect, a runnable on handlerSliding reposts itself and
 * advances the carousel every 3500 ms; onResume starts the fade or sliding timer, and onPause
 * cancels both.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.home.adapter.CoverFlowAdapter;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

public class HomeActivityType4Activity extends HomeBaseActivity {
    private FeatureCoverFlow mCoverFlow;
    /**
     * handlerSliding is created in every onCreate, but runnableSliding is built only when the
     * carousel is shown with the SLIDING effect.
     */
    private Handler handlerSliding;
    private Runnable runnableSliding;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_4);
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();
        // permitAll turns off every StrictMode check for the main thread, so disk or network
        // access there no longer triggers StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        settingTopBar();
        handlerSliding = new Handler();
        // With an empty gallery, neither the carousel nor the animation is set up; only the top
        // and bottom bars are.
        if (globalSingleton.getGalleryList().size() > 0) {
            mCoverFlow = (FeatureCoverFlow) findViewById(R.id.coverflow);
            // The comparison ignores case, so "Fade In" also takes this path; a single image takes
            // it whatever the effect is.
            if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("fade in")
                    || globalSingleton.getGalleryList().size() == 1) {
                mCoverFlow.setVisibility(View.GONE);
                settingHomeImagesAnimations();
            } else {
                CoverFlowAdapter adapter = new CoverFlowAdapter(this);
                adapter.setData(globalSingleton.getGalleryList());
                mCoverFlow.setReflectionHeight(1.0f);
                // Covers are half the screen height tall, for example 1000 px on a 2000 px screen.
                mCoverFlow.setCoverHeight((int) (0.5 * deviceHeight));
                mCoverFlow.setAdapter(adapter);
                mCoverFlow.computeScroll();
                mCoverFlow.scrollToPosition(0);
                mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        AppModuleModel model = new AppModuleModel();
                        // Identifier and access are trimmed, so both must be non-null for the
                        // tapped entry; the child view and e-store ids are copied only when the
                        // child id is non-empty.
                        model.setIdentifier(globalSingleton.getGalleryList().get(position).getImageLinkedModuleIdentifier().trim());
                        model.setAppAccess(globalSingleton.getGalleryList().get(position).getImageLinkedModuleIdentifierAppAccess().trim());
                        if (!TextUtils.isEmpty(globalSingleton.getGalleryList().get(position).getImageLinkedModuleChildId())) {
                            model.setChildViewId(globalSingleton.getGalleryList().get(position).getImageLinkedModuleChildId().trim());
                            model.setImageLinkedModuleEstoreCategoryId(globalSingleton.getGalleryList().get(position).getImageLinkedModuleEstoreCategoryId());
                            model.setImageLinkedModuleEstoreProductId(globalSingleton.getGalleryList().get(position).getImageLinkedModuleEstoreProductId());
                        }
                        view.setTag(model);
                        moduleItemClick(view);
                    }
                });
                mCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                    @Override
                    public void onScrolledToPosition(int position) {
                    }

                    @Override
                    public void onScrolling() {

                    }
                });
                // More than two covers get half the screen width each; with exactly two, each
                // cover is 90% wide, for example 972 px of 1080.
                if (globalSingleton.getGalleryList().size() > 2)
                    mCoverFlow.setCoverWidth((int) (0.5 * deviceWidth));
                else
                    mCoverFlow.setCoverWidth((int) (0.9 * deviceWidth));

                if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")) {
                    runnableSliding = new Runnable() {
                        @Override
                        public void run() {
                            // advance to the next cover, wrapping around to the first one
                            int curr_pos = mCoverFlow.getSelectedItemPosition();
                            int next_pos = 0;
                            // The position wraps around: with 5 covers, position 4 moves to 0.
                            if (curr_pos < (mCoverFlow.getAdapter().getCount() - 1)) {
                                next_pos = curr_pos + 1;
                            }
                            // The nudge is half of 60% of the width, plus 10 px, scrolled
                            // backwards: for 1080 px that is -(648 * 0.5) - 10 = -334 px, applied
                            // before the jump to the next position.
                            mCoverFlow.scroll((int) (-1 * ((int) (0.6 * deviceWidth)) * 0.5f) - 10);
                            mCoverFlow.scrollToPosition(next_pos);
                            // The runnable reposts itself, so once started it runs every 3500 ms
                            // until onPause removes it.
                            handlerSliding.postDelayed(runnableSliding, 3500);

                        }
                    };
                }
            }
        }

        settingBottomBar();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fade in restarts the inherited runnable after 7000 ms; otherwise SLIDING starts the
        // carousel runnable after 3500 ms. The null checks cover a missing home model or a missing
        // effect.
        if (handler != null && globalSingleton.getAppHomeModel() != null && globalSingleton.getAppHomeModel().getImageGalleryEffect() != null
                && globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("fade in")) {
            handler.postDelayed(runnable, 7000);
        } else if (handlerSliding != null && globalSingleton.getAppHomeModel() != null && globalSingleton.getAppHomeModel().getImageGalleryEffect() != null
                && globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")) {
            handlerSliding.postDelayed(runnableSliding, 3500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (handlerSliding != null)
            handlerSliding.removeCallbacks(runnableSliding);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes directly without calling super.onBackPressed, and no cache
        // clearing is done here.
        finish();
    }
}
