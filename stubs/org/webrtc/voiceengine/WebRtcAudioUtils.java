// Stand-in for the Android WebRTC library (org.webrtc.voiceengine): choice of software or built-in audio effects.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    private static boolean webRtcBasedAcousticEchoCanceler;
    private static boolean webRtcBasedAutomaticGainControl;
    private static boolean webRtcBasedNoiseSuppressor;

    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        webRtcBasedAcousticEchoCanceler = enable;
    }

    public static void setWebRtcBasedAutomaticGainControl(boolean enable) {
        webRtcBasedAutomaticGainControl = enable;
    }

    public static void setWebRtcBasedNoiseSuppressor(boolean enable) {
        webRtcBasedNoiseSuppressor = enable;
    }
}
