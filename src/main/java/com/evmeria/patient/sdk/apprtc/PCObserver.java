/*
 * Receives WebRTC peer connection callbacks for a SignallingChannel and passes most of them,
 * through that channel's single-thread executor, to its PeerConnectionEvents listener. The
 * constructor copies the channel's executor and events, so the channel must assign both before
 * creating this observer. When a remote stream arrives, its single audio and video tracks are kept
 * in public fields that the channel's getters read back. The video track is then attached to the
 * channel's remote render callback. Gathering, signalling, receiving and stream-removal callbacks
 * are only logged.
 */
package com.evmeria.patient.sdk.apprtc;

import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

/**
 * An observable class used for generating events for peer connection state, add streams
 */
public class PCObserver implements PeerConnection.Observer {


    /**
     * Same executor instance the channel queues its own work on, so callbacks that hop onto it run
     * in order with the channel's tasks instead of on WebRTC's callback thread.
     */
    public ScheduledExecutorService executor;
    public PeerConnectionEvents events;
    /**
     * Back reference used to check whether a connection still exists, to report errors and to
     * store the remote renderer.
     */
    public SignallingChannel SC;


    public PCObserver(SignallingChannel SC) {
        this.executor = SC.executor;
        this.events = SC.events;
        this.SC = SC;
    }

    /**
     * remoteStream is set at once on the callback thread, while the track handling runs later on
     * the executor and is skipped if the channel's connection has been cleared by then.
     */
    @Override
    public void onAddStream(final MediaStream stream) {
        Log.d(this.getClass().getName(),"Remote Stream: "+stream);
        remoteStream = stream;
        executor.execute(new Runnable() {
            public void run() {
                if (SC.peerConnection == null) {
                    return;
                }
                // A stream with two or more audio or video tracks is reported as an error and none
                // of its tracks are stored. A stream with zero tracks of a kind leaves that field
                // as it was.
                if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
                    SC.reportError("Weird-looking stream: " + stream);
                    return;
                }
                if (stream.audioTracks.size() == 1) {
                    remoteAudioTrack = stream.audioTracks.get(0);
                }
                if (stream.videoTracks.size() == 1) {
                    remoteVideoTrack = stream.videoTracks.get(0);
                    // A new renderer wrapping the channel's remoteRender callbacks is created and
                    // kept on the channel, so the remote track draws into the sink given to the
                    // channel's constructor.
                    SC.remoteRenderer = new VideoRenderer(SC.remoteRender);
                    remoteVideoTrack.addRenderer(SC.remoteRenderer);
                    // Queued as its own task, so updateVideos runs only after the current task
                    // ends and after anything queued before it.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            events.updateVideos();
                        }
                    });
                }
            }
        });
    }

    /**
     * Only logs the receiver's streams; track handling is done in onAddStream.
     */
    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        Log.d(this.getClass().getName(),"track added");
        for (MediaStream stream:mediaStreams)
        {
            Log.d(this.getClass().getName(),stream.toString());
        }
    }

    /**
     * Data channels are not used, so each one that is opened is reported through the channel's
     * reportError, which delivers it on the executor.
     */
    @Override
    public void onDataChannel(final DataChannel dc) {
        SC.reportError("AppRTC doesn't use data channels, but got: " + dc.label()
                + " anyway!");
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                events.onIceCandidate(candidate);
            }
        });
    }


    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                events.onIceCandidatesRemoved(candidates);
            }
        });
    }

    /**
     * Only CONNECTED and DISCONNECTED reach the listener; other states such as FAILED or CLOSED
     * are just logged.
     */
    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Inside the Runnable, this is the anonymous class, so the log tag is that class's
                // name rather than PCObserver's.
                Log.d(this.getClass().getName(),"IceConnectionState: " + newState);
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                }
            }
        });
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(this.getClass().getName(), "IceConnectionReceiving changed to " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        Log.d(this.getClass().getName(), "IceGatheringState: " + newState);
    }

    @Override
    public void onRemoveStream(final MediaStream stream) {
        Log.d(this.getClass().getName(),"stream removed " + stream);
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    @Override
    public void onSignalingChange(
            PeerConnection.SignalingState newState) {
        Log.d(this.getClass().getName(),"SignalingState: " + newState);
    }

    /**
     * Written only by onAddStream and read by SignallingChannel's getters and logging; they stay
     * null until a stream arrives and are not cleared here.
     */
    public MediaStream remoteStream;
    public AudioTrack remoteAudioTrack;
    public VideoTrack remoteVideoTrack;


}
