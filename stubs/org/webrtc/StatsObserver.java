// Stand-in for the Android WebRTC library (org.webrtc): receives the reports of PeerConnection.getStats.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
