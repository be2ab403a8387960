/*
 * Adds helpers to a Material text input layout that read and write its inner edit text, check it
 * for content or an email address, and move focus to the layout whenever an error is shown. Every
 * helper goes through getEditText(), so each one needs an edit text child to be in place before it
 * is called.
 */
package com.valrevia.apps.views.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

public class MyTextInputLayout extends TextInputLayout {
    public MyTextInputLayout(Context context) {
        super(context);
    }

    public MyTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public void setText(String text) {
        getEditText().setText(text);
    }

    public String getText() {
        return getEditText().getText().toString();
    }

    /**
     * Only the empty string counts as unfilled; whitespace such as " " counts as filled because
     * the text is not trimmed.
     */
    public boolean isFilled() {
        return !getEditText().getText().toString().isEmpty();
    }


    public boolean isEmailValid() {
        if (TextUtils.isEmpty(getText()))
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(getText()).matches();
    }

    @Override
    public void setError(CharSequence error) {
        // Only a real error makes the layout focusable and takes focus. Passing null clears the
        // error without moving focus.
        if (error != null) {
            this.setFocusable(true);
            this.requestFocus();
        }
        super.setError(error);
    }

    /**
     * Once installed, moving focus away from the edit text clears any error on the layout.
     */
    private void setFocusListener(){
        getEditText().setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus) setError(null);
        });
    }
}
