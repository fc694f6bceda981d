/*
 * Lets the user pick a country name from a list read from the bundled asset
 * json/countryCodes.json, and returns the name as a plain string through TextParcel. The
 * constructor reads and parses the asset up front, so the list exists before onCreate. onCreate
 * reduces each CountryCode to its name and gives those strings to the adapter. Row positions match
 * indexes into that name list, which the click handler uses to find the choice.
 */
package com.evmeria.patient.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.adapters.NationalityAdapter;
import com.evmeria.patient.sdk.interfaces.TextParcel;
import com.evmeria.patient.sdk.model.CountryCode;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CountryDialog extends Dialog {

    public ListView historyList;
    public TextParcel textParcel;
    public TextView header;
    public Typeface tf;
    public ArrayList<CountryCode> countries;

    public CountryDialog(Context context, int style, TextParcel textParcel, Typeface tf) {
        super(context, style);

        this.textParcel = textParcel;
        this.tf = tf;

        String json;
        try {
            // The asset is read synchronously on whichever thread constructs the dialog, and the
            // bytes are decoded as UTF-8.
            InputStream is = context.getAssets().open("json/countryCodes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // An empty JSON array parses to an empty list, so after a read failure the dialog
            // opens with no rows instead of failing in onCreate.
            ex.printStackTrace();
            // Fall back to an empty country list
            json = "[]";
        }

        Gson gson = new Gson();
        // The type token keeps the generic element type, which erasure would otherwise lose. For a
        // List target, Gson builds an ArrayList, which is what lets the result be stored in the
        // ArrayList field.
        countries = gson.fromJson(json, new TypeToken<List<CountryCode>>() {}.getType());
    }

    private void initViews() {
        historyList = findViewById(R.id.allergies_list);
        header = findViewById(R.id.tv_header);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(true);
        setContentView(R.layout.country_code_dialog);

        initViews();
        header.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_bold"));
        Env env = EnvUtil.getInstance();

        // The fixed title "Country" is applied only when an environment object exists. Otherwise
        // the header keeps the layout's text.
        if (env != null)
            header.setText("Country");

        // The names keep the order of countries, so row n shows the name of countries.get(n).
        ArrayList<String> nationalities = new ArrayList<>(countries.size());

        for(CountryCode countryCode: countries)
            nationalities.add(countryCode.getName());

        NationalityAdapter nationalityAdapter = new NationalityAdapter(getContext(), tf, nationalities);
        historyList.setAdapter(nationalityAdapter);

        historyList.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // For example, tapping the third row (position 2) dismisses the dialog and sends the
            // name of the third entry parsed from the asset.
            textParcel.onParcel(nationalities.get(position));
        });
    }
}
