// Stand-in for the Android WebRTC library (org.webrtc): the microphone source (no audio is captured).
package org.webrtc;

public class AudioSource {
    private final MediaConstraints constraints;
    private boolean disposed;

    public AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        disposed = true;
    }
}
