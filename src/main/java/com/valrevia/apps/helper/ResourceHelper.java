/*
 * Forwards color and drawable lookups to ContextCompat, which resolves them through the given
 * context on every API level.
 */
package com.valrevia.apps.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Theme-aware resource lookups that work on every API level.
 */
public class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
