// Stand-in for the Android WebRTC library (org.webrtc): an audio track over its source (none for a remote track).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private final AudioSource source;

    public AudioTrack(String id, AudioSource source) {
        super(id);
        this.source = source;
    }
}
