// Stand-in for the sleepbot DateTimePicker library's TimePickerDialog, shown with the framework's
// FragmentManager: a dialog with a time picker that reports the chosen hour (0-23) and minute to
// its listener on OK, or at once on a minute tap when closeOnSingleTapMinute is set.
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hour, minute;
    private boolean is24HourMode;
    private boolean closeOnSingleTapMinute;
    private RadialPickerLayout picker;

    /**
     * The vibrate argument is ignored here, unlike the library, whose picker vibrates on taps when
     * it is true.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picker = new RadialPickerLayout(getActivity());
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        picker.setOnTimeChangedListener((view, h, m) -> {
            boolean minuteTapped = m != minute;
            hour = h;
            minute = m;
            if (closeOnSingleTapMinute && minuteTapped) {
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
        listener.onTimeSet(picker, hour, minute);
    }
}
