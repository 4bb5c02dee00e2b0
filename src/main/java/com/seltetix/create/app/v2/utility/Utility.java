/*
 * Holds static helpers that screens call directly: formatting of server dates and amounts,
 * keyboard, permission, ad-banner, badge and device lookups, and small dialog and dial actions.
 * Several helpers work through shared state: SavedPreferences for the device id and badge count,
 * GlobalSingleton for modules and the ad service, and CreateAppApplication for the context and the
 * cart list. Most date helpers share one parse-then-format step with English-locale formatters
 * built per call, so a value in the wrong format reaches the caller as a ParseException. The
 * YouTube conversion instead returns its input unchanged.
 */
package com.seltetix.create.app.v2.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers shared by the screens. Server timestamps are "yyyy-MM-dd HH:mm:ss", times
 * "HH:mm:ss", durations "HH:mm"; YouTube dates are ISO 8601 in UTC.
 */
public class Utility {

    /**
     * These are SimpleDateFormat patterns. HH is a 24-hour clock, while hh together with a is a
     * 12-hour clock with AM or PM.
     */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOWN_DATE = "dd MMM yyyy";
    private static final String SHOWN_TIME = "hh:mm a";
    private static final String SHOWN_DATE_TIME = "dd MMM yyyy, hh:mm a";
    /** Ad service code of the StartApp banner ("1" AdMob, "3" InMobi). */
    private static final String START_APP_SERVICE = "2";

    /**
     * Parses with the from pattern and formats with the to pattern, both in the device time zone.
     * Input that doesn't match from throws ParseException.
     */
    private static String reformat(String value, String from, String to) throws ParseException {
        return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(value));
    }

    /** Two decimals, half up: "12.345" gives "12.35". */
    public static String round(String value) {
        // Example: "2.5" gives "2.50". toPlainString avoids exponent notation for very large or
        // small values. Non-numeric text throws NumberFormatException.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A server amount such as "1,250.50" as a number. */
    public static double parseDecimal(String value) throws ParseException {
        // Accepts grouping commas and surrounding spaces. Parsing stops at the first character it
        // can't read, so "12abc" gives 12. ParseException comes only when no leading number can be
        // read.
        return new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US)).parse(value.trim()).doubleValue();
    }

    public static void hideSoftKeypad(Activity activity) {
        // Only a focused view has a window token the keyboard can be hidden from, so nothing
        // happens without focus.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** An id of this installation, kept in the preferences; the server counts visits by it. */
    public static String getDeviceId(Context context) {
        // Generates a random UUID once and stores it. Later calls, including after a restart,
        // return the stored value until the preferences are cleared.
        SavedPreferences sp = SavedPreferences.getInstance();
        if (TextUtils.isEmpty(sp.getUuid())) {
            sp.storeUuid(UUID.randomUUID().toString());
        }
        return sp.getUuid();
    }

    /** True when the permissions of the request code are held; otherwise asks for them. */
    public static boolean checkPermissionsInActivity(int requestCode, Activity activity) {
        String[] permissions;
        // Each request code maps to its own group of permissions. Any other code reports true
        // without checking anything.
        switch (requestCode) {
            case 102:
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                break;
            case 103:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case 105:
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            case 106:
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                break;
            default:
                return true;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Only the permissions not yet held are requested. They go under the same request code so
        // the activity's result callback can tell which request it answers; false means that
        // answer arrives later.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** Makes the cart the given items, each product once. */
    public static ArrayList<EstoreProductModel> getFilteredList(ArrayList<EstoreProductModel> items) {
        // Keeps the first item for each product id, in input order, and drops later duplicates.
        // Example: items with ids 5, 7, 5 give the first 5 and the 7.
        ArrayList<EstoreProductModel> filtered = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        for (EstoreProductModel item : items) {
            if (!ids.contains(item.getProductId())) {
                ids.add(item.getProductId());
                filtered.add(item);
            }
        }
        // The deduplicated list replaces the global cart, and EstoreUtils' totals read from it
        // from then on.
        CreateAppApplication.selected_cart_list = filtered;
        return filtered;
    }

    /** Gives a list inside a scroll view the height of all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each row is measured with no height limit so it reports its full height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows have n-1 dividers. Example: three rows of 100
        // px with 1 px dividers give 302 px. List padding is not added.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // Ad networks are stand-ins here: no AdMob or InMobi SDK, so their slots stay empty.
    public static void showAdmobBannerAdInActivity(GlobalSingleton globalSingleton, View adView, Activity activity) {
        // GONE removes the view from layout, so it takes no space.
        adView.setVisibility(View.GONE);
    }

    public static void showInMobiBannerAdInActivity(GlobalSingleton globalSingleton, RelativeLayout container, Activity activity) {
        container.removeAllViews();
    }

    public static void showHideStartAdBannerInActivity(GlobalSingleton globalSingleton, Banner banner) {
        // The constant comes first, so a null ad service compares false and the banner is hidden.
        if (START_APP_SERVICE.equals(globalSingleton.getAdService())) {
            banner.showBanner();
        } else {
            banner.hideBanner();
        }
    }

    public static void showAdmobBannerAdInHomeActivity(GlobalSingleton globalSingleton, View adView, Activity activity) {
        showAdmobBannerAdInActivity(globalSingleton, adView, activity);
    }

    public static void showInMobiBannerAdInHomeActivity(GlobalSingleton globalSingleton, RelativeLayout container, Activity activity) {
        showInMobiBannerAdInActivity(globalSingleton, container, activity);
    }

    public static void showHideStartAdBannerForHomeActivity(GlobalSingleton globalSingleton, Banner banner) {
        showHideStartAdBannerInActivity(globalSingleton, banner);
    }

    public static void showAdmobBannerAdInFragment(GlobalSingleton globalSingleton, View rootView, Activity activity) {
        // The fragment's layout must contain adMobView. Otherwise findViewById returns null and
        // setVisibility throws.
        showAdmobBannerAdInActivity(globalSingleton, rootView.findViewById(com.seltetix.create.app.v2.R.id.adMobView), activity);
    }

    public static void showInMobiBannerAdInFragment(GlobalSingleton globalSingleton, View rootView, Activity activity) {
        showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) rootView.findViewById(com.seltetix.create.app.v2.R.id.containerForAdView), activity);
    }

    public static void showHideStartAdBanner(GlobalSingleton globalSingleton, View rootView) {
        showHideStartAdBannerInActivity(globalSingleton, (Banner) rootView.findViewById(com.seltetix.create.app.v2.R.id.startAppBanner));
    }

    /** Counts a module being opened. */
    public static void updateAnalytics(String identifier) {
        MixPanelAnalytics.getInstance().track("Module opened", identifier);
    }

    /** The relation id of the first module with this identifier, "" when there is none. */
    public static String getRelationId(String identifier) {
        // A linear scan in list order. A null identifier throws as soon as the list has any
        // module.
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (identifier.equals(module.getIdentifier())) {
                return module.getRelationId() == null ? "" : module.getRelationId();
            }
        }
        return "";
    }

    public static boolean appInstalledOrNot(String packageName) {
        try {
            // Flags of 0 only ask whether the package exists. NameNotFoundException means it isn't
            // installed.
            CreateAppApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The push registration id. Push is a stand-in here, so there is none. */
    public static String GCMIntentRegister() {
        // Returns an empty string on every call.
        return "";
    }

    /** The first address of this device that is not the loopback, "" without a network. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // getNetworkInterfaces may return null, which makes Collections.list throw. The catch
            // turns that, and any SocketException, into "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    String host = address.getHostAddress();
                    // IPv6 host strings contain colons and IPv4 ones don't, so the colon test
                    // separates the two families.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (!address.isLoopbackAddress() && isIPv4 == useIPv4) {
                        return host;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Shows the unread message count ("badge_count") and follows its updates. */
    public static void manageBadgeCount(Context context, BroadcastReceiver receiver, TextView badge) {
        // A missing key reads as 0, which hides the badge.
        int count = SavedPreferences.getInstance().getIntValue("badge_count");
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Callers come back here on every rebuild; the receiver is registered once.
        manager.unregisterReceiver(receiver);
        manager.registerReceiver(receiver, new IntentFilter("badge_count_update"));
    }

    public static boolean isTablet() {
        // The mask keeps only the size bits. XLARGE has a higher value than LARGE, so >= counts
        // both as tablets.
        return (CreateAppApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A YouTube date ("2026-12-13T08:00:00Z") as local date and time. */
    public static String convertDateToServerFormat(String date) {
        try {
            // The trailing "Z" falls outside the pattern, and parse reads only the matching
            // prefix. The UTC zone makes that prefix be read as UTC.
            SimpleDateFormat youtube = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            youtube.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Formats in the device's time zone. Any failure, including a null date, returns the
            // input as it came.
            return new SimpleDateFormat(SHOWN_DATE_TIME, Locale.ENGLISH).format(youtube.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** A duration "HH:mm" (e.g. the minimum delivery time) as a Date read by its hours and minutes. */
    public static Date getDateInstance(String duration) throws ParseException {
        // Throws ParseException when the text doesn't begin with hours, a colon and minutes.
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(duration);
    }

    public static String getDateTimeFormat(String dateTime) throws ParseException {
        // Same conversion as getNewsUpdateDate: a full server timestamp shown with both date and
        // time.
        return reformat(dateTime, SERVER_DATE_TIME, SHOWN_DATE_TIME);
    }

    public static String getNewsUpdateDate(String dateTime) throws ParseException {
        return reformat(dateTime, SERVER_DATE_TIME, SHOWN_DATE_TIME);
    }

    public static String getNotificationDate(String dateTime) throws ParseException {
        // Keeps only the date part. The time of the timestamp is dropped.
        return reformat(dateTime, SERVER_DATE_TIME, SHOWN_DATE);
    }

    /** A time "HH:mm:ss" as "hh:mm a". */
    public static String getTime(String time) throws ParseException {
        // Example: "14:05:00" gives "02:05 PM". AM and PM are in English because of the locale.
        return reformat(time, "HH:mm:ss", SHOWN_TIME);
    }

    public static String getBeaconDate(String dateTime) throws ParseException {
        return reformat(dateTime, SERVER_DATE_TIME, SHOWN_DATE);
    }

    public static String getBeaconTime(String dateTime) throws ParseException {
        // Shows only the time of a full server timestamp, on a 12-hour clock.
        return reformat(dateTime, SERVER_DATE_TIME, SHOWN_TIME);
    }

    /** Switches Bluetooth on for beacon scanning. */
    public static void changeBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Does nothing when the device has no Bluetooth adapter or Bluetooth is already on.
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public static void showNoDetailDialog(Activity activity, String message) {
        // A null listener means OK only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void call(Activity activity, ContactDetailModel contact) {
        // ACTION_DIAL opens the dialer with the number filled in but doesn't place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPContactNo())));
    }
}
