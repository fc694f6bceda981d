/*
 * Comment screen shown for the okay and good rates, where the patient types free text about the
 * follow-up. It reads sel from its arguments to choose the icon and mood label. The Done button
 * passes this fragment and the typed text to FollowupFragment.sendNotes, which also reads sel and
 * follow_up_id from these arguments. When the server accepts the notes, sendNotes leaves this
 * screen the way the back button does.
 */
package com.evmeria.patient.sdk.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;

import unnamed.HostActivity;

public class FollowupGoodFragment extends SdkCoreFragmentv2
{
    public ScrollView rootLayout;
    public TextView mood, whatwould, tell_us_more;
    public ImageView icon;
    public EditText edtComments;
    public Button btnDone;
    /**
     * Rate taken from the arguments; only the value 3 is treated as okay.
     */
    public int sel;

    @Override
    public int getLayoutName() {
        return R.layout.fragment_good;
    }

    @Override
    public void initViews() {
        icon = getActivity().findViewById(R.id.imgGreat);
        mood = getActivity().findViewById(R.id.mood);
        whatwould = getActivity().findViewById(R.id.happy_to_know);
        tell_us_more = getActivity().findViewById(R.id.tell_us_more);
        edtComments = getActivity().findViewById(R.id.edtComments);
        btnDone= getActivity().findViewById(R.id.btn_done);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        showBottomBar();
        hideBrandingView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeKeyboard();
        setIndicator("");
        if (getArguments() != null){
            sel = getArguments().getInt("sel");
            // Any sel other than 3, including 4 or the 0 returned for a missing key, shows the
            // good icon and label.
            if(sel == 3){
                icon.setImageResource(R.drawable.fu3);
                mood.setText("Okay");
            } else {
                icon.setImageResource(R.drawable.fu4);
                mood.setText("Good");
            }

        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment itself is passed so that sendNotes can use its arguments, progress
                // indicator and env texts; an empty comment is still sent.
                FollowupFragment.sendNotes(FollowupGoodFragment.this, edtComments.getText().toString());
            }
        });
    }

    @Override
    public void setUpJsonTexts() {
        changeTitle(env.appFollowUpTitle);
    }

    @Override
    public void setUpTheme() {
        mood.setTypeface(font);
        whatwould.setTypeface(font);
        tell_us_more.setTypeface(font);
        edtComments.setTypeface(font);
        btnDone.setTypeface(font);
    }

    // Picks the close or back-arrow icon for the action bar
    @SuppressLint("NewApi")
    public void setIndicator(String actionBarType) {
        // An empty string or any other value except "close" shows the back arrow.
        if (actionBarType.equalsIgnoreCase("close")) {
            ((HostActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        } else {
            ((HostActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

    }
}
