package com.seltetix.create.app.v2.event.model;

/**
 * One gallery image of an event.
 */
public class EventImageModel {

    /**
     * The image URL that the gallery pager loads with Glide.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
