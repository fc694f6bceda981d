// Stand-in for the Android WebRTC library (org.webrtc): renderer settings shared by the views.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }

    public interface RendererEvents {
    }
}
