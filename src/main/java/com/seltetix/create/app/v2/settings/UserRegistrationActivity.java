/*
 * Collects a name, contact number, email and password, checks them, then posts them with device
 * details through ApiClient to register the user. disableViews locks the button and fields while
 * the request runs. onSuccess and onError both hide the progress indicator and call enableViews. A
 * status of "1" shows the server's success message in a dialog whose positive button closes the
 * screen; any other status shows the server's error message and leaves the form open for another
 * try. Both outcomes are reported to MixPanelAnalytics.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class UserRegistrationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
	
	/**
	 * Looked up in onCreate and read again by valid_data, getRegister and the analytics calls in
	 * onSuccess, so none of those may run before onCreate.
	 */
	private EditText									userNameEditText, emailEditText, userPasswordEditText, contactNumberEditText;
	/**
	 * Read once at creation and sent unchanged as register_device_id with every attempt.
	 */
	private String	deviceId ;	
	private TelephonyManager	manager;
	private Button										registerButton;
	

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		
		// The layout is handed to setActionBar rather than set here, so the findViewById lookups
		// below depend on this call coming first.
		setActionBar(false, R.layout.activity_user_registration, getString( R.string.registerScreenTitle ));
		
		deviceId = Utility.getDeviceId( this );
		
		userNameEditText = (EditText) findViewById( R.id.user_name_edit_text );
		contactNumberEditText = (EditText) findViewById( R.id.contact_number_edit_text );
		emailEditText = (EditText) findViewById( R.id.email_edit_text );
		userPasswordEditText = (EditText) findViewById( R.id.user_password_edit_text );
		
		// Sizes scale with screen height; on a 1920-pixel-tall screen, .02f gives 38 and .005f
		// gives 9, since the int cast truncates 38.4 and 9.6.
		ViewUtility.setEditTextDimension( userNameEditText, 0, (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .005f ) );
		ViewUtility.setEditTextDimension( contactNumberEditText, 0, (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .005f ) );
		ViewUtility.setEditTextDimension( emailEditText, 0, (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .005f ) );
		ViewUtility.setEditTextDimension( userPasswordEditText, 0, (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .02f ), (int) ( deviceHeight * .005f ) );
		
		
		registerButton = (Button) findViewById( R.id.register_button );
		registerButton.setOnClickListener( register_listener );
		// Mixes height and width; on a 1920x1080 screen the values are 57, 10, 10, 0 and 153.
		ViewUtility.setButtonDimension( registerButton, (int) ( deviceHeight * .03f ), (int) ( deviceWidth * .01f ), (int) ( deviceWidth * .01f ),
				0, (int) ( deviceHeight * .08f ) );
		
	}

	/**
	 * This method is used to validate the all user value which are entered by User.
	 */
	public boolean valid_data() {
		
		// Each check runs even after an earlier one fails, so every bad field gets its error
		// marker in one pass; the result is true only when none failed.
		boolean validated = true;
		
		if (TextUtils.isEmpty(userNameEditText.getText().toString().trim())) {
			
			userNameEditText.setError(getString( R.string.usernameRequired ));
			validated = false;
		} 
		
		if (TextUtils.isEmpty(contactNumberEditText.getText().toString().trim())) {
			contactNumberEditText.setError( getString( R.string.phoneNumRequired ) );
			validated = false;
		} 
		
		if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
			emailEditText.setError( getString( R.string.emailRequired ));
			validated = false;

		} 
		// Runs whether or not the emptiness check above failed, so when both set an error on the
		// email field, this later message is the one left on it.
		if (! (Common.isValidEmailAddress(emailEditText.getText().toString().trim()))) {
			emailEditText.setError( getString( R.string.validEmailRequired ));
			validated = false;
		}
		
		
		if (TextUtils.isEmpty(userPasswordEditText.getText().toString().trim())) {
			userPasswordEditText.setError( getString( R.string.passwordRequired ));
			validated = false;

		} 
		
		return validated;
	}

	
	/**
	 * Hides the keyboard, then sends the request only when every field passes; otherwise the error
	 * markers set by valid_data stay on the form.
	 */
	View.OnClickListener register_listener			= new View.OnClickListener() {
														
														@Override
														public void onClick( View v ) {
															Utility.hideSoftKeypad( UserRegistrationActivity.this );
															if (valid_data()) {
																getRegister();
															}
														}
													};
													

													private void getRegister() {
														
														// Text fields are sent trimmed; the remaining values
														// come from the device and app, with the device type
														// fixed to "Android".
														HashMap<String, String> mapData = new HashMap<String, String>();
														mapData.put( "application_id", ApiParameters.getAppId( UserRegistrationActivity.this ) );
														mapData.put( "name", userNameEditText.getText().toString().trim() );
														mapData.put( "contact_number", contactNumberEditText.getText().toString().trim() );
														mapData.put( "email",emailEditText.getText().toString().trim());
														mapData.put( "password", userPasswordEditText.getText().toString().trim() );
														mapData.put( "register_device_id", deviceId );
														mapData.put( "register_device_type", "Android" );
														mapData.put( "register_registration_id", Utility.GCMIntentRegister() );
														mapData.put( "register_ip", Utility.getIPAddress( true ) );
														
														
														// Views are locked and the request sent only when a
														// connection is found, so without one the form stays
														// fully usable.
														if ( ApiClient.checkInternetConnection( this, null , false)) {
															disableViews();
															// The reply arrives in this activity's onSuccess or
															// onError, and each of those calls enableViews to
															// unlock the form.
															ApiClient.SettingManagement.register( this, genericProgressDialog, mapData, UserRegistrationActivity.this );
														}
														
														
														
														
													}
													
												/**
												 * Null data, data of another type, or an exception
												 * while reading it, such as a null status, all end
												 * in the same error dialog and leave the activity
												 * open.
												 */
												@Override
												public void onSuccess( Object data ) {
														genericProgressDialog.setProgressVisibility( View.INVISIBLE );
														enableViews();
														if (data != null && data instanceof SuccessResponseModel) {
															
															try{
																SuccessResponseModel mSuccessResponseModel = (SuccessResponseModel) data;
																
																// Compared ignoring case; any other value, such as
																// "0" or a blank status, takes the error branch with
																// getError as the message.
																if (mSuccessResponseModel.getStatus().equalsIgnoreCase( "1" )) {
																	String msg= mSuccessResponseModel.getSuccess();
																	
																	//Used for submitting data to Mix panel for Analytics
																	MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(),
																			getString( R.string.app_name), emailEditText.getText().toString().trim(),
																			MixPanelAnalytics.getCurrentDate(), true, msg);
																	
																	Bundle bundle = new Bundle();
																	bundle.putString( "message", msg );
																	bundle.putBoolean( "cancelable", false );
																	GenericDialogFragment dlg = GenericDialogFragment.newInstance( bundle );
																	
																	dlg.show( getFragmentManager(), "" );
																	// The listener is attached after show; its positive
																	// click dismisses the dialog and finishes this
																	// activity, ending the registration flow.
																	dlg.setDialogPositiveButtonClickListener( new GenericDialogFragment.DialogPositiveButtonClickListener() {
																		
																		@Override
																		public void onPositiveClick( DialogInterface dialog ) {
																			dialog.dismiss();
																			finish();
																		}
																	} );
																	
																	
																}else {
																	// No positive-button listener is set on this dialog,
																	// so the activity stays open for the user to correct
																	// the fields and submit again.
																	String msg= mSuccessResponseModel.getError();
																	
																	//Used for submitting data to Mix panel for Analytics
																	MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(),
																			getString( R.string.app_name), emailEditText.getText().toString().trim(),
																			MixPanelAnalytics.getCurrentDate(), false, msg);
																	
																	Bundle bundle = new Bundle();
																	bundle.putString( "message", msg );
																	bundle.putBoolean( "cancelable", false );
																	GenericDialogFragment dlg = GenericDialogFragment.newInstance( bundle );
																	dlg.show( getFragmentManager(), "" );
																}
																
																
															
															}catch(Exception e){
																ApiClient.showErrorDialogWithoutFinish(this);
															}
															
															
														} else {
															ApiClient.showErrorDialogWithoutFinish(this);
														}
														
													}

	/**
	 * Unlocks the form and hides the progress indicator before the error dialog, so the user can
	 * retry at once.
	 */
	@Override
	public void onError( RestError restError ) {
		enableViews();
		genericProgressDialog.setProgressVisibility( View.INVISIBLE );
		ApiClient.showErrorDialogWithoutFinish(this);
	}
	
	/**
	 * Clearing clickable, focusable-in-touch-mode and focusable together keeps the fields from
	 * taking taps or keyboard focus while the request is pending; enableViews sets the same three
	 * flags back to true.
	 */
	private void disableViews() {

		registerButton.setEnabled(false);

		contactNumberEditText.setClickable( false );
		userNameEditText.setClickable( false );
		emailEditText.setClickable( false );
		userPasswordEditText.setClickable( false );

		contactNumberEditText.setFocusableInTouchMode( false );
		userNameEditText.setFocusableInTouchMode( false );
		emailEditText.setFocusableInTouchMode( false );
		userPasswordEditText.setFocusableInTouchMode( false );
		
		contactNumberEditText.setFocusable( false );
		userNameEditText.setFocusable( false );
		emailEditText.setFocusable( false );
		userPasswordEditText.setFocusable( false );
		
	}

	private void enableViews() {

		registerButton.setEnabled(true);

		contactNumberEditText.setClickable( true );
		userNameEditText.setClickable( true );
		emailEditText.setClickable( true );
		userPasswordEditText.setClickable( true );

		contactNumberEditText.setFocusableInTouchMode( true );
		userNameEditText.setFocusableInTouchMode( true );
		emailEditText.setFocusableInTouchMode( true );
		userPasswordEditText.setFocusableInTouchMode( true );
		
		contactNumberEditText.setFocusable( true );
		userNameEditText.setFocusable( true );
		emailEditText.setFocusable( true );
		userPasswordEditText.setFocusable( true );

	}
}
