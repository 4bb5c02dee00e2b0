/*
 * Runs an appointment booking form: on start it fetches the outlet list into a spinner through
 * OutletAdapter, and date and time pickers fill two read-only-style fields and reject moments
 * already past. On submit the keyboard is hidden, the fields are collected into a string map and
 * validated, and a valid form is collected again and posted. contactusId is the shared state: the
 * spinner listener sets it, getDataBundle reads it, and a confirmed success clears it along with
 * every field. Picker callbacks read each other's field text, so the past-time check only runs
 * once both date and time hold parseable values.
 */
package com.seltetix.create.app.v2.appointment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AppointmentActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    private int mDay;
    private EditText date;
    private EditText time;
    private EditText subject;
    private EditText name;
    private EditText email;
    private EditText contact;
    private EditText remarks;
    private MaterialSpinner locationEditText;
    private OutletAdapter outletAdapter;
    private String contactusId;
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;

    /**
     * Views are looked up only after setActionBar is given the form layout, and getLocation runs
     * last so outletAdapter already exists when the outlet response arrives.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_appointment, "");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        subject = findViewById(R.id.subject);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        contact = findViewById(R.id.contact);
        remarks = findViewById(R.id.remark);
        locationEditText = (MaterialSpinner) findViewById(R.id.location_edit_text);
        // Long press is disabled on the date and time fields so the text selection and paste menu
        // does not open on them.
        date.setLongClickable(false);
        time.setLongClickable(false);
        Button submitButton = (Button) findViewById(R.id.Submitbutton);
        // Margins and height scale with the screen; a 1080-pixel-wide, 1920-pixel-tall device gets
        // (int) 21.6 = 21 pixel side margins and a (int) 153.6 = 153 pixel tall button.
        ViewUtility.setButtonDimension(submitButton, (int) (deviceWidth * .02f), 0, 0, (int) (deviceWidth * .02f), (int) (deviceHeight * .08f));
        outletAdapter = new OutletAdapter(this);
        ViewUtility.setEditTextDimension(date, 0, (int) (deviceWidth * .02f), 0, 0);
        ViewUtility.setEditTextDimension(time, 0, 0, (int) (deviceWidth * .02f), 0);
        ViewUtility.setEditTextDimension(subject, (int) (deviceHeight * .02f), 0, 0, 0);
        ViewUtility.setEditTextDimension(name, (int) (deviceHeight * .02f), 0, 0, 0);
        ViewUtility.setEditTextDimension(email, (int) (deviceHeight * .02f), 0, 0, 0);
        ViewUtility.setEditTextDimension(contact, (int) (deviceHeight * .02f), 0, 0, 0);
        ViewUtility.setEditTextDimension(remarks, (int) (deviceHeight * .02f), 0, 0, 0);
        TypefaceUtil.setViewTypeFace((ViewGroup) findViewById(android.R.id.content).getRootView());
        date.setOnClickListener(this);
        time.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        getLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Open up the datepicker dialog fragment.
     */
    private void displayDatePicker() {
        // The dialog opens on today's date, and its year range runs from the current year to 2030.
        final Calendar calendar = Calendar.getInstance();
        int minYear = Calendar.getInstance().get(Calendar.YEAR);
        DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        dpd.setYearRange(minYear, 2030);
        // Tapping a day closes the dialog straight away and fires onDateSet.
        dpd.setCloseOnSingleTapDay(true);
        dpd.show(getFragmentManager(), DATEPICKER_TAG);
    }

    /**
     * Open up the timepicker dialog fragment.
     */
    private void displayTimePicker() {
        // The dialog opens on the current hour and minute; choosing a minute closes it and fires
        // onTimeSet.
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
        tpd.setCloseOnSingleTapMinute(true);
        tpd.show(getFragmentManager(), TIMEPICKER_TAG);
    }

    /**
     * Collect the appointment form data into a hashmap.
     *
     * @return The data bundle containing the appointment form values.
     */
    private HashMap<String, String> getDataBundle() {
        // contactusId is null until an outlet is picked, and an empty string is sent then, so the
        // key is always present.
        HashMap<String, String> dataBundle = new HashMap<>();
        if (contactusId != null) {
            dataBundle.put("contactus_id", contactusId);
        } else {
            dataBundle.put("contactus_id", "");
        }

        // This first "type" entry is always replaced by the tablet check below, since HashMap.put
        // overwrites the value for an existing key.
        dataBundle.put("type", "mobile");
        dataBundle.put("application_id", ApiParameters.getAppId(AppointmentActivity.this));
        dataBundle.put("relation_id", GlobalSingleton.currentlyRelationId);
        // Every text value is trimmed, so "  Tan " is sent and validated as "Tan".
        dataBundle.put("date_of_visit", date.getText().toString().trim());
        dataBundle.put("appointment_time", time.getText().toString().trim());
        dataBundle.put("subject", subject.getText().toString().trim());
        dataBundle.put("name", name.getText().toString().trim());
        dataBundle.put("email", email.getText().toString().trim());
        dataBundle.put("contact", contact.getText().toString().trim());
        dataBundle.put("remarks", remarks.getText().toString().trim());

        if (Utility.isTablet()) {
            dataBundle.put("type", "tab");
        } else {
            dataBundle.put("type", "mobile");
        }
        return dataBundle;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the date field, time field and submit button
        // register this listener.
        switch (v.getId()) {
            case R.id.date:
                displayDatePicker();
                break;
            case R.id.time:
                displayTimePicker();
                break;
            case R.id.Submitbutton:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any window token of this screen works here; the date field's token is used to
                // close the keyboard before any error marks appear.
                imm.hideSoftInputFromWindow(date.getWindowToken(), 0);
                // Validate data
                HashMap<String, String> dataBundle = getDataBundle();
                if (validateData(dataBundle)) {
                    submitAppointment();
                }
                break;
            default:
                break;
        }
    }

    /* The network communication module - API call*/
    private void submitAppointment() {
        HashMap<String, String> params = getDataBundle();
        // genericProgressDialog is handed to the API call, and each callback hides its progress
        // before showing any dialog.
        ApiClient.ModuleManagement.submitAppointment(AppointmentActivity.this, genericProgressDialog, params, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof FormResponseModel) {
                    // Check success status and show success/error message
                    FormResponseModel response = (FormResponseModel) object;
                    // A status of "1" means the server accepted the appointment; any other status
                    // shows the server's own message in a non-cancelable dialog.
                    if (response.getStatus().equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("message", AppointmentActivity.this.getString(R.string.appointment_success));
                        bundle.putBoolean("cancelable", false);
                        GenericDialogFragment appointmentSuccessDialogFragment = GenericDialogFragment.newInstance(bundle);
                        appointmentSuccessDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                dialog.dismiss();
                                date.setText("");
                                time.setText("");
                                subject.setText("");
                                name.setText("");
                                email.setText("");
                                contact.setText("");
                                remarks.setText("");
                                locationEditText.setSelection(0);

                            contactusId = "";

                                dialog.dismiss();
                            }
                        });
                        appointmentSuccessDialogFragment.show(AppointmentActivity.this.getFragmentManager(), "");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("message", response.getMessage());
                        bundle.putBoolean("cancelable", false);
                        GenericDialogFragment appointmentSuccessDialogFragment = GenericDialogFragment.newInstance(bundle);
                        appointmentSuccessDialogFragment.show(AppointmentActivity.this.getFragmentManager(), "");
                    }
                } else {
                    // A reply that is null or not a FormResponseModel is treated like a network
                    // error.
                    ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                }
            }

            @Override
            public void onError(RestError e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
            }
        });
    }

    /**
     * The data validation for all form data collected from the users.
     *
     * @param fieldMap Bundle containing the form data.
     * @return boolean - True for valid data, else false.
     */
    public boolean validateData(HashMap<String, String> fieldMap) {
        // Every check runs even after one fails, so the user sees all field errors at once, and b
        // turns false on the first failure.
        boolean b = true;

        if (!Common.isValidData(fieldMap.get("name"))) {
            name.setError(this.getString(R.string.name_required));
            b = false;
        }

        if (!Common.isValidData(fieldMap.get("email"))) {
            email.setError(this.getString(R.string.emailRequired));
            b = false;
        }

        if (!Common.isValidData(fieldMap.get("contact"))) {
            contact.setError(this.getString(R.string.phoneNumRequired));
            b = false;
        } else if (!Common.isValidContactNumber(fieldMap.get("contact"))) {
            contact.setError(this.getString(R.string.phone_number_invalid));
            b = false;
        }
        if (!Common.isValidData(fieldMap.get("appointment_time"))) {
            time.setError(this.getString(R.string.timeRequired));
            b = false;
        }
        if (!Common.isValidData(fieldMap.get("date_of_visit"))) {
            date.setError(this.getString(R.string.dateRequired));
            b = false;
        }
        // Email is checked a second time here, and when this check fails its message replaces the
        // one set above, because setError keeps only the latest error.
        if (!Common.isValidEmailAddress(fieldMap.get("email"))) {
            email.setError(this.getString(R.string.validEmailRequired));
            b = false;
        }
        return b;
    }

    //networkcommunication module
    private void getLocation() {
        String latLong = "";
        HashMap<String, String> locationparam = ApiParameters.getContactUsMap(AppointmentActivity.this, "appointment", latLong);
        // The outlet list is requested only when a connection is found; otherwise the spinner
        // stays without an adapter and no outlet id can be chosen.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.ModuleManagement.getOutletListing(AppointmentActivity.this, genericProgressDialog, locationparam, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    if (object != null && object instanceof OutletListModel) {
                        try {
                            OutletListModel outletListModel = (OutletListModel) object;
                            // addObject appends to any outlets already held, and the adapter and
                            // selection listener are attached only after data has arrived.
                            outletAdapter.addObject(outletListModel.getInfo());
                            locationEditText.setAdapter(outletAdapter);
                            locationEditText.setOnItemSelectedListener(outletSpinnerListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                        }
                    } else {
                        ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                    }
                }

                @Override
                public void onError(RestError e) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                }
            });
        }
    }

    /**
     * Keeps contactusId in step with the spinner so getDataBundle sends the chosen outlet's id.
     */
    private AdapterView.OnItemSelectedListener outletSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Remember the id of the selected outlet
            if (pos >= 0) {
                OutletDetailModel outletDetailModel = (OutletDetailModel) outletAdapter.getItem(pos);
                if (outletDetailModel != null) {
                    String outletId = outletDetailModel.getId();
                    System.out.println("List item is clicked");
                    System.out.println("Country code is " + outletId);
                    contactusId = outletId;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Old error marks on both fields are cleared before the new date is checked.
        time.setError(null);
        date.setError(null);
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        // The field shows the text from DataConstants.format_date, and the combined date-time
        // check below reads this text back.
        String dateValue = DataConstants.format_date(dayOfMonth, monthOfYear, year, false);
        date.setText(dateValue);
        date.setError(null);

        //check that the selected date is not in the past
        String date1 = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        System.out.println("appointment date:" + date1);
        // Today is formatted without a time and parsed back, which gives midnight, so the
        // comparison is per day and choosing today is not treated as past.
        String date2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        System.out.println("Current Date:" + date2);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date1Obj = null;
        Date date2Obj = null;

        try {
            date2Obj = sdf.parse(date2);
            date1Obj = sdf.parse(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A day before today shows a non-cancelable dialog, marks the field with an error and
        // empties it.
        if (date1Obj.before(date2Obj)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", this.getString(R.string.pastDateNotAllowed));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            date.setError(this.getString(R.string.validDateRequired));
            date.setText("");
        } else {
            date.setError(null);
            time.setError(null);
            // When a time was chosen earlier, the new date may make that time lie in the past, so
            // the pair is checked again.
            if (!time.getText().toString().isEmpty()) {
                String selectedDateTime = date.getText().toString().trim() + " " + time.getText().toString().trim();
                // The current time is formatted and parsed with Locale.ENGLISH. The "a" marker
                // (AM/PM) must be read the same way by both, otherwise
                // parse fails and the check is skipped.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                // Formatting now to minutes and parsing it back drops seconds, so a choice in the
                // current minute counts as not past.
                String dateTime1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date());
                Date dateTime1Obj = null;
                Date selectedDateTimeObj = null;
                try {
                    dateTime1Obj = sdf1.parse(dateTime1);
                    selectedDateTimeObj = sdf1.parse(selectedDateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // When the combined text does not parse, selectedDateTimeObj stays null and the
                // pair is accepted without a check.
                if (selectedDateTimeObj != null) {
                    if (selectedDateTimeObj.before(dateTime1Obj)) {
                        // A past date-time here only empties the time field, with no dialog or
                        // error mark, unlike onTimeSet.
                        time.setText("");
                    } else {
                        date.setError(null);
                        time.setError(null);
                    }
                }
            }
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        time.setError(null);
        date.setError(null);
        // The check below can only parse this text when format_time yields "hh:mm a" with an
        // English AM/PM marker.
        String timeValue = DataConstants.format_time(hourOfDay, minute, 0, true);
        time.setText(timeValue);
        mHour = hourOfDay;
        mMinute = minute;
        //check that the selected date and time are not in the past
        String selectedDateTime = date.getText().toString().trim() + " " + time.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        String dateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date());
        Date dateTimeObj = null;
        Date selectedDateTimeObj = null;
        try {
            dateTimeObj = sdf.parse(dateTime);
            selectedDateTimeObj = sdf.parse(selectedDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (selectedDateTimeObj != null) {
            // A moment before the current minute shows a non-cancelable dialog, marks the time
            // field with an error and empties it.
            if (selectedDateTimeObj.before(dateTimeObj)) {
                Bundle bundle = new Bundle();
                bundle.putString("message", this.getString(R.string.pastTimeNotAllowed));
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                genericDialogFragment.show(getFragmentManager(), "");
                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                time.setError(this.getString(R.string.validTimeRequired));
                time.setText("");
            } else {
                date.setError(null);
                time.setError(null);
            }
        }
    }
}
