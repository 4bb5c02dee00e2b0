/*
 * Starts the app by requesting the configuration for one application id. On a successful answer it
 * copies each part into GlobalSingleton, saves the app and layout ids, then starts
 * HomeSelectorActivity and finishes, so back does not return here. A failed request, a wrong
 * answer type or a status other than "1" shows an error dialog, leaves this screen open and saves
 * nothing.
 */
package com.seltetix.create.app.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.home.model.AppConfigurationModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.HashMap;

/**
 * The launcher: loads the app's configuration from the backend, keeps it in GlobalSingleton and
 * SavedPreferences and hands over to HomeSelectorActivity, which opens the home screen.
 */
public class SplashActivity extends AppCompatActivity implements ApiInterface.OnComplete {

    /**
     * Chosen in onCreate and parsed again in onSuccess, so it must be numeric text.
     */
    private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A build for one app names it in the resource; otherwise the app loaded last is used.
        appId = getString(R.string.app_id);
        if (TextUtils.isEmpty(appId)) {
            // The fallback is formed from a saved int, so it is always numeric.
            appId = String.valueOf(SavedPreferences.getInstance().getIntValue("app_id"));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", appId);
        // The answer comes back through this activity's onSuccess or onError.
        ApiClient.ModuleManagement.getAppConfiguration(this, null, params, this);
    }

    @Override
    public void onSuccess(Object object) {
        // Type and status are checked before any cast or store, so a rejected answer leaves the
        // previous configuration untouched.
        if (!(object instanceof AppConfigurationModel) || !"1".equals(((AppConfigurationModel) object).getStatus())) {
            ApiClient.showErrorDialog(this);
            return;
        }
        AppConfigurationModel configuration = (AppConfigurationModel) object;
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();
        globalSingleton.setAppConfigModel(configuration.getAppConfig());
        globalSingleton.setAppHomeModel(configuration.getAppHome());
        globalSingleton.setAppModuleList(configuration.getAppModules());
        // Indexes the modules by relation id for background lookups. Two modules with the same
        // relation id keep only the last one.
        HashMap<String, AppModuleModel> modulesByRelation = new HashMap<>();
        for (AppModuleModel module : configuration.getAppModules()) {
            modulesByRelation.put(module.getRelationId(), module);
        }
        globalSingleton.setAppModuleConfigList(modulesByRelation);
        globalSingleton.setGalleryList(configuration.getGallery());
        globalSingleton.setAdService(configuration.getAdService());
        globalSingleton.setPrivate(configuration.isPrivate());
        globalSingleton.setHomePrivate(configuration.isHomePrivate());
        globalSingleton.setOtherCategory(configuration.getOtherCategory());
        globalSingleton.setNewsModel(configuration.getNewsModel());
        globalSingleton.setEstoreCategoryList(configuration.getEstoreCategoryList());
        globalSingleton.setEstoreProductList(configuration.getEstoreProductList());
        globalSingleton.setBeaconDetail(configuration.getBeaconDetail());
        globalSingleton.setMerchantDetail(configuration.getMerchantDetail());

        SavedPreferences preferences = SavedPreferences.getInstance();
        // Integer.parseInt throws NumberFormatException if either id is not numeric text. The
        // layout id saved here chooses the home class in navigateToHome.
        preferences.saveIntValue(Integer.parseInt(appId), "app_id");
        preferences.saveIntValue(Integer.parseInt(configuration.getLayoutId()), "layout_id");

        startActivity(new Intent(this, HomeSelectorActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(this);
    }
}
