package com.seltetix.create.app.v2.dpex.model;

/**
 * One shipment stage: the server's status id and the title shown for it.
 */
public class DpexStatusModel {

    /**
     * Fixed at construction. Ids are compared as strings against the server's status_id values.
     */
    private final String id;
    private final String title;

    public DpexStatusModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
