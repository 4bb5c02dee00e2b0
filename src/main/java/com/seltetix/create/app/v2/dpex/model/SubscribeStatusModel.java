package com.seltetix.create.app.v2.dpex.model;

/**
 * Answer of the subscribe call: true when the device is subscribed to the shipment's updates.
 */
public class SubscribeStatusModel {

    /**
     * Gson leaves it false when the answer has no status.
     */
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
