/*
 * Shows one doctor's profile, with name, long bio and avatar taken from the DoctorBio passed to
 * setDoctorBio. The host must call setDoctorBio before the view is created, since onCreateView
 * reads it without a null check. The global Constants.BIO_OPEN flag is set while this screen is
 * between onResume and onStop.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.RoundImageView;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.util.Constants;
import com.squareup.picasso.Picasso;

public class ReadBioFragment extends SdkCoreFragment {
    public RoundImageView dravatar;
    public TextView drname, bioo, desc;
    public ScrollView rootLayout;
    public DoctorBio mDoctorBio;

    private void initViews(View root) {
        dravatar = (RoundImageView) root.findViewById(R.id.dravatar);
        drname = (TextView) root.findViewById(R.id.drname);
        bioo = (TextView) root.findViewById(R.id.bio);
        desc = (TextView) root.findViewById(R.id.desc);
    }

    public ReadBioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ScrollView for this cast to hold.
        this.rootLayout = (ScrollView) inflater.inflate(R.layout.fragment_readbio, container, false);
        initViews(rootLayout);
        changeTitle(env.appWaitingTitle);
        drname.setTypeface(font);
        bioo.setTypeface(font);
        desc.setTypeface(font);
        // First and last name are joined by a space and then prefixed with env.appWaitingDr and
        // another space.
        String doctorName = String.format("%s %s", mDoctorBio.getFirstName(), mDoctorBio.getLastName());
        drname.setText(env.appWaitingDr + " " + doctorName);
        bioo.setText(mDoctorBio.getBioLong());
        String dravatarUrl = mDoctorBio.getAvatar().getOriginal();
        // An empty avatar URL skips loading and keeps the layout's image; otherwise the doctor
        // drawable shows until Picasso finishes.
        if (!dravatarUrl.equals("")) {

            Picasso.with(this.getContext()).load(dravatarUrl).placeholder(R.drawable.doctor).into(dravatar);
        }

        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        Constants.BIO_OPEN = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        Constants.BIO_OPEN = false;
    }

    public void setDoctorBio(DoctorBio doctorBio) {
        this.mDoctorBio = doctorBio;
    }
}
