package com.seltetix.create.app.v2.social_web_link;

import java.util.ArrayList;

/** Answer of getSocialUrl: the status and the link of the module. */
public class SocialLinkListModel {

    private String status;
    /**
     * Stays an empty list rather than null when "info" is absent, because Gson runs the
     * no-argument constructor.
     */
    private ArrayList<SocialLinkModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<SocialLinkModel> getInfo() {
        return info;
    }
}
