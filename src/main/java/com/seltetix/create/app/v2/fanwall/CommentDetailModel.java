package com.seltetix.create.app.v2.fanwall;

import com.google.gson.annotations.SerializedName;

/** One fan-wall post: the message, its date, the author's name and picture. */
public class CommentDetailModel {

    private String date;
    private String message;
    private String name;
    /**
     * Gson reads the JSON key image_link; the other fields use their own names as keys.
     */
    @SerializedName("image_link")
    private String imageLink;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getImageLink() {
        return imageLink;
    }
}
