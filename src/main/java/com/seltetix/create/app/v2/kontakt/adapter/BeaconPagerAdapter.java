/*
 * A pager adapter that builds one page per BeaconActionModel from beacon_action_item, a layout
 * holding both a WebView and an ImageView. Actions whose type contains "image" but not "gif" are
 * loaded into the ImageView with Glide. Other actions are loaded into the WebView with JavaScript
 * on, and a progress bar is hidden once loading reaches half. Each page view is added to the
 * container and is also the key object the pager uses to match and remove pages.
 */
package com.seltetix.create.app.v2.kontakt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.GenericPagerAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.wrapper.BeaconActionModel;

import java.util.ArrayList;

/**
 * Viewpager adapter to hold all the actions for a beacon.
 * Each action is shown either as an image or as a web page, depending on its type.
 */
public class BeaconPagerAdapter extends GenericPagerAdapter {

    private ArrayList<BeaconActionModel> actionList;

    public BeaconPagerAdapter(Context context, ArrayList<BeaconActionModel> actionList) {
        super(context);

        this.actionList = actionList;
    }

    @Override
    public int getCount() {
        return actionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of beacon_action_item to be a FrameLayout; any other root
        // throws ClassCastException here and in destroyItem.
        return view == (FrameLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = layoutInflater.inflate(R.layout.beacon_action_item, container, false);
        WebView webView = (WebView) v.findViewById(R.id.content);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        ProgressBar pBar = (ProgressBar) v.findViewById(R.id.default_loader);

        BeaconActionModel beaconActionModel = actionList.get(position);
        webView.setWebChromeClient(new CustomWebChromeClient(pBar));
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        String actionURL = beaconActionModel.getActionURL();
        // With a null or empty URL nothing is loaded, and the page keeps the visibility states set
        // in the layout.
        if (actionURL != null && !TextUtils.isEmpty(actionURL)) {
            // The check is a case-sensitive substring match. "image/png" goes to Glide, while
            // "image/gif" or "video/mp4" go to the WebView.
            if (beaconActionModel.getActionType().contains("image") &&
                    !beaconActionModel.getActionType().contains("gif")) {
                webView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                // DiskCacheStrategy.ALL keeps both the original download and the resized result on
                // disk, so revisiting a page need not download the image again.
                RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
                Glide.with(context).load(actionURL).apply(requestOptions).placeholder(R.drawable.default_image).into(imageView);
            } else {
                // The loader is shown only on the web path; CustomWebChromeClient hides it.
                pBar.setVisibility(View.VISIBLE);

                webView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

                webView.loadUrl(actionURL);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setJavaScriptEnabled(true);
            }
        }

        // The page must be added to the container here, and the same view is returned as the key
        // for isViewFromObject and destroyItem.
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }

    private class CustomWebChromeClient extends WebChromeClient {
        private ProgressBar mProgressBar;

        public CustomWebChromeClient(ProgressBar progressBar) {
            this.mProgressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the loader at half progress rather than at completion. For example, 30 keeps
            // it visible and 60 hides it, and nothing shows it again for that page.
            if (newProgress >= 50)
                mProgressBar.setVisibility(View.GONE);
        }
    }
}
