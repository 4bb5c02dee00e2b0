package com.seltetix.create.app.v2.gallery.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Answer of getGalleryImages: status "1" and the images of one category.
 */
public class GalleryImageListModel {

    private String status;
    /**
     * Each entry is a ZoomImageModel, so the list can go straight to the zoom viewer.
     */
    private ArrayList<ZoomImageModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<ZoomImageModel> getInfo() {
        return info;
    }
}
