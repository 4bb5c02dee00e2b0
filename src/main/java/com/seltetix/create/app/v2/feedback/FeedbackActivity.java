/*
 * Collects visitor feedback on one screen: picking one of three mood radio buttons records the
 * mood and reveals the form and submit button. The visit date is entered only through a date
 * picker, and onDateSet rejects days after today. On submit, the trimmed text of every field is
 * copied into string fields and validated. If a connection is reported, the inputs are locked and
 * the values are sent through ApiClient, with this activity as the callback. onSuccess or onError
 * then unlocks the inputs and shows a dialog; a successful send clears the form once the dialog is
 * confirmed.
 */
package com.seltetix.create.app.v2.feedback;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as both the date-picker listener and the API completion callback, so the picker result and
 * the server reply both come back to methods of this class.
 */
public class FeedbackActivity extends ModuleBaseActivity implements
        DatePickerDialog.OnDateSetListener, ApiInterface.OnComplete {
    /**
     * Fragment tag under which the date picker is shown.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    EditText dateofvisit, name, email, phone, comment;
    private TextView headingTitle;
    private Button submit;
    /**
     * Snapshot of the form taken on each submit, plus the mood label set by the radio listeners;
     * insertFeedback reads these fields, not the views.
     */
    String _name, _email, _phone, _comment, _smiely, _date;
    /**
     * Unpadded "year-month-day" text built from the picker's last result before it is parsed for
     * the future-date check.
     */
    private String checkInDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_feedback, "");
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_linear_layout_out);
        // The banner height is 35% of the screen width, while resize scales the bitmap to 40%. For
        // a width of 1080 the layout is 378 px high and the bitmap 432 px.
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(deviceWidth,
                (int) (deviceWidth * 0.35)));
        titleLayout.setBackgroundDrawable(resize(getResources().getDrawable(
                R.drawable.banner)));
        final RadioButton happyimage = (RadioButton) findViewById(R.id.happyimage);
        final RadioButton neutralImage = (RadioButton) findViewById(R.id.neutral);
        final RadioButton sadImage = (RadioButton) findViewById(R.id.sad);
        final RelativeLayout feedbackForm = (RelativeLayout) findViewById(R.id.feedback_form_layout);
        headingTitle = (TextView) findViewById(R.id.textView1);
        dateofvisit = (EditText) findViewById(R.id.date);
        dateofvisit.setOnClickListener(datelistener);
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        comment = (EditText) findViewById(R.id.comment);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(submitlistener);
        comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from stealing touches while the focused comment box scrolls
                if (comment.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The action is masked so pointer-index bits don't hide the scroll action. A
                    // scroll event hands interception back to the parent and is consumed here;
                    // every other event returns false, so the EditText still handles it.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        headingTitle.setPadding((int) (deviceHeight * 0.035f), 0, 0, 0);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size returned for a target height of 3% of
        // the screen height is applied in raw pixels.
        headingTitle.setTextSize(0, ViewUtility.determineTextSize(headingTitle.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        // All dimensions scale with the screen. At a height of 1920 and a width of 1080, the
        // values are 57, 5, 5, 0 and 153 px after truncation.
        ViewUtility.setButtonDimension(submit, (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.005f), (int) (deviceWidth * 0.005f), 0,
                (int) (deviceHeight * 0.08f));

        CreateAppEditText.setEditTextDimension(dateofvisit, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);

        CreateAppEditText.setEditTextDimension(name, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        CreateAppEditText.setEditTextDimension(email, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        CreateAppEditText.setEditTextDimension(phone, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        CreateAppEditText.setEditTextDimension(comment, (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        // The comment box is made taller than the other inputs (288 px at a height of 1920), and
        // top-left gravity starts multi-line text at the top.
        comment.setHeight((int) (deviceHeight * 0.15f));
        comment.setGravity(Gravity.TOP | Gravity.LEFT);
        // Each mood listener acts only when its own button becomes checked; the unchecking
        // callback is ignored. Once a mood is picked, nothing in this code hides the form or the
        // submit button again, and the last checked button's label stays in _smiely.
        happyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (happyimage.isChecked()) {
                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    _smiely = "Happy";
                }
            }
        });
        sadImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (sadImage.isChecked()) {
                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    _smiely = "Sad";
                }
            }
        });
        neutralImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (neutralImage.isChecked()) {
                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    _smiely = "Neutral";
                }
            }
        });
    }

    /**
     * The snapshot fields must be filled before flagcheck runs, because validation and
     * insertFeedback read those strings rather than the views.
     */
    View.OnClickListener submitlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _name = name.getText().toString().trim();
            _email = email.getText().toString().trim();
            _phone = phone.getText().toString().trim();
            _comment = comment.getText().toString().trim();
            _date = dateofvisit.getText().toString().trim();
            // Logs the name's length followed by the other raw values.
            Log.i("in", "if" + _name.length() + _email + _phone + _comment
                    + _date);
            if (flagcheck()) {
                insertFeedback();
            }

        }

        // Every check runs instead of stopping at the first failure, so all invalid fields show
        // their errors at once; the comment is not validated. When both email checks fail, the
        // second setError replaces the first message on the email box.
        public boolean flagcheck() {
            boolean isFeedbackFieldsValid = true;
            if (!Common.isValidData(_name)) {
                name.setError(getString(R.string.nameRequired));

                isFeedbackFieldsValid = false;
            }
            if (!Common.isValidData(_email)) {
                email.setError(getString(R.string.emailRequired));

                isFeedbackFieldsValid = false;
            }
            if (!Common.isValidData(_phone)) {
                phone.setError(getString(R.string.phoneNumRequired));

                isFeedbackFieldsValid = false;
            }
            if (!Common.isValidData(_date)) {
                dateofvisit.setError(getString(R.string.dateRequired));

                isFeedbackFieldsValid = false;
            }
            if (!Common.isValidEmailAddress(_email)) {
                email.setError(getString(R.string.validEmailRequired));

                isFeedbackFieldsValid = false;
            }
            return isFeedbackFieldsValid;
        }
    };

    /**
     * The request map is built before the connection check. If checkInternetConnection returns
     * false, nothing else happens and the inputs stay editable; otherwise the reply arrives in
     * onSuccess or onError.
     */
    private void insertFeedback() {
        HashMap<String, String> feedbackMap = ApiParameters.getFeedbackMap(this, _name, _date, _email, _phone, _smiely, _comment);
        if (ApiClient.checkInternetConnection(this, null, false)) {
            disableAllViews();
            ApiClient.ModuleManagement.insertFeedback(this, genericProgressDialog, feedbackMap, this);
        }
    }


    /**
     * Locks submit and every input while the request is in flight, so the user can't edit or
     * resend the snapshot already being sent.
     */
    private void disableAllViews() {
        submit.setEnabled(false);
        name.setClickable(false);
        name.setFocusable(false);
        name.setFocusableInTouchMode(false);
        email.setClickable(false);
        email.setFocusable(false);
        email.setFocusableInTouchMode(false);
        phone.setClickable(false);
        phone.setFocusable(false);
        phone.setFocusableInTouchMode(false);
        comment.setClickable(false);
        comment.setFocusable(false);
        comment.setFocusableInTouchMode(false);
        dateofvisit.setClickable(false);
        dateofvisit.setFocusable(false);
        dateofvisit.setFocusableInTouchMode(false);

    }


    /**
     * Opens the picker at today's date when the field is empty, or at the date already in the
     * field. The values live on this listener object and are overwritten on each click.
     */
    View.OnClickListener datelistener = new View.OnClickListener() {
        public int year;
        public int month;
        public int day;
        public Calendar calendar;

        @Override
        public void onClick(View v) {
            EditText textView = (EditText) v;
            if (TextUtils.isEmpty(textView.getText())) {
                calendar = Calendar.getInstance();
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH);
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            } else {
                // The text follows the unpadded "year-month-day" form written by onDateSet, so
                // splitting on "-" yields year, month and day in that order.
                String[] dateArray = textView.getText().toString().split("-");
                calendar = Calendar.getInstance();
                year = Integer.parseInt(dateArray[0]);
                // The field stores a 1-based month while Calendar and the picker use 0-based
                // months, so stored 3 becomes index 2.
                month = Integer.parseInt(dateArray[1]) - 1;
                day = Integer.parseInt(dateArray[2]);
            }

            // Passing this activity routes the chosen date to onDateSet.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(FeedbackActivity.this,
                    year, month, day, false);
            // The upper bound is the current year, so the picker cannot move past this year;
            // later days within this year are rejected in onDateSet instead.
            datePickerDialog.setYearRange(1980, Calendar.getInstance().get(Calendar.YEAR));
            datePickerDialog.setCloseOnSingleTapDay(true);

            datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        }
    };

    /**
     * The drawable must be a BitmapDrawable, or the cast fails. It is rescaled to the full screen
     * width and 40% of that width in height, without bitmap filtering.
     */
    private Drawable resize(Drawable image) {
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, deviceWidth,
                (int) (deviceWidth * .4), false);
        return new BitmapDrawable(bitmapResized);
    }

    /**
     * Closes the screen with the slide-in-left/slide-out-right transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDateSet(DatePickerDialog arg0, int year, int month, int day) {
        // Today is formatted and then parsed back so dCurrent is today at midnight, which makes
        // the comparison below day-level and ignores the current time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        String dateString = dateFormat.format(date);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The month index is shifted to 1-based and no parts are zero-padded, so index 2 with day
        // 7 gives "year-3-7"; the pattern still parses single-digit fields.
        checkInDate = year + "-" + (month + 1) + "-" + day;
        Date dCheckin = null, dCurrent = null;
        try {
            dCurrent = sdf.parse(dateString);
            dCheckin = sdf.parse(checkInDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // after() is strict, so today itself is accepted. A later day clears the field and shows a
        // toast instead of keeping the choice.
        if (dCheckin.after(dCurrent)) {

            dateofvisit.setText("");
            Toast.makeText(getApplicationContext(), getString(R.string.futureDateFeedback),
                    Toast.LENGTH_LONG).show();

        } else {
            // Writes the same unpadded form that the date listener splits when the picker is
            // reopened.
            dateofvisit.setText(new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day));
        }
    }

    @Override
    public void onSuccess(Object results) {
        // The inputs are unlocked before the reply is examined, so they become editable again
        // whatever the outcome.
        enableAllViews();
        try {
            if (results != null && results instanceof FeedbackResponseModel) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                FeedbackResponseModel feedbackResponseModel = (FeedbackResponseModel) results;
                // The status text is compared case-insensitively with "1"; any other value takes
                // the failure branch.
                if (feedbackResponseModel.getStatus().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.feedback_success_msg));
                    // The dialog is made non-cancelable, so it can't be dismissed by tapping
                    // outside it.
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment mGenericDialog = GenericDialogFragment.newInstance(bundle);
                    mGenericDialog.show(getFragmentManager(), "");
                    // The form is cleared only when the positive button is pressed, not when the
                    // dialog first appears.
                    mGenericDialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            emptyEditText();
                        }
                    });
                } else {
                    feedbackResponseModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.feedback_error_msg));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment mGenericDialog = GenericDialogFragment.newInstance(bundle);
                    mGenericDialog.show(getFragmentManager(), "");
                }

            } else {
                // A null reply or an object of another type gets the generic error dialog, the
                // same handling as an exception thrown while reading the reply.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } catch (Exception ex) {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * Clears only the text; the checked mood, _smiely and the snapshot fields keep their values.
     */
    private void emptyEditText() {
        dateofvisit.setText("");
        name.setText("");
        email.setText("");
        phone.setText("");
        comment.setText("");
    }

    /**
     * A failed request hides the progress indicator, unlocks the inputs and shows the generic
     * error dialog, leaving the entered text in place so the user can resend it.
     */
    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableAllViews();
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * Undoes disableAllViews for submit and the text inputs. The date field regains only its
     * clickability, which is what its click listener needs to open the picker again.
     */
    private void enableAllViews() {
        submit.setEnabled(true);
        name.setClickable(true);
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        email.setClickable(true);
        email.setFocusable(true);
        email.setFocusableInTouchMode(true);
        phone.setClickable(true);
        phone.setFocusable(true);
        phone.setFocusableInTouchMode(true);
        comment.setClickable(true);
        comment.setFocusable(true);
        comment.setFocusableInTouchMode(true);
        dateofvisit.setClickable(true);

    }
}
