/*
 * Waiting screen shown once a doctor is paired. It fills the doctor's name, short bio and avatar
 * from a DoctorBio, reports a Paired status to analytics, and opens ReadBioFragment with the
 * avatar and name as shared elements. setDoctorBio must be called before the view is created,
 * because onCreateView reads doctorBio without a null check. The bio opens through a back-stack
 * replace in call_fragment_container, so back returns here, and onStop clears Constants.BIO_OPEN.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.RoundImageView;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class WaitingRoomFragment extends SdkCoreFragment {

    public Button drbutton;
    public Button readbio;
    public TextView drreview;
    public TextView drname;
    public TextView drdesc;
    public LinearLayout rootLayout;
    public RoundImageView dravatar;
    /**
     * Set through setDoctorBio and handed unchanged to ReadBioFragment.
     */
    public DoctorBio doctorBio;

    private void initViews(View view) {
        this.drbutton = view.findViewById(R.id.drbutton);
        this.readbio = view.findViewById(R.id.readbio);
        this.drreview = view.findViewById(R.id.drreview);
        this.drname = view.findViewById(R.id.drname);
        this.drdesc = view.findViewById(R.id.drdesc);
        this.dravatar = view.findViewById(R.id.dravatar);
    }

    /**
     * Posts a waiting room event with the given status as its Status property.
     */
    private void updateAnalytics(String status) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_WAITING_ROOM, properties);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_waitingroom, container, false);

        initViews(rootLayout);
        // Runs on every view creation, so coming back from the bio screen, which recreates this
        // view, posts Paired again.
        updateAnalytics(AnalyticsEvents.AnalyticsEventsName.Paired);
        changeTitle(env.appWaitingTitle);
        // set up text
        drbutton.setTypeface(font);
        readbio.setTypeface(font);
        drreview.setTypeface(font);
        drname.setTypeface(font);
        drdesc.setTypeface(font);


        drreview.setText(env.appWaitingDesc);

        drbutton.setText(env.appWaitingWait);
        drreview.setTextColor(Color.parseColor(env.colors.getTintLight()));

        // Joins first and last name with a space, e.g. "A" and "B" give "A B", shown after the
        // appWaitingDr prefix.
        String drn = doctorBio.getFirstName() + " " + doctorBio.getLastName();

        drname.setText(env.appWaitingDr + drn);
        drdesc.setText(doctorBio.getBioShort());
        // The read-bio label places the doctor's first name between two configured strings.
        readbio.setText(env.appWaitingReadReady + doctorBio.getFirstName() + env.appWaitingReadReadyEnd);

        // getAvatar() and its original URL must be non-null here.
        String url = doctorBio.getAvatar().getOriginal();
        // An empty URL skips loading and keeps the layout's own image in dravatar; otherwise the
        // doctor drawable shows until the download finishes.
        if (!url.equals("")) {
            Picasso.with(getContext()).load(url).placeholder(R.drawable.doctor).into(dravatar);
        }

        // the wait button has no action
        drbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets Constants.BIO_OPEN to false whenever this fragment stops, which also happens when
        // the bio screen replaces it.
        Constants.BIO_OPEN=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        readbio.setOnClickListener(view1 -> {
            ReadBioFragment readBioFragment = new ReadBioFragment();
            readBioFragment.setDoctorBio(doctorBio);
            // Transitions are set only on API 21 and above; below that the bio opens without
            // animation. Move transitions drive the shared avatar and name, ReadBioFragment's
            // entry and return, and this fragment's exit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                readBioFragment.setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));

                readBioFragment.setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
                setExitTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
                readBioFragment.setSharedElementReturnTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
            }


            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // addSharedElement needs each view to carry a transition name, which pairs it with the
            // matching view in the bio screen.
            ft.addSharedElement(dravatar, ViewCompat.getTransitionName(dravatar));
            ft.addSharedElement(drname, ViewCompat.getTransitionName(drname));
            ft.replace(R.id.call_fragment_container, readBioFragment);
            // The back-stack entry lets back undo the replace and return to the waiting room, with
            // the shared avatar and name moving back.
            ft.addToBackStack(readBioFragment.toString());
            ft.commit();
        });
    }

    public void setDoctorBio(DoctorBio doctorBio) {
        this.doctorBio = doctorBio;
    }
}
