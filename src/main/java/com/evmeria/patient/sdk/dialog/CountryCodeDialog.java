/*
 * Shows a cancelable dialog that lists the country codes handed in by the caller and reports the
 * tapped entry back through the PhoneNumberInterface callback. The constructor only stores the
 * list, the callback and the row typeface. Views are looked up and the adapter is attached in
 * onCreate, once the layout has been set. A tap first dismisses the dialog and then passes the
 * chosen CountryCode on.
 */
package com.evmeria.patient.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.adapters.CountryCodeAdapter;
import com.evmeria.patient.sdk.interfaces.PhoneNumberInterface;
import com.evmeria.patient.sdk.model.CountryCode;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;

import java.util.ArrayList;

public class CountryCodeDialog extends Dialog {

    public ListView historyList;
    public PhoneNumberInterface phoneNumberInterface;
    public TextView header;
    public Typeface tf;
    public Context context;
    public ArrayList<CountryCode> arrayList;

    public CountryCodeDialog(Context context, int style, PhoneNumberInterface phoneNumberInterface, Typeface tf, ArrayList<CountryCode> countryList) {
        super(context, style);

        this.phoneNumberInterface = phoneNumberInterface;
        this.tf = tf;
        this.context = context;
        this.arrayList = countryList;
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and returns
     * null before it exists.
     */
    private void initViews() {
        historyList = findViewById(R.id.allergies_list);
        header = findViewById(R.id.tv_header);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the window's default background with a transparent one, so only what the layout
        // itself draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(true);
        setContentView(R.layout.country_code_dialog);

        initViews();
        header.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_bold"));
        Env env = EnvUtil.getInstance();

        // The title comes from the environment object. When none is available, the header keeps
        // whatever text the layout gives it.
        if (env != null)
            header.setText(env.appEditProfileCountryCodePopupTitle);

        CountryCodeAdapter codeAdapter = new CountryCodeAdapter(getContext(), tf, arrayList);
        historyList.setAdapter(codeAdapter);

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // getItemAtPosition returns the adapter's item for the tapped row. The cast relies
                // on that adapter holding CountryCode objects.
                CountryCode countryCode = (CountryCode) parent.getItemAtPosition(position);
                // The dialog is closed before the callback runs, so the caller gets the choice
                // with this dialog already dismissed.
                dismiss();
                phoneNumberInterface.showText(countryCode);

            }
        });
    }
}
