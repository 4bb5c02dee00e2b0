/*
 * Base receiver for the scan service's broadcasts. onReceive rebuilds a device from the unique id
 * and minor extras and passes it, with the scan id, to onBeaconAppeared. The region and scan
 * callbacks are declared for subclasses, but nothing in this class calls them.
 */
package com.seltetix.create.app.v2.kontakt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;

/**
 * Receives the scan service's broadcasts and hands each sighting to the subclass as a beacon
 * device.
 */
public abstract class AbstractBroadcastInterceptor extends BroadcastReceiver {

    private final Context context;

    /**
     * The context kept here, which getContext returns, is the one given at construction and not
     * the one passed to each onReceive.
     */
    public AbstractBroadcastInterceptor(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String uniqueId = intent.getStringExtra(BackgroundScanService.EXTRA_UNIQUE_ID);
        // A missing extra defaults to 0 for the minor and scan id and to null for the unique id.
        final int minor = intent.getIntExtra(BackgroundScanService.EXTRA_MINOR, 0);
        // The device object holds only the two values read above, captured as finals when the
        // broadcast arrives.
        onBeaconAppeared(intent.getIntExtra(BackgroundScanService.EXTRA_SCAN_ID, 0), new IBeaconDevice() {
            @Override
            public String getUniqueId() {
                return uniqueId;
            }

            @Override
            public int getMinor() {
                return minor;
            }
        });
    }

    protected abstract void onBeaconAppeared(int scanId, IBeaconDevice device);

    protected abstract void onRegionEntered(int scanId, IBeaconRegion region);

    protected abstract void onRegionAbandoned(int scanId, IBeaconRegion region);

    protected abstract void onScanStarted(int scanId);

    protected abstract void onScanStopped(int scanId);
}
