// Stand-in for the fourmob DateTimePicker library's DatePickerDialog, shown with the framework's
// FragmentManager: a dialog with the platform's date picker (month counted from 0) that reports
// the chosen date to its listener on OK, or at once on a day tap when closeOnSingleTapDay is set.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    private int minYear = 1900, maxYear = 2100;
    private boolean closeOnSingleTapDay;

    /**
     * The vibrate argument is ignored in this stub; in the fourmob library it turns on vibration
     * when a date is picked.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        Calendar bound = Calendar.getInstance();
        bound.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
        picker.setMinDate(bound.getTimeInMillis());
        bound.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(bound.getTimeInMillis());
        picker.init(year, month, day, (view, y, m, d) -> {
            boolean dayTapped = m != month || d != day;
            year = y;
            month = m;
            day = d;
            if (closeOnSingleTapDay && dayTapped) {
                report();
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> report())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void report() {
        dismiss();
        listener.onDateSet(this, year, month, day);
    }
}
