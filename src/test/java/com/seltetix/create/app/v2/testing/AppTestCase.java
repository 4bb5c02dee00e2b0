package com.seltetix.create.app.v2.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Base of the app's tests: the backend stand-in runs on the server setting's port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(serverPort());
    }

    @After
    public void stopBackend() {
        // Every screen is torn down before the backend stops. A failure on one is swallowed so the
        // rest and server.stop still run.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the screen itself
            }
        }
        server.stop();
    }

    public static int serverPort() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // server_url must name its port explicitly, because Uri.getPort gives -1 when it has none.
        return Uri.parse(url).getPort();
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds. Each round first runs the work posted to the main looper,
        // then checks the condition.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // A timeout fails the test here, not at the caller.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a screen as the app would, with the given intent, and brings it to the front. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** As launch, with the controller that pauses, resumes or recreates the screen. */
    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, i).setup();
        controllers.add(controller);
        // Work queued during creation runs before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts the app from its launcher screen and waits until it has opened the next screen. */
    protected Intent startApp() {
        SplashActivity splash = launch(SplashActivity.class, null);
        // peek leaves the intent in place. getNextStartedActivity then removes it, so a later
        // nextStarted on the splash screen no longer returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The screen the given one started last (null when none). */
    protected static Intent nextStarted(Activity activity) {
        // This removes the intent it returns, so a second call gives the one started before it, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** All the texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and hidden views and their children are skipped at the
        // visibility check above.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                collect(g.getChildAt(k), out);
            }
        }
    }

    /** The texts of the activity's window. */
    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
