package com.seltetix.create.app.v2.tellafriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;

/**
 * Tell a friend: shows the invitation text and shares it through the apps the device offers for
 * sending text. The title comes from the "title" extra (the home button or module title).
 */
public class TellaFriendActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_tell_a_friend, getIntent().getStringExtra("title"));
        // Built once with the app name filled into the text's placeholder, so every share sends
        // the same text.
        final String message = getString(R.string.tell_friend_message, getString(R.string.app_name));
        findViewById(R.id.tell_friend_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, message);
                // createChooser shows the app picker every time instead of reusing a remembered
                // default.
                startActivity(Intent.createChooser(share, getString(R.string.tell_friend_share)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish() to replace the default exit animation with the backward slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
