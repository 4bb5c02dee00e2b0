/*
 * Shows a QR loyalty card: a grid of star images where the first counter stars are lit out of
 * max_nums, an HTML reward description in a WebView, a scan button and a redeem button. The item
 * detail comes from the static qrItemDetail, which is either set through setQrItemDetail or, when
 * moduleViewId is set and not "0", fetched by getDetail and converted in onSuccess; both paths end
 * in setData. A scan runs through the ZXing IntentIntegrator, and onActivityResult checks the
 * scanned text against the secret code and on a match calls getRewardRedeemDetails("0"), while the
 * redeem confirmation calls it with "1". The counter field of that response then drives
 * setRewardDetailData or setRedeemDetail, which rebuild the stars and swap the visible button.
 * Everything past inflating the layout waits until the phone-state permission check accepts.
 */
package com.seltetix.create.app.v2.qr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Constants;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardAdapter;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnComplete so that this activity receives the getChildViewMap result from getDetail,
 * while applySecretCode calls in getRewardRedeemDetails use their own anonymous callback.
 */
public class QrLoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Created in onCreate and fed every activity result that is not a scan result, so the Facebook
     * share dialog can deliver its outcome to shareCallback.
     */
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Reports the share outcome as a toast; on success the post id is formatted into the
     * successfully_shared string, and a cancel is only logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            String errorMessage = error.getMessage();
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String messageText = getString(R.string.successfully_shared, result.getPostId());
            Toast.makeText(getApplicationContext(), messageText, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * secrect_code_orignal is the text a scan must contain to count; it is first set in setData
     * and replaced by each successful applySecretCode response.
     */
    String promo_image, reward_desc, secrect_code_orignal;
    private WebView description_text_view;
    /**
     * max_nums is the total number of stars, response_counter is the counter field of the last
     * applySecretCode response and is compared against 201, 202 and 203, and id is the item id
     * sent with each reward or redeem request.
     */
    int max_nums, response_counter, id;
    GridView gridView1;
    Button reward_qr_button, redeem_button;
    /**
     * Number of lit stars: loaded from qrItemDetail, incremented by setRewardDetailData and set
     * back to 0 by setRedeemDetail on a 202 response.
     */
    int counter = 0;
    LoyaltyRewardAdapter adapter;
    ArrayList<StarDetail> stars;
    int reset_counter = 0;
    /**
     * Copy of counter taken when a scan starts; setRewardDetailData uses it as the grid child
     * index of the star to light, so with counter 3 the fourth cell is lit.
     */
    int counter_reward;
    private String message;
    /**
     * Ids passed to showDialog; onCreateDialog switches on them, so they must stay distinct.
     */
    private static final int redeem_confirm_dialog = 5;
    private static final int sucesful_dialog = 8;
    private TwitterApp mTwitter;
    /**
     * Static so it can be set through setQrItemDetail before the activity starts; it is saved in
     * onSaveInstanceState, restored in onCreate and cleared in onDestroy.
     */
    private static QRItemDetail qrItemDetail;
    /**
     * Tapping redeem only opens the confirmation dialog; the redeem request is sent from its Yes
     * button.
     */
    View.OnClickListener redeem_click_listener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            reset_counter = 1;
            showDialog(redeem_confirm_dialog);
        }
    };

    /**
     * Builds the dialogs requested through showDialog; an id with no case returns null. The
     * framework keeps a created dialog per id, so the builders run once per id while the activity
     * lives.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {

            case redeem_confirm_dialog:
                Builder builder1 = new Builder(this);
                builder1.setMessage(getResources().getString(R.string.redeemConfirmationMsg));
                builder1.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type "1" marks the request as a redeem, so the response is
                                // handled by setRedeemDetail.
                                getRewardRedeemDetails("1");
                            }
                        });
                builder1.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder1.create();
                break;
            case sucesful_dialog:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage(getResources().getString(R.string.successfully_rewarded));
                builder2.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                dialog = builder2.create();
                break;
        }
        return dialog;
    }

    /**
     * Facebook setup comes first so the share callback is registered before any result can arrive,
     * and qrItemDetail is restored before the permission check because setData reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        // The restored value replaces the static field only when the bundle holds one, so a value
        // given through setQrItemDetail is kept when nothing was saved.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable(Constants.QRITEM_DETAIL_KEY) != null) {
                qrItemDetail = savedInstanceState.getParcelable(Constants.QRITEM_DETAIL_KEY);
            }
        }

        // Inflates the layout; the findViewById calls in
        // doFunctioningWhenPhoneStatePermissionGranted depend on it having run.
        setActionBar(false, R.layout.activity_qr_loyalty_reward, "");
        checkPhoneStatePermissions(new PermissionChecker() {
            @Override
            public void accept() {
                doFunctioningWhenPhoneStatePermissionGranted();
            }

            @Override
            public void deny() {
                // Denying the permission closes the screen before any view is bound or any data is
                // loaded.
                finish();
            }
        });
    }

    /**
     * Binds the views, sizes both buttons from the screen size, and then picks where the item
     * detail comes from.
     */
    private void doFunctioningWhenPhoneStatePermissionGranted() {
        initTwitter();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen size in pixels is stored here and reused by the button sizing, addStars and the
        // share dialog in setRedeemDetail.
        deviceWidth = displaymetrics.widthPixels;
        deviceHeight = displaymetrics.heightPixels;
        description_text_view = findViewById(R.id.description_text_view);
        stars = new ArrayList<StarDetail>();
        description_text_view.setBackgroundColor(0x00000000);
        redeem_button = findViewById(R.id.redeem_button);
        reward_qr_button = findViewById(R.id.reward_qr_button);
        gridView1 = findViewById(R.id.gridView2);
        adapter = new LoyaltyRewardAdapter(QrLoyaltyRewardActivity.this, stars);
        gridView1.setAdapter(adapter);
        ViewUtility.setButton(reward_qr_button, R.drawable.sumbit_button_simple,
                R.drawable.submit_button_hover, 0);
        // Sizes are fractions of the screen: on a 1080 by 1920 screen the arguments become 57, 81,
        // 81, 0 and 153 pixels, and the text is fitted to 76 pixels (1920 times 0.04).
        ViewUtility.setButtonDimension(reward_qr_button, (int) (deviceHeight * .03F),
                (int) (deviceWidth * .075F), (int) (deviceWidth * .075F),
                0, (int) (deviceHeight * .08F));
        reward_qr_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(reward_qr_button.getTypeface(), (int) (deviceHeight * 0.040000003F)));
        reward_qr_button.setTypeface(TypefaceUtil.getTypeFace());

        ViewUtility.setButton(redeem_button, R.drawable.sumbit_button_simple,
                R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(redeem_button, (int) (deviceHeight * .03F),
                (int) (deviceWidth * .075F), (int) (deviceWidth * .075F),
                0, (int) (deviceHeight * .08F));

        redeem_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(redeem_button.getTypeface(), (int) (deviceHeight * 0.040000003F)));
        redeem_button.setTypeface(TypefaceUtil.getTypeFace());

        redeem_button.setOnClickListener(redeem_click_listener);
        // An empty or "0" moduleViewId means nothing is fetched; the static detail is used if
        // present, and if it is null the grid and description stay empty.
        if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) {
            if (qrItemDetail != null) {
                setData();
            }
        } else
            getDetail();
    }

    /**
     * Shows the progress indicator and requests the module view; the reply comes back through this
     * activity's onSuccess or onError.
     */
    private void getDetail() {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(this, genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId), this);
    }

    /**
     * The info payload is a Gson LinkedTreeMap, so it is turned into a JSON tree and back into
     * text before being parsed as QRItemDetail. A result of any other type only hides the progress
     * indicator.
     */
    @Override
    public void onSuccess(Object requestIdentifier) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (requestIdentifier != null && requestIdentifier instanceof ModuleViewModel) {
            LinkedTreeMap treemap = (LinkedTreeMap) ((ModuleViewModel) requestIdentifier).getInfo();
            Gson gson = new Gson();
            JsonElement element = gson.toJsonTree(treemap);

            JsonObject jsonObject = element.getAsJsonObject();
            String jsonInStringRedeemDetail = jsonObject.toString();
            QRItemDetail data = gson.fromJson(jsonInStringRedeemDetail, QRItemDetail.class);
            // A payload that parses to null shows the error dialog and leaves the previous detail
            // in place.
            if (data != null) {
                qrItemDetail = data;
                setData();
            } else
                ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Copies the detail into fields and builds the screen from them; Integer.parseInt throws
     * NumberFormatException if the id or max number is not a plain integer string.
     */
    private void setData() {
        id = Integer.parseInt(qrItemDetail.getId());
        secrect_code_orignal = qrItemDetail.getSecretCode();
        promo_image = qrItemDetail.getPromoImage();
        max_nums = Integer.parseInt(qrItemDetail.getMaxNum());
        reward_desc = qrItemDetail.getRewardDescription();
        counter = qrItemDetail.getCounter();
        description_text_view.getSettings().setJavaScriptEnabled(true);
        description_text_view.setBackgroundColor(0x00000000);
        // A null base URL loads the description as inline HTML with JavaScript on and a
        // transparent background so the layout shows through.
        description_text_view.loadDataWithBaseURL(null, reward_desc, "text/html; charset=utf-8", "UTF-8", null);
        // Every link tap is sent to openWebChromeTab and true is returned so the WebView itself
        // never navigates away from the description.
        description_text_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    openWebChromeTab(url);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(QrLoyaltyRewardActivity.this,
                            getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // Only exact equality swaps to the redeem button; a counter above max_nums leaves the scan
        // button showing.
        if (max_nums == counter) {

            redeem_button.setVisibility(View.VISIBLE);
            reward_qr_button.setVisibility(View.GONE);
        }

        reward_qr_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When Utility reports the permissions are not yet granted the click stops here,
                // and the scan starts later from onRequestPermissionsResult with request code 102.
                if (!Utility.checkPermissionsInActivity(102, QrLoyaltyRewardActivity.this))
                    return;
                doScanFunctioning();
            }
        });
        // Appends max_nums stars to the list, lighting the first counter of them.
        addStars(max_nums, counter);
    }

    /**
     * Records which star a successful scan should light, then opens the scanner.
     */
    private void doScanFunctioning() {


        counter_reward = counter;

        scanBarcode();
    }

    /**
     * A single denied result marks the request as failed. For request 102, full grant starts the
     * scan; otherwise, if either rationale check returns false, as it does once the user has
     * chosen not to be asked again, a dialog offers to open this app's settings page.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        boolean permissionCheck = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                permissionCheck = true;
                break;
            }
        }

        if (permsRequestCode == 102) {
            if (!permissionCheck) {
                doScanFunctioning();
            } else {
                if (!(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(QrLoyaltyRewardActivity.this, getString(R.string.write_external_permission_with_camera),
                            new DialogUtils.SuccessAndCancelCallBack() {
                                @Override
                                public void onClickOk() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package URI built from this app's package name makes the
                                    // settings intent open this app's details page.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                }
            }
        }
    }

    /**
     * Pauses the WebView's work when the activity is no longer visible; the null check covers the
     * case where the permission was denied and the view was never bound.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (description_text_view != null)
            description_text_view.onPause();
    }

    /**
     * Creates the Twitter client with its key pair and routes its results to
     * mTwLoginDialogListener, which shows them as long toasts.
     */
    private void initTwitter() {
        mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(mTwLoginDialogListener);
    }

    private final TwitterApp.ReponseListener mTwLoginDialogListener = new TwitterApp.ReponseListener() {

        @Override
        public void onError(String value) {
            Toast.makeText(QrLoyaltyRewardActivity.this, value, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(String value) {
            Toast.makeText(QrLoyaltyRewardActivity.this, value, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Launches the ZXing scanner with orientation locked and a beep on success; the result comes
     * back through onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    public void scanBarcode() {


        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(true);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();

    }


    /**
     * super is not called; the activity finishes itself and plays a slide transition instead of
     * the default one.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sends the item id, this device's id and the type ("0" after a matching scan, "1" on redeem)
     * to applySecretCode. Only status "1" updates the fields and dispatches by type; any other
     * status just hides the progress indicator.
     */
    private void getRewardRedeemDetails(final String type) {


        HashMap<String, String> map = ApiParameters.getQRCodeMap(this, String.valueOf(id), Utility.getDeviceId(this), type);

        ApiClient.ModuleManagement.applySecretCode(this, genericProgressDialog, map, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object requestIdentifier) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (requestIdentifier != null && requestIdentifier instanceof QRCodeListModel) {
                    try {
                        QRCodeListModel redeemDetailReponse = (QRCodeListModel) requestIdentifier;
                        if (redeemDetailReponse.getStatus().equals("1")) {
                            secrect_code_orignal = redeemDetailReponse.getInfo().getSecretCode();
                            promo_image = redeemDetailReponse.getInfo().getPromoImage();
                            max_nums = Integer.parseInt(redeemDetailReponse.getInfo().getMaxNum());
                            reward_desc = redeemDetailReponse.getInfo().getRewardDescription();
                            // The counter field of this response is stored separately from counter
                            // and read only as a result code by the two handlers below.
                            response_counter = Integer.parseInt(redeemDetailReponse.getInfo().getCounter());
                            if (type.equals("1"))
                                setRedeemDetail();
                            else
                                setRewardDetailData();
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                }
            }

            @Override
            public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
            }
        });


    }

    /**
     * Handles a redeem response: 203 and 201 only set a message (201 also toasts try_again), while
     * 202 resets the card to zero lit stars, brings back the scan button and opens the share
     * dialog. Any other code leaves message as it was and shows nothing.
     */
    private void setRedeemDetail() {

        if (response_counter == 203) {
            message = getResources().getString(R.string.not_allow_now);
        }
        if (response_counter == 201) {
            message = getResources().getString(R.string.no_more_checkin_allow);
            Toast.makeText(QrLoyaltyRewardActivity.this, getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
        }
        if (response_counter == 202) {
            counter = 0;
            redeem_button.setVisibility(View.GONE);
            reward_qr_button.setVisibility(View.VISIBLE);
            adapter.clearlist();
            adapter.clearlist();
            // With counter at 0 every appended star is the dull one.
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            message = getResources().getString(R.string.successfully_rewarded);
        }

        // The share dialog shows the message chosen above, which for 202 is successfully_rewarded.
        if (response_counter == 202) {
            final Dialog dialog = new Dialog(QrLoyaltyRewardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);
            TextView textView = dialog.findViewById(R.id.textView1);
            Button sharefacebook = dialog.findViewById(R.id.share_facebook);
            sharefacebook.setVisibility(View.VISIBLE);
            sharefacebook.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Shares a link only when the Facebook share dialog can show link content,
                    // quoting the reward description and pointing at the app logo from the app
                    // config; the dialog closes either way and the outcome reaches shareCallback
                    // through callbackManager.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setQuote(reward_desc)
                                .setContentUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();

                        shareDialog.show(linkContent);
                    }
                    dialog.dismiss();
                }
            });


            Button sharetwitter = dialog.findViewById(R.id.share_twitter);

            sharetwitter.setVisibility(View.VISIBLE);
            sharetwitter.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.app_icon);
                    // The stored access token is reset before posting, then the reward description
                    // is posted along with the app icon bitmap.
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, bm, null);
                    dialog.dismiss();
                }
            });
            ViewUtility.setButton(sharefacebook, R.drawable.facebook_button_simple,
                    R.drawable.facebook_button_hover, R.drawable.facebook);
            // Same screen-relative sizing as the main buttons, so both share buttons match them.
            ViewUtility.setButtonDimension(sharefacebook, (int) (deviceHeight * .03F),
                    (int) (deviceWidth * .075F), (int) (deviceWidth * .075F),
                    0, (int) (deviceHeight * .08F));

            ViewUtility.setButton(sharetwitter, R.drawable.twitter_button_simple,
                    R.drawable.twitter_button_hover, R.drawable.twitter);
            ViewUtility.setButtonDimension(sharetwitter, (int) (deviceHeight * .03F),
                    (int) (deviceWidth * .075F), (int) (deviceWidth * .075F),
                    0, (int) (deviceHeight * .08F));

            textView.setText(message);
            dialog.show();

        }
    }

    /**
     * Handles a reward response: 203 and 201 only set a message, and any other code counts as one
     * stamp. Example: with max_nums 5 and counter 4, cell 4 is lit, counter becomes 5, and the
     * redeem button replaces the scan button.
     */
    private void setRewardDetailData() {
        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        } else if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow);
        } else {
            adapter.clearlist();
            // The cell is chosen by the counter value saved when the scan started, which is the
            // first dull star.
            View view = gridView1.getChildAt(counter_reward);
            ImageView img_thumb = view.findViewById(R.id.star_image);
            img_thumb.setImageDrawable(getResources().getDrawable(
                    R.drawable.twinkle_star));
            counter++;
            // Writing the new count back into qrItemDetail lets onSaveInstanceState carry it
            // across a restart.
            qrItemDetail.setCounter(counter);
            message = getString(R.string.successfully_rewarded);
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            if (counter == max_nums) {

                redeem_button.setVisibility(View.VISIBLE);
                reward_qr_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scan results are handled here and every other request code goes to the Facebook
     * callbackManager. Any exception in either branch is only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == IntentIntegrator.REQUEST_CODE) {

                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (result != null)
                    System.out.println("result is:" + result.getContents());
                if (result != null) {
                    // Null contents means the scanner was closed without reading a code.
                    if (result.getContents() == null)

                    {
                        Toast.makeText(QrLoyaltyRewardActivity.this, getResources().getString(R.string.scan_canceled), Toast.LENGTH_LONG).show();
                    } else {

                        // A substring test: with secret code AB12 a scan of x-AB12-y also matches.
                        // If no secret code has been loaded, contains throws and the catch below
                        // only prints it.
                        if (result.getContents().contains(secrect_code_orignal)) {
                            reset_counter = 0;
                            getRewardRedeemDetails("0");
                        } else {
                            final Dialog dialog = new Dialog(QrLoyaltyRewardActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_layout);
                            dialog.setTitle(getString(R.string.messageText));
                            TextView textView = dialog.findViewById(R.id.textView1);
                            Button dialogButton = dialog.findViewById(R.id.button1);
                            dialogButton.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            textView.setText(getString(R.string.wrongSecretCode));
                            dialog.show();

                        }
                    }
                } else {
                    // parseActivityResult found nothing to parse, so the base class gets the
                    // result.
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, intent);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Appends one StarDetail per slot, type 1 with the lit image for indexes below counter and
     * type 0 with the dull image for the rest. The grid is then sized for five stars per row at
     * deviceWidth times 0.135 pixels per row: seven stars on a 1080 pixel wide screen give two
     * rows of 145, so 290 pixels.
     */
    private void addStars(int max_nums, int counter) {

        for (int i = 0; i < max_nums; i++) {
            StarDetail value = new StarDetail();
            Drawable dullStar = getResources().getDrawable(R.drawable.dull_star);
            Drawable twinkleStar = getResources().getDrawable(R.drawable.twinkle_star);
            if (i < counter) {
                value.setImg(twinkleStar);
                value.setType(1);
            } else {
                value.setImg(dullStar);
                value.setType(0);
            }

            stars.add(value);
        }
        // five stars per grid row
        int height = stars.size() / 5;
        // Rounds the row count up so a partly filled last row still gets its height.
        if (stars.size() % 5 > 0)
            height++;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth, (int) (deviceWidth * 0.135) * height);
        gridView1.setGravity(Gravity.CENTER);
        gridView1.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (description_text_view != null)
            description_text_view.onResume();
    }

    /**
     * Saving the Parcelable detail lets onCreate restore it even though onDestroy clears the
     * static field during a configuration change.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (qrItemDetail != null)
            savedInstanceState.putParcelable(Constants.QRITEM_DETAIL_KEY, qrItemDetail);
    }

    /**
     * Pauses the WebView together with the activity; onResume resumes it, and both skip it if it
     * was never bound.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (description_text_view != null)
            description_text_view.onPause();
    }

    /**
     * Clears the shared detail so the next launch only shows a detail passed through
     * setQrItemDetail, the saved state or the server.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        qrItemDetail = null;
    }

    /**
     * Must be called before this activity starts when no moduleViewId is set, otherwise setData is
     * never reached.
     */
    public static void setQrItemDetail(QRItemDetail qrItemDetail) {
        QrLoyaltyRewardActivity.qrItemDetail = qrItemDetail;
    }

    /**
     * Opens the URL in a custom tab tinted with the configured tab color; the fallback uses a
     * plain ACTION_VIEW intent, and an ActivityNotFoundException from it is caught in
     * shouldOverrideUrlLoading and shown as a toast.
     */
    private void openWebChromeTab(String url) {
        CustomTabActivityHelper.openCustomTab(
                this,
                globalSingleton.getAppConfigModel().getTabColorCode(),
                Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
    }
}
