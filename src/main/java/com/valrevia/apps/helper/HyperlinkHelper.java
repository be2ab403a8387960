/*
 * Turns one character range of a TextView's text into a clickable span that calls OnClick, drawn
 * in the app's black color with no underline. The LinkMovementMethod is what passes touches to the
 * span, and the transparent highlight hides the tint shown on press.
 */
package com.valrevia.apps.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valrevia.apps.R;

public class HyperlinkHelper {

    public void createLink(String text, TextView tv, final Context context, int startLink, int endLink, final OnClick onClick){
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResourceHelper.getColor(context, R.color.c_black));
            }
        };

        // startLink and endLink are character offsets into text and must lie within its length, or
        // setSpan throws.
        ss.setSpan(clickableSpan, startLink, endLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);

    }

    public interface OnClick{
        void onClick();
    }
}
