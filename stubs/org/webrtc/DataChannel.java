// Stand-in for the Android WebRTC library (org.webrtc): a data channel (the stand-in never opens one).
package org.webrtc;

public class DataChannel {
    private final String label;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
