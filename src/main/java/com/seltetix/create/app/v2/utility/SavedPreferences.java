/*
 * Wraps one private SharedPreferences file, "create_app_preferences", opened on the application
 * context, as a lazily created singleton. A read of a missing key returns a default: 0 for ints,
 * "" for strings, false for the display flag, and an empty set for notification ids. Writes go
 * through apply, which updates the in-memory values at once and writes them to disk in the
 * background.
 */
package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltetix.create.app.v2.CreateAppApplication;

import java.util.HashSet;
import java.util.Set;

/** The app's stored values (ids of the app and of the signed-in user, remembered choices). */
public class SavedPreferences {

    private static final String NAME = "create_app_preferences";
    private static SavedPreferences instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SavedPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't build separate instances. The instance is rebuilt whenever
     * the application object differs from the one it holds, so it never keeps an older context.
     */
    public static synchronized SavedPreferences getInstance() {
        Context application = CreateAppApplication.getInstance();
        if (instance == null || instance.context != application) {
            instance = new SavedPreferences(application);
        }
        return instance;
    }

    /**
     * A missing key and a stored 0 read the same.
     */
    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Takes the value first and the key second, unlike the getters, which take only the key.
     */
    public void saveStringValue(String value, String key) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveIntValue(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Ids of the notifications the app has posted, stored under "notification_id". */
    public Set<String> getNotificationIds() {
        // Copied into a new set because the set that SharedPreferences returns must not be
        // modified. Editing the copy changes nothing in storage.
        return new HashSet<>(preferences.getStringSet("notification_id", new HashSet<String>()));
    }

    public String getUserEmail() {
        return getStringValue("email");
    }

    public String getUserName() {
        return getStringValue("user_name");
    }

    public String getUserContact() {
        return getStringValue("user_contact");
    }

    public String getUserAddress() {
        return getStringValue("user_address");
    }

    public String getUuid() {
        return getStringValue("uuid");
    }

    /**
     * The key matches getUuid, so Utility.getDeviceId reads back what it stores here.
     */
    public void storeUuid(String uuid) {
        saveStringValue(uuid, "uuid");
    }

    /** True when the e-store categories are shown as a single-column list, false for the grid. */
    public boolean isCategoryDisplayType() {
        return preferences.getBoolean("category_display_type", false);
    }

    public void setCategoryDisplayType(boolean list) {
        preferences.edit().putBoolean("category_display_type", list).apply();
    }
}
