package com.seltetix.create.app.v2.calculator;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/** Lets a field hold only a decimal number with at most the given digits before and after the point. */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
        // Both parts may be empty. With (3, 2), "", "12.", ".5" and "123.45" match, while "1234"
        // and "1.234" do not.
        pattern = Pattern.compile("[0-9]{0," + digitsBeforePoint + "}(\\.[0-9]{0," + digitsAfterPoint + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit, so the pattern checks the whole field,
        // not just the typed part.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // A lone point is no number, so it is refused like any other text that does not fit.
        return pattern.matcher(result).matches() && !result.equals(".") ? null : "";
    }
}
