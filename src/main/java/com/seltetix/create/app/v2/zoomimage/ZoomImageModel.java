package com.seltetix.create.app.v2.zoomimage;

/**
 * One image of the full-screen viewer, with its caption.
 */
public class ZoomImageModel {

    /**
     * Both fields stay null until set; the viewer shows whatever was set.
     */
    private String image;
    private String caption;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
