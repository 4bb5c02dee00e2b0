/*
 * Screen where a user writes a short comment and posts it to the fan wall after signing in with
 * Facebook. Tapping post checks the text, then starts a web-only Facebook login. The login result
 * returns through onActivityResult to the callback manager, whose success handler asks the Graph
 * API for the user's id and name. The Graph callback stores the picture URL and the name, then
 * calls postMessage, which sends them with the comment, the date and the app identifiers through
 * ApiClient. The reply arrives at onSuccess or onError. Other buttons open FanWallCommentsActivity
 * or clear the text.
 */
package com.seltetix.create.app.v2.fanwall;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class FanWallActivity extends ModuleBaseActivity implements ApiInterface.OnComplete
{
	/**
	 * Key under which onSaveInstanceState stores the name of the pending action.
	 */
	public static final String PENDING_ACTION_BUNDLE_KEY = "com.seltetix.create.app.v2.fanwall:PendingAction";
	private EditText comment;
	private Button postButton;
	/**
	 * Filled from the Graph response just before postMessage sends both with the comment; they
	 * stay empty until a login succeeds.
	 */
	private String pictureUrl = "";
	private String Username = "";
	private PendingAction pendingAction = PendingAction.NONE;
	private enum PendingAction
	{
		NONE;
	}
	/**
	 * Created in onCreate and given every activity result, so the login callback registered with
	 * it can be reached.
	 */
	private CallbackManager callbackManager;
	View.OnClickListener see_comments_listener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent(FanWallActivity.this, FanWallCommentsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	};
	boolean onclickonPost = false;
	/**
	 * Post starts with validation only. A non-empty comment triggers the Facebook login, and the
	 * message is sent later from the Graph callback, not here.
	 */
	View.OnClickListener postlistener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Utility.hideSoftKeypad(FanWallActivity.this);
			if (is_valid())
			{
				loginWithFacebookAccount();
			}
		}
	};
	View.OnClickListener cancellistener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			comment.setText("");
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// The SDK is initialized before the CallbackManager and LoginManager calls further down.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setActionBar(false, R.layout.activity_fan_wall, "");
		postButton = (Button) findViewById(R.id.postbutton);
		ViewUtility.setButton(postButton, R.drawable.choose_camera_simple, R.drawable.choose_camera_hover, R.drawable.ic_menu_start_conversation);
		// Margins and size scale with the screen: on a 1080 by 1920 screen the values passed are
		// 57, 81, 81, 0 and 153 pixels.
		ViewUtility.setButtonDimension(postButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
		postButton.setOnClickListener(postlistener);

		callbackManager = CallbackManager.Factory.create();

		// WEB_ONLY makes the login run in a web dialog instead of an installed Facebook app.
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{

			@Override
			public void onSuccess(LoginResult loginResult)
			{
				final AccessToken accessToken = loginResult.getAccessToken();

				// Requests /me with the fields from getRequestParameters. The response's id builds
				// the large profile picture URL, and its name fills Username.
				GraphRequest request = new GraphRequest(accessToken, "/me", getRequestParameters(), HttpMethod.GET, new GraphRequest.Callback()
				{

					@Override
					public void onCompleted(GraphResponse graphResponse)
					{
						try
						{
							JSONObject object = graphResponse.getJSONObject();
							String id = object.getString("id");
							pictureUrl = "http://graph.facebook.com/" + id + "/picture?type=large";
							System.out.println("picture url is:" + pictureUrl);
							Username = object.getString("name");
							// Posting happens only here. After a cancelled or failed login nothing
							// is sent, and a response without id or name throws and is only
							// printed.
							postMessage();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				request.executeAsync();
			}

			@Override
			public void onCancel()
			{
			}

			@Override
			public void onError(FacebookException exception)
			{
			}
		});
		Button seecomment = (Button) findViewById(R.id.see_comments_button);
		ViewUtility.setButton(seecomment, R.drawable.choose_camera_simple, R.drawable.choose_camera_hover, R.drawable.ic_menu_start_conversation);
		ViewUtility.setButtonDimension(seecomment, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
		seecomment.setOnClickListener(see_comments_listener);
		Button cancel = (Button) findViewById(R.id.cancelbutton);
		ViewUtility.setButton(cancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, android.R.drawable.ic_menu_close_clear_cancel);
		ViewUtility.setButtonDimension(cancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
		cancel.setOnClickListener(cancellistener);

		comment = (EditText) findViewById(R.id.post);
		ViewUtility.setEditTextDimension(comment, (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
		comment.setHeight((int) (deviceHeight * 0.15f));
		comment.setGravity(Gravity.TOP | Gravity.LEFT);
		comment.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count)
			{

				// Keeps the comment under 160 characters: once the text reaches 160, it is cut to
				// the first 159 and the cursor moves to the end. The setText call fires this
				// listener again with 159 characters, which falls through, so it does not recurse
				// further.
				if (text.length() >= 160)
				{

					comment.setText(comment.getText().subSequence(0, 159));
					comment.setSelection(159);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});
	}


	private Bundle getRequestParameters()
	{
		Bundle parameters = new Bundle(1);
		parameters.putString("fields", "email,picture,name");
		return parameters;
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void loginWithFacebookAccount()
	{
		// Opens the login flow. Its outcome comes back through onActivityResult to the callback
		// registered in onCreate.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding to callbackManager, the login result would never reach the
		// registered onSuccess.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private boolean is_valid()
	{
		Animation shakeAnim = AnimationUtils.loadAnimation(FanWallActivity.this, R.anim.shake);
		boolean validate = true;
		// Whitespace-only text counts as empty: the field shows an error and shakes, and no login
		// is started.
		if (TextUtils.isEmpty(comment.getText().toString().trim()))
		{
			comment.setError(getString(R.string.addCommentText));
			comment.startAnimation(shakeAnim);
			validate = false;
		}

		return validate;
	}

	private void postMessage()
	{

		Date dt = new Date();
		// The date is sent as a four-digit year, a two-digit month and a two-digit day joined by
		// hyphens, in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String date = sdf.format(dt);

		HashMap<String, String> queryMap = new HashMap<>();
		queryMap.put("application_id", ApiParameters.getAppId(this));
		queryMap.put("name", Username);
		queryMap.put("message", comment.getText().toString().trim());
		queryMap.put("date", date);
		queryMap.put("image_link", pictureUrl);
		queryMap.put("app_user_id", ApiParameters.getAppUserId(this));
		// The relation id is read from the shared static in GlobalSingleton, the same value the
		// comments screen uses to fetch messages.
		queryMap.put("relation_id", GlobalSingleton.currentlyRelationId);
		ApiClient.ModuleManagement.postFanWallMessage(FanWallActivity.this, genericProgressDialog, queryMap, this);

	}

	@Override
	public void onSuccess(Object t)
	{

		// Only a FormResponseModel is handled as a reply; anything else, including null, shows the
		// generic error dialog.
		if (t != null && t instanceof FormResponseModel)
		{
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			postButton.setEnabled(true);
			try
			{
				FormResponseModel model = (FormResponseModel) t;
				// Status "1" means the post was accepted: a non-cancelable dialog confirms it, and
				// its positive button clears the comment box. Any other status shows the server's
				// error text.
				if (model.getStatus().equalsIgnoreCase("1"))
				{
					Bundle bundle = new Bundle();
					bundle.putString("message", getString(R.string.fanwall_success));
					bundle.putBoolean("cancelable", false);

					GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
					genericDialogFragment.show(getFragmentManager(), "");

					genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener()
					{

						@Override
						public void onPositiveClick(DialogInterface dialogInterface)
						{
							dialogInterface.dismiss();
							comment.setText("");
						}
					});
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("message", model.getError());
					bundle.putBoolean("cancelable", false);

					GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
					genericDialogFragment.show(getFragmentManager(), "");
				}
			}
			catch (Exception e)
			{
				// A null status or a failure while building the dialog ends here, with the generic
				// error dialog.
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialogWithoutFinish(FanWallActivity.this);
			}
		}
		else
		{
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialogWithoutFinish(FanWallActivity.this);
		}

	}

	@Override
	public void onError(RestError restError)
	{
		// After a REST failure, posting is enabled again and the generic error dialog is shown.
		postButton.setEnabled(true);
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialogWithoutFinish(FanWallActivity.this);
	}
}
