/*
 * Keeps one process-wide instance holding the loaded app configuration, the module lists, the
 * e-store catalogue and address data, news, beacon and merchant details, plus two static strings
 * naming the module in use. Most fields start as empty models or lists so their getters return
 * non-null before loading. appHomeModel, currency and otherCategory stay null until set. Setters
 * replace references and getters return the stored objects themselves, so a change made through a
 * returned list is seen by every other reader. Nothing is synchronized, and all of it lasts only
 * as long as the process.
 */
package com.seltetix.create.app.v2.utility;

import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppGalleryModel;
import com.seltetix.create.app.v2.wrapper.AppHomeModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.AppNewsModel;
import com.seltetix.create.app.v2.wrapper.BeaconDetailModel;
import com.seltetix.create.app.v2.wrapper.MerchantDetailModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The loaded app configuration and the state the screens share while the process lives. The
 * start-up screen fills it; the module screens read it.
 */
public class GlobalSingleton {

    /**
     * Created when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final GlobalSingleton instance = new GlobalSingleton();

    /** The relation id of the module instance on screen. */
    public static String currentlyRelationId = "";
    /** The identifier of the module opened last. */
    public static String currentlyClicked = "";

    /**
     * This default object is what getCurrency falls back to while currency is null. Replacing it
     * with null would make that fallback throw.
     */
    private AppConfigModel appConfigModel = new AppConfigModel();
    private AppHomeModel appHomeModel;
    /**
     * Utility.getRelationId scans this list in order and takes the first module with a matching
     * identifier.
     */
    private ArrayList<AppModuleModel> appModuleList = new ArrayList<>();
    /**
     * Lookups here go by relation id, the key named on getAppModuleConfigList.
     */
    private HashMap<String, AppModuleModel> appModuleConfigList = new HashMap<>();
    private ArrayList<AppGalleryModel> galleryList = new ArrayList<>();
    /**
     * The ad service code. Utility shows the StartApp banner only when it equals "2"; the default
     * empty string hides it.
     */
    private String adService = "";
    private boolean isPrivate;
    private boolean isHomePrivate;
    /**
     * Null until the e-store sets it. Until then getCurrency reads the app configuration's
     * currency instead.
     */
    private String currency;
    /**
     * -1 means no country has been chosen; any other value is a position.
     */
    private int country = -1;
    private String countryCode = "";
    private EstoreAutoFillAddModel estoreAutoFillAddModel = new EstoreAutoFillAddModel();
    private ArrayList<EstoreCategoryWrapper> estoreCategoryList = new ArrayList<>();
    private ArrayList<EstoreProductModel> estoreProductList = new ArrayList<>();
    private String otherCategory;
    private AppNewsModel newsModel = new AppNewsModel();
    private BeaconDetailModel beaconDetail = new BeaconDetailModel();
    private MerchantDetailModel merchantDetail = new MerchantDetailModel();

    /**
     * Returns the single instance created at class load.
     */
    public static GlobalSingleton getInstance() {
        return instance;
    }

    public AppConfigModel getAppConfigModel() {
        return appConfigModel;
    }

    public void setAppConfigModel(AppConfigModel appConfigModel) {
        this.appConfigModel = appConfigModel;
    }

    public AppHomeModel getAppHomeModel() {
        return appHomeModel;
    }

    /**
     * appHomeModel has no default, so getAppHomeModel returns null until this is called.
     */
    public void setAppHomeModel(AppHomeModel appHomeModel) {
        this.appHomeModel = appHomeModel;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes what every
     * screen reads.
     */
    public ArrayList<AppModuleModel> getAppModuleList() {
        return appModuleList;
    }

    /**
     * A null list here would make Utility.getRelationId throw when it iterates.
     */
    public void setAppModuleList(ArrayList<AppModuleModel> appModuleList) {
        this.appModuleList = appModuleList;
    }

    /** The modules keyed by relation id. */
    public HashMap<String, AppModuleModel> getAppModuleConfigList() {
        return appModuleConfigList;
    }

    public void setAppModuleConfigList(HashMap<String, AppModuleModel> appModuleConfigList) {
        this.appModuleConfigList = appModuleConfigList;
    }

    public ArrayList<AppGalleryModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<AppGalleryModel> galleryList) {
        this.galleryList = galleryList;
    }

    /** "1" AdMob, "3" InMobi, anything else no banner of those. */
    public String getAdService() {
        return adService;
    }

    public void setAdService(String adService) {
        this.adService = adService;
    }

    /** True when the app has private modules, so a settings (sign-in) module is shown. */
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /** True when the home itself needs a signed-in user. */
    public boolean isHomePrivate() {
        return isHomePrivate;
    }

    public void setHomePrivate(boolean isHomePrivate) {
        this.isHomePrivate = isHomePrivate;
    }

    /** The e-store's currency once its settings are loaded, the app's currency before. */
    public String getCurrency() {
        // Example: while currency is null and the configuration's currency is "EUR", this gives
        // "EUR". After setCurrency("USD") it gives "USD", and setCurrency(null) brings back the
        // fallback.
        return currency != null ? currency : appConfigModel.getCurrency();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The position of the chosen shipping country, -1 when none is chosen. */
    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public EstoreAutoFillAddModel getEstoreAutoFillAddModel() {
        return estoreAutoFillAddModel;
    }

    public void setEstoreAutoFillAddModel(EstoreAutoFillAddModel estoreAutoFillAddModel) {
        this.estoreAutoFillAddModel = estoreAutoFillAddModel;
    }

    public ArrayList<EstoreCategoryWrapper> getEstoreCategoryList() {
        return estoreCategoryList;
    }

    public void setEstoreCategoryList(ArrayList<EstoreCategoryWrapper> estoreCategoryList) {
        this.estoreCategoryList = estoreCategoryList;
    }

    public ArrayList<EstoreProductModel> getEstoreProductList() {
        return estoreProductList;
    }

    public void setEstoreProductList(ArrayList<EstoreProductModel> estoreProductList) {
        this.estoreProductList = estoreProductList;
    }

    /** The name of the e-store's "others" category (id "0"). */
    public String getOtherCategory() {
        return otherCategory;
    }

    public void setOtherCategory(String otherCategory) {
        this.otherCategory = otherCategory;
    }

    public AppNewsModel getNewsModel() {
        return newsModel;
    }

    public void setNewsModel(AppNewsModel newsModel) {
        this.newsModel = newsModel;
    }

    public BeaconDetailModel getBeaconDetail() {
        return beaconDetail;
    }

    public void setBeaconDetail(BeaconDetailModel beaconDetail) {
        this.beaconDetail = beaconDetail;
    }

    public MerchantDetailModel getMerchantDetail() {
        return merchantDetail;
    }

    public void setMerchantDetail(MerchantDetailModel merchantDetail) {
        this.merchantDetail = merchantDetail;
    }
}
