// Stand-in for the Android WebRTC library (org.webrtc): binds a video track to the view that shows it.
package org.webrtc;

public class VideoRenderer {
    public interface Callbacks {
    }

    private final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
