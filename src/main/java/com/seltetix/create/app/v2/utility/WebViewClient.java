/*
 * Hooks the platform web view client's page-load callbacks to the spinner of a progress dialog
 * passed in at construction. onPageStarted shows the spinner and onPageFinished hides it, each
 * after the platform's own handling has run.
 */
package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.gc.materialdesign.views.GenericProgressDialog;

/** Shows the progress dialog (when there is one) while a page loads. */
public class WebViewClient extends android.webkit.WebViewClient {

    private final GenericProgressDialog progressDialog;

    public WebViewClient(Context context, GenericProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The dialog may be null, in which case pages load with no indicator.
        if (progressDialog != null) {
            progressDialog.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressDialog != null) {
            progressDialog.setProgressVisibility(View.GONE);
        }
    }
}
