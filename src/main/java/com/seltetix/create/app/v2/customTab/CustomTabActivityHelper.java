package com.seltetix.create.app.v2.customTab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/** Opens links in a Custom Tab in the app's colour, or through the fallback without a browser for it. */
public class CustomTabActivityHelper {

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    /**
     * toolbarColor may be null or malformed, and the tab then opens uncoloured. A null fallback
     * means the link is not opened when no browser can show it.
     */
    public static void openCustomTab(Activity activity, String toolbarColor, Uri uri, CustomTabFallback fallback) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        try {
            builder.setToolbarColor(Color.parseColor(toolbarColor));
        } catch (RuntimeException ignored) {
            // no or malformed colour in the configuration: the browser's own colour
        }
        try {
            builder.build().launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        }
    }
}
