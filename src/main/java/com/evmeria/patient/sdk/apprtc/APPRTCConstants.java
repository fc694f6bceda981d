/*
 * Collects the WebRTC settings for a call: video size caps, media constraints, a relay-only
 * configuration on one TURN server, and the peer parameters. The caps are static and shared by
 * every instance. setVideoQuality must run before getPeerParams for a chosen quality to apply, and
 * until then the caps stay at 1280x720.
 */
package com.evmeria.patient.sdk.apprtc;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

public class APPRTCConstants {

    public static int HD_VIDEO_WIDTH = 1280;
    public static int HD_VIDEO_HEIGHT = 720;
    public static int MAX_VIDEO_WIDTH = HD_VIDEO_WIDTH;
    public static int MAX_VIDEO_HEIGHT = HD_VIDEO_HEIGHT;
    public static int MAX_VIDEO_FPS = 30;
    public static int VIDEO_QUALITY;

    /**
     * 240 gives 320x240, 360 gives 480x360, 480 gives 640x480, 540 gives 960x540 and 720 gives
     * 1280x720. Any other value, such as 1080, sets both caps and VIDEO_QUALITY to 0.
     */
    public static void setVideoQuality(int videoQuality){
        switch(videoQuality){
            case 240:    MAX_VIDEO_WIDTH = 320;
                MAX_VIDEO_HEIGHT = 240;
                VIDEO_QUALITY = 240;
                break;
            case 360:    MAX_VIDEO_WIDTH = 480;
                MAX_VIDEO_HEIGHT = 360;
                VIDEO_QUALITY = 360;
                break;
            case 480:
                MAX_VIDEO_WIDTH = 640;
                MAX_VIDEO_HEIGHT = 480;
                VIDEO_QUALITY = 480;
                break;
            case 540:
                MAX_VIDEO_WIDTH = 960;
                MAX_VIDEO_HEIGHT = 540;
                VIDEO_QUALITY = 540;
                break;
            case 720:
                MAX_VIDEO_WIDTH = 1280;
                MAX_VIDEO_HEIGHT = 720;
                VIDEO_QUALITY = 720;
                break;
            default:
                MAX_VIDEO_WIDTH = 0;
                MAX_VIDEO_HEIGHT = 0;
                VIDEO_QUALITY = 0;
                break;

        }
    }

    /**
     * Answers reuse the offer constraints, so both sides ask to receive audio and video.
     */
    public MediaConstraints getAnswerCons() {
        return getOfferCons();
    }

    public MediaConstraints getMediaStreamCons() {
        return new MediaConstraints();
    }

    public MediaConstraints getOfferCons() {
        MediaConstraints offerCons = new MediaConstraints();
        offerCons.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        offerCons.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return offerCons;
    }

    public MediaConstraints getPeerCons() {
        MediaConstraints peerCons = new MediaConstraints();
        peerCons.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return peerCons;
    }

    public MediaConstraints getMediaAudioCons() {
        return new MediaConstraints();
    }

    private List<PeerConnection.IceServer> getIceServers() {
        List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();

        // This is the only ICE server, so with the relay policy in getConfig every connection goes
        // through it.
        iceServers.add(new PeerConnection.IceServer("turns:turn.relay.example?transport=tcp",
                "TURN_USERNAME",
                "TURN_PASSWORD"));



        for ( PeerConnection.IceServer iceServer : iceServers) {
            Log.d(APPRTCConstants.class.getName(), "ice server added: " + iceServer.uri);
        }

        return iceServers;
    }

    public PeerConnection.RTCConfiguration getConfig() {
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(getIceServers());
        // RELAY keeps only relayed candidates. MAXBUNDLE with required RTCP mux puts all media and
        // RTCP on one transport, gathering continues after the first candidates, and certificates
        // use ECDSA keys.
        config.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
        config.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        config.keyType = PeerConnection.KeyType.ECDSA;

        return config;
    }

    public PeerConnectionParameters getPeerParams() {
        // "Default" splits into a single piece, so the parse block never runs and both sizes stay
        // 0 until the caps replace them.
        String resolution = "Default";
        int videoWidth = 0;
        int videoHeight = 0;
        String[] dimensions = resolution.split("[ x]+");
        if (dimensions.length == 2) {
            try {
                videoWidth = Integer.parseInt(dimensions[0]);
                videoHeight = Integer.parseInt(dimensions[1]);
            } catch (NumberFormatException e) {
                videoWidth = 0;
                videoHeight = 0;
                Log.e(APPRTCConstants.class.getName(), "Wrong video resolution setting: " + "Default");
            }
        }

        Log.d(APPRTCConstants.class.getName(), videoHeight + "x" + videoHeight);
        // The caps from setVideoQuality always win, so an unknown quality passes 0x0 to the
        // parameters.
        videoWidth = MAX_VIDEO_WIDTH;
        videoHeight = MAX_VIDEO_HEIGHT;

        // With MAX_VIDEO_FPS at 30 this gives 30. Lowering that field lowers the rate, but raising
        // it cannot exceed 30.
        int cameraFps = Math.min(30, MAX_VIDEO_FPS);

        String videoCodec = "VP8";

        return new PeerConnectionParameters(
                true,
                false,
                false,
                true,
                videoWidth,
                videoHeight,
                cameraFps,
                0,
                videoCodec,
                true,
                true,
                0,
                "OPUS",
                false,
                false,
                false,
                false,
                false,
                false,
                false);
    }
}
