/*
 * Application class that stores itself in a static field in onCreate, so code without a Context
 * can reach it. It also holds static state shared by screens: the cart, the express flag, the
 * delivery address and beacon popup details. That state lives only as long as the process.
 */
package com.seltetix.create.app.v2;

import android.app.Application;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;

import java.util.ArrayList;

/** The application: the shared cart and checkout state, and the context of the static helpers. */
public class CreateAppApplication extends Application {

    private static CreateAppApplication instance;

    /**
     * One list shared by every screen and changed in place, so each change is seen everywhere.
     */
    public static ArrayList<EstoreProductModel> selected_cart_list = new ArrayList<>();
    public static boolean isExpress;
    public static String delivery_address = "";
    public static boolean isBeaconPopupOpened;
    public static String popUpBeaconId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so getInstance returns null
        // only before that point.
        instance = this;
    }

    public static CreateAppApplication getInstance() {
        return instance;
    }

    public static MixPanelAnalytics getMixPanelInstance() {
        return MixPanelAnalytics.getInstance();
    }
}
