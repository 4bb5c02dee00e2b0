package com.seltetix.create.app.v2.api;

/** Callbacks of the ApiClient requests, delivered on the UI thread. */
public interface ApiInterface {

    /**
     * Implementations must cast the response to the model class of their own request.
     */
    interface OnComplete {
        /** The answer parsed into the model class of the request. */
        void onSuccess(Object response);

        void onError(RestError error);
    }
}
