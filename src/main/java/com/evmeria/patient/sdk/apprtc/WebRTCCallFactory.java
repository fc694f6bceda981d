/*
 * Builds the media side of a call: one process-wide PeerConnectionFactory, a camera capturer and
 * the local audio and video stream. createPeerConnectionFactoryInternal runs first; it sets global
 * audio-processing switches, initializes the Android globals and caches the factory in a static
 * field. createLocalMediaStream then uses a factory to create tracks and picks a camera through
 * the capturer search. It stores the capturer and both sources on the given SignallingChannel, so
 * that object holds them. When no camera yields a capturer, the error is reported through the
 * call's events and the stream carries only audio.
 */
package com.evmeria.patient.sdk.apprtc;

import android.content.Context;
import android.util.Log;

import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class WebRTCCallFactory {

    /**
     * Static, so all instances and calls share one factory once it is created.
     */
    public static PeerConnectionFactory factory;
    /**
     * Passed to the PeerConnectionFactory constructor; it stays null unless a caller sets it
     * before the factory is first built.
     */
    public PeerConnectionFactory.Options options = null;

    /**
     * Tries front-facing devices first, then the rest, and returns the first capturer that is not
     * null, or null when none can be made. For example, with a back camera named "0" and a front
     * camera named "1", "1" is tried in the first pass and "0" only if that gives null.
     */
    private CameraVideoCapturer createCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();

        // Fall back to the Camera1 API when no devices are reported
        if(deviceNames == null || deviceNames.length == 0){
            // The Camera1 list replaces the Camera2 one entirely, so both passes below see only
            // Camera1 devices.
            enumerator = new Camera1Enumerator();
            deviceNames = enumerator.getDeviceNames();
        }
        Log.d(WebRTCCallFactory.class.getName(), "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {

                Log.d(WebRTCCallFactory.class.getName(), "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        Log.d(WebRTCCallFactory.class.getName(), "Looking for other cameras.");
        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Log.d(WebRTCCallFactory.class.getName(), "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    private AudioTrack createLocalAudioTrack(SignallingChannel call, PeerConnectionFactory factory){
        // The audio source is kept on the call and built from the constraints in the call's own
        // APPRTCConstants.
        call.audioSource = factory.createAudioSource(call.appcon.getMediaAudioCons());
        return factory.createAudioTrack("ARDAMSa0",call.audioSource);
    }
    /**
     * Returns null after reporting onCameraError when no camera yields a capturer. The capturer
     * and video source are stored on the call only on success.
     */
    private VideoTrack createLocalVideoTrack(SignallingChannel call, PeerConnectionFactory factory, Context context) {
        // First check if camera device exists.
        CameraVideoCapturer videoCapturer = createCapturer(new Camera2Enumerator(context));
        if (videoCapturer == null) {
            Log.e(WebRTCCallFactory.class.getName(), "Failed to open camera");
            call.events.onCameraError("Failed to open camera, camera maybe in use. You video will not send.");
            return null;
        }
        call.videoCapturer = videoCapturer;
        call.videoSource = factory.createVideoSource(videoCapturer);
        // Capture starts at a fixed 640x480 and 30 frames per second, not at the video width,
        // height or fps from PeerConnectionParameters.
        videoCapturer.startCapture(640,480,30);
        return factory.createVideoTrack("ARDAMSv0",call.videoSource);
    }
    /**
     * The video track is added only when a capturer was found, but the audio track is always
     * added. A device without a usable camera therefore still yields a one-track audio stream.
     */
    public MediaStream createLocalMediaStream(SignallingChannel call, PeerConnectionFactory factory, Context context){
        MediaStream mediaStream = factory.createLocalMediaStream("ARDAMS");
        VideoTrack track = createLocalVideoTrack(call, factory, context);
        if(track != null){
            mediaStream.addTrack(track);
        }
        mediaStream.addTrack(createLocalAudioTrack(call,factory));
        return mediaStream;
    }
    /**
     * Does the setup only on the first call. Every later call returns the cached factory
     * unchanged, whatever context, events or parameters it passes.
     */
    public synchronized PeerConnectionFactory createPeerConnectionFactoryInternal(Context context, PeerConnectionEvents events,
                                                                                  PeerConnectionParameters peerParam) {
        if (factory == null) {
            Log.d(getClass().getName(), "Create peer connection factory. Use video: " +
                    peerParam.videoCallEnabled);
            PeerConnectionFactory.initializeFieldTrials("");
            // Each audio switch is written in both branches, so the process-wide setting always
            // matches the parameters of the call that first builds the factory.
            if (!peerParam.useOpenSLES) {
                Log.d(getClass().getName(), "Disable OpenSL ES audio even if device supports it");
                WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
            } else {
                Log.d(getClass().getName(), "Allow OpenSL ES audio if device supports it");
                WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
            }
            // A true disable flag turns on WebRTC's own software echo canceller in place of the
            // device's built-in one; the AGC and NS blocks below follow the same pattern.
            if (peerParam.disableBuiltInAEC) {
                Log.d(getClass().getName(), "Disable built-in AEC even if device supports it");
                WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
            } else {
                Log.d(getClass().getName(), "Enable built-in AEC if device supports it");
                WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
            }
            if (peerParam.disableBuiltInAGC) {
                Log.d(getClass().getName(), "Disable built-in AGC even if device supports it");
                WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
            } else {
                Log.d(getClass().getName(), "Enable built-in AGC if device supports it");
                WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false);
            }
            if (peerParam.disableBuiltInNS) {
                Log.d(getClass().getName(), "Disable built-in NS even if device supports it");
                WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
            } else {
                Log.d(getClass().getName(), "Enable built-in NS if device supports it");
                WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
            }
            // Audio and video initialization are both requested, with hardware codec acceleration
            // taken from the parameters. A false result is reported to events, but the factory is
            // still constructed below.
            if (!PeerConnectionFactory.initializeAndroidGlobals(
                    context, true, true, peerParam.videoCodecHwAcceleration)) {
                events.onPeerConnectionError("Failed to initializeAndroidGlobals");
            }
            if (options != null) {
                Log.d(getClass().getName(), "Factory networkIgnoreMask option: " +
                         options.networkIgnoreMask);
            }
            Log.d(getClass().getName(), "Peer connection factory created.");
            // Values are logged one per line in this fixed order without labels, so reading the
            // log means matching each position to this list.
            StringBuilder logPeerParam = new StringBuilder();
            logPeerParam.append(peerParam.videoCallEnabled).append("\n");
            logPeerParam.append(peerParam.loopback).append("\n");
            logPeerParam.append(peerParam.tracing).append("\n");
            logPeerParam.append(peerParam.useCamera2).append("\n");
            logPeerParam.append(peerParam.videoWidth).append("\n");
            logPeerParam.append(peerParam.videoHeight).append("\n");
            logPeerParam.append(peerParam.videoFps).append("\n");
            logPeerParam.append(peerParam.videoStartBitrate).append("\n");
            logPeerParam.append(peerParam.videoCodec).append("\n");
            logPeerParam.append(peerParam.videoCodecHwAcceleration).append("\n");
            logPeerParam.append(peerParam.captureToTexture).append("\n");
            logPeerParam.append(peerParam.audioStartBitrate).append("\n");
            logPeerParam.append(peerParam.audioCodec).append("\n");
            logPeerParam.append(peerParam.noAudioProcessing).append("\n");
            logPeerParam.append(peerParam.aecDump).append("\n");
            logPeerParam.append(peerParam.useOpenSLES).append("\n");
            logPeerParam.append(peerParam.disableBuiltInAEC).append("\n");
            logPeerParam.append(peerParam.disableBuiltInAGC).append("\n");
            logPeerParam.append(peerParam.disableBuiltInNS).append("\n");
            logPeerParam.append(peerParam.enableLevelControl).append("\n");
            Log.d(getClass().getName(), "peerparams:\n" + logPeerParam.toString());
            // Created last, after the globals and audio switches above, and assigned to the static
            // field so the null check at the top skips all setup next time.
            factory = new PeerConnectionFactory(options);
        }
        return factory;
    }

}
