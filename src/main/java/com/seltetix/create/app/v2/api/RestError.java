package com.seltetix.create.app.v2.api;

/** A failed request: an HTTP status other than 2xx (status is then that code) or no answer at all (status 0). */
public class RestError extends Exception {

    /**
     * Public and final, so error handlers can branch on the code without a getter.
     */
    public final int status;

    public RestError(int status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }
}
