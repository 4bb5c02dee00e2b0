// Stand-in for the sleepbot DateTimePicker library's RadialPickerLayout: the time picker view that
// TimePickerDialog shows and hands to its listener (here the platform's TimePicker).
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.TimePicker;

public class RadialPickerLayout extends TimePicker {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
