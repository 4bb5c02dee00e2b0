/*
 * Plain holder that is read only through getters; nothing in the class assigns its fields. A field
 * missing from the parsed data stays null, or false for the two boolean flags.
 */
package com.seltetix.create.app.v2.home.model;

import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppGalleryModel;
import com.seltetix.create.app.v2.wrapper.AppHomeModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.AppNewsModel;
import com.seltetix.create.app.v2.wrapper.BeaconDetailModel;
import com.seltetix.create.app.v2.wrapper.MerchantDetailModel;

import java.util.ArrayList;

/**
 * Answer of the app configuration call: the app's layout, look, home, modules and the data the
 * home screens show, which the start-up screen puts into GlobalSingleton.
 */
public class AppConfigurationModel {

    private String status;
    /**
     * Kept as text, while HomeSelectorActivity.homeClass takes an int, so it must be parsed before
     * it can choose a home; an id that homeClass does not list, such as 9, gets the layout 3 home.
     */
    private String layoutId;
    private String adService;
    private boolean isPrivate;
    /**
     * Separate from isPrivate; a flag of the same name in GlobalSingleton makes
     * HomeSelectorActivity send a user without a user id to the login first.
     */
    private boolean isHomePrivate;
    /**
     * Name for the catch-all category "0"; HomeFiveListAdapter shows a value of the same name from
     * GlobalSingleton and uses the 'others' string when it is empty.
     */
    private String otherCategory;
    private AppConfigModel appConfig;
    private AppHomeModel appHome;
    private ArrayList<AppModuleModel> appModules;
    /**
     * Entries of the type that the home slider and the cover flow show; in the slider, an entry's
     * link fields decide which module a tap opens.
     */
    private ArrayList<AppGalleryModel> gallery;
    private AppNewsModel newsModel;
    private ArrayList<EstoreCategoryWrapper> estoreCategoryList;
    private ArrayList<EstoreProductModel> estoreProductList;
    private BeaconDetailModel beaconDetail;
    private MerchantDetailModel merchantDetail;

    public String getStatus() {
        return status;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getAdService() {
        return adService;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isHomePrivate() {
        return isHomePrivate;
    }

    public String getOtherCategory() {
        return otherCategory;
    }

    public AppConfigModel getAppConfig() {
        return appConfig;
    }

    public AppHomeModel getAppHome() {
        return appHome;
    }

    public ArrayList<AppModuleModel> getAppModules() {
        return appModules;
    }

    public ArrayList<AppGalleryModel> getGallery() {
        return gallery;
    }

    public AppNewsModel getNewsModel() {
        return newsModel;
    }

    public ArrayList<EstoreCategoryWrapper> getEstoreCategoryList() {
        return estoreCategoryList;
    }

    public ArrayList<EstoreProductModel> getEstoreProductList() {
        return estoreProductList;
    }

    public BeaconDetailModel getBeaconDetail() {
        return beaconDetail;
    }

    public MerchantDetailModel getMerchantDetail() {
        return merchantDetail;
    }
}
