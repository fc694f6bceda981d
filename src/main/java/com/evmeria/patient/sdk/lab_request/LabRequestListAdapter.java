/*
 * Feeds a ListView with a single flat list of appointment entries that mixes year header rows and
 * lab result rows. Callers append entries in display order with addItem or addHeader, and
 * addHeader records each header's index so getItemViewType can tell the two row kinds apart.
 * getView inflates one of two layouts for the row's type, caches its child views in a ViewHolder
 * tag, then binds text, fonts, colours and the avatar from the entry at that position. Colours are
 * read by casting the context to SdkMainActivity, so that activity must host the adapter.
 */
package com.evmeria.patient.sdk.lab_request;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.RoundedImageView;
import com.evmeria.patient.sdk.model.AppointmentObject;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.TinyDB;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeSet;

public class LabRequestListAdapter extends BaseAdapter
{
    public ArrayList<AppointmentObject> list;
    public Activity context;
    /**
     * Holds boxed Integer indexes into list for header entries; they stay correct because entries
     * are only appended, and clear empties both together.
     */
    public TreeSet mSeparatorsSet = new TreeSet();
    public Typeface tf;
    public TinyDB tinydb;
    public ArrayList<String> unreadReports;
    public String viewReportText;


    public LabRequestListAdapter(Activity context, Typeface tf, String viewReport)
    {
        this.context = context;
        this.list = new ArrayList<>();
        this.tf = tf;
        this.viewReportText = viewReport;
    }

    public void addItem(final AppointmentObject item)
    {
        list.add(item);
    }

    /**
     * The header sits in the same list as items, so its index is list.size() - 1 after the add:
     * the third entry added gets index 2.
     */
    public void addHeader(final AppointmentObject item)
    {
        list.add(item);
        // save header index position
        mSeparatorsSet.add(list.size() - 1);
    }

    public void clear()
    {
        list.clear();
        // Clearing both keeps old header indexes from marking entries of a later list as
        // separators.
        mSeparatorsSet.clear();
    }

    public int getItemViewType(int position)
    {
        // Returns 0 or 1, both below TYPE_MAX_COUNT as ListView requires; position autoboxes to
        // Integer to match what addHeader stored.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    public int getViewTypeCount()
    {
        // Two types make the ListView keep separate recycling pools, so a convertView passed to
        // getView always has the layout for its type.
        return TYPE_MAX_COUNT;
    }

    public int getCount()
    {
        return list.size();
    }

    public AppointmentObject getItem(int position)
    {
        return list.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        final int type = getItemViewType(position);

        // TinyDB needs dbContext before getInstance; using the application context keeps the
        // static field from holding the activity.
        if(TinyDB.dbContext == null)
            TinyDB.dbContext = context.getApplicationContext();

        tinydb = TinyDB.getInstance();
        unreadReports = new ArrayList<>();
        unreadReports = tinydb.getListString("unread_reports");

        // For a fresh row, inflate the layout for its type and cache the lookups in a holder
        // stored as the tag; only that type's holder fields are filled.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.adapter_lab_result, parent, false);
                    holder.drname = (TextView) convertView.findViewById(R.id.drname);
                    holder.datenumber = (TextView) convertView.findViewById(R.id.datenumber);
                    holder.datetext = (TextView) convertView.findViewById(R.id.datetext);
                    holder.inquiry = (TextView) convertView.findViewById(R.id.inquiry);
                    holder.drreport = (TextView) convertView.findViewById(R.id.viewreport);
                    holder.dravatar = (RoundedImageView) convertView.findViewById(R.id.dravatar);
                    holder.unread = convertView.findViewById(R.id.unread_circle);
                    holder.parent = (RelativeLayout)convertView.findViewById(R.id.parent);
                    holder.arrow = (ImageView)convertView.findViewById(R.id.arrow);
                    convertView.setTag(holder);
                    break;

                case TYPE_SEPARATOR:
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.adapter_payment_year_header, parent, false);
                    holder.dateYear = (TextView) convertView.findViewById(R.id.dateYear);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled view comes from the pool for this type, so its tag holds the matching
            // fields.
            holder = (ViewHolder)convertView.getTag();
        }

        switch (type) {
            case TYPE_ITEM:
                holder.drname.setText(list.get(position).getDrname());
                holder.datenumber.setText(list.get(position).getDateno());
                // Keeps the first three characters, e.g. "Monday" becomes "Mon"; a datetext
                // shorter than three characters throws StringIndexOutOfBoundsException.
                holder.datetext.setText(list.get(position).getDatetext().substring(0, 3));
                holder.inquiry.setText("Inquiry on " + list.get(position).getInquiry());
                holder.drname.setTypeface(FontManager.getTypeface(context, "fonts/font_bold"));
                holder.datenumber.setTypeface(tf);
                holder.datetext.setTypeface(tf);
                holder.inquiry.setTypeface(tf);
                holder.drreport.setTypeface(tf);

                // An empty avatar string shows the bundled doctor drawable; anything else is
                // loaded by Picasso into the image view, and a null value would throw here.
                if(list.get(position).getDravatar().equals(""))
                    holder.dravatar.setImageResource(R.drawable.doctor);
                else
                    Picasso.with(context).load(list.get(position).getDravatar()).into(holder.dravatar);

                holder.drreport.setText(viewReportText);

                // Without a doctor report the text gets the disabled grey; with one, the grey set
                // here is replaced by the active colour further down.
                if(!list.get(position).isHasDoctorReport()) {

                    holder.arrow.setImageResource(R.drawable.greyarrow_thin);
                    holder.drreport.setTextColor(context.getResources().getColor(R.color.greyDarkDisabled));
                } else {
                    holder.drreport.setTextColor(context.getResources().getColor(R.color.greyDarkLight));
                    holder.arrow.setImageResource(R.drawable.greyarrow_thin);
                }
                // The cast throws ClassCastException unless the host activity is an
                // SdkMainActivity.
                holder.arrow.setColorFilter(((SdkMainActivity) context).getActiveColor());

                // Mirrors the arrow for right-to-left layouts; the flag is a resource value, so
                // recycled rows in one configuration agree.
                if (context.getResources().getBoolean(R.bool.is_right_to_left)) {
                    holder.arrow.setScaleX(-1);
                }

                // Both branches set the background so a recycled row never keeps the read state of
                // its previous entry.
                if(!list.get(position).isRead()) {

                    holder.parent.setBackgroundColor(context.getResources().getColor(R.color.whiteThree));
                } else {

                    holder.parent.setBackgroundColor(context.getResources().getColor(R.color.whiteTwo));
                }

                // Highlighted entries show a red square at the right end of the report text; it is
                // cleared otherwise for the same recycling reason.
                if(list.get(position).isHighlight()) {

                    holder.drreport.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_square, 0);
                } else {
                    holder.drreport.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                holder.drname.setTextColor(((SdkMainActivity) context).getTextColor());
                holder.datetext.setTextColor(((SdkMainActivity) context).getTextColor());
                holder.datenumber.setTextColor(((SdkMainActivity) context).getActiveColor());
                if(list.get(position).isHasDoctorReport())
                    holder.drreport.setTextColor(((SdkMainActivity) context).getActiveColor());
                break;

            case TYPE_SEPARATOR:
                holder.dateYear.setText(list.get(position).getYear());
                holder.dateYear.setTypeface(tf);
                break;
        }
        return convertView;
    }

    /**
     * One holder class serves both layouts; header rows fill only dateYear, item rows every other
     * field.
     */
    public class ViewHolder
    {
        public TextView dateYear;
        public TextView datenumber;
        public TextView datetext;
        public TextView drname;
        public TextView inquiry;
        public TextView drreport;
        public RoundedImageView dravatar;
        public View unread;
        public RelativeLayout parent;
        public ImageView arrow;
    }

    /**
     * Type values double as indexes into the view pools, so they must run from 0 to TYPE_MAX_COUNT
     * - 1.
     */
    public final static int TYPE_ITEM = 0;
    public final static int TYPE_SEPARATOR = 1;
    public final static int TYPE_MAX_COUNT = 2;
}
