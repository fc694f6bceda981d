/*
 * Shows the incoming video call screen with the calling doctor's name, bio and avatar, plus accept
 * and reject buttons that act on the global CallManager in Constants.CM. A progress indicator
 * appears when the view is created. It is hidden once the owner reports a live connection through
 * connected(true) or a ringing call through ringing(true), and accept is refused with a
 * "Connecting" toast until a connection is reported. The bio must be set with setDoctorBio before
 * the view is created, since it is read only in onCreateView. The read-more and close controls
 * swap a short bio panel and a long one.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.RoundImageView;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.wamp.CallManager;
import com.squareup.picasso.Picasso;

public class CallbackFragment extends SdkCoreFragment {

    public DoctorBio doctorBio;
    public TextView tvName;
    public TextView tvBio;
    public RoundImageView ivAvatar;
    public TextView tvNameBioShort;
    public RoundImageView ivAvatarBioShort;
    public TextView tvBioShort;
    public TextView tvReadMore;
    public ImageButton tvClose;
    public LinearLayout llBioLong, llBioShort;
    public ViewGroup layout_short_bio;
    public ImageView logo;
    public TextView tvIncomingVideoCall;

    /**
     * Set only through connected(). The accept button reads it at click time, so false blocks
     * accepting even when a CallManager exists.
     */
    public boolean connected;

    public CallbackFragment() {
    }

    public void setDoctorBio(DoctorBio doctorBio) {
        this.doctorBio = doctorBio;
    }

    /**
     * The owner calls this when the connection state changes. True hides the progress indicator
     * and false shows it again.
     */
    public void connected(boolean connected) {
        this.connected = connected;
        if (connected) {
            hideProgress();
        } else {
            showProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_callback, container, false);
        logo = (ImageView) v.findViewById(R.id.logo);
        tvIncomingVideoCall = (TextView) v.findViewById(R.id.tvIncomingVideoCall);
        tvName = (TextView) v.findViewById(R.id.tv_callback_dr_name);
        tvBio = (TextView) v.findViewById(R.id.tv_callback_dr_bio);
        ivAvatar = (RoundImageView) v.findViewById(R.id.iv_callback_dr_avatar);
        tvNameBioShort = (TextView) v.findViewById(R.id.tv_callback_dr_name_bio_short);
        tvBioShort = (TextView) v.findViewById(R.id.tv_callback_dr_bio_short);
        ivAvatarBioShort = (RoundImageView) v.findViewById(R.id.iv_callback_dr_avatar_bio_short);
        tvReadMore = (TextView) v.findViewById(R.id.tv_callback_dr_bio_read_more);
        tvClose = (ImageButton) v.findViewById(R.id.tv_callback_dr_bio_close);
        llBioShort = (LinearLayout) v.findViewById(R.id.ll_callback_dr_bio_short);
        llBioLong = (LinearLayout) v.findViewById(R.id.ll_callback_dr_bio_long);
        layout_short_bio=(ViewGroup) v.findViewById(R.id.layout_short_bio);
        // Every text view in the layout gets the regular font first, then the heading is switched
        // to the bold font.
        FontManager.setContainerTypeface(v, font);
        tvIncomingVideoCall.setTypeface(fontBold);

        v.findViewById(R.id.btn_callback_accept).setOnClickListener(view -> {
            CallManager manager = Constants.CM;
            // Accepting needs both a CallManager and a live connection. Otherwise the user only
            // sees a toast and can tap again.
            if (manager == null || !connected) {
                Toast.makeText(getContext(), "Connecting", Toast.LENGTH_SHORT).show();
                return;
            }
            manager.acceptCall();
        });
        v.findViewById(R.id.btn_callback_reject).setOnClickListener(view -> {
            CallManager manager = Constants.CM;
            // Rejecting needs only a CallManager, so the call can be declined while still
            // connecting.
            if (manager == null) {
                return;
            }
            manager.rejectCall();
        });

        // The spinner starts visible and stays until connected(true) or ringing(true) arrives.
        showProgress();
        tvClose.setOnClickListener(view -> {
            // Close restores the short bio and its container, and read more does the reverse, so
            // only one of the two panels is visible at a time.
            llBioLong.setVisibility(View.GONE);
            llBioShort.setVisibility(View.VISIBLE);
            layout_short_bio.setVisibility(View.VISIBLE);
        });
        tvReadMore.setOnClickListener(view -> {
            llBioShort.setVisibility(View.GONE);
            layout_short_bio.setVisibility(View.GONE);
            llBioLong.setVisibility(View.VISIBLE);
        });

        // With no bio set, the text views keep their layout defaults and no image is loaded.
        if (doctorBio != null) {
            tvName.setText(doctorBio.getFirstName() + " " + doctorBio.getLastName());
            tvBio.setText(doctorBio.getBioLong());
            tvNameBioShort.setText(doctorBio.getFirstName() + " " + doctorBio.getLastName());
            tvBioShort.setText(doctorBio.getBioShort());
            // Both avatar views load the same original image URL and show the hahlogo drawable
            // until it arrives. Without an avatar URL, both views stay as inflated.
            if (doctorBio.getAvatar() != null && doctorBio.getAvatar().getOriginal() != null) {
                Picasso.with(getContext()).load(doctorBio.getAvatar().getOriginal()).placeholder(R.drawable.hahlogo).into(ivAvatar);
                Picasso.with(getContext()).load(doctorBio.getAvatar().getOriginal()).placeholder(R.drawable.hahlogo).into(ivAvatarBioShort);
            }
        }
        // The brand logo is shown only when the domain equals "nextcare", ignoring case. Any other
        // domain hides it.
        if (Constants.DOMAIN_INFO.equalsIgnoreCase("nextcare")) {
            logo.setVisibility(View.VISIBLE);
            logo.setImageResource(R.drawable.logo_nextcare);
        } else {
            logo.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideBrandingView();
    }

    /**
     * Errors while removing the fragment are only logged.
     */
    public void remove() {
        try {
            removeCurrentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only true changes anything, and false leaves the indicator as it is.
     */
    public void ringing(boolean ringing){
        if (ringing) {
            hideProgress();
        }
    }
}
