package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** In-app broadcasts; every receiver of the app registers with LocalBroadcastManager. */
public class BroadcastUtils {

    /** Asks the event map to show the route from the current location again. */
    public static final String UPDATE_LOCATION = "update_location";

    public static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        // With null extras the intent carries only the action.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Only receivers registered with LocalBroadcastManager in this process get the intent.
        // Context.registerReceiver receivers do not.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUpdateLocation(Context context) {
        send(context, UPDATE_LOCATION, null);
    }
}
