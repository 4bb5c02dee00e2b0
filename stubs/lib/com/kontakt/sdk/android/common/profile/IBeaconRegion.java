// Stand-in for the Kontakt.io SDK's iBeacon region.
package com.kontakt.sdk.android.common.profile;

public interface IBeaconRegion {

    String getIdentifier();
}
