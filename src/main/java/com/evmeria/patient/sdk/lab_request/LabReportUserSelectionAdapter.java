/*
 * Renders the person-selection rows: a name, a profile picture, and a "me" marker on the first row
 * only. The list passed as children is expected to start with the signed-in user followed by their
 * children, in the order LabReportPersonSelectFragment builds it. The view holder inflates its own
 * row layout from the parent it receives, and onBindViewHolder fills it by position.
 */
package com.evmeria.patient.sdk.lab_request;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.RoundImageView;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.Child;
import com.evmeria.patient.sdk.model.User;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LabReportUserSelectionAdapter extends RecyclerView.Adapter<LabReportUserSelectionAdapter.LabReportViewHolder> {
    public User user;
    public List<Child> children;
    public Typeface tf;
    public Typeface tfBold;
    public Gson gson;

    public LabReportUserSelectionAdapter(User user, List<Child> children, Typeface font, Typeface fontBold, Gson gson) {
        this.user = user;
        this.tf = font;
        this.tfBold = fontBold;
        this.children = children;
        this.gson = gson;
    }

    private String getFormattedDate(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return sdf.format(c.getTime());
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so the user row counts as an ordinary entry.
        return children.size();
    }

    @Override
    public void onBindViewHolder(LabReportViewHolder holder, int position) {
        // Set for every position so that a recycled row which once showed the marker hides it
        // again.
        holder.tvMe.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        User mychild = children.get(position);
        if (mychild != null) {
            holder.tvName.setTypeface(tf);
            holder.tvName.setText(mychild.getFirstName() + " " + mychild.getLastName());
            // A null or plain-string avatar falls back to the bundled placeholder image.
            if (mychild.getAvatar() == null || mychild.getAvatar() instanceof String) {
                Picasso.with(holder.ivProfilePic.getContext())
                        .load(R.drawable.avatar_user_selection)
                        .into(holder.ivProfilePic);
            } else {
                // Any other avatar object is serialized to JSON and parsed back as Avatar. This
                // turns whatever structure Gson produced into the typed model, so its original
                // image URL can be loaded.
                Avatar avatar = gson.fromJson(gson.toJson(mychild.getAvatar()), Avatar.class);
                Picasso.with(holder.ivProfilePic.getContext())
                        .load(avatar.getOriginal())
                        .placeholder(R.drawable.avatar_user_selection)
                        .into(holder.ivProfilePic);
            }

        }
    }

    @Override
    public LabReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed through so the holder can inflate its row against it.
        return new LabReportViewHolder(parent);
    }

    public class LabReportViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvMe;
        public ImageView ivArrow;
        public RoundImageView ivProfilePic;

        public LabReportViewHolder(ViewGroup itemView) {
            // Inflating with the parent and attachToRoot false gives the row correct layout params
            // without adding it, and RecyclerView attaches it later.
            super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.row_labreport_select_person, itemView, false));

            View row = this.itemView;

            ivArrow = (ImageView) row.findViewById(R.id.ivArrow);
            tvName = (TextView) row.findViewById(R.id.patientName);
            ivProfilePic = (RoundImageView) row.findViewById(R.id.ivProfilePic);
            tvMe = (TextView) row.findViewById(R.id.patientNameMe);
        }
    }
}
