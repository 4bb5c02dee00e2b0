/*
 * Shared parent of the app's activities. onCreate reads the display size and the configuration
 * singleton, and it registers a local receiver for "FINISH_ALL_ACTIVITY" that finishes the screen;
 * onDestroy unregisters it. myListener turns a tapped AppModuleModel into navigation. It first
 * records the identifier and relation id in static fields and saved preferences, then chooses
 * home, login, an e-store link, a child screen or a module screen from two static maps. A fragment
 * given to setFragment waits until the next onResume and is then passed to the registered
 * AppResumeCallbackListener, if one is set.
 */
package com.seltetix.create.app.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity;
import com.seltetix.create.app.v2.audio.Mp3AudioRecorder;
import com.seltetix.create.app.v2.calculator.CalculatorActivity;
import com.seltetix.create.app.v2.cameratab.CameraActivity;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.checkin.CheckInDetailActivity;
import com.seltetix.create.app.v2.checkin.CheckInListActivity;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.dpex.DpexActivity;
import com.seltetix.create.app.v2.essential_numbers.EssentialNumberActivity;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.fanwall.FanWallActivity;
import com.seltetix.create.app.v2.feedback.FeedbackActivity;
import com.seltetix.create.app.v2.gallery.GalleryCategoryListActivity;
import com.seltetix.create.app.v2.kontakt.BeaconHistoryListActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardListActivity;
import com.seltetix.create.app.v2.menu.MenuCategoryListActivity;
import com.seltetix.create.app.v2.message.MessageActivity;
import com.seltetix.create.app.v2.more.MoreActivity;
import com.seltetix.create.app.v2.news.NewsModuleActivity;
import com.seltetix.create.app.v2.newsletter.NewsLetterActivity;
import com.seltetix.create.app.v2.note.NoteListActivity;
import com.seltetix.create.app.v2.qr.QrLoyaltyRewardActivity;
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.reservation.ReservationActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.scoreboard.ScoreBoardActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.social_web_link.SocialWebLinkActivity;
import com.seltetix.create.app.v2.tellafriend.TellaFriendActivity;
import com.seltetix.create.app.v2.youtube.YouTubeCategoryListActivity;
import com.seltetix.create.app.v2.yt_live_streaming.activity.LiveStreamingActivity;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of every screen: screen size, the loaded configuration, the module dispatcher, and the
 * replay of a fragment that was added while the screen was not showing.
 */
public class BaseActivity extends AppCompatActivity {

    /** Module identifier to its screen. */
    private static final HashMap<String, Class<?>> MODULE_SCREENS = new HashMap<>();

    static {
        // Keys are matched with equals against the trimmed identifier, so case matters here, while
        // "home" is matched ignoring case. The last four identifiers share one screen. An
        // identifier with no key here makes a tap end silently, after the identifier, relation id
        // and analytics have already been recorded.
        MODULE_SCREENS.put("more", MoreActivity.class);
        MODULE_SCREENS.put("setting", SettingsActivity.class);
        MODULE_SCREENS.put("messages", MessageActivity.class);
        MODULE_SCREENS.put("estore", EstoreCategoryListActivity.class);
        MODULE_SCREENS.put("contactus", ContactCategoryListActivity.class);
        MODULE_SCREENS.put("tellfriend", TellaFriendActivity.class);
        MODULE_SCREENS.put("appointment", AppointmentActivity.class);
        MODULE_SCREENS.put("reservation", ReservationActivity.class);
        MODULE_SCREENS.put("aboutus", AboutUsListActivity.class);
        MODULE_SCREENS.put("aroundus", AroundUsCategoryListActivity.class);
        MODULE_SCREENS.put("audiorecorder", Mp3AudioRecorder.class);
        MODULE_SCREENS.put("calculator", CalculatorActivity.class);
        MODULE_SCREENS.put("camera", CameraActivity.class);
        MODULE_SCREENS.put("car", CarCategoryListActivity.class);
        MODULE_SCREENS.put("checkin", CheckInListActivity.class);
        MODULE_SCREENS.put("essentialnumbers", EssentialNumberActivity.class);
        MODULE_SCREENS.put("events", EventsListActivity.class);
        MODULE_SCREENS.put("fanwall", FanWallActivity.class);
        MODULE_SCREENS.put("feedback", FeedbackActivity.class);
        MODULE_SCREENS.put("gallery", GalleryCategoryListActivity.class);
        MODULE_SCREENS.put("beacons", BeaconHistoryListActivity.class);
        MODULE_SCREENS.put("loyalty", LoyaltyRewardListActivity.class);
        MODULE_SCREENS.put("qrcode", QrLoyaltyRewardActivity.class);
        MODULE_SCREENS.put("menu", MenuCategoryListActivity.class);
        MODULE_SCREENS.put("news", NewsModuleActivity.class);
        MODULE_SCREENS.put("newsletter", NewsLetterActivity.class);
        MODULE_SCREENS.put("notepad", NoteListActivity.class);
        MODULE_SCREENS.put("realestate", PropertyCategoryListing.class);
        MODULE_SCREENS.put("foodordering", FoodCategoryActivity.class);
        MODULE_SCREENS.put("scoreboard", ScoreBoardActivity.class);
        MODULE_SCREENS.put("youtube", YouTubeCategoryListActivity.class);
        MODULE_SCREENS.put("livestreaming", LiveStreamingActivity.class);
        MODULE_SCREENS.put("dpex", DpexActivity.class);
        MODULE_SCREENS.put("facebook", SocialWebLinkActivity.class);
        MODULE_SCREENS.put("twitter", SocialWebLinkActivity.class);
        MODULE_SCREENS.put("website", SocialWebLinkActivity.class);
        MODULE_SCREENS.put("pdf", SocialWebLinkActivity.class);
    }

    /** Modules that open one item directly when the model names a child view. */
    private static final HashMap<String, Class<?>> CHILD_SCREENS = new HashMap<>();

    static {
        // Used only when the model's child view id is neither empty nor "0". Otherwise the same
        // identifier opens its list screen from MODULE_SCREENS.
        CHILD_SCREENS.put("checkin", CheckInDetailActivity.class);
        CHILD_SCREENS.put("loyalty", LoyaltyRewardActivity.class);
    }

    /**
     * Public so that subclasses and other code can read the configuration and the pixel size
     * directly; all three stay unset or zero until onCreate runs.
     */
    public GlobalSingleton globalSingleton;
    public int deviceHeight;
    public int deviceWidth;

    /**
     * Set in onResume. It is cleared in onPause and also in onSaveInstanceState, so it reads false
     * as soon as state has been saved, even before the pause completes.
     */
    private boolean activityShowed;
    /**
     * The fragment waiting to be added and its container id. A second setFragment call before the
     * next onResume replaces the first, which is then never delivered.
     */
    private AppResumeCallbackListener appResumeCallbackListener;
    private Fragment pendingFragment;
    private int pendingContainerId;

    /**
     * Every BaseActivity registers this in onCreate, so one "FINISH_ALL_ACTIVITY" local broadcast
     * closes every such screen still alive.
     */
    private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Implemented by whatever commits the fragment transaction; BaseActivity only stores the
     * fragment and forwards it on resume.
     */
    public interface AppResumeCallbackListener {
        void addNewFragment(Fragment fragment, int containerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalSingleton = GlobalSingleton.getInstance();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
        // Paired with the unregister in onDestroy; a screen that skips this super call would never
        // receive the close-all broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver, new IntentFilter("FINISH_ALL_ACTIVITY"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityShowed = true;
        // Both parts are required: with no listener, the fragment stays pending for a later
        // resume. The field is cleared before the call, so a setFragment made inside
        // addNewFragment is kept rather than wiped afterwards.
        if (appResumeCallbackListener != null && pendingFragment != null) {
            Fragment fragment = pendingFragment;
            pendingFragment = null;
            appResumeCallbackListener.addNewFragment(fragment, pendingContainerId);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code that runs during the pause already sees the screen
        // as not showing.
        activityShowed = false;
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        activityShowed = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so a broadcast can no longer reach a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllReceiver);
        super.onDestroy();
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public boolean isActivityShowed() {
        return activityShowed;
    }

    public void setAppResumeCallbackListener(AppResumeCallbackListener appResumeCallbackListener) {
        this.appResumeCallbackListener = appResumeCallbackListener;
    }

    /**
     * Only stores the fragment. It is added at the next onResume, and only if a listener has been
     * set by then; calling this while resumed waits for the following resume.
     */
    public void setFragment(Fragment fragment, int containerId) {
        pendingFragment = fragment;
        pendingContainerId = containerId;
    }

    /** A home tab, logo or banner tapped: its tag is the module to open. */
    public void moduleItemClick(View view) {
        // Views whose tag is not an AppModuleModel do nothing. The false flag is passed through to
        // myListener.
        if (view.getTag() instanceof AppModuleModel) {
            myListener((AppModuleModel) view.getTag(), false);
        }
    }

    /**
     * Opens a module's screen. The relation id and identifier are stored first, since the module
     * screen reads them for its title, background and requests. A Private module without a
     * signed-in user goes to login, which opens the module afterwards.
     */
    public void myListener(AppModuleModel model, boolean flag) {
        // A null identifier becomes "", so the string calls below never see null. "" matches
        // neither "home" nor any map key, so it ends at the target check unless the Private rule
        // sends it to login first.
        String identifier = model.getIdentifier() == null ? "" : model.getIdentifier().trim();
        // Set before any branch, so it changes even when no screen ends up opening.
        GlobalSingleton.currentlyClicked = identifier;
        // The model's own relation id wins; when it is empty, one is derived from the identifier.
        // If both are empty, currentlyRelationId keeps its previous value.
        String relationId = TextUtils.isEmpty(model.getRelationId()) ? Utility.getRelationId(identifier) : model.getRelationId();
        if (!TextUtils.isEmpty(relationId)) {
            GlobalSingleton.currentlyRelationId = relationId;
        }
        // Stored as value then key, the same order SplashActivity uses with saveIntValue.
        SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
        Utility.updateAnalytics(identifier);
        // Checked before the Private rule, so going home never asks for login.
        if (identifier.equalsIgnoreCase("home")) {
            navigateToHome();
            return;
        }
        // Null becomes "", so the intent extra and the login extra are never null.
        String childViewId = model.getChildViewId() == null ? "" : model.getChildViewId();
        // The access value is compared ignoring case. Login receives the child view id and leaves
        // this method without opening the module.
        if ("Private".equalsIgnoreCase(model.getAppAccess()) && TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            loginIntent(childViewId);
            return;
        }
        // Only an e-store tap whose model links a product or category that openEstoreLink opens
        // skips the category list; any other e-store tap falls through to MODULE_SCREENS.
        if (identifier.equals("estore") && openEstoreLink(model)) {
            return;
        }
        Class<?> target = MODULE_SCREENS.get(identifier);
        // Example: "checkin" with child view id "12" opens CheckInDetailActivity; with "" or "0"
        // it opens CheckInListActivity from the first map.
        if (CHILD_SCREENS.containsKey(identifier) && !TextUtils.isEmpty(childViewId) && !childViewId.equals("0")) {
            target = CHILD_SCREENS.get(identifier);
        }
        // Unknown identifiers end here without a message.
        if (target == null) {
            return;
        }
        Intent intent = new Intent(this, target);
        // Sent on every module start, as "" when there is no child view; the title extra may be
        // null.
        intent.putExtra("module_view_id", childViewId);
        intent.putExtra("title", model.getTitle());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** A gallery image linked to an e-store category or product opens it. */
    private boolean openEstoreLink(AppModuleModel model) {
        String productId = model.getImageLinkedModuleEstoreProductId();
        if (!TextUtils.isEmpty(productId) && !productId.equals("0")) {
            for (EstoreProductModel product : globalSingleton.getEstoreProductList()) {
                // The id is compared as text, so "7" matches a product whose getProductId is 7.
                // The first match opens, handing the model over through a static setter rather
                // than the intent.
                if (productId.equals(String.valueOf(product.getProductId()))) {
                    ProductDescriptionActivity.setProductDetailModel(product);
                    startActivity(new Intent(this, ProductDescriptionActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }
            }
        }
        String categoryId = model.getImageLinkedModuleEstoreCategoryId();
        // The category screen opens even when no loaded category matches; then only categoryId is
        // sent. If several categories share the id, the last one's name and subcategories win,
        // because putExtra overwrites.
        if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0")) {
            Intent intent = new Intent(this, EstoreCategoryListActivity.class);
            intent.putExtra("categoryId", categoryId);
            for (EstoreCategoryWrapper category : globalSingleton.getEstoreCategoryList()) {
                if (categoryId.equals(category.getCategoryId())) {
                    intent.putExtra("categoryName", category.getCategoryName());
                    intent.putParcelableArrayListExtra("subCategoryList", category.getSubinfo());
                }
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return false;
    }

    /**
     * For callers with no module to return to, it passes an empty child view id.
     */
    public void loginIntent() {
        loginIntent("");
    }

    private void loginIntent(String childViewId) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("module_view_id", childViewId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Every entry of extras is copied into the intent, and the same slide-in transition as module
     * screens is used.
     */
    public void navigateToNextScreenWithData(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Back to the home of the app's layout, closing the screens opened above it. */
    public void navigateToHome() {
        // The home class depends on the layout id that SplashActivity saved. SINGLE_TOP with
        // CLEAR_TOP reuses an existing home instance instead of creating a new one, and the
        // transition slides in the opposite direction to forward navigation.
        Intent intent = new Intent(this, HomeSelectorActivity.homeClass(ApiParameters.getLayoutId(this)));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Drops the settings entry that the home screens append for private apps. */
    public void removeSettingModule() {
        // The iterator is used because removing inside a for-each loop throws
        // ConcurrentModificationException. Every entry with identifier "setting" is removed, not
        // just the first, and the constant-first equals copes with null identifiers.
        Iterator<AppModuleModel> iterator = globalSingleton.getAppModuleList().iterator();
        while (iterator.hasNext()) {
            if ("setting".equals(iterator.next().getIdentifier())) {
                iterator.remove();
            }
        }
    }

    /** Interstitial on entering home. The ad networks are stand-ins here, so none is loaded. */
    public void showFullPageAd() {
    }
}
