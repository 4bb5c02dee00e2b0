/*
 * Holds the app's theme settings as plain strings, plus the currency and the list of home buttons,
 * with getters only and no setters. Screens read the values and convert them where they are used.
 * The YouTube category list, for example, trims the row colour strings and passes them to
 * Color.parseColor. Any colour field a screen parses must therefore hold a value that
 * Color.parseColor accepts after trimming, or that call throws.
 */
package com.seltetix.create.app.v2.wrapper;

import java.util.ArrayList;
import java.util.List;

/** The app's look: colours ("#RRGGBB"), opacities ("0".."1"), image URLs, currency and home buttons. */
public class AppConfigModel {

    private String applicationId;
    private String currency;
    private String globalBackgroundAndroidImage;
    /**
     * The YouTube category list uses the even-row colours at zero-based positions 1, 3, 5 and so
     * on, which are the second, fourth and later rows counted from one, and uses the odd-row
     * colours at positions 0, 2 and 4.
     */
    private String globalEvenRowBarColor;
    private String globalEvenRowTextColor;
    private String globalOddRowBarColor;
    private String globalOddRowTextColor;
    private String globalHeaderBackgroundColor;
    private String globalHeaderBackgroundImage;
    /**
     * Opacity is kept as text, so a caller must parse it to a number before applying it to a
     * colour.
     */
    private String globalHeaderColorOpacity;
    private String globalHeaderTextColor;
    private String globalSectionBarBackgroundColor;
    private String globalSectionBarTextColor;
    private String homeHeaderBackgroundColor;
    private String homeHeaderBackgroundImage;
    private String homeHeaderColorOpacity;
    private String logo;
    private String navigationBarColor;
    private String promotionBackgroundOpacity;
    private String settingIcon;
    /**
     * A string rather than a boolean, so callers compare its text to decide whether tab labels are
     * shown.
     */
    private String showTabText;
    private String tabBackgroundImage;
    private String tabColorCode;
    private String tabColorOpacity;
    private String tabTextColorCode;
    /**
     * Starts as an empty list, and the getter hands out this same list object, so anything a
     * caller adds or removes through it changes the model itself.
     */
    private List<AppHomeButtonConfigWrapper> appHomeButtonConfig = new ArrayList<>();

    public String getApplicationId() {
        return applicationId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGlobalBackgroundAndroidImage() {
        return globalBackgroundAndroidImage;
    }

    public String getGlobalEvenRowBarColor() {
        return globalEvenRowBarColor;
    }

    public String getGlobalEvenRowTextColor() {
        return globalEvenRowTextColor;
    }

    public String getGlobalOddRowBarColor() {
        return globalOddRowBarColor;
    }

    public String getGlobalOddRowTextColor() {
        return globalOddRowTextColor;
    }

    public String getGlobalHeaderBackgroundColor() {
        return globalHeaderBackgroundColor;
    }

    public String getGlobalHeaderBackgroundImage() {
        return globalHeaderBackgroundImage;
    }

    public String getGlobalHeaderColorOpacity() {
        return globalHeaderColorOpacity;
    }

    public String getGlobalHeaderTextColor() {
        return globalHeaderTextColor;
    }

    public String getGlobalSectionBarBackgroundColor() {
        return globalSectionBarBackgroundColor;
    }

    public String getGlobalSectionBarTextColor() {
        return globalSectionBarTextColor;
    }

    public String getHomeHeaderBackgroundColor() {
        return homeHeaderBackgroundColor;
    }

    public String getHomeHeaderBackgroundImage() {
        return homeHeaderBackgroundImage;
    }

    public String getHomeHeaderColorOpacity() {
        return homeHeaderColorOpacity;
    }

    public String getLogo() {
        return logo;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }

    public String getPromotionBackgroundOpacity() {
        return promotionBackgroundOpacity;
    }

    public String getSettingIcon() {
        return settingIcon;
    }

    public String getShowTabText() {
        return showTabText;
    }

    public String getTabBackgroundImage() {
        return tabBackgroundImage;
    }

    public String getTabColorCode() {
        return tabColorCode;
    }

    public String getTabColorOpacity() {
        return tabColorOpacity;
    }

    public String getTabTextColorCode() {
        return tabTextColorCode;
    }

    public List<AppHomeButtonConfigWrapper> getAppHomeButtonConfig() {
        return appHomeButtonConfig;
    }
}
