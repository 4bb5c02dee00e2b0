/*
 * Shows a loyalty stamp card: a grid of filled and empty stars, an HTML reward description and a
 * redeem button, loaded either from the server by module view id or from a static item set before
 * launch. Tapping a star asks for a secret code, which is matched locally before the server is
 * asked to add a stamp (type "0"). Once the stamps reach the maximum, the redeem button confirms
 * and sends type "1". The status code in each response decides whether stars are rebuilt, the
 * button is toggled, or a message or share dialog appears. Facebook and Twitter sharing are set up
 * once permissions are accepted, and Facebook results come back through onActivityResult.
 */
package com.seltetix.create.app.v2.loyalty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ApiInterface.OnComplete only for the initial detail fetch; the stamp and redeem calls
 * pass their own anonymous callback.
 */
public class LoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {


    ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private TwitterApp mTwitter;
    private HeadingTextView headingTextView;
    private WebView description_text_view;
    GridView gridView1;
    Button redeem_button;
    LoyaltyRewardAdapter adapter;
    ArrayList<StarDetail> stars;

    /**
     * secret_code_orignal is the expected code from the item or the latest response; secret_code
     * holds what the user last typed. promo_image and reward_desc are refreshed from each
     * successful response.
     */
    String promo_image, secret_code, secret_code_orignal, reward_desc;
    View selected_view = null;
    /**
     * id is the numeric item id sent with every stamp or redeem call. max_nums is the card size
     * and counter is the number of filled stars. response_counter is parsed from the response's
     * counter field, but it is then compared against 201, 202 and 203 to choose an outcome.
     */
    int star_number, id, max_nums, counter, response_counter;
    int reset_counter = 0;
    private String message;
    /**
     * Ids passed to showDialog and matched in onCreateDialog; successful_dialog is 8 while the
     * others run from 3 to 5.
     */
    private final static int enter_secret_code = 3,wrong_secret_code = 4,redeem_confirm_dialog = 5,successful_dialog = 8 ;

    /**
     * Static, so a caller can hand over the item through setLoyaltyItemDetail before starting the
     * activity; it outlives the instance until onDestroy clears it on finish.
     */
    private static QRItemDetail loyaltyItemDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setActionBar inflates activity_loyalty_reward. Every view lookup and all setup happen
        // only after the permission check accepts, and a denial closes the screen without touching
        // the views.
        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_loyalty_reward, "");
        checkPhoneStatePermissions(new PermissionChecker() {
            @Override
            public void accept() {
                doFunctioningWhenPhoneStatePermissionGranted();
            }

            @Override
            public void deny() {finish();
            }
        });
    }
    /**
     * Runs once the phone-state permission is granted, because the device id sent with stamp
     * requests comes from Utility.getDeviceId.
     */
    private void doFunctioningWhenPhoneStatePermissionGranted(){

        // The SDK must be initialised before CallbackManager and ShareDialog are created on the
        // next lines, and shareCallback receives results only after callbackManager is fed from
        // onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        initTwitter();

        gridView1 = (GridView) findViewById(R.id.gridView1);
        description_text_view = (WebView) findViewById(R.id.description_text_view);

        redeem_button = (Button) findViewById(R.id.redeem_button);
        description_text_view = (WebView) findViewById(R.id.description_text_view);
        headingTextView = (HeadingTextView) findViewById(R.id.textView1);

        // JavaScript is enabled so scripted content in the server-supplied reward description can
        // run.
        description_text_view.getSettings().setJavaScriptEnabled(true);

        setButtonColor(redeem_button);
        // Margins and height are fractions of the screen size, so the button scales with the
        // device; for example, a deviceHeight of 2000 gives 0.06 × 2000 = 120 for the last
        // argument.
        ViewUtility.setButtonDimension(redeem_button,(int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.06F));
        redeem_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(redeem_button.getTypeface(), (int) (deviceHeight * 0.032F)));
        redeem_button.setTypeface(TypefaceUtil.getTypeFace());
        redeem_button.setTextColor(Color.WHITE);

        // Starts unclickable, and setData alone decides whether the card is complete enough to
        // allow redeeming.
        redeem_button.setClickable(false);

        // A non-empty moduleViewId other than "0" means the item is fetched from the server.
        // Otherwise the statically supplied item is used, and when that is null too the screen
        // keeps empty views.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            getDetail();
        } else {
            if (loyaltyItemDetail != null) {
                setData();
            }
        }
    }
    /**
     * Shared listener attached whenever the card is full; it opens the confirmation dialog that
     * leads to the type "1" redeem call.
     */
    View.OnClickListener redeem_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reset_counter = 1;
            showDialog(redeem_confirm_dialog);
        }
    };

    /**
     * Shows the progress view and asks for the child view map of moduleViewId; the result arrives
     * in this class's onSuccess or onError.
     */
    private void getDetail() {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(this, genericProgressDialog,
                ApiParameters.getChildViewMap(this, moduleViewId), this);

    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // A null result or an object of another type only hides the spinner, and no dialog is
        // shown in that case.
        if (object != null && object instanceof ModuleViewModel) {
            // The info payload arrives as Gson's generic LinkedTreeMap. It is turned back into a
            // JSON tree and then bound to QRItemDetail so that typed getters can be used.
            LinkedTreeMap info = (LinkedTreeMap) ((ModuleViewModel) object).getInfo();
            Gson gson = new Gson();
            JsonElement element = gson.toJsonTree(info);
            JsonObject object_temp = element.getAsJsonObject();
            QRItemDetail itemDetail = gson.fromJson(object_temp.toString(), QRItemDetail.class);
            if (itemDetail != null) {
                // Stored in the static field so setData, and any recreation of this activity
                // before it finishes, read the same item.
                loyaltyItemDetail = itemDetail;
                setData();
            } else {
                ApiClient.showErrorDialog(this);
            }

        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Copies the item into the fields, rebuilds the star grid and decides the button state. getId
     * and getMaxNum are parsed with Integer.parseInt, so non-numeric text throws
     * NumberFormatException, which is not caught here.
     */
    private void setData() {
        headingTextView.setText(loyaltyItemDetail.getTitle());
        id = Integer.parseInt(loyaltyItemDetail.getId());
        secret_code_orignal = loyaltyItemDetail.getSecretCode();
        promo_image = loyaltyItemDetail.getPromoImage();
        max_nums = Integer.parseInt(loyaltyItemDetail.getMaxNum());
        reward_desc = loyaltyItemDetail.getRewardDescription();
        counter = loyaltyItemDetail.getCounter();

        // A fresh list and adapter are created on each call, so calling setData again never
        // appends to an earlier grid.
        stars = new ArrayList<>();
        adapter = new LoyaltyRewardAdapter(this, stars);
        gridView1.setAdapter(adapter);
        addStars(max_nums, counter);

        // Redeeming is offered only when the filled count equals the card size exactly; with
        // max_nums 10 and counter 9 the button stays disabled.
        if(max_nums == counter) {
            redeem_button.setClickable(true);
            redeem_button.setEnabled(true);
            redeem_button.setOnClickListener(redeem_click_listener);

        }else {
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);
        }

        // A transparent background lets the activity background show behind the HTML.
        description_text_view.setBackgroundColor(0x00000000);
        // A null base URL means relative links in the description have no base to resolve against;
        // the text is decoded as UTF-8.
        description_text_view.loadDataWithBaseURL(null, reward_desc, "text/html; charset=utf-8", "UTF-8", null);

        description_text_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating itself, so the description
                // stays on screen and the link opens in a custom tab instead. When no app can
                // handle it, a toast is shown.
                try {
                    openWebChromeTab(url);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LoyaltyRewardActivity.this, getResources()
                            .getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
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

        // Every star cell opens the secret-code prompt, whether or not that star is already
        // filled.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog(enter_secret_code);
                star_number = position;
                selected_view = view;

            }
        });
        redeem_button.setOnClickListener(redeem_click_listener);
    }

    @Override
    protected void onStop() {
        // The WebView is paused in both onPause and onStop. The null checks cover a permission
        // denial, where the view was never looked up.
        super.onStop();
        if (description_text_view != null) {
            description_text_view.onPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (description_text_view != null) {
            description_text_view.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (description_text_view != null) {
            description_text_view.onResume();
        }
    }

    /**
     * Twitter status and error messages from TwitterApp are shown as long toasts.
     */
    private void initTwitter() {
        mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(new TwitterApp.ReponseListener() {
            @Override
            public void onError(String error) {
                Toast.makeText(LoyaltyRewardActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(String status) {
                Toast.makeText(LoyaltyRewardActivity.this, status, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Receives Facebook share results only because onActivityResult forwards them to
     * callbackManager; success shows the returned post id in a toast.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            String title = error.getMessage();
            Toast.makeText(getApplicationContext(), title, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String id = result.getPostId();
            String alertMessage = getString(R.string.successfully_shared, id);
            Toast.makeText(getApplicationContext(), alertMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Built through the Activity's managed-dialog mechanism, which creates each dialog once per id
     * and reuses it. The EditText therefore persists between showings, which is why every exit
     * path clears it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Input is trimmed before a case-sensitive comparison with secret_code_orignal. On a
            // match the stamp request is sent; otherwise the wrong-code dialog is shown.
            case enter_secret_code: {
                final EditText input = new EditText(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(LoyaltyRewardActivity.this);
                builder.setTitle(getString(R.string.secretCodeTitle));
                builder.setView(input);
                builder.setMessage(getString(R.string.secretCodeMessage));
                builder.setPositiveButton(getString(R.string.button_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.hideSoftKeypad(LoyaltyRewardActivity.this);
                        secret_code = input.getText().toString().trim();
                        if (secret_code.equals(secret_code_orignal)) {
                            reset_counter = 0;
                            input.setText("");
                            getRewardRedeemDetails("0");
                        } else {
                            input.setText("");
                            showDialog(wrong_secret_code);
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.hideSoftKeypad(LoyaltyRewardActivity.this);
                        dialog.dismiss();
                        input.setText("");
                    }
                });
                return builder.create();
            }
            case wrong_secret_code: {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoyaltyRewardActivity.this);
                builder.setMessage(getString(R.string.wrongSecretCode));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return builder.create();
            }
            // "Yes" sends the redeem request (type "1") and relies on the dialog's default
            // dismissal.
            case redeem_confirm_dialog: {

                AlertDialog.Builder builder = new AlertDialog.Builder(LoyaltyRewardActivity.this);
                builder.setMessage(getString(R.string.redeemConfirmationMsg));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRewardRedeemDetails("1");
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return builder.create();
            }
            case successful_dialog: {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoyaltyRewardActivity.this);
                builder.setMessage(getString(R.string.rewardSuccessMsg));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                return builder.create();
            }
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sends the item id, the device id and type ("0" for adding a stamp, "1" for redeeming). On
     * success, a status of "1" refreshes the cached fields and hands off to setRedeemDetail or
     * setRewardDetailData. Any other status only hides the spinner.
     */
    private void getRewardRedeemDetails(final String type) {

        HashMap<String, String> map_loyalty = ApiParameters.getQRCodeMap(this, String.valueOf(id), Utility.getDeviceId(this), type);
        ApiClient.ModuleManagement.applySecretCode(this, genericProgressDialog, map_loyalty, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof QRCodeListModel) {
                    // The try covers missing info or non-numeric max or counter values in the
                    // response; any exception there shows the generic error dialog instead of
                    // crashing.
                    try {
                        QRCodeListModel model = (QRCodeListModel) object;
                        if (model.getStatus().equals("1")) {
                            secret_code_orignal = model.getInfo().getSecretCode();
                            promo_image = model.getInfo().getPromoImage();
                            max_nums = Integer.parseInt(model.getInfo().getMaxNum());
                            reward_desc = model.getInfo().getRewardDescription();
                            response_counter = Integer.parseInt(model.getInfo().getCounter());

                            if (type.equals("1")) {
                                setRedeemDetail();

                            } else {
                                setRewardDetailData();
                            }

                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
            }
        });
    }


    /**
     * Handles the redeem response. 202 empties the card (counter 0, all stars unfilled, button
     * disabled) and offers sharing. 203 and 201 show a message dialog, and 201 also shows a
     * not_allow_now toast. Any other value reaches the else branch with whatever message held
     * before, which is null on first use.
     */
    private void setRedeemDetail() {
        if (response_counter == 202) {
            counter = 0;
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);
            // The grid is cleared first because addStars only appends to stars and sizes the grid
            // from stars.size(); without the clear, a 10-star card would grow to 20 entries.
            adapter.clearlist();
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();

            message = getString(R.string.successfully_reedemeed);
        }
        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        }
        if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow);
            Toast.makeText(LoyaltyRewardActivity.this, getString(R.string.not_allow_now), Toast.LENGTH_LONG).show();
        }
        if (response_counter == 202 ) {

            final Dialog dialog = new Dialog(LoyaltyRewardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);
            TextView shareMessageText = (TextView) dialog.findViewById(R.id.textView1);
            Button shareFacebook = (Button) dialog.findViewById(R.id.share_facebook);
            shareFacebook.setVisibility(View.VISIBLE);
            shareFacebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the Facebook share dialog cannot show link content, the dialog simply
                    // closes without sharing; the link is the app logo with the reward text as the
                    // quote.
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

            Button shareTwitter = (Button) dialog.findViewById(R.id.share_twitter);
            shareTwitter.setVisibility(View.VISIBLE);
            shareTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    // The stored access token is reset before posting the reward text with the app
                    // icon; the outcome is reported by the listener set in initTwitter.
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, icon, null);
                    dialog.dismiss();
                }
            });
            ViewUtility.setButton(shareFacebook, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.facebook);
            ViewUtility.setButtonDimension(shareFacebook,(int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
            ViewUtility.setButton(shareTwitter, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.twitter);
            ViewUtility.setButtonDimension(shareTwitter,(int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
            shareMessageText.setText(message);
            dialog.show();

        }
        else{
            Bundle arguments = new Bundle();
            arguments.putString("message", message);
            arguments.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(arguments);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Handles the stamp response. 203 and 201 only set a message. Any other value counts as a new
     * stamp: counter is incremented locally rather than taken from the response, the stars are
     * rebuilt, and the button is enabled when the card fills. For example, with max_nums 10 and
     * counter 9, the count becomes 10 and redeeming unlocks. A non-cancelable message dialog
     * follows in every case.
     */
    private void setRewardDetailData(){


            if (response_counter == 203) {
                message = getResources().getString(R.string.not_allow_now);
            } else if (response_counter == 201) {
                message = getResources().getString(R.string.no_more_checkin_allow);
            } else {
                adapter.clearlist();
                counter++;

                message = getResources().getString(R.string.rewardSuccessMsg);
                addStars(max_nums, counter);
                adapter.notifyDataSetChanged();

                if (counter == max_nums) {
                    redeem_button.setClickable(true);
                    redeem_button.setEnabled(true);
                    redeem_button.setOnClickListener(redeem_click_listener);

                }
            }
            Bundle arguments = new Bundle();
            arguments.putString("message", message);
            arguments.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(arguments);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });


    }
    private void setRewardDetail() {
        if (response_counter == 202){
            counter = 0;
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);
            adapter.clearlist();
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            message = getString(R.string.successfully_reedemeed);
        }
        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        }
        if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow);
            Toast.makeText(LoyaltyRewardActivity.this, getString(R.string.not_allow_now), Toast.LENGTH_LONG).show();
        }
        if (response_counter == 202 ) {

            final Dialog dialog = new Dialog(LoyaltyRewardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);
            TextView shareMessageText = (TextView) dialog.findViewById(R.id.textView1);
            Button shareFacebook = (Button) dialog.findViewById(R.id.share_facebook);
            shareFacebook.setVisibility(View.VISIBLE);
            shareFacebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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

            Button shareTwitter = (Button) dialog.findViewById(R.id.share_twitter);
            shareTwitter.setVisibility(View.VISIBLE);
            shareTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, icon, null);
                    dialog.dismiss();
                }
            });
            ViewUtility.setButton(shareFacebook, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.facebook);
            ViewUtility.setButtonDimension(shareFacebook,(int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
            ViewUtility.setButton(shareTwitter, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.twitter);
            ViewUtility.setButtonDimension(shareTwitter,(int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                    (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
            shareMessageText.setText(message);
            dialog.show();

        }
        else{
            Bundle arguments = new Bundle();
            arguments.putString("message", message);
            arguments.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(arguments);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Appends product_size entries to stars, marking the first counter entries as filled (type 1)
     * and the rest as empty (type 0). For example, with product_size 8 and counter 3, indices 0 to
     * 2 are filled and 3 to 7 are empty. A counter above product_size fills them all, and a
     * product_size of 0 adds nothing.
     */
    private void addStars(int product_size, int counter) {

        for (int index = 0; index < product_size; index++) {
            StarDetail model = new StarDetail();
            if (index < counter) {
                model.setType(1);
            } else {
                model.setType(0);
            }
            stars.add(model);
        }

        // five stars per row; a partly filled row still needs its full height
        int extraRow=0;
        int remainder = stars.size()%5;
        if(remainder > 0) {
            extraRow = stars.size() / 5;
            extraRow = extraRow+1;
        }else{
            extraRow = stars.size()/5;
        }

        // Each row is given a height of 13.5% of the screen width. For 12 stars on a
        // 1080-pixel-wide screen, the remainder 2 gives 3 rows, and (int)(145.8) = 145 × 3 = 435
        // pixels of grid height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth,(int)(deviceWidth*.135)*extraRow);
        gridView1.setGravity(Gravity.CENTER);
        gridView1.setLayoutParams(params);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the Facebook callback manager so that share outcomes reach
        // shareCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must be called before the activity starts when no moduleViewId is passed, or setData is
     * never reached.
     */
    public static void setLoyaltyItemDetail(QRItemDetail itemDetail) {
        loyaltyItemDetail = itemDetail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only on a real finish, so a recreation such as a rotation still finds the item.
        if (isFinishing()) {
            loyaltyItemDetail = null;
        }
    }

    private void openWebChromeTab(String url) {
        // Opens the link in a custom tab tinted with the configured colour. The fallback starts a
        // plain ACTION_VIEW intent, which throws ActivityNotFoundException when no app handles the
        // link; that exception is caught in the WebViewClient.
        CustomTabActivityHelper.openCustomTab(this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
}
