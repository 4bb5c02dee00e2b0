/*
 * Gson fills this model from the tracking call's JSON. The top-level info array holds shipments,
 * and each shipment has its own events array. Fields marked with SerializedName read snake_case
 * keys; the rest read keys equal to their field names.
 */
package com.seltetix.create.app.v2.dpex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the tracking call: per shipment found, its current status and its events, oldest
 * first. Status ids are those of StatusGenerator.
 */
public class TrackingResponseModel {

    /**
     * Stays null when the JSON has no info key; TrackingListAdapter treats that as no rows.
     */
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("tracking_id")
        private String trackingId;
        @SerializedName("status_id")
        private String statusId;
        @SerializedName("current_event_id")
        private String currentEventId;
        /**
         * Read from the key "subscribed"; when the key is absent it stays false.
         */
        private boolean subscribed;
        /**
         * Stays null when absent, and the adapter then shows no event lines.
         */
        private List<Event> events;

        public String getTrackingId() {
            return trackingId;
        }

        public String getStatusId() {
            return statusId;
        }

        public String getCurrentEventId() {
            return currentEventId;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public List<Event> getEvents() {
            return events;
        }
    }

    public static class Event {
        @SerializedName("status_id")
        private String statusId;
        private String location;
        @SerializedName("event_date")
        private String eventDate;

        public String getStatusId() {
            return statusId;
        }

        public String getLocation() {
            return location;
        }

        public String getEventDate() {
            return eventDate;
        }
    }
}
