/*
 * Groups the home screen's settings as plain strings with getters only: a background image, an
 * external link, the gallery effect, and two parallel link groups, one for the logo and one for
 * the promotion text. Each group names the module a tap opens by its identifier, its app-access
 * value, a child id and a relation id, so code that routes a logo tap or a promotion tap reads the
 * matching four getters.
 */
package com.seltetix.create.app.v2.wrapper;

/** The home screen's settings: background, gallery effect ("SLIDING" or "fade in"), logo and promotion and the modules they link to. */
public class AppHomeModel {

    private String externalLink;
    private String homeBackgroundAndroidImage;
    private String imageGalleryEffect;
    private String logo;
    private String logoLinkedModuleIdentifier;
    private String logoLinkedModuleIdentifierAppAccess;
    private String logoLinkedModuleChildId;
    /**
     * This field and its getter spell the relation id with a lowercase r, unlike
     * promotionLinkedModuleRelationId below, so callers must use getLogoLinkedModulerelationId.
     */
    private String logoLinkedModulerelationId;
    private String promotionText;
    private String promotionLinkedModuleIdentifier;
    private String promotionLinkedModuleIdentifierAppAccess;
    private String promotionLinkedModuleRelationId;
    private String promotionLinkedModuleChildId;

    public String getExternalLink() {
        return externalLink;
    }

    public String getHomeBackgroundAndroidImage() {
        return homeBackgroundAndroidImage;
    }

    public String getImageGalleryEffect() {
        return imageGalleryEffect;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoLinkedModuleIdentifier() {
        return logoLinkedModuleIdentifier;
    }

    public String getLogoLinkedModuleIdentifierAppAccess() {
        return logoLinkedModuleIdentifierAppAccess;
    }

    public String getLogoLinkedModuleChildId() {
        return logoLinkedModuleChildId;
    }

    public String getLogoLinkedModulerelationId() {
        return logoLinkedModulerelationId;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public String getPromotionLinkedModuleIdentifier() {
        return promotionLinkedModuleIdentifier;
    }

    public String getPromotionLinkedModuleIdentifierAppAccess() {
        return promotionLinkedModuleIdentifierAppAccess;
    }

    public String getPromotionLinkedModuleRelationId() {
        return promotionLinkedModuleRelationId;
    }

    public String getPromotionLinkedModuleChildId() {
        return promotionLinkedModuleChildId;
    }
}
