/*
 * Declares only a constructor, so it behaves exactly as RoundImageView, circular clip included.
 */
package com.evmeria.patient.sdk.custom_views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Circular avatar image, as RoundImageView.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
