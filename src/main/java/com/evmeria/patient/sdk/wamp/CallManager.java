/*
 * Declares the callbacks and queries a call host exposes for a video consultation: fragment
 * navigation, call accept, extend, reject and end, ICE connection changes, queue state, and WebRTC
 * session descriptions. It holds no state and sets no order of calls, so any sequencing rules
 * belong to the implementers.
 */
package com.evmeria.patient.sdk.wamp;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.apprtc.SignallingChannel;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.model.SystemHealth;
import com.evmeria.patient.sdk.model.VideoChannel;

import org.webrtc.SessionDescription;

public interface CallManager {

    void pop(boolean onCallEnd);
    void switchChannel(VideoChannel videoChannel);
    void callbackMissedCall();

    void onQueueStateChange(String state);

    boolean isCallback();

    long getConsultId();

    void patientSubscribed();

    void replaceFragment(Fragment fragment, boolean backTrack, boolean slideLeft);

    void hidePoorConnectionAlert();
    void showPoorConnectionAlert();
    void acceptCall();
    void extendCall();
    void rejectCall();
    void disconnect();
    void changeTitle(String title);
    void subscriptionEnded();
    void healthChecked(SystemHealth health);

    void iceConnected();
    void iceDisconnected();

    void dumpLogs();

    void dcFromRemote();
    void updateVideos();
    void callbackIsRinging(boolean isPreCall);
    void toggleVideo(boolean shouldToggleOn);

    void doctorLeft();

    void reportErrorr(String s);

    void doctorShortlyLeft();

    /**
     * SessionDescription here is the org.webrtc type that carries an SDP offer or answer, as used
     * by the two answer methods below.
     */
    SignallingChannel getSC();

    void answerWithSessionDescription(final SessionDescription sdp, boolean statsResponse);

    void doctorIsBack();

    void setQueueTimestamp(long timestamp);
    void paymentFailure();

    void audioFallback(boolean shouldPop);

    void onDoctorBio(DoctorBio companionBio);

    void setAnswerWithSessionDescription(SessionDescription s);

    void finishCall();

    /**
     * Queue states are plain strings with no fixed set here, so getQueueState and
     * onQueueStateChange accept any value.
     */
    String getQueueState();

}
