/*
 * Builds the third home-screen layout. After the ads, the top and bottom bars and the image
 * animation are set up, settingBottomButton adds up to three action buttons from the app config.
 * Each button is tagged with an AppModuleModel and wired by its button number to a call,
 * directions or share listener. Each listener records the clicked module in GlobalSingleton and
 * preferences, logs analytics, and requires a saved user id for Private access before it
 * continues. The call path fetches contact categories and then contacts through ApiClient, and
 * onSuccess chooses between a second request, a dial dialog and the Home3CallUsActivity list. The
 * title and value fields and the shared progress dialog carry state between these steps.
 */
package com.seltetix.create.app.v2.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.Home3CallUsActivity;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.tellafriend.TellaFriendActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppHomeButtonConfigWrapper;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivityType3Activity extends HomeBaseActivity implements ApiInterface.OnComplete {
    /**
     * Created on each call-button tap in getContactUsCategoryListing and handed to both API
     * requests; onSuccess and onError hide its progress view, so they depend on it having been set
     * by that request.
     */
    private GenericProgressDialog progressBar1;
    /**
     * title and value are filled in by a listener just before navigateToDirectionList or the
     * category request, which read them later; value is either "direction" or "callus".
     */
    private String title;
    private String value;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_3);
        // The ad service code picks one banner helper: "1" calls the AdMob helper, "3" calls the
        // InMobi one, and any other value calls neither; the StartApp banner helper runs in every
        // case.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();
        settingTopBar();
        settingBottomBar();
        settingHomeImagesAnimations();
        settingBottomButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited handler and runnable are restarted with a 2000 ms delay on each resume;
        // the matching removal in onPause keeps them from running while the screen is paused.
        if (handler != null) {
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void settingBottomButton() {
        // Only counts of one, two or three get a size: with no entries nothing is added, and with
        // more than three the width and margin stay 0.
        if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() > 0) {
            System.out.println("Inside three buttons if");
            int layout_width = 0, horizontal_margin = 0;
            View view;
            LinearLayout mLayout = findViewById(R.id.button_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
            // Margins scale with screen height: on a 2000 px tall screen the row gets 20 px above
            // and 60 px below.
            params.topMargin = (int) (0.01f * deviceHeight);
            params.bottomMargin = (int) (0.03f * deviceHeight);
            mLayout.setLayoutParams(params);
            // With a 1080 px wide screen, one button is 972 px wide with 54 px on each side (1080
            // in total), and three are 302 px wide with 27 px on each side (1068 in total).
            if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() == 1) {
                layout_width = (int) (0.9f * deviceWidth);
                horizontal_margin = (int) (0.05f * deviceWidth);
            } else if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() == 2) {
                layout_width = (int) (0.45f * deviceWidth);
                horizontal_margin = (int) (0.033f * deviceWidth);
            } else if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() == 3) {
                layout_width = (int) (0.28f * deviceWidth);
                horizontal_margin = (int) (0.025f * deviceWidth);
            }
            for (AppHomeButtonConfigWrapper obj : globalSingleton.getAppConfigModel().getAppHomeButtonConfig()) {
                view = getLayoutInflater().inflate(R.layout.home_third_layout_button, null, false);
                TextView tv_icon, tv_title;
                View background_view = view.findViewById(R.id.background_view);
                tv_icon = view.findViewById(R.id.tv_icon);
                tv_title = view.findViewById(R.id.tv_title);
                // Each button is one tenth of the screen height tall, for example 200 px on a 2000
                // px screen.
                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(layout_width, (int) (deviceHeight * 0.1f));
                ll_params.leftMargin = horizontal_margin;
                ll_params.rightMargin = horizontal_margin;
                view.setLayoutParams(ll_params);

                // Both colours come from the global section bar settings and go through
                // Color.parseColor, which accepts forms such as #RRGGBB and #AARRGGBB.
                tv_title.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
                background_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));
                // An empty opacity leaves the background view's alpha unchanged; a value that is
                // not a number is logged and also leaves it unchanged. Android's setAlpha works on
                // the range 0 to 1.
                if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity())) {
                    try {
                        background_view.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                tv_icon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                // The icon uses the Font Awesome typeface and is sized in pixels from 4.2% of the
                // screen height; the title is sized from 3.8%, both through
                // ViewUtility.determineTextSize.
                tv_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tv_title.getTypeface(), (int) (0.042f * deviceHeight)));
                tv_icon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
                tv_title.setTypeface(TypefaceUtil.getTypeFace());
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tv_title.getTypeface(), (int) (ViewUtility.determineTextSize(tv_title.getTypeface(), (int) (0.038f * deviceHeight)))));

                // The tag carries the access, identifier and title from the config entry, so the
                // shared click listeners can tell which module was pressed.
                AppModuleModel model = new AppModuleModel();
                model.setAppAccess(obj.getAppAccess());
                model.setIdentifier(obj.getIdentifier());
                model.setTitle(obj.getTitle());
                view.setTag(model);

                // The view is added before its number is checked, so an entry whose number is not
                // "1", "2" or "3" still shows a button, but with no icon, title or click listener.
                mLayout.addView(view);
                if (obj.getHomeButtonNumber().equals("1")) {
                    view.setOnClickListener(call_us_listener);
                    tv_icon.setText(getString(R.string.icon_phone_wo_border));
                    tv_title.setText(obj.getTitle());
                } else if (obj.getHomeButtonNumber().equals("2")) {
                    view.setOnClickListener(direction_listener);
                    tv_icon.setText(getString(R.string.icon_map));
                    tv_title.setText(obj.getTitle());
                } else if (obj.getHomeButtonNumber().equals("3")) {
                    view.setOnClickListener(tell_friend_listener);
                    tv_icon.setText(getString(R.string.icon_share));
                    tv_title.setText(obj.getTitle());
                }
            }
        }
    }

    /**
     * Share button: like the other two listeners, it marks the clicked section and saves the
     * identifier in preferences. It then copies the relation id of the first module with a
     * matching identifier (left unchanged if none matches) and logs analytics before any access
     * check.
     */
    View.OnClickListener tell_friend_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GlobalSingleton.currentlyClicked = "tellfriend";
            AppModuleModel model = (AppModuleModel) view.getTag();
            String identifier = model.getIdentifier();
            String appAccess = model.getAppAccess();
            SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
            Intent intent;
            for (AppModuleModel obj : globalSingleton.getAppModuleList()) {
                if (obj.getIdentifier().equals(identifier)) {
                    GlobalSingleton.currentlyRelationId = obj.getRelationId();
                    break;
                }
            }
            Utility.updateAnalytics(identifier);
            // Private modules need a non-empty saved user id; without one, loginIntent runs
            // instead of opening TellaFriendActivity, which receives the button title as its
            // "title" extra.
            if (appAccess.equalsIgnoreCase("Private")) {
                String user_id = ApiParameters.getAppUserId(HomeActivityType3Activity.this);
                if (!TextUtils.isEmpty(user_id)) {
                    intent = new Intent(getApplicationContext(), TellaFriendActivity.class);
                    intent.putExtra("title", model.getTitle());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    loginIntent();
                }
            } else {
                intent = new Intent(getApplicationContext(), TellaFriendActivity.class);
                intent.putExtra("title", model.getTitle());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };


    /**
     * Directions button: after the same bookkeeping as the share listener, it opens the contact
     * list screen directly with value "direction", without making any API request.
     */
    private View.OnClickListener direction_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            AppModuleModel model = (AppModuleModel) view.getTag();
            GlobalSingleton.currentlyClicked = "contactus";
            String identifier = model.getIdentifier();
            String appAccess = model.getAppAccess();
            SavedPreferences.getInstance().saveStringValue(identifier, "identifier");
            for (AppModuleModel obj : globalSingleton.getAppModuleList()) {
                if (obj.getIdentifier().equals(identifier)) {
                    GlobalSingleton.currentlyRelationId = obj.getRelationId();
                    break;
                }
            }
            Utility.updateAnalytics(identifier);
            if (appAccess.equalsIgnoreCase("Private")) {
                String user_id = ApiParameters.getAppUserId(HomeActivityType3Activity.this);
                if (!TextUtils.isEmpty(user_id)) {
                    // The fields must be set before navigateToDirectionList runs, because it reads
                    // title and value from them rather than from parameters.
                    title = model.getTitle();
                    value = "direction";
                    navigateToDirectionList();
                } else {
                    HomeActivityType3Activity.this.loginIntent();
                }
            } else {
                title = model.getTitle();
                value = "direction";
                navigateToDirectionList();
            }
        }
    };


    /**
     * Call button: it sets value "callus" and starts the category request; which screen or dialog
     * follows is decided later in onSuccess from the responses.
     */
    private View.OnClickListener call_us_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppModuleModel model = (AppModuleModel) view.getTag();
            GlobalSingleton.currentlyClicked = "contactus";
            String identifier = model.getIdentifier();
            String appAccess = model.getAppAccess();
            SavedPreferences.getInstance().saveStringValue(identifier, "identifier");

            for (AppModuleModel obj : globalSingleton.getAppModuleList()) {
                if (obj.getIdentifier().equals(identifier)) {
                    GlobalSingleton.currentlyRelationId = obj.getRelationId();
                    break;
                }
            }
            Utility.updateAnalytics(identifier);
            if (appAccess.equalsIgnoreCase("Private")) {
                String user_id = ApiParameters.getAppUserId(HomeActivityType3Activity.this);
                if (!TextUtils.isEmpty(user_id)) {
                    title = model.getTitle();
                    value = "callus";
                    getContactUsCategoryListing();
                } else {
                    loginIntent();
                }
            } else {
                title = model.getTitle();
                value = "callus";
                getContactUsCategoryListing();
            }
        }
    };

    /**
     * Opens Home3CallUsActivity with the title and value the last listener stored. It is used for
     * directions and as the fallback when a call-us response holds several entries.
     */
    private void navigateToDirectionList() {


        Intent intent = new Intent(getApplicationContext(), Home3CallUsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


    }

    /**
     * First of up to two chained requests. The dialog cannot be cancelled and is passed to
     * ApiClient, and this activity receives the result through onSuccess or onError.
     */
    private void getContactUsCategoryListing() {

        progressBar1 = new GenericProgressDialog(this);
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        progressBar1.setProgressVisibility(View.VISIBLE);
        HashMap<String, String> params = ApiParameters.getContactCategoryMap(this);
        ApiClient.ModuleManagement.getContactUsCategoryListing(this,
                progressBar1, params, this);
    }

    /**
     * Second request, made only when exactly one category came back; it reuses the dialog from the
     * first request and asks for "all" contacts in that category.
     */
    private void getContactUsListing(String categoryId) {
        HashMap<String, String> params = ApiParameters.getContactUsMap(this, "all", categoryId + "");
        ApiClient.ModuleManagement.getContactListing(this, progressBar1, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Responses are told apart by type: a category list may lead to the contact request, while
        // a contact list ends the flow.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof ContactCategoryListModel) {
            try {
                ContactCategoryListModel model = (ContactCategoryListModel) response;
                if (model.getStatus().equalsIgnoreCase("1")) {
                    ArrayList<ContactCategoryModel> categoryList = model.getInfo();
                    // Exactly one category fetches its contacts straight away; a missing list, or
                    // zero or several categories, opens the list screen instead. A status other
                    // than "1" shows the no-data toast.
                    if (categoryList != null && categoryList.size() == 1) {
                        getContactUsListing(categoryList.get(0).getCategoryId());
                    } else {
                        navigateToDirectionList();
                    }
                } else
                    Toast.makeText(this, getString(R.string.noDataAvailable), Toast.LENGTH_LONG).show();
            } catch (Exception e){
                // A failure while reading the category response calls showErrorDialog, while every
                // other error path here uses showErrorDialogWithoutFinish.
                ApiClient.showErrorDialog(this);
            }
        } else if (response != null && response instanceof ContactListModel) {
            try {
                ContactListModel model = (ContactListModel) response;
                if (model.getStatus().equalsIgnoreCase("1")) {
                    final ArrayList<ContactDetailModel> contactList = model.getInfo();
                    if (contactList != null && contactList.size() > 0) {
                        // A single contact is offered in a dialog titled with its trimmed primary
                        // number, and the dialog's call button hands that contact to Utility.call.
                        // Two or more contacts open the list screen, and an empty or missing list
                        // shows the no-data toast.
                        if (contactList.size() == 1) {
                            AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(this);
                            DialogBuilder.setTitle(contactList.get(0).getPContactNo().toString().trim());
                            DialogBuilder.setPositiveButton(getString(R.string.callText),
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utility.call(HomeActivityType3Activity.this, contactList.get(0));
                                }
                            });

                            DialogBuilder.setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            DialogBuilder.create();
                            DialogBuilder.show();
                        } else {
                            navigateToDirectionList();
                        }
                    } else
                        Toast.makeText(this, getString(R.string.noDataAvailable), Toast.LENGTH_LONG).show();

                } else
                    Toast.makeText(this, getString(R.string.noDataAvailable), Toast.LENGTH_LONG).show();
            }catch (Exception e){
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else
            ApiClient.showErrorDialogWithoutFinish(this);
    }

    @Override
    public void onError(RestError error) {
        // Any request failure hides the progress view and shows an error dialog that keeps the
        // activity open.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Glide's disk cache clearing is a blocking call that must run off the main thread, so it
        // runs on a new thread while the activity finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(HomeActivityType3Activity.this).clearDiskCache();
            }
        }).start();
        finish();


    }
}
