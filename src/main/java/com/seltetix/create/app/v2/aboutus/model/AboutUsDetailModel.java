package com.seltetix.create.app.v2.aboutus.model;

/**
 * One about-us entry: title, HTML description and one image URL. Also the info of the about-us
 * child view.
 */
public class AboutUsDetailModel {

    /**
     * Gson fills these fields from the answer's keys of the same names. There are no setters.
     */
    private String title;
    private String description;
    private String images;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }
}
