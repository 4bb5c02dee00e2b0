package com.seltetix.create.app.v2.constants;

import android.text.TextUtils;
import android.util.Patterns;

/** Checks of the values typed into the forms. */
public class Common {

    /** True when the field holds something other than blanks. */
    public static boolean isValidData(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public static boolean isValidEmailAddress(String email) {
        // TextUtils.isEmpty also catches null, so the matcher never receives null.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidContactNumber(String number) {
        // Same null guard. Patterns.PHONE is loose: digits with an optional plus, brackets,
        // spaces, dashes or dots.
        return !TextUtils.isEmpty(number) && Patterns.PHONE.matcher(number).matches();
    }
}
