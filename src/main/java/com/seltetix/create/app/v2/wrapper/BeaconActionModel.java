package com.seltetix.create.app.v2.wrapper;

/** One action of a beacon: a content URL and its type (a MIME type or "Link"). */
public class BeaconActionModel {

    /**
     * Read according to actionType: a file of that MIME type, or a page when the type is "Link".
     */
    private String actionURL;
    private String actionType;

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
