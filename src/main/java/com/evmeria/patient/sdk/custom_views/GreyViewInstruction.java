package com.evmeria.patient.sdk.custom_views;

import android.content.Context;

import com.evmeria.patient.sdk.R;

/**
 * A bulleted line in grey, used for plan benefits and terms.
 */
public class GreyViewInstruction extends BulletedInstructionsView {

    public GreyViewInstruction(Context context) {
        super(context);
        text.setTextColor(getResources().getColor(R.color.warmGrey));
        bullet.setTextColor(getResources().getColor(R.color.warmGrey));
    }
}
