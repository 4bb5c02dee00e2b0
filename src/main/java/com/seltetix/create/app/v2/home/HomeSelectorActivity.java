package com.seltetix.create.app.v2.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.SplashActivity;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * Opens the home screen of the app's layout. A private home first asks for a login; this screen
 * then waits under the login until it is told to finish ("FINISH_HOME_SELECTOR").
 */
public class HomeSelectorActivity extends AppCompatActivity {

    /** The screen size in pixels, read by screens that size their views from it. */
    public static int deviceHeight;
    public static int deviceWidth;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored on every start, before any redirect, so the sizes are set even when this screen
        // finishes at once.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;

        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();
        // Without a loaded configuration (e.g. after the process was restarted) it is loaded again.
        if (globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor() == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        if (globalSingleton.isHomePrivate() && TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            // The receiver is registered only on this path; closing this screen is left to the
            // login flow's broadcast.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("FINISH_HOME_SELECTOR"));
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("IS_FROM_HOME_TAG", true);
            startActivity(login);
            // Returns without finishing, so onRestart can close this screen if the user backs out
            // of the login.
            return;
        }
        startActivity(new Intent(this, homeClass(ApiParameters.getLayoutId(this))));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Finishing after starting the home means back from the home skips this screen.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login of a private home without logging in: there is no home to show.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs when the receiver was never registered; LocalBroadcastManager ignores a
        // receiver it does not hold.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    /** The home screen of a layout id; the tab home of layout 3 for any other id. */
    public static Class<?> homeClass(int layoutId) {
        // E.g. layout 4 opens HomeActivityType4Activity, 11 the news home, and 1, 9 or 10 the
        // layout-3 home.
        switch (layoutId) {
            case 4:
                return HomeActivityType4Activity.class;
            case 5:
                return HomeActivityType5Activity.class;
            case 6:
                return HomeActivityType6Activity.class;
            case 7:
                return HomeActivityType7Activity.class;
            case 8:
                return HomeType8Activity.class;
            case 11:
                return HomeNewsActivity.class;
            default:
                return HomeActivityType3Activity.class;
        }
    }
}
