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

    /** Module identifier to its screen (class name below this package). */
    private static final HashMap<String, String> MODULE_SCREENS = new HashMap<>();

    static {
        MODULE_SCREENS.put("more", "more.MoreActivity");
        MODULE_SCREENS.put("setting", "settings.SettingsActivity");
        MODULE_SCREENS.put("messages", "message.MessageActivity");
        MODULE_SCREENS.put("estore", "estore.EstoreCategoryListActivity");
        MODULE_SCREENS.put("contactus", "contactus.ContactCategoryListActivity");
        MODULE_SCREENS.put("tellfriend", "tellafriend.TellaFriendActivity");
        MODULE_SCREENS.put("appointment", "appointment.AppointmentActivity");
        MODULE_SCREENS.put("reservation", "reservation.ReservationActivity");
        MODULE_SCREENS.put("aboutus", "aboutus.AboutUsListActivity");
        MODULE_SCREENS.put("aroundus", "aroundus.AroundUsCategoryListActivity");
        MODULE_SCREENS.put("audiorecorder", "audio.Mp3AudioRecorder");
        MODULE_SCREENS.put("calculator", "calculator.CalculatorActivity");
        MODULE_SCREENS.put("camera", "cameratab.CameraActivity");
        MODULE_SCREENS.put("car", "car.CarCategoryListActivity");
        MODULE_SCREENS.put("checkin", "checkin.CheckInListActivity");
        MODULE_SCREENS.put("essentialnumbers", "essential_numbers.EssentialNumberActivity");
        MODULE_SCREENS.put("events", "event.EventsListActivity");
        MODULE_SCREENS.put("fanwall", "fanwall.FanWallActivity");
        MODULE_SCREENS.put("feedback", "feedback.FeedbackActivity");
        MODULE_SCREENS.put("gallery", "gallery.GalleryCategoryListActivity");
        MODULE_SCREENS.put("beacons", "kontakt.BeaconHistoryListActivity");
        MODULE_SCREENS.put("loyalty", "loyalty.LoyaltyRewardListActivity");
        MODULE_SCREENS.put("qrcode", "qr.QrLoyaltyRewardActivity");
        MODULE_SCREENS.put("menu", "menu.MenuCategoryListActivity");
        MODULE_SCREENS.put("news", "news.NewsModuleActivity");
        MODULE_SCREENS.put("newsletter", "newsletter.NewsLetterActivity");
        MODULE_SCREENS.put("notepad", "note.NoteListActivity");
        MODULE_SCREENS.put("realestate", "realestate.PropertyCategoryListing");
        MODULE_SCREENS.put("foodordering", "restaurant.activity.FoodCategoryActivity");
        MODULE_SCREENS.put("scoreboard", "scoreboard.ScoreBoardActivity");
        MODULE_SCREENS.put("youtube", "youtube.YouTubeCategoryListActivity");
        MODULE_SCREENS.put("livestreaming", "yt_live_streaming.activity.LiveStreamingActivity");
        MODULE_SCREENS.put("dpex", "dpex.DpexActivity");
        MODULE_SCREENS.put("facebook", "social_web_link.SocialWebLinkActivity");
        MODULE_SCREENS.put("twitter", "social_web_link.SocialWebLinkActivity");
        MODULE_SCREENS.put("website", "social_web_link.SocialWebLinkActivity");
        MODULE_SCREENS.put("pdf", "social_web_link.SocialWebLinkActivity");
    }

    /** Modules that open one item directly when the model names a child view. */
    private static final HashMap<String, String> CHILD_SCREENS = new HashMap<>();

    static {
        CHILD_SCREENS.put("checkin", "checkin.CheckInDetailActivity");
        CHILD_SCREENS.put("loyalty", "loyalty.LoyaltyRewardActivity");
    }

    public GlobalSingleton globalSingleton;
    public int deviceHeight;
    public int deviceWidth;

    private boolean activityShowed;
    private AppResumeCallbackListener appResumeCallbackListener;
    private Fragment pendingFragment;
    private int pendingContainerId;

    private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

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
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver, new IntentFilter("FINISH_ALL_ACTIVITY"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityShowed = true;
        if (appResumeCallbackListener != null && pendingFragment != null) {
            Fragment fragment = pendingFragment;
            pendingFragment = null;
            appResumeCallbackListener.addNewFragment(fragment, pendingContainerId);
        }
    }

    @Override
    protected void onPause() {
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

    public void setFragment(Fragment fragment, int containerId) {
        pendingFragment = fragment;
        pendingContainerId = containerId;
    }

    /** A home tab, logo or banner tapped: its tag is the module to open. */
    public void moduleItemClick(View view) {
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
        String identifier = model.getIdentifier() == null ? "" : model.getIdentifier().trim();
        GlobalSingleton.currentlyClicked = identifier;
        String relationId = TextUtils.isEmpty(model.getRelationId()) ? Utility.getRelationId(identifier) : model.getRelationId();
        if (!TextUtils.isEmpty(relationId)) {
            GlobalSingleton.currentlyRelationId = relationId;
        }
        SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
        Utility.updateAnalytics(identifier);
        if (identifier.equalsIgnoreCase("home")) {
            navigateToHome();
            return;
        }
        String childViewId = model.getChildViewId() == null ? "" : model.getChildViewId();
        if ("Private".equalsIgnoreCase(model.getAppAccess()) && TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            loginIntent(childViewId);
            return;
        }
        if (identifier.equals("estore") && openEstoreLink(model)) {
            return;
        }
        String screen = MODULE_SCREENS.get(identifier);
        if (CHILD_SCREENS.containsKey(identifier) && !TextUtils.isEmpty(childViewId) && !childViewId.equals("0")) {
            screen = CHILD_SCREENS.get(identifier);
        }
        Class<?> target = screenClass(screen);
        if (target == null) {
            return;
        }
        Intent intent = new Intent(this, target);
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
                if (productId.equals(String.valueOf(product.getProductId()))) {
                    ProductDescriptionActivity.setProductDetailModel(product);
                    startActivity(new Intent(this, ProductDescriptionActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }
            }
        }
        String categoryId = model.getImageLinkedModuleEstoreCategoryId();
        Class<?> categoryScreen = screenClass(MODULE_SCREENS.get("estore"));
        if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0") && categoryScreen != null) {
            Intent intent = new Intent(this, categoryScreen);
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

    /** The screen class of a table entry; null while that module is not part of the build. */
    private Class<?> screenClass(String screen) {
        if (screen == null) {
            return null;
        }
        try {
            return Class.forName(BaseActivity.class.getPackage().getName() + "." + screen);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public void loginIntent() {
        loginIntent("");
    }

    private void loginIntent(String childViewId) {
        Intent intent = new Intent(this, screenClass("settings.LoginActivity"));
        intent.putExtra("module_view_id", childViewId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void navigateToNextScreenWithData(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Back to the home of the app's layout, closing the screens opened above it. */
    public void navigateToHome() {
        Intent intent = new Intent(this, HomeSelectorActivity.homeClass(ApiParameters.getLayoutId(this)));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Drops the settings entry that the home screens append for private apps. */
    public void removeSettingModule() {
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
