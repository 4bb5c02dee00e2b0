/*
 * Holds the profile answer. Gson fills each field, and there are only getters.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the profile call: status "1" with the user's name, contact number and email.
 */
public class UserProfileModel {

    private String status;
    private String error;
    /**
     * Null when the answer has no info key, so check it before reading the name.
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
        private String name;
        /**
         * The JSON key is contact_number, while the other two keys match their field names.
         */
        @SerializedName("contact_number")
        private String contactNumber;
        private String email;

        public String getName() {
            return name;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getEmail() {
            return email;
        }
    }
}
