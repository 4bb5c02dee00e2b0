package com.seltetix.create.app.v2.kontakt.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.kontakt.database.BeaconTable;
import com.seltetix.create.app.v2.kontakt.receiver.NotificationBroadcastInterceptor;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Background beacon monitoring: keeps the status of the app's beacons, writes each sighting to the
 * history and sends it as an ordered broadcast, which the notification interceptor shows.
 */
public class BackgroundScanService extends Service {

    public static final String BROADCAST = "com.seltetix.create.app.v2.kontakt.BROADCAST";
    public static final String EXTRA_SCAN_ID = "scan_id";
    public static final String EXTRA_UNIQUE_ID = "unique_id";
    public static final String EXTRA_MINOR = "minor";
    private static final int SCAN_ID = 1;

    /** The app's beacons by device id; the status is "lost" until a scan sees the beacon. */
    public static Map<String, BeaconDeviceModel> deviceStatusList = new HashMap<>();
    /** The API key of the beacon account that the scan uses. */
    public static String UUIDKey;

    private NotificationBroadcastInterceptor interceptor;

    @Override
    public void onCreate() {
        super.onCreate();
        // The app name is both the channel id and its visible name; channels exist only from
        // Android O on.
        String channel = getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH));
        }
        interceptor = new NotificationBroadcastInterceptor(this);
        // RECEIVER_NOT_EXPORTED exists from API 33; with it the receiver gets only broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(interceptor, new IntentFilter(BROADCAST), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(interceptor, new IntentFilter(BROADCAST));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system restart the service after killing it, with a null intent,
        // which this method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(interceptor);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound; it runs only as a started service.
        return null;
    }

    /**
     * The scanner saw one of the app's beacons: its status becomes "appeared", a history row is
     * written and, unless that beacon's popup is open, the sighting is broadcast.
     */
    public void onBeaconAppeared(IBeaconDevice device) {
        // Beacons not in deviceStatusList are ignored: no status change, no history row and no
        // broadcast.
        BeaconDeviceModel beacon = deviceStatusList.get(device.getUniqueId());
        if (beacon == null) {
            return;
        }
        beacon.setStatus("appeared");

        // A separate object for the history row, so the entry in the status map is not touched.
        BeaconDeviceModel history = new BeaconDeviceModel();
        history.setDeviceId(beacon.getDeviceId());
        history.setProximityText(beacon.getProximityText());
        // English locale keeps the digits ASCII; in this pattern, text order matches time order.
        history.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        new BeaconTable().insertData(history);

        // The history row is written even while this beacon's popup is open; only the broadcast is
        // skipped.
        if (CreateAppApplication.isBeaconPopupOpened && device.getUniqueId().equals(CreateAppApplication.popUpBeaconId)) {
            return;
        }
        Intent intent = new Intent(BROADCAST);
        // The package limits delivery to this app's receivers.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_SCAN_ID, SCAN_ID);
        intent.putExtra(EXTRA_UNIQUE_ID, device.getUniqueId());
        intent.putExtra(EXTRA_MINOR, device.getMinor());
        // Ordered: receivers get it one at a time, in priority order, and any of them can abort
        // it.
        sendOrderedBroadcast(intent, null);
    }
}
