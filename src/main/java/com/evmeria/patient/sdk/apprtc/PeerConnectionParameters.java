/*
 * Holds twenty public final media settings for one call. The constructor copies each argument into
 * the field of the same name, with no checks, defaults or conversions. The object is therefore
 * exactly what its caller passed, and it cannot change afterwards.
 */
package com.evmeria.patient.sdk.apprtc;

/**
 * Media settings of a call, fixed when the call is set up (APPRTCConstants.getPeerParams).
 */
public class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final boolean loopback;
    public final boolean tracing;
    public final boolean useCamera2;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    public final int videoStartBitrate;
    public final String videoCodec;
    public final boolean videoCodecHwAcceleration;
    public final boolean captureToTexture;
    public final int audioStartBitrate;
    public final String audioCodec;
    public final boolean noAudioProcessing;
    public final boolean aecDump;
    public final boolean useOpenSLES;
    public final boolean disableBuiltInAEC;
    public final boolean disableBuiltInAGC;
    public final boolean disableBuiltInNS;
    public final boolean enableLevelControl;

    /**
     * All twenty arguments are positional: thirteen booleans, five ints and two Strings.
     * Neighbouring arguments often share a type, so swapping two of them still compiles. Match
     * each argument to the field of the same name, in this order.
     */
    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing, boolean useCamera2,
                                    int videoWidth, int videoHeight, int videoFps, int videoStartBitrate,
                                    String videoCodec, boolean videoCodecHwAcceleration, boolean captureToTexture,
                                    int audioStartBitrate, String audioCodec, boolean noAudioProcessing, boolean aecDump,
                                    boolean useOpenSLES, boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                                    boolean disableBuiltInNS, boolean enableLevelControl) {
        this.videoCallEnabled = videoCallEnabled;
        this.loopback = loopback;
        this.tracing = tracing;
        this.useCamera2 = useCamera2;
        // Sizes, frame rate and bitrates are stored unchecked, so zero or negative values pass
        // through as given.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoStartBitrate = videoStartBitrate;
        // The codec name is kept as given, null included.
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.captureToTexture = captureToTexture;
        this.audioStartBitrate = audioStartBitrate;
        this.audioCodec = audioCodec;
        this.noAudioProcessing = noAudioProcessing;
        this.aecDump = aecDump;
        this.useOpenSLES = useOpenSLES;
        this.disableBuiltInAEC = disableBuiltInAEC;
        this.disableBuiltInAGC = disableBuiltInAGC;
        this.disableBuiltInNS = disableBuiltInNS;
        this.enableLevelControl = enableLevelControl;
    }
}
