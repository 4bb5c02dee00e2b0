package com.seltetix.create.app.v2.settings.model;

/**
 * Answer of the account and cart calls that only report how they went: status "1" with a success
 * message, or another status with an error message.
 */
public class SuccessResponseModel {

    private String status;
    /**
     * Which of success and error holds the message depends on status, so read status first.
     */
    private String success;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
