/*
 * Supplies an AdapterView with one row per string in arrayList. Each row reuses the country-code
 * row layout, with its text view set to the given typeface. getCount, getItem and getView all
 * index the same list.
 */
package com.evmeria.patient.sdk.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;

import java.util.ArrayList;

/**
 * Nationality picker rows, one nationality name each.
 */
public class NationalityAdapter extends BaseAdapter {
    public Context context;
    public Typeface tf;
    public ArrayList<String> arrayList;

    public NationalityAdapter(Context context, Typeface tf, ArrayList<String> arrayList) {
        this.context = context;
        this.tf = tf;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public String getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a null view is inflated. A recycled row already holds the text view, but its old
        // text and typeface are always overwritten below.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.country_code_item, viewGroup, false);
        TextView tvNationality = (TextView) view.findViewById(R.id.tv_country_code);
        tvNationality.setTypeface(tf);
        tvNationality.setText(arrayList.get(i));
        return view;
    }
}
