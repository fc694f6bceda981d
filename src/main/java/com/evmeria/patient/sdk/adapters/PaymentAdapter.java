/*
 * Shows payments in a RecyclerView as one flat list of year header rows and payment rows. Callers
 * fill it with addHeader and addItem in display order. getItemViewType reads each entry's own view
 * type to pick a holder, and onBindViewHolder fills headers with the year and payment rows with
 * date, card, price, currency and name. The fragment supplies the inflation context and accent
 * colour.
 */
package com.evmeria.patient.sdk.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.fragments.SdkCoreFragment;
import com.evmeria.patient.sdk.model.PaymentObject;
import com.evmeria.patient.sdk.model.Transaction;

import java.util.ArrayList;
import java.util.TreeSet;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SdkCoreFragment coreFragment;

    public Typeface tf;
    public Typeface tfHelvetica;

    public LayoutInflater mInflater;

    /**
     * Indices in list where addHeader placed a header; a header added after three entries records
     * 3.
     */
    public TreeSet mSeparatorsSet = new TreeSet();

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SEPARATOR = 1;
    public static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Single backing list for headers and payments. addItem, addHeader and clear change it without
     * notifying RecyclerView, so the caller must call a notify method afterwards.
     */
    public ArrayList<PaymentObject> list = new ArrayList<PaymentObject>();


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 maps to TYPE_SEPARATOR. Any other value, 0 included, yields 2, which
        // onCreateViewHolder handles like every non-separator type by giving it the payment
        // layout.
        switch (list.get(position).getViewType()){
            case 1://header
                return TYPE_SEPARATOR;
            case 0://item
            default:
                return 2;
        }
    }

    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    public PaymentAdapter(SdkCoreFragment coreFragment, Typeface tf, Typeface tfHelvetica) {
        this.coreFragment = coreFragment;
        this.tf = tf;
        this.tfHelvetica = tfHelvetica;
    }

    public class YearHeaderViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout parent;
        public TextView dateYear;

        public YearHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.parent);
            dateYear = itemView.findViewById(R.id.dateYear);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout parent;
        public TextView drname;
        public TextView datenumber;
        public TextView datetext;
        public TextView cardno;
        public TextView price;
        public TextView currency;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.parent);
            drname = itemView.findViewById(R.id.drname);
            datenumber = itemView.findViewById(R.id.datenumber);
            datetext = itemView.findViewById(R.id.datetext);
            cardno = itemView.findViewById(R.id.cardno);
            price = itemView.findViewById(R.id.price);
            currency = itemView.findViewById(R.id.currency);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        // Both layouts inflate with attachToRoot false because RecyclerView attaches item views
        // itself.
        if(viewType == TYPE_SEPARATOR) {
            return new YearHeaderViewHolder(LayoutInflater.from(coreFragment.getContext()).inflate(R.layout.adapter_payment_year_header, parent, false));
        }
        else
            return new ViewHolder(LayoutInflater.from(coreFragment.getContext()).inflate(R.layout.adapter_payment, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Headers get only their year and return early, so typefaces and colours apply just to
        // payment rows. Payment rows show the first three characters of getDatetext, so "March"
        // appears as "Mar"; a shorter text throws StringIndexOutOfBoundsException.
        if(holder instanceof YearHeaderViewHolder){

            ((YearHeaderViewHolder) holder).dateYear.setText(list.get(position).getYear());

            return;
        }
        else{
            ((ViewHolder)holder).datenumber.setText(list.get(position).getDateno());
            ((ViewHolder)holder).datetext.setText(list.get(position).getDatetext().substring(0,3));
            ((ViewHolder)holder).cardno.setText(list.get(position).getCardno());
            ((ViewHolder)holder).price.setText(list.get(position).getPrice());
            ((ViewHolder)holder).currency.setText(list.get(position).getCurrency());
            // With exactly one transaction whose identifier is 4, the name slot shows the fixed
            // text "Sick Leave Certificate". Two transactions, or one with another identifier,
            // fall back to getDrname.
            if (list.get(position).getTransactions().size() == 1 && ((Transaction) list.get(position).getTransactions().get(0)).getIdentifier() == 4)
                ((ViewHolder)holder).drname.setText("Sick Leave Certificate");
            else
                ((ViewHolder)holder).drname.setText(list.get(position).getDrname());

            ((ViewHolder)holder).drname.setTypeface(tf);
            ((ViewHolder)holder).datenumber.setTypeface(tfHelvetica);
            ((ViewHolder)holder).datetext.setTypeface(tfHelvetica);
            ((ViewHolder)holder).cardno.setTypeface(tf);
            ((ViewHolder)holder).price.setTypeface(tfHelvetica);
            ((ViewHolder)holder).currency.setTypeface(tf);

            ((ViewHolder)holder).datenumber.setTextColor(coreFragment.getActiveColor());
            ((ViewHolder)holder).currency.setTextColor(coreFragment.getActiveColor());
            ((ViewHolder)holder).price.setTextColor(coreFragment.getActiveColor());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addItem(final PaymentObject item) {
        list.add(item);
    }

    /**
     * Whether this entry draws as a header still depends on its own getViewType, not on
     * mSeparatorsSet.
     */
    public void addHeader(PaymentObject item) {
        list.add(item);
        mSeparatorsSet.add(list.size() - 1);
    }

    public void clear(){
        list.clear();
    }

    public PaymentObject getItem(int pos){
        return list.get(pos);
    }


}
