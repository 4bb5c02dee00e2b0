// Stand-in for the Kontakt.io SDK's cloud request callback.
package com.kontakt.sdk.android.cloud.response;

public interface CloudCallback<T> {

    void onSuccess(T response, CloudHeaders headers);

    void onError(CloudError error);
}
