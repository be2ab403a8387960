/*
 * Gives a view the theme's selectable item background by resolving that attribute into one shared
 * TypedValue and applying the resource id it resolves to.
 */
package com.valrevia.apps.helper;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.valrevia.apps.R;

public class BackgroundSelector {
    private static final TypedValue mTypedValue = new TypedValue();

    public static void setBackgroundResource(View view){
        Resources.Theme theme = view.getContext().getTheme();
        theme.resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        view.setBackgroundResource(mTypedValue.resourceId);
    }
}
