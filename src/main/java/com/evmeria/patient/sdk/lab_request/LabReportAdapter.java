/*
 * Binds a list of lab report PDFs into RecyclerView rows that show the test name and publish date.
 * The hosting fragment supplies the list and fonts, onCreateViewHolder inflates each row, and the
 * holder caches its three views for onBindViewHolder to fill by position. The arrow icon is tinted
 * with the host activity's active color, so the adapter must be created with an SdkMainActivity.
 */
package com.evmeria.patient.sdk.lab_request;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.model.lab_request.DocumentResultPdf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LabReportAdapter extends RecyclerView.Adapter<LabReportAdapter.LabReportViewHolder> {
    public final  Activity act;
    public List<DocumentResultPdf> items;
    public Typeface tf;
    public Typeface tfBold;

    public LabReportAdapter(Activity act,List<DocumentResultPdf> items, Typeface font, Typeface fontBold) {
        this.items = items;
        this.tf = font;
        this.tfBold = fontBold;
        this.act = act;
    }

    /**
     * Returns an empty string for a null timestamp or if formatting throws. Otherwise it formats
     * epoch millis in the device's default time zone, e.g. 86400000 gives "02 Jan, 1970" when that
     * zone is UTC.
     */
    private String getFormattedDate(Long time){
        String formattedDate = "";
        if(time != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);
                formattedDate = sdf.format(c.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(LabReportViewHolder holder, int position) {
        // A null entry is skipped, so a recycled row keeps whatever it showed before.
        DocumentResultPdf lab_report = items.get(position);
        if (lab_report != null) {
            holder.tvName.setTypeface(tf);
            holder.tvName.setText( lab_report.getTestName());
            holder.tvDate.setText(getFormattedDate(lab_report.getPublishAt()));
            holder.tvDate.setTypeface(tf);
            // The cast throws ClassCastException if act is any other Activity type.
            holder.ivArrow.setColorFilter(((SdkMainActivity)this.act).getActiveColor());
        }
    }


    @Override
    public LabReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself, and the parent only
        // supplies layout params.
        return new LabReportViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_labreport_list, parent, false));
    }


    public class LabReportViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvDate;
        public ImageView ivArrow;

        public LabReportViewHolder(ViewGroup itemView) {
            super(itemView);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            tvName = (TextView) itemView.findViewById(R.id.report_name);
            tvDate = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
