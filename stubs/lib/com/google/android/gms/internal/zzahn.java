// Stand-in for Play services' obfuscated internal class zzahn (no served version has it): only
// runOnUiThread, which runs the task on the main thread (at once when already there).
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzahn {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
