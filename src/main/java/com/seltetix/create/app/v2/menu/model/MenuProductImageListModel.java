package com.seltetix.create.app.v2.menu.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Answer of getMenuGalleryList: status "1" with the gallery images of one product.
 */
public class MenuProductImageListModel {

    private String status;
    private ArrayList<ZoomImageModel> info;

    public String getStatus() {
        return status;
    }

    /**
     * Null until the answer fills it; there is no empty default.
     */
    public ArrayList<ZoomImageModel> getInfo() {
        return info;
    }
}
