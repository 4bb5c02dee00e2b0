package com.seltetix.create.app.v2.event.model;

import java.util.ArrayList;

/**
 * Answer of getEventList: status "1" and the module's events, soonest first.
 */
public class EventListModel {

    private String status;
    /**
     * Null if the answer carries no info; Gson creates no empty list.
     */
    private ArrayList<EventDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<EventDetailModel> getInfo() {
        return info;
    }
}
