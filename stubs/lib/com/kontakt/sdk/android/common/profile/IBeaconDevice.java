// Stand-in for the Kontakt.io SDK's scanned iBeacon device.
package com.kontakt.sdk.android.common.profile;

public interface IBeaconDevice {

    String getUniqueId();

    int getMinor();
}
