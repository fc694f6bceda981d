/*
 * Backs a RecyclerView list of appointment rows mixed with year header rows. Callers fill the
 * adapter-owned `list` through addItem, addHeader and clear, and the view type of each position
 * comes from that item's getViewType: 1 means a header and anything else means an appointment.
 * onCreateViewHolder inflates the layout for the type, and onBindViewHolder fills either the year
 * text or the full appointment row. Row colours are parsed from the Env loaded in the constructor,
 * and arrows take the activity's active colour. None of the mutators notify the RecyclerView, so
 * the caller has to trigger the refresh after changing the list.
 */
package com.evmeria.patient.sdk.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.RoundedImageView;
import com.evmeria.patient.sdk.model.AppointmentObject;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeSet;

public class AppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SdkMainActivity context;
    public ArrayList<AppointmentObject> list;
    public Typeface tf;
    public ArrayList<String> unreadReports;
    public Env env;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SEPARATOR = 1;
    public static final int TYPE_MAX_COUNT = TYPE_SEPARATOR+1;

    /**
     * Holds the list indices at which addHeader appended a header, in ascending order. For
     * example, two items, a header, five items and then another header record indices 2 and 8.
     */
    public TreeSet mSeparatorsSet = new TreeSet();

    public AppointmentAdapter(SdkMainActivity sdkMainActivity, Typeface typeface, ArrayList<String> arrayList) {
        this.context = sdkMainActivity;
        // The list starts empty and belongs to the adapter, not to the caller. Rows arrive only
        // through addItem and addHeader.
        this.list = new ArrayList();
        this.tf = typeface;
        this.unreadReports = arrayList;
        // Env is resolved once here from the activity. Every bind then reads its colour strings
        // instead of looking them up again.
        env = EnvUtil.getEnv(sdkMainActivity);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows are inserted or removed above
        // it.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The item itself decides its row kind, so a header appended with addItem still renders as
        // a header if its getViewType returns 1.
        return list.get(position).getViewType()==1?TYPE_SEPARATOR:TYPE_ITEM;
    }

    public void addItem(final AppointmentObject item) {
        list.add(item);
    }

    public void addHeader(final AppointmentObject item) {
        list.add(item);
        // The header sits at the last index, which is size minus one just after the add.
        mSeparatorsSet.add(list.size() - 1);
    }

    public void clear() {
        list.clear();
    }

    /**
     * Caches the appointment row's views, which are looked up once per inflated row and reused on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView dravatar;
        public TextView drname,drreport,datenumber,datetext,dateYear,inquiry;
        public View unread;
        public RelativeLayout parent;
        public ImageView arrow;

        public ViewHolder(View view) {
            super(view);
            this.drname = (TextView) view.findViewById(R.id.drname);
            this.datenumber = (TextView) view.findViewById(R.id.datenumber);
            this.datetext = (TextView) view.findViewById(R.id.datetext);
            this.inquiry = (TextView) view.findViewById(R.id.inquiry);
            this.drreport = (TextView) view.findViewById(R.id.viewreport);
            this.dravatar = (RoundedImageView) view.findViewById(R.id.dravatar);
            this.unread = view.findViewById(R.id.unread_circle);
            this.parent = (RelativeLayout) view.findViewById(R.id.parent);
            this.arrow = (ImageView) view.findViewById(R.id.arrow);
        }
    }

    /**
     * Holder for separator rows, which show only the year text.
     */
    public class YearHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateYear;
        public RelativeLayout parent;

        public YearHeaderViewHolder(View view) {
            super(view);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            dateYear = (TextView) view.findViewById(R.id.dateYear);
        }


    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        // Branching on the holder class works because onCreateViewHolder returns a
        // YearHeaderViewHolder exactly for TYPE_SEPARATOR.
        if(holder instanceof YearHeaderViewHolder){
            YearHeaderViewHolder holderTemp = (YearHeaderViewHolder) holder;
            holderTemp.dateYear.setText(list.get(position).getYear());
            holderTemp.dateYear.setTypeface(tf);
        }else {
            ViewHolder holderTemp = (ViewHolder) holder;
            holderTemp.drname.setText(this.list.get(position).getDrname());
            holderTemp.datenumber.setText(this.list.get(position).getDateno());
            // Keeps only the first three characters, for example "Monday" becomes "Mon". A
            // datetext shorter than three characters throws here.
            holderTemp.datetext.setText(this.list.get(position).getDatetext().substring(0, 3));
            holderTemp.inquiry.setText("Inquiry on " + this.list.get(position).getInquiry());

            holderTemp.drname.setTypeface(FontManager.getTypeface(context, "fonts/font_bold"));
            holderTemp.datenumber.setTypeface(tf);
            holderTemp.datetext.setTypeface(tf);
            holderTemp.inquiry.setTypeface(tf);
            holderTemp.drreport.setTypeface(tf);

            // An empty avatar URL falls back to the bundled doctor drawable. Otherwise Picasso
            // loads the URL into the view asynchronously.
            if (this.list.get(position).getDravatar().equals("")) {
                holderTemp.dravatar.setImageResource(R.drawable.doctor);
            } else {
                Picasso.with(this.context).load(this.list.get(position).getDravatar()).into(holderTemp.dravatar);
            }
            // Both branches set the same arrow, so only the report text colour depends on whether
            // a doctor report exists.
            if (list.get(position).isHasDoctorReport()) {
                holderTemp.drreport.setTextColor(Color.parseColor(env.colors.getTintLight()));
                holderTemp.arrow.setImageResource(R.drawable.greyarrow_thin);
            } else {
                holderTemp.arrow.setImageResource(R.drawable.greyarrow_thin);
                holderTemp.drreport.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            }
            // In right-to-left layouts the arrow is mirrored horizontally so that it points the
            // other way.
            if (context.getResources().getBoolean(R.bool.is_right_to_left)) {
                holderTemp.arrow.setScaleX(-1);
            }
            // Both branches set a background, so a recycled row never keeps the colour from its
            // previous position. Unread rows get the information background and read rows get the
            // base background.
            if (!this.list.get(position).isRead()) {
                holderTemp.parent.setBackgroundColor(Color.parseColor(env.colors.getInformationBackgroundLight()));
            } else {
                holderTemp.parent.setBackgroundColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
            }
            // A highlighted row shows a red square after the report text. Otherwise all compound
            // drawables are cleared, which removes one left over from a recycled highlighted row.
            if (this.list.get(position).isHighlight()) {

                holderTemp.drreport.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_square, 0);
            } else {
                holderTemp.drreport.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            holderTemp.drname.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            holderTemp.datenumber.setTextColor(Color.parseColor(env.colors.getTintLight()));
            holderTemp.datetext.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            holderTemp.inquiry.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            holderTemp.arrow.setColorFilter(context.getActiveColor());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The separator type gets the year header layout, and every other type gets the
        // appointment row layout.
        if(viewType==TYPE_SEPARATOR)
            return new YearHeaderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_payment_year_header, viewGroup, false));
        else {
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_apppointment, viewGroup, false));
        }
    }
}
