/*
 * Holds one configured module as plain String fields with accessors. sortOrder and
 * backgroundAndroidImage can only be read; every other field can also be set. clone returns a
 * shallow copy. Because every field is an immutable String, a caller can change a copy's title or
 * ids without affecting the original.
 */
package com.seltetix.create.app.v2.wrapper;

import java.io.Serializable;

/** One module of the app (a tab, tile or drawer row), as the configuration lists it. */
public class AppModuleModel implements Cloneable, Serializable {

    private String identifier;
    private String title;
    private String appAccess;
    private String moduleImage;
    private String relationId;
    private String childViewId;
    /**
     * Kept as a String, so ordering by it needs a numeric parse, since as text "10" sorts before
     * "9".
     */
    private String sortOrder;
    private String backgroundAndroidImage;
    private String imageLinkedModuleEstoreCategoryId;
    private String imageLinkedModuleEstoreProductId;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppAccess() {
        return appAccess;
    }

    public void setAppAccess(String appAccess) {
        this.appAccess = appAccess;
    }

    public String getModuleImage() {
        return moduleImage;
    }

    public void setModuleImage(String moduleImage) {
        this.moduleImage = moduleImage;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getChildViewId() {
        return childViewId;
    }

    public void setChildViewId(String childViewId) {
        this.childViewId = childViewId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getBackgroundAndroidImage() {
        return backgroundAndroidImage;
    }

    public String getImageLinkedModuleEstoreCategoryId() {
        return imageLinkedModuleEstoreCategoryId;
    }

    public void setImageLinkedModuleEstoreCategoryId(String imageLinkedModuleEstoreCategoryId) {
        this.imageLinkedModuleEstoreCategoryId = imageLinkedModuleEstoreCategoryId;
    }

    public String getImageLinkedModuleEstoreProductId() {
        return imageLinkedModuleEstoreProductId;
    }

    public void setImageLinkedModuleEstoreProductId(String imageLinkedModuleEstoreProductId) {
        this.imageLinkedModuleEstoreProductId = imageLinkedModuleEstoreProductId;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here. The catch is
            // required only because the exception is checked, and the AssertionError marks this
            // branch as unreachable.
            throw new AssertionError(e);
        }
    }
}
