/*
 * Builds a storefront home screen on top of the shared setup in the base activity. It picks a
 * banner ad provider from the configured ad service code, then fills a horizontal gallery with one
 * tile per store product and a list with the store categories, both read from the global
 * singleton. Tapping a product or a category opens the product page or the category listing when a
 * user is signed in, no store relation id exists, or the store module is not marked "Private";
 * otherwise it opens the login screen with an "isFromLayout5" flag. Leaving with back clears
 * Glide's disk cache on a worker thread.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.home.adapter.HomeFiveListAdapter;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Layout 5 activity to show the home page of the app
 */
public class HomeActivityType5Activity extends HomeBaseActivity {
    // Adapter objects to implement UI logic
    private HomeFiveListAdapter adapter;
    /**
     * Horizontal container that receives one inflated tile per product; it is looked up in
     * onCreate before set_gallery_images appends to it.
     */
    private LinearLayout myGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, including the views handed to
        // the ad helpers.
        setContentView(R.layout.activity_home_5);

        // Show/hide ads
        if (globalSingleton.getAdService().equals("1")) {
            // Ad service code "1" shows the AdMob banner and "3" the InMobi banner in its
            // container; any other code shows neither of these, while the StartApp helper below is
            // called in every case.
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton,findViewById(R.id.adMobView),this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton,(RelativeLayout)findViewById(R.id.containerForAdView),this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();

        myGallery = (LinearLayout) findViewById(R.id.mygallery);

        // initialising views
        settingTopBar();
        settingBottomBar();
        // Besides the product tiles, this also sizes and labels the category header bar, so it
        // runs before set_category_list fills the category list.
        set_gallery_images();
        set_category_list();
    }

    /**
     * Sizes both header bars to 8% of device height and builds the gallery tiles; for example, on
     * a 1920 px tall device each bar is (int)(0.08*1920) = 153 px high and the header text gets a
     * budget of (int)(0.04*1920) = 76 px.
     */
    public void set_gallery_images(){

        FrameLayout frame = (FrameLayout) findViewById(R.id.Featured_frame);
        // The featured bar is hidden but still sized, coloured and given its title, so only its
        // visibility keeps it off screen.
        frame.setVisibility(View.GONE);
        final RelativeLayout.LayoutParams frameLayout = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        frameLayout.topMargin = 10;
        frameLayout.height = (int)(0.08f*deviceHeight);
        frame.setLayoutParams(frameLayout);
        frame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));

        TextView textview = new TextView(getApplicationContext());
        textview.setHeight((int) (deviceHeight*0.08f));
        textview.setText(getString(R.string.featured_title));
        try {
            // A text colour that fails to parse is swallowed here, so the TextView keeps its
            // default colour.
            textview.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
        }catch (Exception e){

        }
        // set font.
        textview.setTypeface(TypefaceUtil.getTypeFace());
        // determineTextSize gets the typeface and a pixel budget; the result is applied in raw
        // pixels (COMPLEX_UNIT_PX), so density scaling is not applied again.
        int textSize = ViewUtility.determineTextSize(textview.getTypeface(),(int)(deviceHeight*0.040000003f));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        textview.setGravity(Gravity.CENTER);
        frame.addView(textview);


        frame = (FrameLayout) findViewById(R.id.category_frame);
        // The category bar is made visible only when at least one category exists; with none it
        // keeps the visibility set in the layout.
        if(globalSingleton.getEstoreCategoryList().size() > 0) {
            frame.setVisibility(View.VISIBLE);
        }
        final RelativeLayout.LayoutParams eventLayout = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        eventLayout.topMargin = 10;
        eventLayout.height = (int)(0.08f*deviceHeight);
        frame.setLayoutParams(eventLayout);
        frame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));

        // category section
        textview = new TextView(getApplicationContext());
        textview.setHeight((int) (deviceHeight*0.08f));
        // A 10 px left inset with vertical-only centring puts the category title at the start of
        // the bar, unlike the fully centred featured title.
        textview.setPadding(10,0,0,0);
        textview.setText(getString(R.string.category_title));
        try {
            textview.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
        }catch (Exception e){

        }
        // set font.
        textview.setTypeface(TypefaceUtil.getTypeFace());
        textSize = ViewUtility.determineTextSize(textview.getTypeface(),(int)(deviceHeight*0.040000003f));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        textview.setGravity(Gravity.CENTER_VERTICAL);
        frame.addView(textview);


        // One tile per product, each a square of 30% of device width, e.g. (int)(0.30*1080) = 324
        // px on a 1080 px wide screen; the fixed width set below replaces the 0 width passed to
        // the constructor, while the weight of 1.0 stays.
        for (int i = 0; i < globalSingleton.getEstoreProductList().size(); i++) {
            // Inflated with a null parent, so no layout params from the item root apply; the
            // params built below are set explicitly.
            View child = getLayoutInflater().inflate(R.layout.home_five_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
            params.height = (int)(deviceWidth*0.30f);
            params.width = (int)(deviceWidth*0.30f);
            params.topMargin = 10;
            params.bottomMargin = 5;
            params.leftMargin = 5;
            params.rightMargin = 5;
            child.setLayoutParams(params);

            // Glide loads the trimmed image URL into a CustomTarget, and the drawable becomes the
            // tile's background rather than an ImageView source; onLoadCleared does nothing, so a
            // background once set stays.
            Glide.with(this).load(globalSingleton.getEstoreProductList().get(i).getProductImage().toString().trim()).into(new CustomTarget<Drawable>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    HomeActivityType5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            child.setBackground(resource);
                        }
                    });
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
            TextView textView = (TextView) child.findViewById(R.id.price_text_view);
            if(globalSingleton.getEstoreProductList() != null && globalSingleton.getEstoreProductList().size() > 0) {

                // Price text is the singleton's currency, a space, then the trimmed price
                // EstoreUtils.getActualPrice returns for this product.
                String productCost = EstoreUtils.getActualPrice(globalSingleton.getEstoreProductList().get(i));
                textView.setText(globalSingleton.getCurrency() + " " + productCost.trim());

                TextView textview1 = (TextView) child.findViewById(R.id.product_name_text_view);
                textview1.setText(globalSingleton.getEstoreProductList().get(i).getProductName().toString().trim());
                child.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String paramsValue = Utility.getRelationId("estore");
                        // The tap goes through when a user id is stored, when no relation id
                        // exists for "estore", or when that module's access is anything other than
                        // "Private"; the checks short-circuit in that order, so the config map is
                        // read only for anonymous users with a relation id.
                        if ((TextUtils.isEmpty(ApiParameters.getAppUserId(getApplicationContext())) == false) || (TextUtils.isEmpty(paramsValue))
                                || !globalSingleton.getAppModuleConfigList().get(paramsValue).getAppAccess().equals("Private")) {
                            // The index is read from the tag set on the tile when it is added
                            // below, rather than from the loop variable.
                            int position = (Integer) v.getTag();
                            EstoreProductModel productModel = globalSingleton.getEstoreProductList().get(position);
                            Intent intent = new Intent(getApplicationContext(),
                                    ProductDescriptionActivity.class);

                            // The product is handed over through a static setter on
                            // ProductDescriptionActivity instead of an intent extra, so it has to
                            // be set before startActivity.
                            ProductDescriptionActivity.setProductDetailModel(productModel);

                            Utility.updateAnalytics("estore");
                            GlobalSingleton.currentlyClicked = "estore";
                            // currentlyRelationId takes the relation id of the first module whose
                            // identifier is "estore"; if none matches it keeps its previous value.
                            for (AppModuleModel module : globalSingleton.getAppModuleList()) {
                                if (module.getIdentifier().equals("estore")) {
                                    GlobalSingleton.currentlyRelationId = module.getRelationId();
                                    break;
                                }
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        } else {
                            Bundle options = new Bundle();
                            // The login screen gets only the layout flag; unlike the category
                            // path, no product data is passed.
                            options.putBoolean("isFromLayout5", true);
                            navigateToNextScreenWithData(LoginActivity.class, options);

                        }

                    }
                });

                // set gallery item fonts.
                textView.setTypeface(TypefaceUtil.getTypeFace());
                // Price and name both get a budget of 3% of device height, e.g. (int)(0.03*1920) =
                // 57 px.
                textSize = ViewUtility.determineTextSize(textView.getTypeface(),(int)(deviceHeight*0.030000001f));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

                textview1.setTypeface(TypefaceUtil.getTypeFace());
                textSize = ViewUtility.determineTextSize(textview1.getTypeface(),(int)(deviceHeight*0.030000001f));
                textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

                // The product index stored here is what the click handler reads back as the
                // position.
                child.setTag(i);
                myGallery.addView(child);
            }

        }
    }


    /**
     * Creates a new adapter, clears it, attaches it to the ListView, then adds every store
     * category in list order and notifies once at the end.
     */
    public void set_category_list(){

        adapter = new HomeFiveListAdapter(this);
        adapter.clearlist();

        ListView listview = (ListView) findViewById(R.id.category_list_view);

        listview.setAdapter(adapter);
        // No fading edge and a transparent cache colour hint (0), so scrolling over a custom
        // background draws no solid overlay.
        listview.setFadingEdgeLength(0);
        listview.setCacheColorHint(0);
        listview.setOnItemClickListener(item_detail_listener);

        for (int i = 0;i<globalSingleton.getEstoreCategoryList().size();i++)
        {
            adapter.addObject(globalSingleton.getEstoreCategoryList().get(i));

        }
        adapter.notifyDataSetChanged();
    }



    /**
     * On a category tap, the shared catName is set first and then the same access rule as for
     * product tiles decides between the listing and login.
     */
    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            GlobalSingleton.currentlyClicked = "estore";
            String paramsValue = Utility.getRelationId("estore");
            EstoreCategoryWrapper category = (EstoreCategoryWrapper)adapter.getItem(position);

            // Id "0" is the catch-all category: its name is the configured "other" label, or the
            // built-in "others" string when that label is empty.
            if (category.getCategoryId().equals("0")) {
                EstoreUtils.catName =  !TextUtils.isEmpty(globalSingleton.getOtherCategory()) ?
                        globalSingleton.getOtherCategory() : getString(R.string.others);
            } else {
                EstoreUtils.catName = category.getCategoryName();
            }

            if ((TextUtils.isEmpty(ApiParameters.getAppUserId(getApplicationContext())) == false)
                    || (TextUtils.isEmpty(paramsValue))
                    || !globalSingleton.getAppModuleConfigList().get(paramsValue).getAppAccess().equals("Private")) {

                // Extras carry the id, the resolved name and the subcategory list; the login
                // branch passes the same three values in a Bundle together with the isFromLayout5
                // flag.
                Intent i = new Intent(HomeActivityType5Activity.this, EstoreCategoryListActivity.class);
                i.putExtra("fromHome", true);
                i.putExtra("categoryId", category.getCategoryId());
                i.putExtra("categoryName", EstoreUtils.catName);
                i.putParcelableArrayListExtra("subCategoryList",category.getSubinfo());

                for(AppModuleModel module : globalSingleton.getAppModuleList()){
                    if(module.getIdentifier().equals("estore")){
                        GlobalSingleton.currentlyRelationId = module.getRelationId();
                        break;
                    }
                }

                // Analytics is recorded only after currentlyRelationId is updated, just before the
                // listing is started.
                Utility.updateAnalytics("estore");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } else {
                Bundle options = new Bundle();
                options.putString("categoryId", category.getCategoryId());
                options.putString("categoryName", EstoreUtils.catName);
                options.putParcelableArrayList("subCategoryList",category.getSubinfo());
                options.putBoolean("isFromLayout5", true);
                navigateToNextScreenWithData(LoginActivity.class, options);
            }


        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Glide's clearDiskCache must run off the main thread, hence the separate thread; the
        // memory cache is not touched here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(HomeActivityType5Activity.this).clearDiskCache();
            }
        }).start();

        // finish is called explicitly after super.onBackPressed.
        finish();

    }
}
