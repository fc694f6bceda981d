// Stand-in for the Android WebRTC library (org.webrtc): an offer or answer as SDP text.
package org.webrtc;

public class SessionDescription {
    public enum Type { OFFER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
