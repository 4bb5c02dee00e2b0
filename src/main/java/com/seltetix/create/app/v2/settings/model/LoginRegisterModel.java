package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login call: status "1" with the app user id, or an error message.
 */
public class LoginRegisterModel {

    private String status;
    private String error;
    /**
     * Filled only with status "1". Otherwise read error, and info may be null.
     */
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("app_user_id")
        private String appUserId;

        public String getAppUserId() {
            return appUserId;
        }
    }
}
