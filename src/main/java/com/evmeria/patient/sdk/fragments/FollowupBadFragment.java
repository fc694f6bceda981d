/*
 * Shows the follow-up feedback screen with a mood icon and label and a comment box. Done passes
 * this fragment and the typed comment to FollowupFragment.sendNotes. The layout's default icon and
 * label are replaced only when the "sel" argument asks for it.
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

public class FollowupBadFragment extends SdkCoreFragmentv2 {
    public ScrollView rootLayout;
    public Button btnDone;
    public ImageView icon;
    public EditText edtComments;
    public TextView mood, whatwould, tell_us_more;


    public FollowupBadFragment() {
    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_bad;
    }

    @Override
    public void initViews() {
        icon = (ImageView) getActivity().findViewById(R.id.imgGreat);
        mood = (TextView) getActivity().findViewById(R.id.mood);
        whatwould = (TextView) getActivity().findViewById(R.id.happy_to_know);
        tell_us_more = (TextView) getActivity().findViewById(R.id.tell_us_more);
        edtComments = (EditText) getActivity().findViewById(R.id.edtComments);
        btnDone = (Button) getActivity().findViewById(R.id.btn_done);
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
        // Passing an empty type selects the back-arrow indicator rather than the close icon.
        setIndicator("");
        // getInt returns 0 when "sel" is missing. Only the value 2 swaps in the fu2 icon and the
        // "Bad" label; any other value keeps the layout's defaults.
        if (getArguments() != null && getArguments().getInt("sel") == 2) {
            icon.setImageResource(R.drawable.fu2);
            mood.setText("Bad");
        }
        // The comment text is sent as it is, including when it is empty.
        btnDone.setOnClickListener(v -> FollowupFragment.sendNotes(this, edtComments.getText().toString()));
    }

    @SuppressLint("NewApi")
    public void setIndicator(final String type) {
        if (type.equalsIgnoreCase("close")) {
            ((HostActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);

        } else {
            ((HostActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        }
    }

    @Override
    public void setUpJsonTexts() {
        changeTitle(env.appFollowUpTitle);
    }

    @Override
    public void setUpTheme() {
        // The shared font is applied to every text view, the comment field and the Done button.
        mood.setTypeface(font);
        whatwould.setTypeface(font);
        tell_us_more.setTypeface(font);
        edtComments.setTypeface(font);
        btnDone.setTypeface(font);
    }
}
