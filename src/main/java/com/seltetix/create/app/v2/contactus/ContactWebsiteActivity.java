/*
 * Reads a title and an address from the starting intent, then loads that address into a WebView
 * with JavaScript enabled. The app's own WebViewClient, given the shared progress dialog, handles
 * the page. Back closes the screen with a slide-out transition.
 */
package com.seltetix.create.app.v2.contactus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.WebViewClient;

/**
 * Shows the web page given by URL_KEY inside the app, titled with TITLE_KEY.
 */
public class ContactWebsiteActivity extends ModuleBaseActivity {

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_contact_website, getIntent().getStringExtra(TITLE_KEY));
        WebView webView = findViewById(R.id.contact_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The app's client receives genericProgressDialog, which this screen shares with its base
        // activity.
        webView.setWebViewClient(new WebViewClient(this, genericProgressDialog));
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
