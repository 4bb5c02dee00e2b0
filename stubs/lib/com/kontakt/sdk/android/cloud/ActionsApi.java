// Stand-in for the Kontakt.io SDK's actions API: fetch().forDevices(ids).execute(callback)
// answers with no actions, as no cloud holds any here.
package com.kontakt.sdk.android.cloud;

import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Actions;

import java.util.ArrayList;

public class ActionsApi {

    public FetchRequest fetch() {
        return new FetchRequest();
    }

    public static class FetchRequest {

        public FetchRequest forDevices(String... uniqueIds) {
            return this;
        }

        /**
         * Calls back synchronously here, unlike the SDK, whose request is asynchronous.
         */
        public void execute(CloudCallback<Actions> callback) {
            callback.onSuccess(new Actions(new ArrayList<>()), new CloudHeaders());
        }
    }
}
