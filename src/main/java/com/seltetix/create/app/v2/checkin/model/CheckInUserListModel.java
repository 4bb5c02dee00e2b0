package com.seltetix.create.app.v2.checkin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of checkInUser. check_in_counter is the device's count after a check-in, or a result
 * code: "201" no more check-ins allowed, "202" redeemed, "203" not allowed now.
 */
public class CheckInUserListModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        /**
         * Text, not int, because it holds result codes as well as counts, and the codes are
         * compared as strings.
         */
        @SerializedName("check_in_counter")
        private String checkInCounter;

        public String getCheckInCounter() {
            return checkInCounter;
        }
    }
}
