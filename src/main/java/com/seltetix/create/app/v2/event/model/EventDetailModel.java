/*
 * Holds one event as Gson fills it from JSON. Snake_case keys are mapped through SerializedName,
 * and id, description, address and the coordinates are matched by name. Every value is a String.
 * seatsLeft is the only field with a setter, which the attend view uses to store the new count
 * after a reservation.
 */
package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One event: a row of the event list, or the info of its child view.
 */
public class EventDetailModel implements Serializable {

    private String id;
    @SerializedName("event_name")
    private String eventName;
    @SerializedName("event_date")
    private String eventDate;
    @SerializedName("event_from_time")
    private String eventFromTime;
    @SerializedName("event_to_time")
    private String eventToTime;
    /**
     * A decimal string such as "12". Callers parse it with Integer.parseInt and write the result
     * back as a string.
     */
    @SerializedName("seats_left")
    private String seatsLeft;
    private String description;
    private String address;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventFromTime() {
        return eventFromTime;
    }

    public String getEventToTime() {
        return eventToTime;
    }

    public String getSeatsLeft() {
        return seatsLeft;
    }

    public void setSeatsLeft(String seatsLeft) {
        this.seatsLeft = seatsLeft;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
