package com.evmeria.patient.sdk.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Fonts from the assets by name without extension ("fonts/font_regular" is
 * assets/fonts/font_regular.ttf), each loaded once.
 */
public class FontManager {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }

    /** Sets typeface on view and on every TextView inside it. */
    public static void setContainerTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setContainerTypeface(group.getChildAt(i), typeface);
        }
    }
}
