// Stand-in for the Android WebRTC library (org.webrtc): the callbacks of offer/answer creation and of setting a description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
