package com.seltetix.create.app.v2.contactus;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.WebViewClient;

/**
 * Shows the route from the device's position to the given coordinates on a map page. Title and
 * address are optional; the title falls back to the address, then to the module title.
 */
public class ContactMapPathActivity extends ModuleBaseActivity {

    /**
     * All four extras are read with getStringExtra, so callers must put them as strings,
     * coordinates included.
     */
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String TITLE_KEY = "title";
    public static final String ADDRESS_KEY = "address";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(TITLE_KEY);
        // An empty or missing title falls back to the address extra. The result is passed on even
        // if that is null too.
        setActionBar(true, R.layout.activity_contact_website, TextUtils.isEmpty(title) ? getIntent().getStringExtra(ADDRESS_KEY) : title);
        WebView webView = findViewById(R.id.contact_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the map page ask for the device position, which the route starts from.
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient(this, genericProgressDialog));
        // Without an origin the map page routes from the device's current position.
        webView.loadUrl(Uri.parse(getString(R.string.map_path_url)).buildUpon()
                .appendQueryParameter("api", "1")
                .appendQueryParameter("destination", getIntent().getStringExtra(LATITUDE_KEY) + "," + getIntent().getStringExtra(LONGITUDE_KEY))
                .build().toString());
    }

    @Override
    public void onBackPressed() {
        // Calling this after finish() sets the closing animation: the screen slides out to the
        // right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
