package com.evmeria.patient.sdk.apprtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * This interface provides the callbacks for events related to a peer connection.
 */
public interface PeerConnectionEvents {

    // callback for when a local ice candidate has been gathered
    void onIceCandidate(IceCandidate candidate);
    // callback for when ice candidates have been removed
    void onIceCandidatesRemoved(IceCandidate[] candidates);
    // callback fired once the ice connection is established
    void onIceConnected();
    // callback fired once the ice connection is disconnected
    void onIceDisconnected();
    // callback for when a local session description is available and needs to be sent to remote peer
    void onLocalDescription(SessionDescription sdp);
    // callback for when the peer connection is closed
    void onPeerConnectionClosed();
    // callback for reporting the stats of the peer connection
    void onPeerConnectionStatsReady(StatsReport[] reports);
    // callback for reporting any error
    void onPeerConnectionError(String description);
    // callback for updating the videos rendered
    void updateVideos();
    // callback for any error thrown while accessing camera
    void onCameraError(String description);


}
