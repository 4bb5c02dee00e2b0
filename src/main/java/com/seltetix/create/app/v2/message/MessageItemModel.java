package com.seltetix.create.app.v2.message;

import java.util.ArrayList;

/** Answer of getMessagesListing: the status and the app's messages. */
public class MessageItemModel {

    private String status;
    /**
     * Starts empty, so an answer without info still gives an empty list.
     */
    private ArrayList<MessageDetailModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<MessageDetailModel> getInfo() {
        return info;
    }
}
