/*
 * A vertical pair of text views built in code, name above dose. setTitle fills both.
 */
package com.evmeria.patient.sdk.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One prescribed medicine: its name in bold with the dose line under it.
 */
public class MedicationsView extends LinearLayout {
    public TextView name, desc;

    public MedicationsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        name = new TextView(context);
        // Keeps the current typeface family and adds bold. A null current typeface falls back to
        // the default one.
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        desc = new TextView(context);
        addView(name);
        addView(desc);
    }

    public void setTitle(String medName, String dose) {
        name.setText(medName);
        desc.setText(dose);
    }
}
