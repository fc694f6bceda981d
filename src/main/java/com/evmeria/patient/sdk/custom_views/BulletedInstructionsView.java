/*
 * Adds a bullet text view at index 0 of the horizontal InstructionsView row, so it sits before the
 * text. Its right padding of one bullet margin separates it from the text. The public bullet field
 * lets subclasses restyle it.
 */
package com.evmeria.patient.sdk.custom_views;

import android.content.Context;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;

/**
 * An instruction line with a bullet in front of it.
 */
public class BulletedInstructionsView extends InstructionsView {
    public TextView bullet;

    public BulletedInstructionsView(Context context) {
        super(context);
        bullet = new TextView(context);
        bullet.setText("\u2022");
        bullet.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.instruction_bullet_margin), 0);
        addView(bullet, 0);
    }
}
