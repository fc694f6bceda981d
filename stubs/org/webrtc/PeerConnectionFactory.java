// Stand-in for the Android WebRTC library (org.webrtc): makes sources, tracks, streams and peer connections. Each
// factory has one signalling thread on which its peer connections call their observers.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {
    public static class Options {
        public int networkIgnoreMask;
    }

    private final Options options;
    private final ExecutorService signallingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signalling");
        t.setDaemon(true);
        return t;
    });
    private EglBase.Context localEglContext, remoteEglContext;

    public PeerConnectionFactory(Options options) {
        this.options = options;
    }

    public static void initializeFieldTrials(String fieldTrialsInitString) {
    }

    /**
     * Always returns true without setting anything up, whereas the library initialises its native
     * Android globals here.
     */
    public static boolean initializeAndroidGlobals(Context context, boolean initializeAudio, boolean initializeVideo,
                                                   boolean videoHwAcceleration) {
        return true;
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
        this.localEglContext = localEglContext;
        this.remoteEglContext = remoteEglContext;
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, source);
    }

    public VideoSource createVideoSource(CameraVideoCapturer capturer) {
        return new VideoSource(capturer);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    /**
     * Ignores the constraints, which the library applies to the new connection.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer, signallingThread);
    }
}
