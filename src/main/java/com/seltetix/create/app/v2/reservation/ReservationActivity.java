/*
 * An Android screen for booking a table at an outlet. onCreate binds the form fields, sizes them
 * as fractions of the screen, wires the listeners and starts a request that fills outletAdapter
 * with the outlets. Tapping the location field lists those outlets in a dialog; the chosen
 * outlet's id is kept in contactus_id. The date and time pickers write their choice into the
 * fields and into the shared mYear..mMinute values, which each picker callback uses to reject a
 * moment that is not in the future. Submit copies the trimmed field texts into string fields,
 * validates them, converts date and time, and posts the form, with inputs disabled until the
 * request's callback runs.
 */
package com.seltetix.create.app.v2.reservation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.OutletAdapter;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as the listener for both pickers: onDateSet and onTimeSet receive the user's choice from
 * the dialogs opened by date_click_listener and time_click_listener.
 */
public class ReservationActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Trimmed snapshots of the form text, taken in reservation_click_listener on each submit tap;
     * is_valid and submitForm read these strings, not the views.
     */
    private String reservation_name, reservation_email, reservation_no_persons;
    private EditText reservation_name_edit_text, reservation_email_edit_text, reservation_no_of_people_edit_text, reservation_date_edit_text;
    private EditText reservation_phone_edit_text, outletSpinner, reservation_time_edit_text;
    /**
     * reservation_date and reservation_time hold the displayed text until submitForm replaces them
     * with the converted request formats; the next submit tap reads them from the views again.
     */
    private String reservation_contact, reservation_location,reservation_date,reservation_time;

    /**
     * Assigned afresh each time the outlet dialog is built, because every tap inflates a new
     * Dialog with its own ListView.
     */
    private ListView oultetListView;

    private Button reservation_submit_button, reservation_reset_button;

    /**
     * Created in onCreate and filled by the getLocation callback; outlet_listener checks its list
     * for emptiness before opening the picker.
     */
    private OutletAdapter outletAdapter;
    /**
     * Id of the selected outlet, set when a row in the outlet dialog is tapped. It stays null
     * until then, and submitForm sends an empty string in that case; it is reset to "" after a
     * successful booking.
     */
    private String contactus_id;

    /**
     * Fragment tags used when the picker dialogs are shown through the fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    //Date and time variable
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Ids passed to showDialog and matched in onCreateDialog; the values only need to differ from
     * each other.
     */
    static final private int date_dialog_show = 5;
    static final private int time_dialog_show = 7;


    /**
     * Opens the outlet chooser when the location field is tapped; the field acts as a picker
     * rather than a text input.
     */
    View.OnClickListener outlet_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With no outlets loaded there is nothing to choose, so a message is shown in place of
            // the list.
            if (outletAdapter.getItemDetailsrrayList().size() == 0) {
                Utility.showNoDetailDialog(ReservationActivity.this, "There is no outlet available, You can't book a table now.");
            } else {
                // A new Dialog is built on every tap, reusing the shared adapter.
                final Dialog dialog = new Dialog(ReservationActivity.this);
                dialog.setContentView(R.layout.activity_phone_code_list);
                // Looked up through the dialog, because the list lives in the dialog's own layout
                // and not in the activity's.
                oultetListView = (ListView) dialog.findViewById(R.id.oultet_list_view);
                oultetListView.setAdapter(outletAdapter);
                oultetListView.setFadingEdgeLength(0);
                oultetListView.setCacheColorHint(0);
                dialog.setTitle(getResources().getString(R.string.outlets));
                oultetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position maps straight to the adapter row, cast to the outlet model
                        // it holds.
                        OutletDetailModel outletDetailModel = (OutletDetailModel) outletAdapter.getItem(position);
                        String id_address = outletDetailModel.getId();
                        System.out.println("List item is clicked");
                        System.out.println("Country code is " + id_address);
                        // The name is shown in the field for is_valid to check, while the id goes
                        // into contactus_id for the request.
                        outletSpinner.setText(outletDetailModel.getOutletName().toString().trim());
                        contactus_id=id_address;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    };


    /**
     * The reset button closes the screen; it does not clear the fields.
     */
    View.OnClickListener reservation_reset_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            finish();
        }
    };



    /**
     * Submit flow: hide the keyboard, snapshot every field, then post only if validation passes.
     */
    private View.OnClickListener reservation_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Any view's window token identifies the whole window, so using the name field hides
            // the keyboard whichever field has focus.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(reservation_name_edit_text.getWindowToken(), 0);

            // Every field is read before is_valid runs, because validation works on these strings.
            reservation_name = reservation_name_edit_text.getText().toString().trim();
            reservation_email = reservation_email_edit_text.getText().toString().trim();
            reservation_no_persons = reservation_no_of_people_edit_text.getText().toString().trim();
            reservation_date=reservation_date_edit_text.getText().toString().trim();
            reservation_contact=reservation_phone_edit_text.getText().toString().trim();
            reservation_time=reservation_time_edit_text.getText().toString().trim();
            reservation_location=outletSpinner.getText().toString().trim();

            // When validation fails, the errors set by is_valid stay on the fields and nothing is
            // sent.
            if (is_valid()) {
                submitForm();
            }
        }
    };

    /**
     * Opens the date picker on today's date. Past dates are not blocked here; onDateSet rejects
     * them after the choice.
     */
    public View.OnClickListener date_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Calendar calendar = Calendar.getInstance();
            // Years before the current one are left out of the picker's range. Earlier days of the
            // current year can still be picked and are caught in onDateSet.
            final int mYear_min = Calendar.getInstance().get(Calendar.YEAR) ;
            final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ReservationActivity.this, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), false);
            datePickerDialog.setYearRange(mYear_min,2030);
            datePickerDialog.setCloseOnSingleTapDay(true);
            datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);

        }
    };

    /**
     * Builds the managed dialogs shown by showDialog in onDateSet and onTimeSet; an unknown id
     * yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case date_dialog_show:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.pastDateNotAllowed));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Clearing the rejected date means is_valid reports the date as required
                        // if the user submits without picking again.
                        reservation_date_edit_text.setText("");
                        dialog.dismiss();
                    }
                });
                return builder.create();
            case time_dialog_show:
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
                builder1.setMessage(getString(R.string.pastTimeNotAllowed));
                builder1.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Same as for the date: the rejected time is cleared so it cannot
                                // be submitted.
                                reservation_time_edit_text.setText("");
                                dialog.dismiss();
                            }
                        });
                return builder1.create();
            default:
                return null;
        }
    }
    /**
     * Opens the time picker at the current hour and minute; the dialog stays open after the minute
     * is tapped.
     */
    public View.OnClickListener time_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog =TimePickerDialog.newInstance(ReservationActivity.this,calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
            timePickerDialog.setCloseOnSingleTapMinute(false);
            timePickerDialog.show(getFragmentManager(), TIMEPICKER_TAG);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The screen layout resource is passed here, and the findViewById lookups below come after
        // this call.
        setActionBar(false, R.layout.activity_reservation, "");

        // set the adapter here
        outletAdapter = new OutletAdapter(this);

        reservation_name_edit_text = (EditText) findViewById(R.id.reservation_name_edit_text);
        reservation_email_edit_text = (EditText) findViewById(R.id.reservation_email_edit_text);
        reservation_no_of_people_edit_text = (EditText) findViewById(R.id.reservation_no_of_people_edit_text);
        reservation_date_edit_text = (EditText)findViewById(R.id.reservaion_date_text_view);
        reservation_time_edit_text = (EditText) findViewById(R.id.reservation_time_text_view);
        reservation_phone_edit_text = (EditText) findViewById(R.id.reservation_phone_edit_text);
        outletSpinner = (EditText) findViewById(R.id.location_edit_text);

        reservation_submit_button = (Button) findViewById(R.id.reservation_submit_button);
        reservation_reset_button = (Button) findViewById(R.id.reservation_reset_button);

        // Date and time fields are filled only through the pickers, so long-press text actions are
        // switched off on them.
        reservation_time_edit_text.setLongClickable(false);
        reservation_date_edit_text.setLongClickable(false);

        /*--------- dynamic layout -----------------------*/

        ViewUtility.setEditTextDimension(reservation_name_edit_text, (int) (deviceHeight * .02f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0);
        // Spacing values are fractions of the screen size cast to int; for example, a width of
        // 1080 gives (int)(1080 * .075f) = 81 and a height of 1920 gives (int)(1920 * .02f) = 38.
        ViewUtility.setEditTextDimension(reservation_email_edit_text, (int) (deviceHeight * .02f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0);
        ViewUtility.setEditTextDimension(reservation_phone_edit_text, (int) (deviceHeight * .02f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0);
        ViewUtility.setEditTextDimension(outletSpinner, (int) (deviceHeight * .02f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0);
        ViewUtility.setEditTextDimension(reservation_no_of_people_edit_text, (int) (deviceHeight * .02f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0);
        // The date field uses the smaller .045f width fraction for its third argument (48 on a
        // 1080 width), and the time field uses it for its fourth; each field is given 40% of the
        // width, 432 on a 1080 screen.
        ViewUtility.setEditTextDimension(reservation_date_edit_text, (int) (deviceHeight * .02f),(int)(deviceWidth * .045f) , (int) (deviceWidth * .075f), 0);
        reservation_date_edit_text.setWidth((int) (deviceWidth * .400f));
        ViewUtility.setEditTextDimension(reservation_time_edit_text, (int) (deviceHeight * .02f), (int) (deviceWidth * .075f),(int)(deviceWidth * .045f), 0);
        reservation_time_edit_text.setWidth((int) (deviceWidth * .400f));

        // The last argument is 8% of the screen height, 153 on a 1920 screen; the other values
        // follow the same fractions as the fields.
        ViewUtility.setButtonDimension(reservation_submit_button, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));
        ViewUtility.setButton(reservation_submit_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);

        ViewUtility.setButtonDimension(reservation_reset_button, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), (int) (deviceHeight * 0.08f));
        ViewUtility.setButton(reservation_reset_button, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);

        // The typeface is applied from the root view, so it covers every view laid out above.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
        TypefaceUtil.setViewTypeFace(viewGroup);

        reservation_date_edit_text.setOnClickListener(date_click_listener);
        reservation_time_edit_text.setOnClickListener(time_click_listener);

        reservation_submit_button.setOnClickListener(reservation_click_listener);
        reservation_reset_button.setOnClickListener(reservation_reset_listener);
        outletSpinner.setOnClickListener(outlet_listener);


        // Starts the outlet request; until it answers, the outlet dialog sees whatever the adapter
        // holds.
        getLocation();

        // Default date and time
        final Calendar calendar = Calendar.getInstance();
        // Defaults for the shared date and time: a time picked before any date is checked against
        // today, and a date picked before any time uses the current hour and minute.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Runs every check instead of stopping at the first failure, so all bad fields show their
     * errors together; it returns false if any check failed.
     */
    public boolean is_valid() {

        boolean valid = true;

        if (!Common.isValidData(reservation_name)) {
            reservation_name_edit_text.setError(getString(R.string.nameRequired));
            valid = false;
        }

        if (!Common.isValidData(reservation_email)) {
            reservation_email_edit_text.setError(getString(R.string.emailRequired));
            valid = false;
        }

        if (!Common.isValidData(reservation_no_persons)) {
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            valid = false;
        }
        // Rejects the literal text 0 with the same message as an empty count.
        if(reservation_no_persons.equalsIgnoreCase("0")){
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            valid=false;
        }
        // The format check runs only when a number was entered, so an empty field shows just the
        // required message.
        if (!Common.isValidData(reservation_contact)) {
            reservation_phone_edit_text.setError(getString(R.string.phoneNumRequired));
            valid = false;
        }
        else{
            if(!Common.isValidContactNumber(reservation_contact)){
                reservation_phone_edit_text.setError(getString(R.string.phone_number_invalid));
                valid=false;
            }
        }

        if (!Common.isValidData(reservation_location)) {
            outletSpinner.setError(getString(R.string.reservation_location));
            valid = false;
        }

        if (!Common.isValidData(reservation_date)) {
            reservation_date_edit_text.setError(getString(R.string.dateRequired));
            valid = false;
        }

        if (!Common.isValidData(reservation_time)) {
            reservation_time_edit_text.setError(getString(R.string.timeRequired));
            valid = false;
        }

        // This runs even after the emptiness check above. setError replaces the earlier message,
        // so an empty email shows this message if the format check also fails.
        if (!Common.isValidEmailAddress(reservation_email)) {
            reservation_email_edit_text.setError(getString(R.string.validEmailRequired));
            valid = false;
        }

        return valid;
    }

    /**
     * Converts the date and time, builds the request map and posts it; the outcome is reported in
     * the callback.
     */
    private void submitForm() {

        // Overwrites the snapshots with the formats sent to the server; the fields keep the
        // display text.
        reservation_date=DataConstants.getDateinYYYYMMDD(reservation_date);
        reservation_time=DataConstants.convertTo24HoursFormat(reservation_time);

        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", ApiParameters.getAppId(this));
        map.put("name", reservation_name);
        map.put("contact_number", reservation_contact);
        // Later replaced by the tablet check below, since a second put on the same HashMap key
        // keeps only the newer value.
        map.put("type", "mobile");
        // Without a chosen outlet, an empty id is still sent so the key is always present.
        if(contactus_id!=null){
            map.put("contactus_id",contactus_id);
        }
        else{
            map.put("contactus_id","");
        }
        map.put("email", reservation_email);
        map.put("num_of_persons", reservation_no_persons);
        map.put("date", reservation_date);
        map.put("time", reservation_time);

        if (Utility.isTablet()) {
            map.put("type", "tab");
        }
        else {
            map.put("type", "mobile");
        }

        // When this returns false, no request is made and the views stay enabled.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            // Inputs are locked before the call, and both onSuccess and onError unlock them, so a
            // second submit cannot start while one is pending.
            disableViews();
            ApiClient.ModuleManagement.submitReservationForm(this, genericProgressDialog, map, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    enableViews();
                    // Hides the progress shown by the request helper; each branch below hides it
                    // again before its error dialog.
                    genericProgressDialog.setProgressVisibility(RelativeLayout.INVISIBLE);
                    if(object != null) {
                        if(object instanceof FormResponseModel){
                            try {
                                FormResponseModel formResponseModel = (FormResponseModel) object;
                                // Status "1" means success. A null status throws here and is
                                // handled by the catch below, which shows the generic error.
                                if(formResponseModel.getStatus().equals("1")) {
                                    Bundle arg = new Bundle();
                                    arg.putString("message", getString(R.string.reservation_success));
                                    arg.putBoolean("cancelable", false);
                                    GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(arg);
                                    genericDialogFragment.show(getFragmentManager(), "");
                                    // The listener is attached after show; it clears the form only
                                    // when the user confirms the success message.
                                    genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog) {
                                            // Clears the form for a new booking; the name, email,
                                            // count and phone snapshots are not reset here, since
                                            // the next submit reads them again.
                                            reservation_name_edit_text.setText("");
                                            reservation_email_edit_text.setText("");
                                            reservation_no_of_people_edit_text.setText("");
                                            reservation_phone_edit_text.setText("");
                                            outletSpinner.setText("");
                                            reservation_location = "";
                                            contactus_id="";
                                            reservation_date_edit_text.setText("");
                                            reservation_time_edit_text.setText("");
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                else {
                                    // Any other status shows the server's own message, and the
                                    // form is left as entered.
                                    Bundle args = new Bundle();
                                    args.putString("message", formResponseModel.getMessage());
                                    args.putBoolean("cancelable", false);
                                    GenericDialogFragment tempDialogFragment = GenericDialogFragment.newInstance(args);
                                    tempDialogFragment.show(getFragmentManager(), "");
                                }
                            } catch (Exception e) {
                                genericProgressDialog.setProgressVisibility(RelativeLayout.INVISIBLE);
                                ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                            }
                        } else {
                            genericProgressDialog.setProgressVisibility(RelativeLayout.INVISIBLE);
                            ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                        }
                    } else {
                        genericProgressDialog.setProgressVisibility(RelativeLayout.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }
                }
                @Override
                public void onError(RestError restError) {
                    enableViews();
                    genericProgressDialog.setProgressVisibility(RelativeLayout.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });
        }
    }

    /**
     * Locks every input and the submit button while the request runs.
     */
    private void disableViews() {

        reservation_submit_button.setEnabled(false);
        reservation_name_edit_text.setClickable(false);
        reservation_name_edit_text.setFocusableInTouchMode(false);
        reservation_name_edit_text.setFocusable(false);
        reservation_email_edit_text.setClickable(false);
        reservation_email_edit_text.setFocusableInTouchMode(false);
        reservation_email_edit_text.setFocusable(false);
        reservation_no_of_people_edit_text.setClickable(false);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(false);
        reservation_no_of_people_edit_text.setFocusable(false);
        reservation_phone_edit_text.setClickable(false);
        reservation_phone_edit_text.setFocusableInTouchMode(false);
        reservation_phone_edit_text.setFocusable(false);
        outletSpinner.setClickable(false);
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);
        reservation_date_edit_text.setClickable(false);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);
        reservation_time_edit_text.setClickable(false);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);


    }

    /**
     * Unlocks the inputs. The outlet, date and time fields stay non-focusable so they cannot be
     * typed into and only react to taps that open their pickers.
     */
    private void enableViews() {

        reservation_submit_button.setEnabled(true);
        reservation_name_edit_text.setClickable(true);
        reservation_name_edit_text.setFocusableInTouchMode(true);
        reservation_name_edit_text.setFocusable(true);
        reservation_email_edit_text.setClickable(true);
        reservation_email_edit_text.setFocusableInTouchMode(true);
        reservation_email_edit_text.setFocusable(true);
        reservation_no_of_people_edit_text.setClickable(true);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(true);
        reservation_no_of_people_edit_text.setFocusable(true);
        reservation_phone_edit_text.setClickable(true);
        reservation_phone_edit_text.setFocusableInTouchMode(true);
        reservation_phone_edit_text.setFocusable(true);
        outletSpinner.setClickable(true);
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);
        reservation_date_edit_text.setClickable(true);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);
        reservation_time_edit_text.setClickable(true);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);

    }

    /**
     * Loads the outlets for the reservation module into outletAdapter; every failure shows the
     * error dialog without closing the screen.
     */
    private void getLocation() {

        HashMap<String, String> map = ApiParameters.getReservationLocationMap(this, "reservation");

        if (ApiClient.checkInternetConnection(this, null, false)) {

            ApiClient.ModuleManagement.getOutletListing(this, genericProgressDialog, map, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {

                    genericProgressDialog.setProgressVisibility(RelativeLayout.INVISIBLE);
                    if(object != null) {
                        if(object instanceof OutletListModel){

                            try {

                               OutletListModel outletListModel= (OutletListModel) object;
                               // The outlets are handed to the adapter here; an exception on the
                               // way prints its trace and shows the generic error.
                               outletAdapter.addObject(outletListModel.getInfo());

                            } catch (Exception e) {
                                e.printStackTrace();
                                ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                            }
                        } else {
                            ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                        }
                    } else {
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }
                }
                @Override
                public void onError(RestError restError) {
                    genericProgressDialog.setProgressVisibility(RelativeLayout.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });
        }


    }
    /**
     * Closes the screen with a slide animation applied after finish.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Stores the picked date in the shared fields, shows it, and rejects it if the date at the
     * stored hour and minute is not after the reference moment.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        mYear=year;
        mMonth=month;
        mDay=day;
        String date=DataConstants.format_date(day,month,year,false);
        reservation_date_edit_text.setText(date);
        reservation_date_edit_text.setError(null);
        // HOUR is the 12-hour field, so AM_PM is kept: at 09:30 the reference becomes 00:00, but
        // at 15:30 it becomes 12:00 noon.
        final Calendar date_present_time=Calendar.getInstance();
        date_present_time.set(Calendar.MINUTE, 0);
        date_present_time.set(Calendar.HOUR, 0);
        date_present_time.set(Calendar.SECOND, 0);
        final Calendar date_selected_time=Calendar.getInstance();
        // The picked day is combined with the last picked time, or with the onCreate time if none
        // was picked. For example, at 15:30 with 14:10 stored, today at 14:10 is after noon and
        // passes, while yesterday fails.
        date_selected_time.set(mYear,mMonth,mDay,mHour,mMinute,0);
        if (!date_present_time.before(date_selected_time))
        {
            // The dialog clears the field on OK, and the inline error marks the field until then.
            showDialog(date_dialog_show);
            reservation_date_edit_text.setError(getString(R.string.validDateRequired));
        }
        else {
            reservation_date_edit_text.setError(null);
            reservation_time_edit_text.setError(null);
        }

    }
    /**
     * Stores the picked time and checks it together with the stored date, which is today until a
     * date is chosen.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        String displayTime = DataConstants.format_time(hourOfDay,minute,0,true);
        reservation_time_edit_text.setText(displayTime);
        mHour=hourOfDay;
        mMinute=minute;
        // Only seconds are cleared on the reference, so the check is to the minute: at 15:30 with
        // today stored, 15:00 is rejected and 16:00 is accepted.
        final Calendar time_present_time=Calendar.getInstance();
        time_present_time.set(Calendar.SECOND, 0);
        final Calendar time_selected_time=Calendar.getInstance();
        time_selected_time.set(mYear,mMonth,mDay,mHour,mMinute,0);
        if(!time_present_time.before(time_selected_time))
        {
            // Shows the past-time dialog, which clears the field on OK, and marks the field with
            // an error.
            showDialog(time_dialog_show);
            reservation_time_edit_text.setError(getString(R.string.validTimeRequired));
        }
        else {
            reservation_time_edit_text.setError(null);
            reservation_date_edit_text.setError(null);
        }

    }
}
