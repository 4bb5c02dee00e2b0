/*
 * Holds one gallery image URL and the identifiers that say what a tap on it should open. These are
 * a module identifier with its app-access value, a child id, and e-store category and product ids.
 * All of them are strings with getters only.
 */
package com.seltetix.create.app.v2.wrapper;

/** One image of the home gallery, with the module a tap on it opens. */
public class AppGalleryModel {

    private String image;
    private String imageLinkedModuleIdentifier;
    /**
     * Pairs with imageLinkedModuleIdentifier, so read the two together when routing a tap.
     */
    private String imageLinkedModuleIdentifierAppAccess;
    private String imageLinkedModuleChildId;
    private String imageLinkedModuleEstoreCategoryId;
    private String imageLinkedModuleEstoreProductId;

    public String getImage() {
        return image;
    }

    public String getImageLinkedModuleIdentifier() {
        return imageLinkedModuleIdentifier;
    }

    public String getImageLinkedModuleIdentifierAppAccess() {
        return imageLinkedModuleIdentifierAppAccess;
    }

    public String getImageLinkedModuleChildId() {
        return imageLinkedModuleChildId;
    }

    public String getImageLinkedModuleEstoreCategoryId() {
        return imageLinkedModuleEstoreCategoryId;
    }

    public String getImageLinkedModuleEstoreProductId() {
        return imageLinkedModuleEstoreProductId;
    }
}
