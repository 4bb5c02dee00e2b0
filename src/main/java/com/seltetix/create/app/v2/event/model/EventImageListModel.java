package com.seltetix.create.app.v2.event.model;

import java.util.ArrayList;

/**
 * Answer of getEventImageList: status "1" and the event's images.
 */
public class EventImageListModel {

    private String status;
    /**
     * Gson leaves this null when the answer has no info array.
     */
    private ArrayList<EventImageModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<EventImageModel> getInfo() {
        return info;
    }
}
