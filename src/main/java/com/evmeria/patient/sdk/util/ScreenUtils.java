package com.evmeria.patient.sdk.util;

import android.content.Context;

public class ScreenUtils {

    /** dp in pixels at the screen's density, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
