package com.evmeria.patient.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: the same default shared preferences that TinyDB reads and writes, so a
 * value put through one is read through the other (user_locale, consult_id).
 */
public class PreferenceManager {

    public static SharedPreferences getInstance(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
