/*
 * A two-step flow. requestLocationPermission either answers at once when fine location is already
 * granted, or stores the callback and asks the system. The host forwards its
 * onRequestPermissionsResult here, and that call answers the stored callback once.
 */
package com.seltetix.create.app.v2.kontakt.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for the location permission that beacon scanning needs and reports the answer. */
public class PermissionChecker {

    private static final int REQUEST_LOCATION = 105;

    private Callback callback;

    public void requestLocationPermission(Activity activity, Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
            return;
        }
        // Only one callback is held, so a second request made before the answer replaces the
        // first.
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION || callback == null) {
            return;
        }
        Callback waiting = callback;
        // The callback is cleared before it runs, so a repeated result for this request code is
        // ignored.
        callback = null;
        // An empty result array, as Android gives when the request is interrupted, counts as a
        // rejection.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            waiting.onPermissionGranted();
        } else {
            waiting.onPermissionRejected();
        }
    }

    public interface Callback {

        void onPermissionGranted();

        void onPermissionRejected();
    }
}
