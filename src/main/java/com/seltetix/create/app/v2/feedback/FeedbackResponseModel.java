package com.seltetix.create.app.v2.feedback;

/** Answer of insertFeedback: status "1" when stored, otherwise the error. */
public class FeedbackResponseModel {

    private String status;
    /**
     * Gson leaves both fields null when their keys are missing.
     */
    private String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
