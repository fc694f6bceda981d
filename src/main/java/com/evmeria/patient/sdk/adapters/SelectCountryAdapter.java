/*
 * Lists countries in a RecyclerView with single-letter divider rows and filters them by name. The
 * constructor builds the sorted list once and snapshots it in listCopy, and filter rebuilds list
 * from that snapshot. Rows with a null code and a null dial code count as dividers. Tapping a
 * country row passes its CountryCode to the OnCountrySelection callback.
 */
package com.evmeria.patient.sdk.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.interfaces.OnCountrySelection;
import com.evmeria.patient.sdk.model.CountryCode;
import com.evmeria.patient.sdk.util.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CountryCode> list = new ArrayList<>();
    public Context context;
    public OnCountrySelection mOnCountrySelection;
    public Typeface font;
    public List<CountryCode> listCopy;

    public SelectCountryAdapter(Context mContext, List<CountryCode> countriesList, OnCountrySelection onCountrySelection) {
        context = mContext;
        mOnCountrySelection = onCountrySelection;
        font = FontManager.getTypeface(context, "fonts/font_regular");
        char letter;
        // Letters are added before sorting, so CountryCode's own ordering decides where each
        // divider sits.
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWYZ";
        // letter entries act as section dividers (no code, no dial code)
        for(char ch: abc.toCharArray()) {
            letter = ch;
            CountryCode countryCode = new CountryCode(String.valueOf(letter), null, null);
            list.add(countryCode);
        }

        list.addAll(countriesList);
        Collections.sort(list);
        listCopy = new ArrayList<>(list);
    }

    public void filter(String s) {
        list.clear();

        // An empty query restores every row, dividers included. Otherwise a row stays only if its
        // name contains the query, ignoring case, and it has both codes. Searching "a" therefore
        // drops the "A" divider even though its name matches. s must not be null.
        if(s.isEmpty()) {
            list.addAll(listCopy);
        } else {
            for(CountryCode cc : listCopy) {
                if(cc.getName().toLowerCase().contains(s.toLowerCase()) && cc.getCode()!=null && cc.getDialCode()!=null) {
                    list.add(cc);
                }
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The divider layout's root must itself be a TextView, since DividerViewHolder casts the
        // whole item view to one.
        if(viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_country_divider, parent, false);
            return new DividerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_country_item, parent, false);
            return new CountryViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder.getItemViewType() == 2) {

            ((DividerViewHolder)holder).tvTitle.setText(list.get(position).getName());
            ((DividerViewHolder)holder).tvTitle.setTypeface(font);

        } else {

            ((CountryViewHolder)holder).tvCountryName.setText(list.get(position).getName());
            ((CountryViewHolder)holder).tvCountryName.setTypeface(font);

            // The flag drawable is looked up by the lowercase code, so "FR" finds a drawable named
            // fr. A resource cannot be named "do" because it is a Java keyword, so the DO flag
            // uses doo.
            if(list.get(position).getCode().equals("DO")) {
                ((CountryViewHolder)holder).ivFlag.setImageResource(R.drawable.doo);
            } else {
                ((CountryViewHolder) holder).ivFlag.setImageResource(context.getResources().getIdentifier(list.get(position).getCode().toLowerCase(), "drawable", context.getPackageName()));
            }

            // The listener reads list at tap time, at the position captured when the row was
            // bound. Divider rows never get a listener.
            holder.itemView.setOnClickListener(view -> mOnCountrySelection.onCountrySelected(list.get(position)));

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(list.get(position).getCode()==null && list.get(position).getDialCode()==null)
            return 2;
        else
            return super.getItemViewType(position);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivFlag;
        public TextView tvCountryName;

        public CountryViewHolder(View item) {
            super(item);
            ivFlag = item.findViewById(R.id.iv_select_country_flag);
            tvCountryName = item.findViewById(R.id.tv_select_country_name);
        }

    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        public DividerViewHolder(View item) {
            super(item);
            tvTitle = (TextView) item;
        }

    }
}
