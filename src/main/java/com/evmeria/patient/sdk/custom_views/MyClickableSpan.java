/*
 * A clickable text span that keeps a string tag in a public field, does nothing on click, and
 * draws its text without an underline.
 */
package com.evmeria.patient.sdk.custom_views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {
    public String clicked;

    public MyClickableSpan(String tag) {
        this.clicked = tag;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {// override updateDrawState
        ds.setUnderlineText(false); // set to false to remove underline
    }
}
