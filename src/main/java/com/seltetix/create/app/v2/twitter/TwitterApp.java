package com.seltetix.create.app.v2.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

/**
 * A stand-in for the Twitter client (OAuth sign-in and status update through the Twitter API,
 * which cannot be reached here): the status goes out through Twitter's web intent, where the user
 * signs in and confirms the tweet. The keys and the image have no use on that path.
 */
public class TwitterApp {

    public interface ReponseListener {
        void onError(String value);

        void onComplete(String value);
    }

    private final Activity activity;
    private ReponseListener listener;

    /**
     * The key and secret are accepted but not kept, because the web intent needs neither.
     */
    public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
        this.activity = activity;
    }

    public void setListener(ReponseListener listener) {
        this.listener = listener;
    }

    /** The web intent signs in through the browser on each post, so no token is kept to reset. */
    public void resetAccessToken() {
    }

    /** Opens the tweet form with the status (HTML reduced to its text) and the link, if any. */
    public void updateStatus(String status, Bitmap image, String link) {
        // appendQueryParameter encodes the text, so characters such as & or # cannot cut the query
        // short.
        Uri.Builder tweet = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                .appendQueryParameter("text", Html.fromHtml(status == null ? "" : status).toString().trim());
        // The url parameter is added only for a non-empty link.
        if (!TextUtils.isEmpty(link)) {
            tweet.appendQueryParameter("url", link);
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, tweet.build()));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }
}
