/*
 * Callbacks that a video consultation screen exposes. They cover WebRTC session description
 * answers, accepting or rejecting a call, the doctor leaving or returning, ICE connection state,
 * queue state, video toggling and audio fallback, channel switches, system health results, and
 * payment or subscription outcomes. getSC returns the SignallingChannel in use.
 */
package com.evmeria.patient.sdk.interfaces;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.apprtc.SignallingChannel;
import com.evmeria.patient.sdk.model.SNotification;
import com.evmeria.patient.sdk.model.SystemHealth;
import com.evmeria.patient.sdk.model.VideoChannel;

import org.webrtc.SessionDescription;

public interface CallManager {
    /**
     * Takes a WebRTC SessionDescription together with a flag saying whether video is involved.
     */
    void answerWithSessionDescription(SessionDescription sessionDescription, boolean isVideo);

    void rejectCall();

    void acceptCall();

    SignallingChannel getSC();


    void pop(boolean isBack);

    void callbackMissedCall();

    void onDoctorBio();

    void changeTitle(String title);

    void replaceFragment(Fragment fragment, boolean addtoBackStack, boolean animate);

    void callbackIsRinging(boolean isRinging);

    void doctorShortlyLeft();

    void notif(SNotification notif);

    void doctorLeft();

    void doctorIsBack();

    void disconnect();

    void reportErrorr(String error);

    void onQueueStateChange(String state);

    void updateVideos();

    void setAnswerWithSessionDescription(SessionDescription sessionDescription);

    void toggleVideo(boolean isShown);

    void audioFallback(boolean isOn);

    void switchChannel(VideoChannel channel);

    void iceDisconnected();

    void iceConnected();

    void healthChecked(SystemHealth systemHealth);

    void dcFromRemote();

    void finishCall();

    void dumpLogs();

    void paymentFailure();

    void subscriptionEnded();

    void patientSubscribed();

    void extendCall();
}
