/*
 * Checks the picker formatting helpers: the day-month-year and 12-hour texts the forms show, their
 * round trip through the same pattern, and their conversion to year-month-day and 24-hour text.
 */
package com.seltetix.create.app.v2.api;

import static org.junit.Assert.assertEquals;

import com.seltetix.create.app.v2.constants.DataConstants;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The picker values as the forms show them (and parse them back) and as the reservation sends them. */
public class DataConstantsTest {

    @Test
    public void pickedDateAndTimeInTheFormatsTheFormsUse() throws Exception {
        // Month index 0 comes out as 01, so the month argument counts from zero.
        String date = DataConstants.format_date(5, 0, 2027, false);
        String time = DataConstants.format_time(14, 5, 0, true);
        assertEquals("05-01-2027", date);
        assertEquals("02:05 PM", time);
        SimpleDateFormat shown = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        assertEquals(date + " " + time, shown.format(shown.parse(date + " " + time)));
        assertEquals("2027-01-05", DataConstants.getDateinYYYYMMDD(date));
        assertEquals("14:05", DataConstants.convertTo24HoursFormat(time));
        // Hour 0 shows as 12 AM and converts back to 00, so 0:30 ends as 00:30.
        assertEquals("00:30", DataConstants.convertTo24HoursFormat(DataConstants.format_time(0, 30, 0, true)));
    }
}
