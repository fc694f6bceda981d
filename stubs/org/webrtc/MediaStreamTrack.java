// Stand-in for the Android WebRTC library (org.webrtc): a track with its id and enabled flag.
package org.webrtc;

public abstract class MediaStreamTrack {
    private final String id;
    private boolean enabled = true;

    protected MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
