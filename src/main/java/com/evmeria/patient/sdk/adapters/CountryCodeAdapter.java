/*
 * Adapts a list of CountryCode entries to a list widget, with each row reading "name (dial code)"
 * in the given typeface. Rows are recycled through a ViewHolder stored in the row's tag when the
 * row is first inflated.
 */
package com.evmeria.patient.sdk.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.CountryCode;

import java.io.Reader;
import java.util.ArrayList;

public class CountryCodeAdapter extends BaseAdapter {
    public Context context;
    public CountryCode objCountryCode;
    public Gson gson;
    public Reader reader;
    public Typeface tf;
    public ArrayList<CountryCode> arrayList;
    public class ViewHolder {
        public TextView tvCountyCode;


        public ViewHolder(View view) {
            // If the lookup or cast fails, the exception is printed and tvCountyCode stays null.
            try {
                this.tvCountyCode = (TextView) view.findViewById(R.id.tv_country_code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CountryCodeAdapter(Context context, Typeface tf, ArrayList<CountryCode> arrayList) {
        this.context = context;
        this.tf = tf;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public CountryCode getItem(int i) {
        // There is no bounds check, so an index outside the list throws.
        return this.arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A holder is built only for a newly inflated row. Recycled rows return theirs from the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.country_code_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        viewHolder.tvCountyCode.setTypeface(this.tf);
        // For example, the name "France" with the dial code "+33" shows as "France (+33)".
        viewHolder.tvCountyCode.setText(arrayList.get(i).getName() + " (" + arrayList.get(i).getDialCode() + ")");
        return view;
    }
}
