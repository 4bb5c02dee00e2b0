package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seltetix.create.app.v2.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: runs the app under Robolectric as its host would. The backend stand-in is started by
 * AppTestCase; this opens SplashActivity, follows each activity the app starts and prints what each
 * screen shows. -Dtap="Some text" taps the views showing those texts (comma-separated), in order.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the app asks for, as on a device.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity current = follow(launch(SplashActivity.class, null));
        String taps = System.getProperty("tap", "");
        // An unset property means no taps. "".split(",") would give one empty text to tap.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View view = find(current.getWindow().getDecorView(), tap.trim());
            // A list row off screen is not in the view tree. reveal scrolls to it, then the tree
            // is searched again.
            if (view == null && reveal(current.getWindow().getDecorView(), tap.trim())) {
                waitFor(() -> true);
                view = find(current.getWindow().getDecorView(), tap.trim());
            }
            if (view == null) {
                System.out.println("== nothing shows \"" + tap + "\"");
                // Stops at the first text not found, since later taps depend on the screen it
                // would have opened.
                return;
            }
            System.out.println("== tap \"" + tap + "\"");
            tap(view);
            // A tap may start another screen, which is then followed.
            current = follow(current);
        }
    }

    /** Waits for the screen to start another one, opens it and prints it; returns the last screen. */
    private Activity follow(Activity activity) {
        Activity current = activity;
        while (true) {
            // Each screen gets 3000 ms to start the next one, polled every 50 ms.
            long end = System.currentTimeMillis() + 3000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                next = shadowOf(current).getNextStartedActivity();
                sleep();
            }
            print(current);
            // An intent with no component (dialer, browser, chooser) cannot be opened here, so
            // following ends on the current screen.
            if (next == null || next.getComponent() == null) {
                return current;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = launch(type, next);
            } catch (ClassNotFoundException e) {
                // A component class not on the test classpath fails the run.
                throw new AssertionError(e);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        for (String text : screenTexts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    /** Clicks the view, the first clickable view above it, or its row in a list. */
    private static void tap(View view) {
        // Walks up from the view. A row of a list is clicked through its AdapterView, since rows
        // are handled by the list's item click listener rather than their own.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
    }

    /** Scrolls a list to the row that shows the text, when that row is not on screen. */
    private static boolean reveal(View root, String text) {
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            // Builds a fresh row view for each position, so rows not on screen can be searched
            // without touching the shown ones.
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                if (texts(list.getAdapter().getView(position, null, list)).contains(text)) {
                    list.setSelection(position);
                    return true;
                }
            }
        }
        for (int k = 0; root instanceof android.view.ViewGroup && k < ((android.view.ViewGroup) root).getChildCount(); k++) {
            if (reveal(((android.view.ViewGroup) root).getChildAt(k), text)) {
                return true;
            }
        }
        return false;
    }

    private static View find(View root, String text) {
        // Matches the exact text, and only on views actually shown, so hidden copies are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int k = 0; k < group.getChildCount(); k++) {
                View found = find(group.getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
