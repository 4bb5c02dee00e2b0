/*
 * Device stand-in (stubs/device, compiled with the tests and the start only): the device's Google
 * Play services, which this host does not have. A Robolectric shadow, set for every run in
 * src/test/resources/robolectric.properties, that answers GoogleApiAvailability's check with
 * SUCCESS, as a phone with Play services installed does. It is not Play services.
 */
package device;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whatever the device, whereas Play services' own check reports missing or
        // outdated services.
        return ConnectionResult.SUCCESS;
    }
}
