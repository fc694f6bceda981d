/*
 * Runs a microphone check. Each resume records from the mic into an AMR file in app storage, polls
 * the recorder's peak amplitude every 100 ms and animates the VoiceView radius from it. If the
 * recorder cannot be set up, the screen switches to the negative text and a red retry button;
 * otherwise the button continues to the connection check. The recorder and its state are shared
 * through mMediaRecorder and mIsRecording, and onStop releases and clears the recorder so the next
 * onRecordStart builds a new one.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.VoiceView;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MicCheckFragment extends SdkCoreFragment implements VoiceView.OnRecordListener {

    public VoiceView voiceView;
    public Button btnResult;
    public TextView tvResult;
    public TextView tvTitle;
    public boolean mIsRecording = false;
    public MediaRecorder mMediaRecorder;
    public Handler mHandler;
    private void updateAnalytics(AnalyticsEvents.EVENT_ENUMS eventEnums, String status) {
        HashMap<String, Object> properties = new HashMap<>();

        properties.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(eventEnums, properties);
    }

    /**
     * Stops only while a recording is active, since stop on a recorder that has not started throws
     * IllegalStateException, and then releases the recorder.
     */
    public void killMicrophone() {
        if (mIsRecording) {
            mMediaRecorder.stop();
            mIsRecording = false;
        }
        if (null != mMediaRecorder) {
            mMediaRecorder.release();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mic_check, container, false);
        voiceView = (VoiceView) view.findViewById(R.id.hahVoiceView);
        btnResult = (Button) view.findViewById(R.id.btnContinue);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        // env must already be set when the view is created, because titles, texts and colours are
        // read from env.micCheck and env.colors here.
        changeTitle(env.micCheck.getNavTitle());
        tvTitle.setText(env.micCheck.getMicTitle());
        tvResult.setText(env.micCheck.getMicTextPositive());
        btnResult.setText(env.micCheck.getButtonContinuePositive());
        btnResult.setTypeface(font);
        tvTitle.setTypeface(fontBold);
        tvResult.setTypeface(font);
        updateAnalytics(AnalyticsEvents.EVENT_ENUMS.EVENT_MICROPHONE_CHECK, "Success");
        btnResult.setOnClickListener(view1 -> replaceFragment(new ConnectionCheckFragmentV3(), true, true));

        mHandler = new Handler(Looper.getMainLooper());

        //set primary button color n title textcolor ,Description text color

        btnResult.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        btnResult.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        tvTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        // The result text reuses the title colours at alpha 200 of 255, so it shows as a lighter
        // shade of the title.
        tvResult.setTextColor(tvTitle.getTextColors().withAlpha(200));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRecordFinish() {
        Log.d("ContentValues", "onRecordFinish");
        mIsRecording = false;
        // If stop fails, for example because the recorder never started, the whole activity is
        // finished rather than just this check.
        try {
            mMediaRecorder.stop();
        } catch (IllegalStateException e) {
            getActivity().finish();
        }
    }

    @Override
    public void onRecordStart() {
        tvResult.setText(env.micCheck.getMicTextPositive());
        btnResult.setText(env.micCheck.getButtonContinuePositive());
        btnResult.setVisibility(View.VISIBLE);
        btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ConnectionCheckFragmentV3(), true, true);
            }
        });
        // Any previous recorder is released before a fresh one is built. The calls must run in
        // this order (source, format, encoder, file, prepare, start), since MediaRecorder throws
        // IllegalStateException for calls out of its state order; that exception leads to the
        // failure branch below.
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(new File(getContext().getFilesDir(), "audio.amr").getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mIsRecording = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getMaxAmplitude returns the peak since its previous call, so each poll
                        // sees the last 100 ms. The offset of 500 and the floor of 1 hold quiet
                        // input at log10(1) = 0. For example, a peak of 10500 gives ratio 10000,
                        // db 4 and a radius of 4 times 20 dp in pixels.
                        float ratio = (float) 1 * mMediaRecorder.getMaxAmplitude() - 500;
                        ratio = Math.max(ratio, 1);
                        float db = (float) Math.log10(ratio);
                        float radius = db * ScreenUtils.dp2px(getActivity(), 20);
                        voiceView.animateRadius(radius);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Log.e("MSG", "Amp");
                        return;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (mIsRecording) {
                        mHandler.postDelayed(this, 100);
                    }
                }
            });
        } catch (final IOException e) {
            // A prepare failure only shows a toast, and the positive text and continue action set
            // above stay in place.
            Toast.makeText(getActivity(), "MediaRecorder prepare failed!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (final IllegalStateException e) {
            // A setup failure is reported as a failed check. The retry button restores the
            // positive colours and reruns onRecordStart, whose success path then resets the text
            // and the continue action.
            updateAnalytics(AnalyticsEvents.EVENT_ENUMS.EVENT_MICROPHONE_CHECK, "Failure");
            tvResult.setTextColor(getResources().getColor(R.color.salmon));
            tvResult.setText(env.micCheck.getMicTextNegative());
            btnResult.setBackgroundResource(R.drawable.bordered_button_red);
            btnResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvResult.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnResult.setBackgroundResource(R.drawable.bordered_button_green);
                    onRecordStart();
                }
            });
            btnResult.setText(env.micCheck.getButtonContinueNegative());
            btnResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRecordStart();
        hideBottomBar();
        hideBrandingView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop throws a RuntimeException when recording never started or no valid audio was
        // captured, so that exception is ignored here and the recorder is still released and
        // cleared.
        if (mMediaRecorder != null){
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException ignored) { }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

}
