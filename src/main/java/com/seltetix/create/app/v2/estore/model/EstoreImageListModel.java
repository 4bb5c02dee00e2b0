package com.seltetix.create.app.v2.estore.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/** Answer of getEstoreProductImageList: the images of one product. */
public class EstoreImageListModel {

    /**
     * Starts empty, so a reply without "info" reads as no images rather than null.
     */
    private ArrayList<ZoomImageModel> info = new ArrayList<>();

    public ArrayList<ZoomImageModel> getInfo() {
        return info;
    }
}
