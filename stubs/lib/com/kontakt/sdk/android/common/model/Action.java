// Stand-in for the Kontakt.io SDK's beacon action: a content item (URL and MIME type) or a
// browser link. The stand-in cloud sends none, so nothing here creates one.
package com.kontakt.sdk.android.common.model;

public class Action {

    public enum Type { CONTENT, BROWSER }

    public static class Content {

        private String contentUrl;
        private String type;

        public String getContentUrl() {
            return contentUrl;
        }

        public String getType() {
            return type;
        }
    }

    private Type type;
    private String url;
    private Content content;

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Content getContent() {
        return content;
    }
}
