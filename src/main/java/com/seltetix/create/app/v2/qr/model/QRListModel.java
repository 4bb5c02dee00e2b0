package com.seltetix.create.app.v2.qr.model;

import java.util.ArrayList;

/** Answer of getQRListing: the app's loyalty rewards, each with this device's stamp count. */
public class QRListModel {

    private String status;
    /**
     * Null when the answer carries no info, so check before listing.
     */
    private ArrayList<QRItemDetail> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<QRItemDetail> getInfo() {
        return info;
    }
}
