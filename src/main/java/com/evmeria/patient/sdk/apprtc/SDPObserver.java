/*
 * Chains creating and applying a local session description: a created description is stored and
 * immediately set as the local one on the given connection, and the later set success passes the
 * stored description to onSuccess. Either failure stage becomes an Error whose message names the
 * stage. When an instance is used only to set a remote description, nothing is created first, so
 * onSuccess receives null.
 */
package com.evmeria.patient.sdk.apprtc;

import android.util.Log;

import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Observable class to listen to sdp events
 */
public abstract class SDPObserver implements SdpObserver {

    public SessionDescription localSDP = null;
    public PeerConnection pc;


    public SDPObserver(PeerConnection pc){
        this.pc=pc;

    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
            // Stored before setLocalDescription so that onSetSuccess can hand it on.
            localSDP = sessionDescription;
            Log.d(this.getClass().getName(),"SDP created, set as local:"+sessionDescription.type+"\n"+sessionDescription.description);
            pc.setLocalDescription(this, sessionDescription);
    }

    @Override
    public void onSetSuccess() {
        onSuccess(localSDP);
    }

    @Override
    public void onCreateFailure(final String error) {
        onFailure(new Error("SDP Create failure: " + error));
    }

    @Override
    public void onSetFailure(final String error) {
        onFailure(new Error("SDP Set failure: " + error));
    }

    public abstract void onFailure(Error e);
    public abstract void onSuccess(SessionDescription localSDP);
}
