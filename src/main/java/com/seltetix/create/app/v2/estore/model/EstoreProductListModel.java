package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/** Answer of getEstoreProductList: the products of one category. */
public class EstoreProductListModel {

    private String status;
    /**
     * Starts empty when "info" is absent. The status is not checked here.
     */
    private ArrayList<EstoreProductModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EstoreProductModel> getInfo() {
        return info;
    }
}
