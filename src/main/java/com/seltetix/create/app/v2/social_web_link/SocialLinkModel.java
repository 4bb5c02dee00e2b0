package com.seltetix.create.app.v2.social_web_link;

/** The page a social or web link module shows. */
public class SocialLinkModel {

    /**
     * Null when the answer has no "url". Check it before loading.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
