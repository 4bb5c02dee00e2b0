package com.seltetix.create.app.v2.fanwall;

import java.util.ArrayList;

/** Answer of getFanWallMessage: the posts of one fan wall, newest first. */
public class CommentListModel {

    private String status;
    /**
     * Gson leaves it null when the answer has no info.
     */
    private ArrayList<CommentDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CommentDetailModel> getInfo() {
        return info;
    }
}
