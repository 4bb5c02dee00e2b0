/*
 * Fetches a link for the item stored in GlobalSingleton and shows it. onCreate turns on JavaScript
 * in the WebView and requests the link list; onSuccess uses only the first entry's URL. PDF
 * addresses free of "ftp" open through the Google Docs viewer, addresses starting with ftp or sftp
 * go to an external browser, and others load in the WebView. An empty list, an empty URL or a
 * status other than "1" shows the empty-text view instead.
 */
package com.seltetix.create.app.v2.social_web_link;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WebViewClient;

import java.util.ArrayList;

public class SocialWebLinkActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

	private WebView				webview;
	private TextView emptyTextView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setActionBar(true,R.layout.activity_social_web_link,"");
		webview = (WebView) findViewById(R.id.social_webview);
		emptyTextView = (TextView)findViewById(R.id.empty_text_view);
		
		webview.getSettings().setJavaScriptEnabled( true );
		
		 // This WebViewClient is the app's own class from the utility package and receives the
		 // same progress dialog used for the request.
		 webview.setWebViewClient(new WebViewClient(this,genericProgressDialog));

		getSocialUrl();
	}

	/**
	 * Finishes with the slide animation on back and still passes the event on to the base class.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown( keyCode, event );
	}
	
	
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void getSocialUrl() {

		// The selection is read from static GlobalSingleton fields at creation time, so the screen
		// shows whatever those fields hold when it starts.
		ApiClient.ModuleManagement.getSocialUrl(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId,
				GlobalSingleton.currentlyClicked, SocialWebLinkActivity.this);
	}
	
	@Override
	public void onSuccess(Object data) {
		
		if ( data != null && data instanceof SocialLinkListModel ) {

			try{
				
				genericProgressDialog.setProgressVisibility( View.INVISIBLE );
				
				SocialLinkListModel mSocailLinkListModel = (SocialLinkListModel) data;

				// Exact, case-sensitive match; any other status shows the empty-text view rather
				// than an error dialog.
				if ( mSocailLinkListModel.getStatus().equals( "1" ) ) {
					
					ArrayList<SocialLinkModel> info = mSocailLinkListModel.getInfo();
					
					// Only the first entry is used; any further entries are ignored.
					if (info.size() > 0) {
						String url = info.get( 0 ).getUrl();
						if (url.length() > 0) {
							webview.setVisibility( View.VISIBLE );
							System.out.println( "link is " + url );
							// PDFs are shown through the Google Docs viewer; ftp links go to an external browser
							if (url.endsWith( ".pdf" ) && !(url.contains( "ftp" ) || url.contains( "sftp" ))) {
								webview.loadUrl( "https://docs.google.com/gview?embedded=true&url=" + url );
								
							} else {
								// Because the branch above skips any PDF whose address contains
								// "ftp" anywhere, such a PDF that does not start with ftp lands
								// here and loads directly in the WebView.
								if (url.startsWith( "ftp" ) || url.startsWith( "sftp" )) {
									openView( url );
								} else {
									webview.loadUrl( url );
								}
							}
						} else {
							emptyTextView.setVisibility(View.VISIBLE);
							genericProgressDialog.setProgressVisibility(View.INVISIBLE);
							webview.setVisibility( View.GONE );
						}
						
					} else {
						emptyTextView.setVisibility(View.VISIBLE);
						genericProgressDialog.setProgressVisibility(View.INVISIBLE);
						webview.setVisibility( View.GONE );
					}
					
					
				}else {
					emptyTextView.setVisibility(View.VISIBLE);
					genericProgressDialog.setProgressVisibility(View.INVISIBLE);
					webview.setVisibility( View.GONE );
				}
			} catch (Exception e) {
				// Exceptions while reading the model, such as a null list or URL, end in the same
				// error dialog as unexpected data.
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialog(this);
			}
		
		} else {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(this);
		} 

	}

	/**
	 * Checks four browser packages in fixed order and starts the first installed one's launch
	 * intent with the URL as its data; if none is installed, only a toast appears and nothing
	 * opens.
	 */
	private void openView(String url) {

		if (Utility.appInstalledOrNot("com.android.chrome")) {
			Intent LaunchIntent = new Intent(getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
			LaunchIntent.setData(Uri.parse(url));
			startActivity(LaunchIntent);
		} else {
			if (Utility.appInstalledOrNot("org.mozilla.firefox")) {
				Intent LaunchIntent = new Intent(getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
				LaunchIntent.setData(Uri.parse(url));
				startActivity(LaunchIntent);
			} else {
				if (Utility.appInstalledOrNot("com.UCMobile.intl")) {
					Intent LaunchIntent = new Intent(getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
					LaunchIntent.setData(Uri.parse(url));
					startActivity(LaunchIntent);
				} else {
					if (Utility.appInstalledOrNot("com.opera.mini.native")) {
						Intent LaunchIntent = new Intent(getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
						LaunchIntent.setData(Uri.parse(url));
						startActivity(LaunchIntent);
					} else {
						Toast.makeText(SocialWebLinkActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	

	
	/**
	 * Forwards pause and resume to the WebView so it follows the activity's visible lifetime.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		if (webview != null) {
			webview.onPause();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		if (webview != null) {
			webview.onResume();
		}

	}

	@Override
	public void onError( RestError restError ) {
		genericProgressDialog.setProgressVisibility( View.INVISIBLE );
		ApiClient.showErrorDialog(this);
	}
}
