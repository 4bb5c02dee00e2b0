package com.seltetix.create.app.v2.api;

/** Answer of the form submissions (fan wall post, newsletter, appointment, reservation). */
public class FormResponseModel {

    /**
     * The fields are filled from the server answer and have no setters, so the app only reads
     * them.
     */
    private String status;
    private String message;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
