/*
 * Closing screen after a call. The static CallActivity.requestedCallback flag chooses between
 * callback texts and standard thank-you texts. One segment of the doctor report line is shown in
 * bold italic and colored, and a finish button is offered. onAttach keeps the host activity as a
 * CallManager when it is one, and onDetach clears it. The button calls finishCall on that manager
 * when present, and otherwise only stores a true "thankyou" flag in tinydb.
 */
package com.evmeria.patient.sdk.fragments;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.CallActivity;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.wamp.CallManager;

import java.util.HashMap;
import java.util.Map;

public class ThankYouFragment extends SdkCoreFragment {
    public Button finishbut;
    public TextView tyfor;
    public TextView drreport;
    public TextView tvTitle;
    /**
     * Null when the host activity is not a CallManager, and again after onDetach.
     */
    public CallManager cManager;


    private void initViews(View view) {
        this.finishbut = view.findViewById(R.id.finish);
        this.tyfor = view.findViewById(R.id.tyforchoosing);
        this.drreport = view.findViewById(R.id.drreport);
        tvTitle = view.findViewById(R.id.tv_thank_you_title);
    }
    private void updateAnalytics(String status) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_WAITING_ROOM, properties);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a CallManager throws ClassCastException here, which is caught and
            // logged, leaving cManager null.
            cManager = (CallManager) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_thankyou, container, false);
        initViews(layout);
        // set up theme
        // font
        FontManager.setContainerTypeface(layout, font);


        // Callback texts come from a JSON object keyed title, screen_title, Desc and button_title.
        // drreport keeps its layout text in this branch, while the other branch leaves tvTitle
        // unchanged.
        if (CallActivity.requestedCallback) {
            tvTitle.setText(env.appViewThankYouCallback.get("title").getAsString());
            changeTitle(env.appViewThankYouCallback.get("screen_title").getAsString());
            tyfor.setText(env.appViewThankYouCallback.get("Desc").getAsString());
            finishbut.setText(env.appViewThankYouCallback.get("button_title").getAsString());

        } else {
            changeTitle(env.appThankyouTitle);
            tyfor.setText(env.appThankyouChoosing);
            drreport.setText(env.appThankyouDoctorReport);
            finishbut.setText(env.appThankyouFinish);

        }

        tvTitle.setTypeface(fontBold);
        // The highlight runs on whichever text drreport holds after the branch above.
        highlightTextPart(drreport, 3, "Care Portal");

        finishbut.setOnClickListener(view -> {
            if (cManager == null)
                    tinydb.putBoolean("thankyou", true);
            else
                cManager.finishCall();
        });
        // set up colors
        finishbut.setBackgroundColor(Color.parseColor(env.colors.getActiveTitleLight()));
        finishbut.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));


        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference sends any later tap down the tinydb path instead of calling the
        // old activity.
        cManager = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(false);
        showBrandingView();
    }

    /**
     * Splits the text on the delimiter and styles the piece at the given index bold italic in
     * colorPrimary, from where that piece is found up to the next delimiter or the end. An index
     * outside the pieces leaves the text unchanged. E.g. "a Care Portal b" splits into two pieces,
     * so index 3 does nothing, while "w Care Portalx Care Portaly Care Portalz" splits into four,
     * and index 3 styles "z" to the end.
     */
    private void highlightTextPart(TextView textView, int position, String deliminator) {
        String text = textView.getText().toString();
        int endPosition = text.length();
        // split takes a regular expression and drops trailing empty pieces, so a text ending in
        // the delimiter has one piece fewer.
        String[] words = text.split(deliminator);

        if (position >= 0 && position <= (words.length - 1)) {
            int startPosition = 0;

            // calculate start and  end position
            if (words.length > 1) {
                // get start position of word
                startPosition = text.indexOf(words[position]);

                // get end position of word and check for last item
                endPosition = text.indexOf(deliminator, startPosition);
                if (endPosition == -1) {
                    endPosition = text.length();
                }
            }

            // set text and text color and text style bold italic
            Spannable wordtoSpan = new SpannableString(text);
            // A single empty state set makes the color apply in every view state.
            ColorStateList colors =
                    new ColorStateList(new int[][]{new int[0]},
                            new int[]{textView.getResources().getColor(R.color.colorPrimary)});
            wordtoSpan.setSpan(new TextAppearanceSpan(null, Typeface.BOLD_ITALIC, -1, colors, null), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(wordtoSpan);
        }

    }
}
