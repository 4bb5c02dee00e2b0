/*
 * Plain data holder read only through getters; nothing in this class assigns the fields, so each
 * getter returns null until the object is filled from outside.
 */
package com.seltetix.create.app.v2.gallery.model;

import java.util.ArrayList;

/**
 * Answer of getImageGalleryCategories: status "1" and info.category, the gallery's categories.
 */
public class GalleryCategoryListModel {

    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private ArrayList<GalleryCategoryModel> category;

        /**
         * Returns the list held in the field itself, so changes a caller makes to it show in this
         * model.
         */
        public ArrayList<GalleryCategoryModel> getCategory() {
            return category;
        }
    }
}
