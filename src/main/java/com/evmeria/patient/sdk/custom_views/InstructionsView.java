package com.evmeria.patient.sdk.custom_views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;

/**
 * One line of a doctor's note. Its text view has the id R.id.text, so callers can restyle it.
 */
public class InstructionsView extends LinearLayout {
    public TextView text;

    public InstructionsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.instruction_bullet_margin);
        setPadding(0, pad / 2, 0, pad / 2);
        text = new TextView(context);
        text.setId(R.id.text);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        text.setText(title);
    }
}
