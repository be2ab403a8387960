package com.valrevia.apps.util;

import android.view.View;

/**
 * Small text and view helpers.
 */
public class UIUtil {
    private static final long CLICK_BLOCK_MILLIS = 1000;

    private UIUtil() {
    }

    /**
     * Upper-cases the first character and keeps the rest, e.g. "drinks" becomes "Drinks". Null
     * and "" are returned as they are.
     */
    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Disables the view for about a second, so a quick second tap does nothing.
     */
    public static void avoidMultipleClicks(final View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), CLICK_BLOCK_MILLIS);
    }
}
