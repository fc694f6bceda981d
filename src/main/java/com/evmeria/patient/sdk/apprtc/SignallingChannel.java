/*
 * Owns one WebRTC peer connection with its factory, local media stream and renderers, and runs the
 * offer/answer exchange and ICE candidate handling for it. Most work is queued on a single-thread
 * executor shared with its PCObserver, so connection callbacks, candidate handling and description
 * steps run one at a time in submission order. Remote candidates that arrive before a remote
 * description is set are cached and drained once it is. Completion listeners get created local
 * descriptions on the Android main thread through a Handler. closeInternal tears everything down
 * and shuts the executor, after which later execute calls are rejected.
 */
package com.evmeria.patient.sdk.apprtc;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * SignallingChannel class consisting of all the required operations on a webrtc peer connection
 */
public class SignallingChannel
{

    /**
     * Listener for connection events; PCObserver copies this reference when it is constructed, so
     * replacing it later does not reach the observer.
     */
    public PeerConnectionEvents events;
    /**
     * Single thread, so each task queued by this class or PCObserver runs alone and in the order
     * submitted; created in the constructor and shut down by closeInternal.
     */
    public final ScheduledExecutorService executor;

    public Context context;

    /**
     * Null until createPeerConnectionInternal runs and again after closeInternal's task disposes
     * it, which is why the executor tasks check it first.
     */
    public PeerConnection peerConnection;
    //Peer factory that creates the peer connection
    public PeerConnectionFactory factory;
    /**
     * closeInternal stops, disposes and nulls it; toggleCam uses it only when it is non-null.
     */
    public CameraVideoCapturer videoCapturer;

    // Queue that holds the ice candidates received from remote side
    public LinkedList<IceCandidate> queuedRemoteCandidates=new LinkedList<>();

    public ArrayList<IceCandidate> iceCandidates = new ArrayList<>();

    /**
     * Counted once in the constructor from the Camera1 enumerator's device names.
     */
    public int numberOfCameras=0;
    public MediaStream localStream;
    //track storing the local video
    public VideoTrack localVideoTrack;
    //callback that would render the local video
    public VideoRenderer.Callbacks localRender;
    /**
     * Created by initLocalStream around localRender when the local stream has a video track.
     */
    public VideoRenderer localRenderer;
    //callback that would render the remote video
    public VideoRenderer.Callbacks remoteRender;
    /**
     * Set by PCObserver.onAddStream when a remote video track arrives.
     */
    public VideoRenderer remoteRenderer;
    //source that adds the audio to the peer connection
    public AudioSource audioSource;
    public VideoSource videoSource;
    //Eglcontext that handles video rendering
    public EglBase.Context econ;

    public PeerConnectionParameters pparams;
    public WebRTCCallFactory webrtcFactory;
    public APPRTCConstants appcon;
    //Observer that receives peer connection events.
    public PCObserver pcObserver;

    /**
     * Order matters: executor and events are assigned before new PCObserver(this), which copies
     * both. The factory is built last from a fresh getPeerParams call.
     */
    public SignallingChannel(Context context, PeerConnectionEvents events, VideoRenderer.Callbacks localSink, VideoRenderer.Callbacks remoteSink, EglBase.Context eglContext){
        webrtcFactory = new WebRTCCallFactory();
        this.context = context;
        this.events = events;
        this.localRender = localSink;
        this.remoteRender = remoteSink;
        /**
         * EglContex that houses the openGl texture.
         */
        this.econ = eglContext;

        appcon = new APPRTCConstants();
        pparams=appcon.getPeerParams();
        executor = Executors.newSingleThreadScheduledExecutor();

        numberOfCameras= new Camera1Enumerator().getDeviceNames().length;

        pcObserver=new PCObserver(this);

        factory=webrtcFactory.createPeerConnectionFactoryInternal(this.context, events, appcon.getPeerParams());
    }

    /**
     * Method that checks if the given peer connection is active or not
     * @return boolean that represents the peerconnection status.
     */
    public boolean isChannelActive(){
        // Active means a connection exists and its signaling state is STABLE, so a connection in
        // the middle of an offer/answer exchange reports false.
        if(peerConnection!=null&&peerConnection.signalingState()== PeerConnection.SignalingState.STABLE) {
            return true;
        }
        return false;
    }

    /**
     * Creates the peer connection and adds the local stream to it.
     */
    private void createPeerConnectionInternal() {

        Log.d(this.getClass().getName(),"Create peer connection.");
        Log.d(this.getClass().getName(),"EGLContext: " + econ);
        // The same EGL context is given for both local and remote hardware video acceleration.
        factory.setVideoHwAccelerationOptions(econ, econ);

        PeerConnection.RTCConfiguration rtcConfig = appcon.getConfig();
        // pcObserver receives every callback of the new connection.
        peerConnection = factory.createPeerConnection(rtcConfig,
                appcon.getPeerCons(), pcObserver);

        Logging.enableTracing(
                "logcat:",
                EnumSet.of(Logging.TraceLevel.TRACE_DEFAULT));
        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);

        Log.d(this.getClass().getName(),"Creating capturer using camera2 API.");
        // Must follow connection creation, because initLocalStream adds the stream to
        // peerConnection; its boolean result is ignored here.
        initLocalStream();

        // Queued so the listener redraws after the local renderer has been attached.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                events.updateVideos();
            }
        });

        Log.d(this.getClass().getName(),"Peer connection created.");

    }


    /**
     * Method to add the ice candidate to the peer connection object
     * @param ic IceCandidate received from signalling server
     */
    public void addIceCandidate(final IceCandidate ic) {
        // Runs on the executor, so a candidate is handled in order with the queued
        // remote-description tasks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(this.getClass().getName(),"add ice candidate:" + ic);

                /* If peerConnection is not ready then cache the ice candidates*/
                if(peerConnection==null || peerConnection.getRemoteDescription() ==null)
                {
                    Log.d(this.getClass().getName(),"ice candidate cannot be added so it is being cached");
                    // Held until drainCandidates runs after a remote description has been set; for
                    // example, two candidates that arrive before the answer are added in arrival
                    // order once it is applied.
                    queuedRemoteCandidates.add(ic);
                }
                else
                    peerConnection.addIceCandidate(ic);

            }
        });
    }

    /**
     * Re-adds the kept local video track only when the stream has no video track, so repeated
     * calls do not add it twice; this reverses removeLocalVideo.
     */
    public void addLocalVideo(){
        if(localStream!=null&&localVideoTrack!=null)
        {
            if(localStream.videoTracks.isEmpty())
                localStream.addTrack(localVideoTrack);
        }
    }

    /**
     * Only logs the remote and local streams; neither stream is changed.
     */
    public void addRemoteVideoTrack(){
        if(pcObserver!=null&&pcObserver.remoteStream!=null)
        {
            Log.d(this.getClass().getName(),pcObserver.remoteStream.toString());
            Log.d(this.getClass().getName(),localStream.toString());
        }
    }

    /**
     * Stops the capturer on the caller's thread, then on the executor disposes the connection,
     * disposes the audio source and shuts the executor down. Each part is nulled, so a second call
     * skips it. The closed event is delivered directly, not through the executor.
     */
    public void closeInternal() {
        Log.d(this.getClass().getName(),"Stopping capture.");
        if (videoCapturer != null) {
            try {
                // Runs on the caller's thread; an interruption is rethrown unchecked, so the steps
                // after it do not run.
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }

        Log.d(this.getClass().getName(),"Closing peer connection.");
        // Calling execute on a shut-down executor would throw RejectedExecutionException, so a
        // repeated close stops here.
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    peerConnection.dispose();
                    peerConnection = null;
                }
                Log.d(this.getClass().getName(),"Closing audio source.");
                if (audioSource != null) {
                    audioSource.dispose();
                    audioSource = null;
                }
                Log.d(this.getClass().getName(),"Closing peer connection done.");
                // Shut down from inside the last task, so tasks queued before it still run while
                // later submissions are rejected.
                executor.shutdown();
            }
        });
        // Fired right after queuing, so the listener can hear of the close before the connection
        // has been disposed.
        events.onPeerConnectionClosed();
    }

    /**
     * Creates the connection on the caller's thread if none exists, then requests an offer with
     * appcon's answer constraints; the observer sets it as local description before the listener
     * is told.
     */
    public void createOffer(final IWebRTCCompletion listener)
    {

        if(peerConnection==null)
            createPeerConnectionInternal();

        SDPObserver o=new SDPObserver(peerConnection)
            {

                @Override
                public void onFailure(Error e) {
                    // Failures reach the listener on whatever thread WebRTC calls back on, while
                    // successes are posted to the main thread.
                    Log.d(this.getClass().getName(),"localOffer: Error: "+e.getLocalizedMessage());
                    listener.onFailure(e);
                }

                @Override
                public void onSuccess(final SessionDescription localSDP) {
                    // Handler bound to the main Looper, so the listener's onSuccess runs on the UI
                    // thread.
                    android.os.Handler mainHand=new android.os.Handler(Looper.getMainLooper());
                    mainHand.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(this.getClass().getName(),"localOffer created");
                            listener.onSuccess(localSDP);
                        }
                    });
                }

            };

        peerConnection.createOffer(o,appcon.getAnswerCons());


    }

    /**
     * Applies cached candidates oldest first, removing each after it is added. peerConnection must
     * be non-null; each call in this class is made on the executor after that check.
     */
    public void drainCandidates() {
        Log.d(this.getClass().getName(),"draining candidates list with size : "+queuedRemoteCandidates.size());
        IceCandidate tempCandidate;
        while (queuedRemoteCandidates.size() > 0) {
            Log.d(this.getClass().getName(),"Add " + queuedRemoteCandidates.size()
                    + " remote candidates");
            tempCandidate=queuedRemoteCandidates.getFirst();
            peerConnection.addIceCandidate(tempCandidate);
            Log.d(this.getClass().getName(), "add ice candidate from cache:" + tempCandidate);
            queuedRemoteCandidates.remove(0);
        }
    }

    /**
     * Assumes that a local stream, when present, has at least one audio track.
     */
    public AudioTrack getLocalAudioTrack(){
        if(localStream!=null)
            return localStream.audioTracks.get(0);
        else
            return null;
    }

    public MediaStream getLocalStream() {
        return localStream;
    }

    /**
     * Returns the kept field rather than reading the stream, so the track is still returned after
     * removeLocalVideo has taken it out of the stream.
     */
    public VideoTrack getLocalVideoTrack(){
        if(localStream!=null)
            return localVideoTrack;
        else
            return null;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    /**
     * Reads what PCObserver.onAddStream stored; null until a remote stream with one audio track
     * has been processed.
     */
    public AudioTrack getRemoteAudioTrack(){
        if(pcObserver!=null)
            return pcObserver.remoteAudioTrack;
        else
            return null;
    }

    /**
     * Null until a remote stream with one video track has been processed.
     */
    public VideoTrack getRemoteVideoTrack(){
        if(pcObserver!=null)
            return pcObserver.remoteVideoTrack;
        else
            return null;
    }

    /**
     * Builds the local stream through WebRTCCallFactory, wires its first video track, if any, to
     * the local render callback and returns addStream's result. peerConnection must already exist.
     */
    public boolean initLocalStream() {

        localStream = webrtcFactory.createLocalMediaStream(this,factory,context);
        if(!localStream.videoTracks.isEmpty()) {
            localVideoTrack = localStream.videoTracks.get(0);
            localRenderer = new VideoRenderer(localRender);
            localVideoTrack.addRenderer(localRenderer);
        }
        return peerConnection.addStream(localStream);
    }

    public void logStreams(){
        if(localStream!=null)
            Log.d(this.getClass().getName(), localStream.toString());
        if(pcObserver.remoteStream!=null)
            Log.d(this.getClass().getName(), pcObserver.remoteStream.toString());
    }

    /**
     * Sets a remote answer on the existing connection on the executor and drains cached candidates
     * once it is applied. The listener hears only of failures, because onSuccess does not call it.
     */
    public void remoteAnswerReceived(final SessionDescription remoteOffer, final IWebRTCCompletion listener) {

        SDPObserver remoteSDPObserver=
                new SDPObserver(peerConnection) {

                    @Override
                    public void onFailure(Error e) {
                         Log.d(this.getClass().getName(),"remoteOfferReceived: Error: "+e.getLocalizedMessage());
                        listener.onFailure(e);
                    }

                    @Override
                    public void onSuccess(SessionDescription localSDP) {
                        // Draining is a new executor task, queued behind anything submitted
                        // meanwhile.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if(peerConnection==null)
                                    return;
                                Log.d(this.getClass().getName(),"remoteOfferReceived: Offer is set");
                                drainCandidates();
                            }
                        });
                    }
                };
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(this.getClass().getName(),"remoteOfferReceived: Setting Remote SDP");
                if(peerConnection==null)
                    return;
                peerConnection.setRemoteDescription(remoteSDPObserver,remoteOffer);
            }
        });
    }

    /**
     * addStreamResult selects the flow. true builds a new connection and local stream, sets the
     * remote offer, drains candidates and creates an answer. false reuses the existing connection
     * and creates an answer directly, without setting a remote description here.
     */
    public void remoteOfferReceived(final SessionDescription remoteOffer, final IWebRTCCompletion listener, final boolean addStreamResult) {
        SDPObserver localSDPObserver;
        SDPObserver remoteSDPObserver;
        if(addStreamResult){

            // Runs on the caller's thread, so peerConnection is set before the observers below
            // capture it.
            createPeerConnectionInternal();

             localSDPObserver=
                    new SDPObserver(peerConnection) {

                        @Override
                        public void onFailure(Error e) {
                            Log.i(this.getClass().getName(),"remoteOfferReceived: Error: "+e.getLocalizedMessage());
                            listener.onFailure(e);
                        }

                        @Override
                        public void onSuccess(final SessionDescription localSDP) {
                            android.os.Handler mainHand=new android.os.Handler(Looper.getMainLooper());
                            mainHand.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i(this.getClass().getName(),"remoteOfferReceived: Answer created");
                                    listener.onSuccess(localSDP);
                                }
                            });
                        }

                    };

            // Trace for true: setRemoteDescription succeeds, onSetSuccess calls onSuccess with
            // null since nothing was created, an executor task drains candidates and calls
            // createAnswer, the answer's onCreateSuccess sets it locally, and its set success
            // posts the answer to the listener on the main thread.
            remoteSDPObserver=
                    new SDPObserver(peerConnection) {

                        @Override
                        public void onFailure(Error e) {
                            Log.d(this.getClass().getName(),"remoteOfferReceived: Error: "+e.getLocalizedMessage());
                            listener.onFailure(e);
                        }

                        @Override
                        public void onSuccess(SessionDescription localSDP) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if(peerConnection==null)
                                        return;
                                    Log.d(this.getClass().getName(),"remoteOfferReceived: Offer is set");
                                    drainCandidates();
                                    Log.d(this.getClass().getName(),"remoteOfferReceived: Creating Answer");
                                    peerConnection.createAnswer(localSDPObserver,appcon.getAnswerCons());
                                }
                            });
                        }
                    };
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(this.getClass().getName(),"remoteOfferReceived: Setting Remote SDP");
                    if(peerConnection==null)
                        return;
                    peerConnection.setRemoteDescription(remoteSDPObserver,remoteOffer);
                }
            });
        }
        else {
            // Captures the current peerConnection, which must already exist for createAnswer to be
            // called on it below.
            localSDPObserver = new SDPObserver(peerConnection) {

                @Override
                public void onFailure(Error e) {
                    Log.d(this.getClass().getName(),"remoteOfferReceived: Error: "+e.getLocalizedMessage());
                    listener.onFailure(e);
                }

                @Override
                public void onSuccess(final SessionDescription localSDP) {
                    android.os.Handler mainHand = new android.os.Handler(Looper.getMainLooper());
                    mainHand.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(this.getClass().getName(),"remoteOfferReceived: Answer created");
                            listener.onSuccess(localSDP);
                            // This flow also reports the answer to the events listener on the main
                            // thread, right after the completion listener.
                            events.onLocalDescription(localSDP);
                        }
                    });
                }

            };
            // Runs on the executor, after any queued candidates.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if(peerConnection==null)
                        return;
                    drainCandidates();
                    peerConnection.createAnswer(localSDPObserver,appcon.getAnswerCons());
                }
            });
        }
    }

    /**
     * Takes the track out of the stream but keeps localVideoTrack, so addLocalVideo can put it
     * back.
     */
    public void removeLocalVideo() {

        if(localStream!=null&&localVideoTrack!=null)
        {
            if(!localStream.videoTracks.isEmpty())
            {
                localStream.removeTrack(localVideoTrack);
            }
            else{
                Log.d(this.getClass().getName(),"video tracks empty");
            }
        }
        else
            Log.d(this.getClass().getName(),"local track null");

    }

    /**
     * Logged at once on the caller's thread; the listener is notified later on the executor.
     */
    public void reportError(final String errorMessage) {
        Log.e(this.getClass().getName(),"Peerconnection error: " + errorMessage);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                events.onPeerConnectionError(errorMessage);
            }
        });
    }

    /**
     * Runs on the executor; localStream must be set by the time the task runs.
     */
    public void setAudioEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (final AudioTrack track : localStream.audioTracks) {
                    track.setEnabled(enable);
                }
            }
        });
    }

    public void setVideoEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (final VideoTrack track : localStream.videoTracks) {
                    track.setEnabled(enable);
                }
            }
        });


    }

    /**
     * Does nothing when no capturer is set; otherwise the handler is told whether the camera
     * switch succeeded.
     */
    public void toggleCam(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler){
        if(videoCapturer!=null)
            videoCapturer.switchCamera(cameraSwitchHandler);
    }

}
