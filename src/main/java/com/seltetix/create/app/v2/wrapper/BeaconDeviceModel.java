/*
 * Serves both as a configured beacon and as a row of the beacon history, so only some fields have
 * setters. The device id, status, proximity text and time can be written, while the API key and
 * relation id can only be read.
 */
package com.seltetix.create.app.v2.wrapper;

/** A beacon of the configuration, and a row of the beacon history. */
public class BeaconDeviceModel {

    private String deviceId;
    private String status;
    private String apiKey;
    private String relationId;
    private String proximityText;
    /**
     * The time is kept as text, and no parsing or formatting happens here.
     */
    private String time;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getProximityText() {
        return proximityText;
    }

    public void setProximityText(String proximityText) {
        this.proximityText = proximityText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
