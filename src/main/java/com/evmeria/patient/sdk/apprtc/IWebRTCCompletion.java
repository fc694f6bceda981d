package com.evmeria.patient.sdk.apprtc;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.SessionDescription;

/**
 * Result of an offer, an answer or a camera switch. A camera switch reports through the same two
 * callbacks, with no session description.
 */
public interface IWebRTCCompletion extends CameraVideoCapturer.CameraSwitchHandler {
    void onSuccess(SessionDescription sdp);

    void onFailure(Error error);

    @Override
    default void onCameraSwitchDone(boolean isFrontCamera) {
        onSuccess(null);
    }

    @Override
    default void onCameraSwitchError(String errorDescription) {
        onFailure(new Error(errorDescription));
    }
}
