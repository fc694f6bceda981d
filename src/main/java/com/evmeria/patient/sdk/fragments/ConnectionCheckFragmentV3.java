/*
 * Runs a pre-call connection test entirely on the device. Two WebRTC peer connections, an offering
 * SignallingChannelLocal and an answering SignallingChannel, are wired to each other by passing
 * SDP and ICE candidates in memory, and a CountDownTimer samples their ssrc stats once a second.
 * onViewCreated calls preInit to show the checking view and set up the audio manager, renderers
 * and shared EglBase; startTest then creates the channels, runs the offer/answer exchange and
 * starts the timer. When the timer finishes, dispose tears the call down and packet loss from the
 * offer side's stats chooses good or bad, each of which writes a JSON log file and asks
 * SdkMainActivity to upload logs. Retry repeats preInit then startTest, and the success button
 * moves on to ConfirmPaymentRevisedFragment.
 */
package com.evmeria.patient.sdk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.CallActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.apprtc.AppRTCAudioManager;
import com.evmeria.patient.sdk.apprtc.IWebRTCCompletion;
import com.evmeria.patient.sdk.apprtc.PeerConnectionEvents;
import com.evmeria.patient.sdk.apprtc.SignallingChannel;
import com.evmeria.patient.sdk.apprtc.SignallingChannelLocal;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.DateUtils;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FileUtils;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.Utility;
import com.ramijemli.percentagechartview.PercentageChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

import unnamed.ImageViewTinter;

/**
 * The layout holds three alternative panels: checking, fail and success. preInit, bad and good
 * each leave exactly one of them visible and hide the other two.
 */
public class ConnectionCheckFragmentV3 extends SdkCoreFragmentv2 {
    public static final String TAG = ConnectionCheckFragmentV3.class.getName();


    public TextView tvConnectionSuccess;
    public TextView tvTitle2Success;
    public Button btnNextSuccess;

    public TextView tvConnectionFail;
    public TextView tvTitle2Fail;
    public Button btnNextFail;

    public TextView tvChecking;
    public TextView tvTitle2Checking;
    public PercentageChartView progressView;

    public ImageView ivSuccess;

    public ViewGroup vgSuccess;
    public ViewGroup vgFail;
    public ViewGroup vgChecking;

    /**
     * Result label sent with analytics. It stays incomplete until good or bad sets it, and
     * startTest does not reset it, so handleBackPressed reports the result of the last finished
     * run.
     */
    public String testStatus = AnalyticsEvents.AnalyticsEventsName.incomplete;
    /**
     * Test length in seconds, paired with testThreshold, the highest packet-loss percentage that
     * still fails the check below it. Both are set in onViewCreated and fall back to 30 when the
     * configured value is not positive.
     */
    public int testTime;
    public int testThreshold;


    /**
     * Answering and offering ends of the loopback call. dispose closes and nulls them, and
     * initSignallingChannels only builds a channel whose field is null, so every retry gets fresh
     * channels.
     */
    public SignallingChannel signallingChannelAnswer;
    public SignallingChannelLocal signallingChannelOffer;
    public PeerConnectionEvents events;
    /**
     * Shared EGL context for both renderers and both channels. preInit creates it once, and only
     * onDestroyView releases it, after dispose has released the renderers.
     */
    public EglBase rootEglBase;

    public SurfaceViewRenderer localRender;
    public SurfaceViewRenderer remoteRender;

    /**
     * Built once in onViewCreated and reused for every run. dispose cancels it without nulling it,
     * and startTest starts it again.
     */
    public CountDownTimer countDownTimer;
    /**
     * Ticks completed in the current run. startTest resets it, and getProgress turns it into the
     * progress percentage.
     */
    public int counter=0;
    public AppRTCAudioManager audioManager;

    /**
     * Last ssrc report seen per track in the current run. startTest clears these four fields,
     * onTick fills them, and onFinish scores only the two local ones.
     */
    public StatsReport statsLocalAudio;
    public StatsReport statsLocalVideo;
    public StatsReport statsRemoteAudio;
    public StatsReport statsRemoteVideo;
    /**
     * Status string written into the log file by dumpLogsToFile. good sets PASS and bad sets FAIL.
     */
    public String connectionResult="INCOMPLETE";

    /**
     * Per-run JSON log keyed by event type. log() creates it on demand, and startTest replaces it
     * with an empty one.
     */
    public JSONObject logBuffer = null;
    public ArrayList<String> localAudioStats ;
    public ArrayList<String> localVideoStats;
    public ArrayList<String> remoteVideoStats;
    public ArrayList<String> remoteAudioStats;
    public ArrayList<String> iceCandidates;



    /**
     * Converts ticks done into a percentage clamped to 0..100. For example, total 30 and current
     * 15 give 50, while current 31 would give 103.3 and is returned as 100.
     */
    private float getProgress(int total,int current){
        float progress = ((float)current/(float)total)*100f;


        if(progress>0 && progress<=100){
            return progress;
        }else if(progress <=0 ){
            return 0F;
        }else{
            return 100F;
        }


    }
    /**
     * Stops the timer and releases every per-run resource, nulling each field so preInit and
     * initSignallingChannels recreate them on the next run. The EglBase is kept for reuse. dispose
     * runs both from onFinish and from onDestroyView, so each step checks for null first.
     */
    private void dispose(){
        if (countDownTimer!=null){
            countDownTimer.cancel();


        }
        if( localRender!=null) {
            localRender.release();
            localRender = null;
        }
        if( remoteRender!=null){
            remoteRender.release();
            remoteRender = null;
        }

        if(audioManager!=null){
            audioManager.stop();
            audioManager = null;
        }

        if(signallingChannelOffer!=null){
            signallingChannelOffer.closeInternal();
            signallingChannelOffer = null;
        }

        if(signallingChannelAnswer!=null){
            signallingChannelAnswer.closeInternal();
            signallingChannelAnswer = null;
        }



    }
    /**
     * Title first, then preInit prepares the views and media, then the timer is built if absent,
     * and startTest launches the first run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        changeTitle(env.connectionCheck.getNavTitle());
        preInit(view);


        // Non-positive config values fall back to 30. With appPreCallTestTimeSecs at 0, a run
        // lasts 30 s, and it passes only while loss stays under 30% unless a threshold is
        // configured.
        testTime = env.appPreCallTestTimeSecs>0?env.appPreCallTestTimeSecs:30;
        testThreshold = env.appPreCallTestThreshold>0?env.appPreCallTestThreshold:30;

        if(countDownTimer==null) {
            // Total length is testTime*1000 ms with a tick every 1000 ms, so the default gives
            // 30000 ms and about 30 ticks, each adding one to counter.
            countDownTimer = new CountDownTimer(testTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    counter++;

                    // Progress advances one tick out of testTime, and getProgress caps it at 100
                    // if more ticks arrive than seconds.
                    progressView.setProgress(getProgress(testTime,counter),true);

                    // Audio is switched off on both channels again on every tick of the run, while
                    // stats sampling carries on.
                    signallingChannelAnswer.setAudioEnabled(false);
                    signallingChannelOffer.setAudioEnabled(false);

                    // Stats are requested only once both peer connections exist; before that, a
                    // tick only advances progress. Each request is scoped to one track, and within
                    // a returned array every report of type ssrc overwrites the stored field, so
                    // the last one wins.
                    if (signallingChannelOffer.getPeerConnection() != null && signallingChannelAnswer.getPeerConnection() != null) {
                        signallingChannelOffer.getPeerConnection().getStats(reports -> {
                            for (StatsReport report : reports) {
                                if (report != null && report.type.equals("ssrc")) {

                                    // Stats for Video tracks
                                    // -------------------------------------
                                    Logger.i(TAG, report.toString());
                                    statsLocalVideo = report;
                                }
                            }
                        }, signallingChannelOffer.getLocalVideoTrack());

                        signallingChannelOffer.getPeerConnection().getStats(reports -> {
                            for (StatsReport report : reports) {
                                if (report != null && report.type.equals("ssrc")) {

                                    // Stats for Audio tracks
                                    // -------------------------------------
                                    Logger.i(TAG, report.toString());
                                    statsLocalAudio = report;
                                }
                            }
                        }, signallingChannelOffer.getLocalAudioTrack());

                        // Retrieve WebRTC statistics from call receive
                        // --------------------------------------------
                        signallingChannelAnswer.getPeerConnection().getStats(reports -> {
                            for (StatsReport report : reports) {
                                if (report != null && report.type.equals("ssrc")) {

                                    // Stats for Video tracks
                                    // -------------------------------------
                                    Logger.i(TAG, report.toString());
                                    statsRemoteVideo = report;
                                }
                            }
                        }, signallingChannelAnswer.getRemoteVideoTrack());

                        signallingChannelAnswer.getPeerConnection().getStats(reports -> {
                            for (StatsReport report : reports) {
                                if (report != null && report.type.equals("ssrc")) {

                                    // Stats for Audio tracks
                                    // -------------------------------------
                                    Logger.i(TAG, report.toString());
                                    statsRemoteAudio = report;
                                }
                            }
                        }, signallingChannelAnswer.getRemoteAudioTrack());
                    }

                    if (statsLocalAudio != null && statsLocalVideo != null && statsRemoteAudio != null && statsRemoteVideo != null) {
                        String stats = "";
                        for (StatsReport.Value value : statsRemoteVideo.values) {
                            stats += value.name + ": " + value.value + "\n";
                        }
                    }

                    if (signallingChannelAnswer != null) {
                        signallingChannelAnswer.logStreams();
                    }
                    if (signallingChannelOffer != null) {
                        signallingChannelOffer.logStreams();
                    }

                }

                @Override
                public void onFinish() {

                    // Runs when the countdown ends. dispose closes the call before scoring, and
                    // the score uses whatever local audio and video reports the ticks last stored.
                    Logger.i(TAG, "Finished stats: " + statsRemoteAudio);
                    Logger.i(TAG, "Finished stats: " + statsRemoteVideo);
                    dispose();

                    // Sums packetsReceived and packetsLost over the local audio and local video
                    // reports. A missing report adds nothing, and Integer.parseInt throws
                    // NumberFormatException if a value is not an integer.
                    float packetsReceived = 0f;
                    float packetsLost = 0f;

                    if(statsLocalAudio!=null) {
                        for(StatsReport.Value value:statsLocalAudio.values){
                            if(value.name.equalsIgnoreCase("packetsReceived")){
                                packetsReceived +=Integer.parseInt(value.value);
                            }
                            else if(value.name.equalsIgnoreCase("packetsLost")){
                                packetsLost +=Integer.parseInt(value.value);
                            }


                        }
                    }

                    if(statsLocalVideo!=null) {
                        for(StatsReport.Value value:statsLocalVideo.values){
                            if(value.name.equalsIgnoreCase("packetsReceived")){
                                packetsReceived +=Integer.parseInt(value.value);
                            }
                            else if(value.name.equalsIgnoreCase("packetsLost")){
                                packetsLost +=Integer.parseInt(value.value);
                            }


                        }
                    }

                    Logger.i(TAG, "packetsReceived: " + packetsReceived+"; packetsLost: "+packetsLost);

                    // The check passes only when the packet loss stays below the threshold percentage
                    if(packetsReceived>0){
                        // For example, 1000 received and 50 lost give 5%, which passes the default
                        // threshold of 30. When nothing was received, the run fails without
                        // dividing.
                        float percentLossPackets = (packetsLost / packetsReceived) * 100;
                        Logger.i(TAG, "packetLost percent: " + percentLossPackets);
                        if(percentLossPackets<testThreshold){
                            good();
                        }
                        else{
                            bad();
                        }
                    }
                    else{
                        bad();
                    }
                }
            };
        }

        startTest();

    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_connection_check_fragment_v2;
    }

    /**
     * Colours come from env as strings parsed by Color.parseColor, which throws
     * IllegalArgumentException on a malformed value. Each secondary title takes the checking
     * title's colour at alpha 200 of 255, so tvChecking must be coloured before them.
     */
    @Override
    public void setUpTheme()
    {
        tvChecking.setTextColor(Color.parseColor(env.colors.getDescNormalTextLight()));
        tvTitle2Checking.setTextColor(tvChecking.getTextColors().withAlpha(200));

        tvConnectionFail.setTextColor(Color.parseColor(env.colors.getDescNormalTextLight()));
        tvTitle2Fail.setTextColor(tvChecking.getTextColors().withAlpha(200));

        tvConnectionSuccess.setTextColor(Color.parseColor(env.colors.getDescNormalTextLight()));
        tvTitle2Success.setTextColor(tvChecking.getTextColors().withAlpha(200));
        progressView.setTextColor(Color.parseColor(env.colors.getActiveTitleLight()));
        progressView.g(Color.parseColor(env.colors.getActiveTitleLight()));
        btnNextSuccess.setBackgroundColor(Color.parseColor(env.colors.getActiveTitleLight()));
        btnNextSuccess.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        // The fail button gets a drawable shape built from the base class's background and active
        // colours rather than a flat fill.
        btnNextFail.setBackground(Utility.getCustomDrawableShape(getBackgroundColor(),getActiveColor()));
        btnNextFail.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));


        tvChecking.setTypeface(fontBold);
        tvTitle2Checking.setTypeface(font);

        tvConnectionFail.setTypeface(fontBold);
        tvTitle2Fail.setTypeface(font);

        tvConnectionSuccess.setTypeface(fontBold);
        tvTitle2Success.setTypeface(font);
        ImageViewTinter.tint(ivSuccess,ColorStateList.valueOf(getActiveColor()));
    }

    /**
     * Fills every label and button of the three panels from the env config.
     */
    @Override
    public void setUpJsonTexts(){

        tvChecking.setText(env.connectionChecking.getTitle());
        tvTitle2Checking.setText(env.connectionChecking.getDesc());

        tvChecking.setText(env.connectionChecking.getTitle());
        tvTitle2Checking.setText(env.connectionChecking.getDesc());

        tvConnectionFail.setText(env.connectionFail.getTitle());
        tvTitle2Fail.setText(env.connectionFail.getDesc());
        btnNextFail.setText(env.connectionFail.getButtonTryAgainTitle());

        tvConnectionSuccess.setText(env.connectionSuccess.getTitle());
        tvTitle2Success.setText(env.connectionSuccess.getDesc());
        btnNextSuccess.setText(env.connectionSuccess.getButtonTitle());
    }

    /**
     * Looks views up through the activity, so the fragment's layout must already be attached to
     * it. findViewById returns null for an id it cannot find, and the listener setup below would
     * then throw.
     */
    @Override
    public void initViews() {
        vgSuccess = (ViewGroup) getActivity().findViewById(R.id.success);
        tvConnectionSuccess = (TextView) getActivity().findViewById(R.id.tvConnectionSuccess);
        tvTitle2Success = (TextView) getActivity().findViewById(R.id.tvTitle2Success);
        btnNextSuccess = (Button) getActivity().findViewById(R.id.next_success);

        vgFail = (ViewGroup) getActivity().findViewById(R.id.fail);
        tvConnectionFail = (TextView) getActivity().findViewById(R.id.tvConnectionFail);
        tvTitle2Fail = (TextView) getActivity().findViewById(R.id.tvTitle2Fail);
        btnNextFail = (Button) getActivity().findViewById(R.id.next_fail);

        vgChecking = (ViewGroup) getActivity().findViewById(R.id.checking);
        progressView = (PercentageChartView) getActivity().findViewById(R.id.progress_view);
        tvChecking = (TextView) getActivity().findViewById(R.id.tvConnectionChecking);
        tvTitle2Checking = (TextView) getActivity().findViewById(R.id.tvTitle2Checking);

        ivSuccess = (ImageView) getActivity().findViewById(R.id.iv_success);

        // Retry repeats the sequence from onViewCreated, preInit then startTest. This works
        // because dispose has already nulled the channels, renderers and audio manager, so both
        // steps rebuild them.
        btnNextFail.setOnClickListener(v->{

            preInit(getView());
            startTest();
        });

        btnNextSuccess.setOnClickListener(v->{
            checkUserType();
        });
    }

    /**
     * Only records the selected and available audio devices. The entry goes into the log buffer
     * under CallActivity's class name, so each change overwrites the previous one.
     */
    private void onAudioManagerDevicesChanged(
            final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        log(CallActivity.class.getName(), "onAudioManagerDevicesChanged: " + availableDevices + ", "
                + "selected: " + device);
    }

    /**
     * Resets the screen to the checking panel at 0% and rebuilds the media pieces that dispose
     * released. Entries it logs land in logBuffer but are dropped when startTest creates a new
     * buffer.
     */
    private void preInit(View view){
        // Clears the called_promocode flag in tinydb at the start of every check.
        tinydb.putBoolean("called_promocode", false);
        vgSuccess.setVisibility(View.GONE);
        vgFail.setVisibility(View.GONE);
        vgChecking.setVisibility(View.VISIBLE);
        progressView.setProgress(0f,false);


        // The audio manager is created and started only when absent, which means on the first run
        // or after dispose stopped it.
        if(audioManager==null) {
            audioManager = AppRTCAudioManager.create(getActivity().getApplicationContext());
            log(CallActivity.class.getName(), "Starting the audio manager...");
            audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
                @Override
                public void onAudioDeviceChanged(
                        AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                    onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
                }
            });
        }


        // Renderers are found in the given view, which must be the fragment's root; initViews
        // searches the activity instead.
        localRender = (SurfaceViewRenderer) view.findViewById(R.id.local_video_view);
        remoteRender = (SurfaceViewRenderer) view.findViewById(R.id.remote_video_view);
        try {

            // The EglBase is created on the first run and reused, and initSignallingChannels passes
            // its context to both channels, so this must run before startTest. Errors here are only
            // printed, and setup continues.
            if(rootEglBase==null) {
                rootEglBase = EglBase.create();
            }
            localRender.init(rootEglBase.getEglBaseContext(), null);
            remoteRender.init(rootEglBase.getEglBaseContext(), null);
            localRender.setZOrderMediaOverlay(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Errors from applying scaling and mirroring, such as renderers that were not found, are
        // printed and ignored.
        try {
            updateVideoView();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Starts a fresh run log: a new JSON buffer and empty lists. Of these lists, the code here
     * fills only the ICE candidate list, from the channel callbacks.
     */
    private void initLogFileDumping(){
        logBuffer = null;
        logBuffer = new JSONObject();

        localAudioStats = new ArrayList<>();
        localVideoStats = new ArrayList<>();
        remoteVideoStats = new ArrayList<>();
        remoteAudioStats = new ArrayList<>();
        iceCandidates = new ArrayList<>();

    }
    /**
     * Builds the two ends of an in-memory loopback call, where ICE candidates gathered by each
     * side go straight into the other side's addIceCandidate. Both channels capture localRender,
     * remoteRender and the EglBase context as they are at this moment, so preInit must have
     * refreshed them first.
     */
    private void initSignallingChannels(){
        if(signallingChannelAnswer==null)
        {
            signallingChannelAnswer = getSignallingChannel(new PeerConnectionEvents() {
                @Override
                public void onLocalDescription(final SessionDescription sdp) {

                    log("Answer_LocalSDP",""+sdp);

                }
                @Override
                public void onIceCandidate(IceCandidate candidate) {

                    // Each candidate is also recorded. This callback dereferences
                    // signallingChannelOffer, which this method creates right after, before
                    // startTest begins the exchange.
                    iceCandidates.add(candidate.toString());


                    signallingChannelOffer.addIceCandidate(candidate);
                }

                @Override
                public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
                    log("Answer_IceCandidatesRemoved",""+Arrays.toString(candidates));



                }

                @Override
                public void onIceConnected() {


                    log("Answer_IceConnected","Ice Connected");


                }

                @Override
                public void onIceDisconnected() {

                    log("Answer_IceDisconnected","Ice Disconnected");



                }

                @Override
                public void onPeerConnectionClosed() {
                    log("Answer_PeerConnectionClosed","PeerConnectionClosed");

                }

                @Override
                public void onPeerConnectionStatsReady(final StatsReport[] reports) {
                    log("Answer_PeerConnectionStatsReady",""+Arrays.toString(reports));


                }

                @Override
                public void onPeerConnectionError(final String description) {
                    log("Answer_PeerConnectionError",""+description);
                }

                @Override
                public void onCameraError(String description) {
                    log("Answer_CameraError",""+description);
                }

                @Override
                public void updateVideos(){

                    log("Answer_CameraError","UpdateVideos");
                }


            }, localRender, remoteRender, rootEglBase.getEglBaseContext(), getContext());

        }

        if(signallingChannelOffer==null){

            // The offer side's callbacks are kept in the events field. Unlike the answer side, its
            // updateVideos also reapplies the renderer settings.
            events = new PeerConnectionEvents() {
                @Override
                public void onLocalDescription(final SessionDescription sdp) {

                    log("Offer_LocalSDP",""+sdp);

                }
                @Override
                public void onIceCandidate(IceCandidate candidate) {

                    iceCandidates.add(candidate.toString());

                    signallingChannelAnswer.addIceCandidate(candidate);
                }

                @Override
                public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
                    log("Offer_IceCandidatesRemoved",""+Arrays.toString(candidates));



                }

                @Override
                public void onIceConnected() {


                    log("Offer_IceConnected","Ice Connected");



                }

                @Override
                public void onIceDisconnected() {

                    log("Offer_IceDisconnected","Ice Disconnected");



                }

                @Override
                public void onPeerConnectionClosed() {
                    log("Offer_PeerConnectionClosed","PeerConnectionClosed");

                }

                @Override
                public void onPeerConnectionStatsReady(final StatsReport[] reports) {
                    log("Offer_PeerConnectionStatsReady",""+Arrays.toString(reports));


                }

                @Override
                public void onPeerConnectionError(final String description) {
                    log("Offer_PeerConnectionError",""+description);
                }

                @Override
                public void onCameraError(String description) {
                    log("Offer_CameraError",""+description);
                }

                @Override
                public void updateVideos(){

                    log("Offer_CameraError","UpdateVideos");
                    updateVideoView();
                }


            };

            signallingChannelOffer = new SignallingChannelLocal(getContext(),events,localRender,remoteRender,rootEglBase.getEglBaseContext());
        }
    }
    /**
     * Posts one EVENT_CONNECTION_CHECK event carrying the test status and the button label paired
     * with it.
     */
    private void updateAnalytics(String testStatus,String buttonClicked){

        HashMap<String, Object> props = new HashMap<>();
        props.put(AnalyticsEvents.AnalyticsEventsName.testStatus, testStatus);
        props.put(AnalyticsEvents.AnalyticsEventsName.ButtonClicked, buttonClicked);

        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_CONNECTION_CHECK,props);

    }

    /**
     * The remote view fills its area unmirrored, and the local view fits inside its area mirrored.
     * invalidate and requestLayout make both views redraw and re-measure with the new settings,
     * and a null renderer makes this throw.
     */
    private void updateVideoView(){
        remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        remoteRender.setMirror(false);
        localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localRender.setMirror(true);
        localRender.invalidate();
        remoteRender.invalidate();
        localRender.requestLayout();
        remoteRender.requestLayout();
    }

    /**
     * Shows the progress indicator and calls subscribe when online. Offline, it hides the
     * indicator and shows the network error dialog instead.
     */
    private void waitingRoom(){
        showProgress();
        if(NetworkConnection.isOnline(getContext())){
            subscribe();
        }
        else{
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Marks the run failed with Retry as the analytics button label and shows the fail panel. It
     * then writes the log file before asking the host to upload. The cast requires the host to be
     * SdkMainActivity; any other host throws ClassCastException.
     */
    private void bad(){
        testStatus = AnalyticsEvents.AnalyticsEventsName.fail;
        updateAnalytics(testStatus,AnalyticsEvents.AnalyticsEventsName.Retry);
        vgSuccess.setVisibility(View.GONE);
        vgChecking.setVisibility(View.GONE);
        vgFail.setVisibility(View.VISIBLE);
        connectionResult = "FAIL";
        dumpLogsToFile();
        ((SdkMainActivity)getActivity()).uploadConnectionLogsToServer();

    }
    /**
     * Same steps as bad for a pass, with Next as the button label. Here the success panel is shown
     * only after the upload request.
     */
    private void good(){
        testStatus = AnalyticsEvents.AnalyticsEventsName.Pass;
        updateAnalytics(testStatus,AnalyticsEvents.AnalyticsEventsName.Next);
        connectionResult = "PASS";
        dumpLogsToFile();
        ((SdkMainActivity)getActivity()).uploadConnectionLogsToServer();
        vgChecking.setVisibility(View.GONE);
        vgFail.setVisibility(View.GONE);
        vgSuccess.setVisibility(View.VISIBLE);
    }
    /**
     * True only when the user, their insurer subscription and that subscription's company are all
     * non-null.
     */
    public boolean isInsuranceSubscriber(){
        return (getUser()!=null && getUser().getInsurerSubscription()!=null && getUser().getInsurerSubscription().getCompany()!=null);
    }
    /**
     * Shows the subscription-expired popup. Accepting sets is_payg_user, clears is_corporate_user
     * and is_oop_user, then replaces this screen with ConfirmPaymentRevisedFragment; declining
     * only closes the dialog.
     */
    public void continueAsPAYGUserDialog(){

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        View dialogView = getLayoutInflater().inflate(R.layout.anonymous_login_popup, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvDescDialog = (TextView) dialogView.findViewById(R.id.tv_anonymous_dialog_content);


        TextView btnYes = (TextView) dialogView.findViewById(R.id.okBtn);
        TextView btnNo = (TextView) dialogView.findViewById(R.id.cancelBtn);

        tvTitle.setText(env.appSubscriptionExpiredTitle);
        tvDescDialog.setText(env.appSubscriptionExpiredDesc);
        btnYes.setText(env.appSubscriptionExpiredOk);
        btnNo.setText(env.appSubscriptionExpiredCancel);

        FontManager.setContainerTypeface(dialogView, FontManager.getTypeface(getActivity(),"fonts/font_regular"));

        btnYes.setOnClickListener(v -> {

            dialog.dismiss();

            tinydb.putBoolean("is_corporate_user",false);
            tinydb.putBoolean("is_payg_user",true);
            tinydb.putBoolean("is_oop_user",false);
            replaceFragment(new ConfirmPaymentRevisedFragment(),false,true);


        });


        btnNo.setOnClickListener(view1 -> {
            dialog.dismiss();


        });

        dialog.setView(dialogView);

        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

        // The transparent background is inset by 80 pixels on every side, leaving a margin around
        // the popup layout.
        InsetDrawable inset = new InsetDrawable(colorDrawable, 80);
        dialog.getWindow().setBackgroundDrawable(inset);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
    /**
     * Same flow as continueAsPAYGUserDialog, but with the subscription-required texts and no inset
     * around the transparent background.
     */
    public void individualChildDialog(){

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        View dialogView = getLayoutInflater().inflate(R.layout.anonymous_login_popup, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvDescDialog = (TextView) dialogView.findViewById(R.id.tv_anonymous_dialog_content);


        TextView btnYes = (TextView) dialogView.findViewById(R.id.okBtn);
        TextView btnNo = (TextView) dialogView.findViewById(R.id.cancelBtn);

        tvTitle.setText(env.appSubscriptionRequiredTitle);
        tvDescDialog.setText(env.appSubscriptionRequiredDesc);
        btnYes.setText(env.appSubscriptionRequiredOk);
        btnNo.setText(env.appSubscriptionRequiredCancel);

        FontManager.setContainerTypeface(dialogView, FontManager.getTypeface(getActivity(),"fonts/font_regular"));

        btnYes.setOnClickListener(v -> {

            dialog.dismiss();

            tinydb.putBoolean("is_corporate_user",false);
            tinydb.putBoolean("is_payg_user",true);
            tinydb.putBoolean("is_oop_user",false);
            replaceFragment(new ConfirmPaymentRevisedFragment(),false,true);


        });


        btnNo.setOnClickListener(view1 -> {
            dialog.dismiss();


        });

        dialog.setView(dialogView);
        final ColorDrawable bkg = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(bkg);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Adds device, app, battery and network details to logBuffer, wraps it with status, user id
     * and time, and writes it to a conn_chk_ file named with the current date. A JSONException
     * stops adding fields, but the file is still written with what was added. A null getUser()
     * throws NullPointerException out of this method, since only JSONException is caught.
     */
    public void dumpLogsToFile(){

        JSONObject fullLog = new JSONObject();


        try {

            logBuffer.put("operating_system","android");
            logBuffer.put("os_version",Utility.getAndroidWhereAbouts());
            logBuffer.put("app_version",Utility.getAppNameVersion(getContext()));
            logBuffer.put("battery_charged_percentage",Utility.getBatteryPercentage(getContext()));
            logBuffer.put("network_type",Utility.getNetworkType(getContext()));
            logBuffer.put("network_provider",Utility.getSimOperatorName(getContext()));

            fullLog.put("json_data",logBuffer);
            fullLog.put("status",connectionResult);
            fullLog.put("user",getUser().getId());
            fullLog.put("time",DateUtils.getFullCurrentDate());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Writes the JSON pretty-printed with a two-space indent and falls back to the compact
            // form if indenting fails.
            FileUtils.writeToFile(fullLog.toString(2), "conn_chk_"+DateUtils.getFullCurrentDate()+".txt", getContext());
        } catch (JSONException e) {
            e.printStackTrace();
            FileUtils.writeToFile(fullLog.toString(), "conn_chk_"+DateUtils.getFullCurrentDate()+".txt", getContext());
        }
    }
    /**
     * Factory for the answering channel, which a subclass can override. The constructor takes the
     * Android context first and the EGL context last, the reverse of this method's parameter
     * order.
     */
    public SignallingChannel getSignallingChannel(PeerConnectionEvents events,VideoRenderer.Callbacks localRender,
                                                  VideoRenderer.Callbacks remoteRender,
                                                  EglBase.Context context,Context appContext){

        return new SignallingChannel(appContext,events,localRender,remoteRender,context);
    }
    /**
     * Logs at error level under a fixed tag, then stores the text in logBuffer under the key type,
     * creating the buffer if needed. JSONObject.put replaces an existing key, so the file keeps
     * only the last text per type; a second Offer_IceConnected, for example, overwrites the first.
     */
    public void log(String type,String text){

        Logger.e("CONNECTION_CHECK_JORDAN",text);

        if(logBuffer==null){
            initLogFileDumping();
        }

        try {
            logBuffer.put(type,text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Reports that the user left, with the status of the last finished run, or incomplete if no
     * run has finished.
     */
    public void handleBackPressed(){


        updateAnalytics(testStatus,AnalyticsEvents.AnalyticsEventsName.left);
    }

    /**
     * Releases the per-run resources through dispose before the EglBase, because the renderers
     * were initialised with its context.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispose();
        if(rootEglBase!=null) {
            rootEglBase.release();
            rootEglBase = null;
        }
    }

    /**
     * Pops the top back-stack entry, printing any error, then replaces the screen with
     * ConfirmPaymentRevisedFragment.
     */
    public void checkUserType(){


        try {
            getActivity().getSupportFragmentManager().popBackStack();
        }catch (Exception e){
            e.printStackTrace();
        }

        replaceFragment(new ConfirmPaymentRevisedFragment(),true,true);
    }

    /**
     * Runs one test with a fresh log and channels. Only when online does it run the offer/answer
     * exchange and the timer; offline it fails at once without starting the timer.
     */
    public void startTest(){

        initLogFileDumping();
        initSignallingChannels();

        if(NetworkConnection.isOnline(getContext())){

            System.currentTimeMillis();

            log("offerCreating ","...");

            // The exchange is a chain of callbacks: the offer's SDP is copied into the answer
            // channel, and the answer SDP it returns is copied back into the offer channel. Each
            // failure is only logged, so the timer still runs, and onFinish fails the run if no
            // packets were received.
            signallingChannelOffer.createOffer(new IWebRTCCompletion() {
                @Override
                public void onFailure(Error cause) {

                    log("offerCreation Error ",""+cause.getMessage());
                }

                @Override
                public void onSuccess(SessionDescription data) {

                    SessionDescription localOffer = new SessionDescription(data.type,data.description);

                    log("offerCreated ","Type: "+localOffer.type+"; "+"Desc: "+localOffer.description);

                    log("remoteOffer","creating remote offer");

                    signallingChannelAnswer.remoteOfferReceived(localOffer, new IWebRTCCompletion() {
                        @Override
                        public void onFailure(Error cause) {
                            log("remoteOfferCreation Error",""+cause.getMessage());

                        }

                        @Override
                        public void onSuccess(SessionDescription remoteOfferSession) {


                            log("remoteOfferCreated","Type: "+remoteOfferSession.type+"; "+"Desc: "+remoteOfferSession.description);

                            log("answerOffer","creating answer to offer");



                            SessionDescription answerSession = new SessionDescription(remoteOfferSession.type,remoteOfferSession.description);
                            signallingChannelOffer.remoteOfferReceived(answerSession, new IWebRTCCompletion() {
                                @Override
                                public void onFailure(Error cause) {

                                    log("answerOfferCreation Error",""+cause.getMessage());
                                }

                                @Override
                                public void onSuccess(SessionDescription answer) {


                                    log("answerOfferCreated","Type: "+answer.type+"; "+"Desc: "+answer.description);


                                }
                            });
                        }
                    },true);

               }
            });

            // The counter and stored reports are reset right after createOffer returns, whether or
            // not the exchange has finished, so each run scores only its own stats.
            counter = 0;
            statsLocalAudio = null;
            statsLocalVideo = null;
            statsRemoteAudio = null;
            statsRemoteVideo = null;
            countDownTimer.start();

        }
        else{
            bad();
        }
    }

}
