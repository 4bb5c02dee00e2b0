/*
 * Shows the app's modules as a grid over a tinted, image-backed background and opens the module
 * that is tapped. onCreate copies the global module list, drops the first four entries unless the
 * saved layout id is 11, and hands the rest to MoreListAdapter. A tap passes the adapter's item to
 * myListener. The tint color, its opacity and the background image all come from the app config in
 * globalSingleton.
 */
package com.seltetix.create.app.v2.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/**
 * @description Class for displaying more tab
 */
public class MoreActivity extends ModuleBaseActivity {

    private GridView moreListView;
    private MoreListAdapter moreListAdapter;
    private ImageView moreLayout;
    private ImageView moreColorIV;
    private ArrayList<AppModuleModel> appModuleList;

    /**
     * Method for on create
     *
     * @param savedInstanceState DATA FROM PREVIOUS ACTIVITY
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_more, getString(R.string.more));

        moreLayout = findViewById(R.id.moreBgLayout);
        moreColorIV = findViewById(R.id.tab_bg_color);
        moreListView = findViewById(R.id.moreListView);

        // Sets no fading edge length and a transparent cache color hint for the grid.
        moreListView.setFadingEdgeLength(0);
        moreListView.setCacheColorHint(0);
        moreListView.setOnItemClickListener(moreItemListener);
        // A new list is filled from the global one, so the removals below leave GlobalSingleton's
        // own list unchanged.
        appModuleList = new ArrayList<>();
        appModuleList.addAll(GlobalSingleton.getInstance().getAppModuleList());
        // For any layout other than 11, up to four leading modules are removed. The size check
        // stops early on short lists, so six modules leave two and three leave none.
        if (11 != SavedPreferences.getInstance().getIntValue("layout_id")) {
            for (int i = 0; i < 4; i++) {
                if (appModuleList.size() > 0)
                    appModuleList.remove(0);
            }
        }
        moreListAdapter = new MoreListAdapter(MoreActivity.this, appModuleList);
        moreListView.setAdapter(moreListAdapter);

        // Setting the  layout background & color dynamically
        moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.
                getAppConfigModel().getTabColorCode()));

        // Opacity is a fraction string scaled to 0–255 and truncated: "0.5" gives 127 and "1"
        // gives 255. Float.parseFloat throws NumberFormatException on text it cannot read.
        int opacityValue = (int) (255 * Float.parseFloat(globalSingleton.
                getAppConfigModel().getTabColorOpacity()));
        moreColorIV.getBackground().setAlpha(opacityValue);


        // DiskCacheStrategy.ALL caches both the fetched and the resized image on disk. FIT_XY
        // stretches the image to fill the view regardless of aspect ratio.
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).
                load(globalSingleton.
                        getAppConfigModel().getTabBackgroundImage()).
                apply(requestOptions).placeholder(R.drawable.default_image).into(moreLayout);

    }


    private AdapterView.OnItemClickListener moreItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions index the trimmed copy held by the adapter, not the global list.
            AppModuleModel itemModel = (AppModuleModel) moreListAdapter.getItem(position);
            myListener(itemModel, false);
        }
    };

    /**
     * Method to for on back press
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
