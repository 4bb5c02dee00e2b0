/*
 * Runs a checkout page in a WebView and watches its URLs to decide when payment has ended. The
 * start URL arrives as the "postData" extra. SSSWebViewClient matches each URL by substring
 * against the marker fields. For the food flow it sets RESULT_OK with the URL and finishes. For
 * the e-store flow it sets the result and, once a page containing the update-order path has
 * finished loading, opens ThankYouActivity with the order id. A Google URL closes the screen.
 */
package com.seltetix.create.app.v2.estore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;

public class PaypalWebViewActivity extends ModuleBaseActivity {
    /**
     * These markers are all tested with String.contains, so they match anywhere in a URL, query
     * strings included.
     */
    private final String updateOrder = "/payment/updateorder";
    private final String updateOrder2C2P = "/payment2c2p/updateorder";
    private final String updateOrderEGHL = "/paymentEGHL/UpdateOrder";
    private final String estoreSuccess = "estore_payment=success";
    private final String paymentPage = "/payment.php";
    private final String cancel = "/payment/cancel";
    private final String paymentMethodCOD = "payment_method=COD";
    private final String paymentBankTransfer = "payment_method=bank_transfer";
    private final String googleIn = "https://www.google.co.in";
    private final String googleCom = "www.google.com";
    private final String paypalCom = "https://www.paypal.com";
    private final String mobilePaypalCom = "https://mobile.paypal.com";
    private final String sbPaypalCom = "https://www.sandbox.paypal.com";
    private String vMoneySuccess = "resultCode=000";
    private final String URL = "url";
    private String orderID = "";
    private WebView _webView;
    private boolean fromFood;
    private boolean fromDpex;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            setActionBar(false, R.layout.sss_webview_layout, intent.getStringExtra("title"));
        } else {
            setActionBar(false, R.layout.sss_webview_layout, getString(R.string.check_out));
        }

        String postData = intent.getStringExtra("postData");
        // Kept only to pass on to ThankYouActivity in callThankyouActivity.
        orderID = intent.getStringExtra("OrderID");
        fromFood = intent.getBooleanExtra("food", false);
        fromDpex = intent.getBooleanExtra("dpex", false);
        System.out.println("post data url in SSS:" + postData);
        _webView = (WebView) findViewById(R.id.paypalwebview);
        _webView.setWebViewClient(new SSSWebViewClient());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebChromeClient(new WebChromeClient());
        _webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        _webView.getSettings().setBuiltInZoomControls(true);
        _webView.getSettings().setDomStorageEnabled(false);
        _webView.getSettings().setDatabaseEnabled(false);
        _webView.getSettings().setLoadWithOverviewMode(true);
        _webView.getSettings().setUseWideViewPort(true);
        _webView.loadUrl(postData + "");
        // The food order data is reset as soon as the page is requested, before any payment
        // outcome is known.
        if (fromFood) {
            FoodOrderUtil.getInstance().resetData();
        }
    }

    private class SSSWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.e("onLoadResource: ", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the food flow reacts here. A success marker returns RESULT_OK with the URL
            // under the "url" key and closes. A Google URL closes without setting a result.
            Log.e("onPageStarted", url);
            if (fromFood) {
                if (url.contains("restaurant_payment=success")) {
                    Intent intent = new Intent();
                    intent.putExtra(URL, url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (url.contains(vMoneySuccess)) {
                    Intent intent = new Intent();
                    intent.putExtra(URL, url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (url.contains(googleIn) || url.contains(googleCom)) {
                    finish();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Applies to every flow: loading the update-order path is the signal to show the
            // thank-you screen.
            if (url.contains(updateOrder)) {
                callThankyouActivity();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("shouldOverrideUrl", url);

            // In the food flow the same success checks run as in onPageStarted, and the URL is
            // then loaded in this view.
            if (fromFood) {
                if (url.contains("restaurant_payment=success")) {
                    Intent intent = new Intent();
                    intent.putExtra(URL, url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (url.contains(vMoneySuccess)) {
                    Intent intent = new Intent();
                    intent.putExtra(URL, url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                checkUrlContains(url);
                view.loadUrl(url);
                return true;
            } else {
                // Outside the food flow a success marker only records the result; the page keeps
                // loading and the activity stays open.
                if (url.contains(vMoneySuccess)) {
                    Intent intent = new Intent();
                    intent.putExtra(URL, url);
                    setResult(RESULT_OK, intent);
                }
                checkUrlContains(url);
                // All branches load the URL here and return true, so every navigation stays in
                // this WebView. The branches differ only in whether a result is set.
                if (url.contains(paypalCom) || url.contains(mobilePaypalCom) || url.contains(sbPaypalCom)) {
                    view.loadUrl(url);
                    return true;
                } else if (url.contains(updateOrder) || url.contains(paymentPage)) {
                    view.loadUrl(url);
                    if (url.contains(estoreSuccess)) {
                        Intent intent = new Intent();
                        intent.putExtra(URL, url);
                        setResult(RESULT_OK, intent);
                    }
                    return true;
                } else if (url.contains(cancel)) {
                    view.loadUrl(url);
                    return true;
                }
            }
            view.loadUrl(url);
            return true;
        }
    }

    private void checkUrlContains(String url) {
        // Closes the page when the payment flow redirects to Google.
        if (url.contains(googleIn) || url.contains(googleCom)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void callThankyouActivity() {
        // CLEAR_TOP removes activities above an existing ThankYouActivity instance in the task, if
        // one is present.
        Intent intent = new Intent(this, ThankYouActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OrderID", orderID);
        startActivity(intent);
    }
}
