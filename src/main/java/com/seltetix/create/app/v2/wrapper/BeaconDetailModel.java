package com.seltetix.create.app.v2.wrapper;

import java.util.ArrayList;

/** The beacons configured for the app. */
public class BeaconDetailModel {

    /**
     * Starts empty. Callers get the live list.
     */
    private ArrayList<BeaconDeviceModel> devices = new ArrayList<>();

    public ArrayList<BeaconDeviceModel> getDevices() {
        return devices;
    }
}
