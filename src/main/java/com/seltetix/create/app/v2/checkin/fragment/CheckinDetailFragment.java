/*
 * Shows one check-in reward: its description in a WebView, the progress as counter/limit, and a
 * button that either starts a check-in in another screen or redeems the reward once the limit is
 * reached. The data comes either from a CheckInDetailModel passed to newInstance or, when only an
 * item id is given, from a network fetch whose reply reaches onSuccess and is parsed into the same
 * model before setData fills the views. Redeeming asks for confirmation, then calls checkInUser,
 * and onSuccess resets the display when the reply reports success. A share button opens a dialog
 * for Facebook, Twitter or email.
 */
package com.seltetix.create.app.v2.checkin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.internal.zzahn;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.CheckInLocationActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

import static com.seltetix.create.app.v2.api.ApiParameters.getCheckInMap;
import static com.seltetix.create.app.v2.api.ApiParameters.getChildViewMap;
import static com.seltetix.create.app.v2.utility.ViewUtility.determineTextSize;
import static com.seltetix.create.app.v2.utility.ViewUtility.setButton;
import static com.seltetix.create.app.v2.utility.ViewUtility.setButtonDimension;

/**
 * Implements OnComplete so both API calls made here report to the same onSuccess/onError pair,
 * which tells the replies apart by their response type.
 */
public class CheckinDetailFragment extends BaseFragment implements ApiInterface.OnComplete {
    private Button checkin, share;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * item_id identifies the reward in both API calls; check_in_limit and counter decide which
     * layout setData shows and whether the redeem dialog opens.
     */
    private int item_id, check_in_limit, counter;
    private TextView texttwo, imagetext;
    private WebView detailWebView;
    /**
     * check_in_counter holds the value read from the last check-in reply; promo_image is the
     * coupon image URL, loaded only in the limit-reached layout; deviceId is filled in
     * onCreateView and sent with checkInUser.
     */
    private String check_in_counter = "0", discount_percentage, reward_description, promo_image = "",
            deviceId = "";
    private TwitterApp mTwitter;
    private String outname;
    private RelativeLayout image_relative_layout;
    private CheckInDetailModel checkInObject;

    /**
     * The model is kept only in a field and not in the arguments bundle; onCreateView sees it as
     * non-null and calls setData directly, with no network fetch.
     */
    public static Fragment newInstance(Activity activity, CheckInDetailModel checkInObject) {
        CheckinDetailFragment fragment = new CheckinDetailFragment();
        fragment.checkInObject = checkInObject;
        return fragment;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric id, so callers must pass
     * digits only, for example "42".
     */
    public static Fragment newInstance(Activity activity, String itemId) {
        Bundle args = new Bundle();
        CheckinDetailFragment fragment = new CheckinDetailFragment();
        // The id is stored in a plain field and also in the arguments bundle.
        fragment.item_id = Integer.parseInt(itemId);
        args.putInt("item_id", fragment.item_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_check_in, null);
        // The share dialog reports to shareCallback through callbackManager, so these three steps
        // must run before the share button can post anything to Facebook.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(callbackManager, shareCallback);
        initTwitter();
        setProgressDialog();
        detailWebView = (WebView) view.findViewById(R.id.textview1);
        detailWebView.setBackgroundColor(0);
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onLoadResource(final WebView view, final String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        imagetext = (TextView) view.findViewById(R.id.imagemain);
        texttwo = (TextView) view.findViewById(R.id.texttwo);
        checkin = (Button) view.findViewById(R.id.checkin);
        // Sizes scale with the screen: on a 1920 by 1080 screen the text height is (int)(1920 *
        // 0.03) = 57 px, the side margins are (int)(1080 * 0.075) = 81 px and the button height is
        // (int)(1920 * 0.08) = 153 px.
        checkin.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(checkin.getTypeface(), (int) (deviceHeight * 0.03f)));
        setButtonDimension(checkin, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        setButton(checkin, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        checkin.setTypeface(TypefaceUtil.getTypeFace());
        checkin.setOnClickListener(checkinlistener);
        share = (Button) view.findViewById(R.id.share);
        share.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(share.getTypeface(), (int) (deviceHeight * 0.03f)));
        setButtonDimension(share, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        share.setOnClickListener(sharelistener);
        setButton(share, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        share.setTypeface(TypefaceUtil.getTypeFace());
        image_relative_layout = (RelativeLayout) view.findViewById(R.id.image_relative_layout);
        deviceId = Utility.getDeviceId(getActivity());
        Typeface mTypeFace = TypefaceUtil.getTypeFace();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image_relative_layout.getLayoutParams();
        // The image area takes 35% of the screen height, e.g. (int)(1920 * 0.35) = 672 px.
        layoutParams.height = (int) (deviceHeight * 0.35f);
        image_relative_layout.setLayoutParams(layoutParams);
        texttwo.setTypeface(mTypeFace);
        texttwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(texttwo.getTypeface(), (int) (deviceHeight * 0.04f)));
        imagetext.setTypeface(mTypeFace);
        imagetext.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(imagetext.getTypeface(), (int) (deviceHeight * 0.12f)));
        // A model given to newInstance skips the fetch; otherwise the id comes from the arguments
        // bundle, falling back to the field set in newInstance, and getCheckInDetail loads the
        // model.
        if (checkInObject == null) {
            if (getArguments() != null) {
                item_id = getArguments().getInt("item_id", item_id);
            }
            setProgressDialog();
            getCheckInDetail();
        } else {
            setData();
        }
        return view;
    }

    /**
     * Copies the model into the fields, then picks one of two layouts: in progress (counter
     * differs from limit) or limit reached. Must run after onCreateView has found the views, since
     * it writes to all of them.
     */
    private void setData() {

            item_id = Integer.parseInt(checkInObject.getId());
            discount_percentage = checkInObject.getDiscountPercentage();
            check_in_limit = Integer.parseInt(checkInObject.getCheckInLimit());
            promo_image = checkInObject.getDiscountCouponImage();
            counter = checkInObject.getCounter();
            reward_description = checkInObject.getRewardDescription();
            // For example, a limit of 5 and a counter of 3 show the check-in layout; a counter of
            // 5 shows the redeem layout.
            if (check_in_limit != counter) {
                System.out.println("checkinlist in IF:" + check_in_limit + "Counter:::" + counter);
                if (!TextUtils.isEmpty(reward_description)) {
                    // A discount of "10" and the reward "Free coffee" render as "10% - Free
                    // coffee"; an empty or "0" discount shows the reward text alone, and an empty
                    // reward leaves the WebView untouched.
                    if (!TextUtils.isEmpty(discount_percentage) && !discount_percentage.contentEquals("0")) {
                        detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description,
                                "text/html; charset=utf-8",
                                "UTF-8", null);
                    } else {
                        detailWebView.loadDataWithBaseURL(null, reward_description,
                                "text/html; charset=utf-8",
                                "UTF-8", null);
                    }
                }
                // Shows progress as counter/limit, e.g. "3/5".
                imagetext.setText(String.valueOf(counter) + "/" + String.valueOf(check_in_limit));
                texttwo.setText(getString(R.string.you_need_to_checkin) + " " + String.valueOf(check_in_limit) + " " + getString(R.string.times_before_user));
                checkin.setText(getString(R.string.check_in));
                texttwo.setBackgroundColor(Color.parseColor("#453F3F3F"));
            } else {
                System.out.println("checkinlist in ELSE:" + check_in_limit + "Counter:::" + counter);
                // This branch also treats the literal string "null" as having no discount.
                if (!TextUtils.isEmpty(discount_percentage) && !(discount_percentage.equalsIgnoreCase("0")) && !(discount_percentage.equalsIgnoreCase("null"))) {
                    detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description,
                            "text/html; charset=utf-8",
                            "UTF-8", null);
                } else {
                    detailWebView.loadDataWithBaseURL(null, reward_description,
                            "text/html; charset=utf-8",
                            "UTF-8", null);
                    // The coupon-processing hint is set only when no discount prefix is shown.
                    texttwo.setText(getString(R.string.process_this_gift_coupon));
                }
                // checkinlistener compares the button text with this exact literal, so both must
                // be changed together.
                checkin.setText("Reedeem");
                imagetext.setText("");
                // The loaded coupon drawable becomes the background of the image area;
                // onLoadCleared does nothing, so the background stays after the request is
                // cleared.
                Glide.with(this).load(promo_image).into(new CustomTarget<Drawable>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable final Transition<? super Drawable> transition) {
                        zzahn.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                image_relative_layout.setBackground(resource);
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                texttwo.setBackgroundColor(Color.parseColor("#453F3F3F"));
            }

    }

    /**
     * Opens the link in a custom tab tinted with the configured tab colour; the fallback given to
     * the helper starts a plain ACTION_VIEW intent for the same URI.
     */
    private void openWebChromeTab(String url) {
        String tabColorCode = globalSingleton.getAppConfigModel().getTabColorCode();
        CustomTabActivityHelper.openCustomTab(getActivity(), tabColorCode, Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });

    }

    /**
     * Shows the progress bar and requests the reward by item_id; the reply goes to onSuccess,
     * whose ModuleViewModel branch builds the model and calls setData.
     */
    private void getCheckInDetail() {
        progressBar1.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(getActivity(),
                progressBar1,
                getChildViewMap(getActivity(), String.valueOf(item_id)),
                this);
    }

    /**
     * Both Twitter results, success and error, are shown to the user as a long toast carrying the
     * returned text.
     */
    private void initTwitter() {
        mTwitter = new TwitterApp(getActivity(), "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(new TwitterApp.ReponseListener() {
            public void onError(final String value) {
                Toast.makeText(getActivity(), value, Toast.LENGTH_LONG).show();
            }

            public void onComplete(final String value) {
                Toast.makeText(getActivity(), value, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Receives the Facebook share result registered in onCreateView: cancel is only logged, errors
     * show their message and success shows the post id.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            String title = error.getMessage();
            Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String result1 = result.getPostId();
            // The post id is formatted into the successfully_shared string resource.
            String title = getString(R.string.successfully_shared, result1);
            Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles the main button in two modes chosen by its current text: redeem, which confirms and
     * then calls checkInUser, or check-in, which hands the model to CheckInLocationActivity.
     */
    private View.OnClickListener checkinlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.println("counter in listener:" + counter);
            if (checkin.getText().equals("Reedeem")) {
                // Even in redeem mode the dialog opens only while the counter still equals the
                // limit; otherwise the tap does nothing.
                if (check_in_limit == counter) {
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setMessage(getString(R.string.do_you_want_to_redeem));
                    // Not cancelable, so only OK or Cancel can close the dialog and a redeem
                    // happens only through OK.
                    dialog.setCancelable(false);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            dialog.dismiss();
                            checkInUser();
                        }
                    });

                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else {
                Intent intent = new Intent(getActivity(), CheckInLocationActivity.class);
                // The model is passed through a static setter, not through the intent, before the
                // new screen starts and the hosting activity is finished.
                CheckInLocationActivity.setCheckInDetailModel(checkInObject);
                startNewActivity(intent);
                getActivity().finish();
            }

        }
    };
    /**
     * Builds a fresh share dialog on each tap; its four buttons get the same scaled sizes as the
     * main buttons, and every action dismisses the dialog when done.
     */
    private View.OnClickListener sharelistener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tell_friend_dialog);
            dialog.setTitle("MessageActivity");
            Button dialogcacel = (Button) dialog.findViewById(R.id.cancel);
            Button dialogfacebook = (Button) dialog.findViewById(R.id.facebook);
            Button dialogtwitter = (Button) dialog.findViewById(R.id.twitter);
            Button dialogemail = (Button) dialog.findViewById(R.id.email);
            setButtonDimension(dialogcacel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            setButton(dialogcacel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
            dialogcacel.setTypeface(TypefaceUtil.getTypeFace());
            dialogcacel.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(dialogcacel.getTypeface(), (int) (deviceHeight * 0.03f)));
            setButtonDimension(dialogfacebook, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            setButton(dialogfacebook, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.facebook);
            dialogfacebook.setTypeface(TypefaceUtil.getTypeFace());
            dialogfacebook.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(dialogfacebook.getTypeface(), (int) (deviceHeight * 0.03f)));
            setButtonDimension(dialogtwitter, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            setButton(dialogtwitter, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.twitter);
            dialogtwitter.setTypeface(TypefaceUtil.getTypeFace());
            dialogtwitter.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(dialogtwitter.getTypeface(), (int) (deviceHeight * 0.03f)));
            setButtonDimension(dialogemail, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            setButton(dialogemail, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android.R.drawable.ic_dialog_email);
            dialogemail.setTypeface(TypefaceUtil.getTypeFace());
            dialogemail.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(dialogemail.getTypeface(), (int) (deviceHeight * 0.03f)));
            dialogcacel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
            dialogfacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // When the device cannot show a link share, nothing is posted and the dialog
                    // just closes.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        // The app logo is the shared link only when the config has a
                        // non-empty logo URL.
                        if (globalSingleton.getAppConfigModel().getLogo() != null && !(TextUtils.isEmpty(globalSingleton.getAppConfigModel().getLogo()))) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setQuote(
                                            reward_description)
                                    .setContentUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                    .build();
                            shareDialog.show(linkContent);
                        } else {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setQuote(
                                            reward_description)
                                    .build();
                            shareDialog.show(linkContent);
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialogtwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Posts the reward text with the app icon as the image; the stored access
                    // token is reset first.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_description, bm, null);
                    dialog.dismiss();
                }
            });
            dialogemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The message/rfc822 type limits the chooser to mail apps; subject and body
                    // come from string resources.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.checkin_email_subject));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.checkin_email_msg));
                    try {
                        // When no mail app is installed, the exception is caught and a toast is
                        // shown instead.
                        getActivity().startActivity(Intent.createChooser(emailIntent, getString(R.string.button_email)));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), getString(R.string.noEmailClients), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    /**
     * Sends the redeem request with the item id as a string, the device id and the fixed value
     * "1"; the reply reaches onSuccess as a CheckInUserListModel.
     */
    private void checkInUser() {
        HashMap<String, String> checkInMap = getCheckInMap(getActivity(), "" + item_id, deviceId, "1");
        ApiClient.ModuleManagement.checkInUser(getActivity(), progressBar1, checkInMap, this);
    }

    /**
     * Dispatches on the reply type: CheckInUserListModel is the redeem result and ModuleViewModel
     * is the reward detail; anything else, null included, hides the progress bar and shows the
     * generic error dialog.
     */
    @Override
    public void onSuccess(Object responseObject) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (responseObject != null && responseObject instanceof CheckInUserListModel) {
            try {
                check_in_counter = ((CheckInUserListModel) responseObject).getInfo().getCheckInCounter();
                // Only the value "202" is treated as a successful redeem; any other value shows
                // the unable-to-redeem dialog.
                if (check_in_counter.equals("202")) {
                    if (TextUtils.isEmpty(discount_percentage) || discount_percentage.equalsIgnoreCase("0")) {
                        detailWebView.loadDataWithBaseURL(null,
                                reward_description,
                                "text/html; charset=utf-8",
                                "UTF-8", null);
                    } else {
                        detailWebView.loadDataWithBaseURL(null,
                                discount_percentage + "% - " + reward_description,
                                "text/html; charset=utf-8",
                                "UTF-8", null);
                    }
                    // Resets the view to the check-in layout with zero progress, e.g. "0/5", and
                    // restores the default image background.
                    imagetext.setText("0/" + String.valueOf(check_in_limit));
                    texttwo.setText(getString(R.string.you_need_to_checkin) + " " + String.valueOf(check_in_limit) + " " + getString(R.string.times_before_user));
                    checkin.setText(getString(R.string.check_in));
                    image_relative_layout.setBackgroundResource(R.drawable.check_in);
                    checkInObject.setCounter(0);
                    System.out.println("counter on redeem:" + counter);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.successfully_reedemeed));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.unable_to_reedeem));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
                }
            } catch (Exception e) {
                // Any exception while reading the reply, such as a missing info object, ends here
                // with the progress bar hidden and the error dialog shown.
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        } else if (responseObject != null && responseObject instanceof ModuleViewModel) {
            // The untyped map from the reply is turned back into a JSON tree and parsed again, so
            // Gson can build a typed CheckInDetailModel from it.
            LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) ((ModuleViewModel) responseObject).getInfo();
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(treeMap);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            checkInObject = gson.fromJson(jsonObject.toString(), CheckInDetailModel.class);
            if (checkInObject != null) {
                setData();
            } else {
                ApiClient.showErrorDialog(getActivity());
            }
        } else {
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }
    }

    /**
     * Any failed request, fetch or redeem, hides the progress bar and shows the generic error
     * dialog.
     */
    @Override
    public void onError(RestError error) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers calls made before onCreateView has created the WebView.
        if (detailWebView != null) {
            detailWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause, with the same null check.
        if (detailWebView != null) {
            detailWebView.onResume();
        }
    }
}
