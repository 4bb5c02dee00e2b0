package com.seltetix.create.app.v2.utility;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;

/**
 * The app's text font and its icon font, loaded once from assets/fonts. The icon font file is a
 * copy of DejaVu Sans under Font Awesome's name; the icon strings are words and symbols it draws.
 */
public class TypefaceUtil {

    private static Typeface typeface;
    private static Typeface fontAwesome;

    /**
     * A missing or unreadable asset gives Typeface.DEFAULT. That result is cached and never
     * retried.
     */
    private static Typeface load(String path) {
        try {
            return Typeface.createFromAsset(CreateAppApplication.getInstance().getAssets(), path);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypeFace() {
        if (typeface == null) {
            typeface = load("fonts/DejaVuSans.ttf");
        }
        return typeface;
    }

    public static Typeface getFontAwesomeTypeFace() {
        if (fontAwesome == null) {
            fontAwesome = load("fonts/fontawesome-webfont.ttf");
        }
        return fontAwesome;
    }

    /** The text font on every text under the root; icon texts keep the icon font. */
    public static void setViewTypeFace(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Nested groups are walked depth first. Buttons and edit texts are TextViews too
                // and get the font.
                setViewTypeFace((ViewGroup) child);
            } else if (child instanceof TextView && ((TextView) child).getTypeface() != getFontAwesomeTypeFace()) {
                ((TextView) child).setTypeface(getTypeFace());
            }
        }
    }
}
