/*
 * Builds a WebRTC peer connection as soon as it is constructed and then handles the local side of
 * the SDP exchange. The constructor gets the factory from the inherited call factory and creates
 * the connection from the configuration and constraints in APPRTCConstants. It also queues a
 * video-update callback on the executor. createOffer and remoteOfferReceived pass SDP through
 * SDPObserver callbacks on that connection. closeInternal disposes the connection and shuts the
 * executor down; the null checks in the executor tasks make any task that runs afterwards return
 * early.
 */
package com.evmeria.patient.sdk.apprtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.EnumSet;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;

public class SignallingChannelLocal extends SignallingChannel {

    /**
     * Supplies the peer parameters, the RTC configuration and the SDP and media constraints read
     * while building the connection and creating offers.
     */
    public APPRTCConstants appcon = new APPRTCConstants();

    public SignallingChannelLocal(Context context, PeerConnectionEvents events, VideoRenderer.Callbacks localSink, VideoRenderer.Callbacks remoteSink, EglBase.Context econ) {

        super(context, events, localSink, remoteSink, econ);
        // Runs right after super so the inherited context, events, econ and executor are already
        // set. The connection is also stored in the peerConnection field, which every other method
        // reads.
        createPeerConnectionInternal();
    }

    /*
        Creates the peer connection factory and the peer connection.
     */
    private PeerConnection createPeerConnectionInternal() {

        factory = webrtcFactory.createPeerConnectionFactoryInternal(context, events, appcon.getPeerParams());
        Log.d(SignallingChannelLocal.class.getName(), "Create peer connection.");
        Log.d(SignallingChannelLocal.class.getName(), "EGLContext: " + econ);
        // The same EGL context is passed for both the local and the remote hardware video paths.
        factory.setVideoHwAccelerationOptions(econ, econ);
        PeerConnection.RTCConfiguration rtcConfig = appcon.getConfig();
        // The connection exists before any offer or remote SDP can be handled, since createOffer
        // and remoteOfferReceived use this field directly.
        peerConnection = factory.createPeerConnection(rtcConfig, appcon.getPeerCons(), pcObserver);

        Logging.enableTracing("logcat:", EnumSet.of(Logging.TraceLevel.TRACE_DEFAULT));

        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);

        Log.d(SignallingChannelLocal.class.getName(), "Creating capturer using camera2 API.");
        // The update callback is handed to the executor, so it runs on that thread rather than on
        // the thread running the constructor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Trigger callback of PeerConnectionEvents
                events.updateVideos();
            }
        });
        Log.d(SignallingChannelLocal.class.getName(), "Peer connection created.");
        return peerConnection;
    }

    /*
        Peer will close
        close peerconnection, dispose.
        Peer Connection log
     */
    @Override
    public void closeInternal() {
        Log.d(SignallingChannelLocal.class.getName(), "Closing peer connection.");
        // The null guard makes a second close skip dispose. Setting the field to null is what the
        // executor tasks in remoteOfferReceived check before touching the connection.
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        Log.d(SignallingChannelLocal.class.getName(), "Closing peer connection done.");
        // Listeners are told of the close even when no connection existed, and the executor is
        // shut down only after that.
        events.onPeerConnectionClosed();
        executor.shutdown();
    }

    @Override
    public void createOffer(final IWebRTCCompletion listener){
        // Failures reach the listener on whatever thread invokes the observer, while successes are
        // posted to the main looper, so the two outcomes do not arrive on the same thread.
        SDPObserver localOffer = new SDPObserver(peerConnection){
            @Override
            public void onFailure(Error error) {
                Log.d(getClass().getName(), "localOffer: Error: " + error.getLocalizedMessage());
                listener.onFailure(error);
            }
            @Override
            public void onSuccess(final SessionDescription sdp) {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(getClass().getName(), "localOffer created");
                        listener.onSuccess(sdp);
                    }
                });
            }
        };
        // There is no null check here, unlike remoteOfferReceived, so this must be called while
        // the connection is still open.
        peerConnection.createOffer(localOffer, appcon.getAnswerCons());
    }

    public void remoteOfferReceived( final SessionDescription remoteOffer, final IWebRTCCompletion listener)
    {
        // A successful remote description does not call the listener; the only follow-up is
        // drainCandidates on the executor. Callers therefore hear back from this method only on
        // failure.
        final SDPObserver remoteSDPObserver = new SDPObserver(peerConnection){
            @Override
            public void onSuccess(SessionDescription description) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(peerConnection==null)
                            return;
                        Log.d(getClass().getName(), "remoteOfferReceived: Offer is set");
                        drainCandidates();
                    }
                });
            }
            @Override
            public void onFailure(Error error) {
                Log.d(getClass().getName(), "remoteOfferReceived: Error: " + error.getLocalizedMessage());
                listener.onFailure(error);
            }
        };

        // Setting the remote description is queued on the executor, and the null check lets a call
        // that arrives after closeInternal return without error.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(getClass().getName(), "remoteOfferReceived: Setting Remote SDP");
                if(peerConnection==null)
                    return;
                peerConnection.setRemoteDescription(remoteSDPObserver,remoteOffer);
            }
        });

    }
}
