// Stand-in for the Android WebRTC library (org.webrtc): a peer connection without a media engine. It writes and reads
// SDP text, gathers one loopback candidate, reaches ICE CONNECTED once it has both descriptions and a candidate of the
// remote session, hands on the streams that a remote description announces, and from then on counts packets for
// getStats. Observers are called on the factory's signalling thread.
package org.webrtc;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceTransportsType { ALL, RELAY }

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    /** One m= section of a description: kind, direction and its "a=ssrc:N msid:stream track" lines. */
    private static class Media {
        String kind;
        String direction = "sendrecv";
        final List<String[]> msids = new ArrayList<>();
    }

    /** Share of the received packets that the network loses, in percent (0: a clean network). */
    public static int lossPercent;
    private static final Random RANDOM = new Random();
    private static final String CRLF = "\r\n";

    private final RTCConfiguration config;
    private final Observer observer;
    private final Executor signalling;
    private final String ufrag = token(8);
    private final String pwd = token(24);
    private final long sessionId = RANDOM.nextInt(Integer.MAX_VALUE);
    // read and written on the signalling thread only
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final Map<MediaStreamTrack, Long> ssrcs = new HashMap<>();
    private IceConnectionState iceState = IceConnectionState.NEW;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile boolean remoteCandidate;
    private volatile long connectedAt = -1;
    private volatile boolean closed;

    PeerConnection(RTCConfiguration config, Observer observer, Executor signalling) {
        this.config = config;
        this.observer = observer;
        this.signalling = signalling;
    }

    public boolean addStream(MediaStream stream) {
        run(() -> localStreams.add(stream));
        return !closed;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> {
            List<String> mids = new ArrayList<>();
            StringBuilder body = new StringBuilder();
            for (String kind : new String[]{"audio", "video"}) {
                boolean send = !localTracks(kind).isEmpty();
                boolean recv = wants(constraints, "OfferToReceive" + kind);
                if (send || recv) {
                    mids.add(kind);
                    section(body, kind, send, recv, "actpass");
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, header(mids) + body));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
                return;
            }
            List<String> mids = new ArrayList<>();
            StringBuilder body = new StringBuilder();
            for (Media m : parse(remoteDescription.description)) {
                mids.add(m.kind);
                section(body, m.kind, m.direction.contains("recv") && !localTracks(m.kind).isEmpty(),
                        m.direction.startsWith("send"), "active");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, header(mids) + body));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        run(() -> {
            SignalingState next = next(sdp.type, true);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type + ": called in wrong state " + signalingState);
                return;
            }
            boolean first = localDescription == null;
            localDescription = sdp;
            changeState(next);
            sdpObserver.onSetSuccess();
            if (first) {
                gather();
            }
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        run(() -> {
            SignalingState next = next(sdp.type, false);
            // Only a missing a=ice-ufrag line counts as a parse failure here, whereas the library
            // parses the whole SDP and rejects malformed text.
            if (next == null || sdp.description == null || ufragOf(sdp.description) == null) {
                sdpObserver.onSetFailure(next == null ? "Failed to set remote " + sdp.type + ": called in wrong state "
                        + signalingState : "Failed to parse SessionDescription: no ice-ufrag");
                return;
            }
            remoteDescription = sdp;
            changeState(next);
            addRemoteStreams(parse(sdp.description));
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /** Takes a candidate of the remote session; false before a remote description or for another session's. */
    public boolean addIceCandidate(IceCandidate candidate) {
        SessionDescription remote = remoteDescription;
        if (closed || remote == null) {
            return false;
        }
        String[] parts = candidate.sdp.split(" ");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("ufrag") && !parts[i + 1].equals(ufragOf(remote.description))) {
                return false;
            }
        }
        remoteCandidate = true;
        run(this::checkConnected);
        return true;
    }

    /** Reports the "ssrc" entries of the tracks whose id is the given track's (all tracks for null). */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        run(() -> {
            List<StatsReport> reports = new ArrayList<>();
            // Unlike the library's getStats, which returns measured reports of many types, this
            // returns one made-up ssrc report per matching track, and ms is 0 before CONNECTED, so
            // every count is 0 until then.
            long ms = connectedAt < 0 ? 0 : SystemClock.elapsedRealtime() - connectedAt;
            for (MediaStream s : localStreams) {
                for (MediaStreamTrack t : tracks(s)) {
                    if (track == null || t.id().equals(track.id())) {
                        reports.add(ssrcReport(t, true, ms));
                    }
                }
            }
            for (MediaStream s : remoteStreams.values()) {
                for (MediaStreamTrack t : tracks(s)) {
                    if (track == null || t.id().equals(track.id())) {
                        reports.add(ssrcReport(t, false, ms));
                    }
                }
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return !closed;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    /**
     * Only marks the connection closed, so queued and later work through run is silently skipped,
     * whereas the library closes the transport and frees the native connection.
     */
    public void dispose() {
        closed = true;
        signalingState = SignalingState.CLOSED;
    }

    private void run(Runnable task) {
        signalling.execute(() -> {
            if (!closed) {
                task.run();
            }
        });
    }

    private void changeState(SignalingState state) {
        if (state != signalingState) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private SignalingState next(SessionDescription.Type type, boolean local) {
        SignalingState mine = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        SignalingState theirs = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        if (type == SessionDescription.Type.OFFER) {
            return signalingState == SignalingState.STABLE || signalingState == mine ? mine : null;
        }
        return signalingState == theirs ? SignalingState.STABLE : null;
    }

    private void gather() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<Media> media = parse(localDescription.description);
        if (!media.isEmpty()) {
            // Emits one loopback candidate on a port from 10000 to 59999 and never contacts
            // config.iceServers, whereas the library gathers candidates from the device's network
            // interfaces and any STUN or TURN servers.
            String type = config.iceTransportsType == IceTransportsType.RELAY ? "relay raddr 0.0.0.0 rport 0" : "host";
            observer.onIceCandidate(new IceCandidate(media.get(0).kind, 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                    + (10000 + RANDOM.nextInt(50000)) + " typ " + type + " generation 0 ufrag " + ufrag));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void checkConnected() {
        // Jumps to CONNECTED at once, with no connectivity checks, as soon as both descriptions
        // and a remote candidate exist; in the library ICE checks run over the network, can fail
        // and can later report DISCONNECTED, which this stub never does.
        if (iceState == IceConnectionState.NEW && remoteCandidate && localDescription != null && remoteDescription != null) {
            iceState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(iceState);
            connectedAt = SystemClock.elapsedRealtime();
            iceState = IceConnectionState.CONNECTED;
            observer.onIceConnectionReceivingChange(true);
            observer.onIceConnectionChange(iceState);
        }
    }

    private void addRemoteStreams(List<Media> media) {
        List<MediaStream> added = new ArrayList<>();
        for (Media m : media) {
            if (!m.direction.startsWith("send")) {
                continue;
            }
            for (String[] msid : m.msids) {
                MediaStream stream = remoteStreams.get(msid[1]);
                if (stream == null) {
                    stream = new MediaStream(msid[1]);
                    remoteStreams.put(msid[1], stream);
                    added.add(stream);
                } else if (!added.contains(stream)) {
                    continue;
                }
                MediaStreamTrack track;
                if (m.kind.equals("audio")) {
                    AudioTrack audio = new AudioTrack(msid[2], null);
                    stream.addTrack(audio);
                    track = audio;
                } else {
                    VideoTrack video = new VideoTrack(msid[2], null);
                    stream.addTrack(video);
                    track = video;
                }
                ssrcs.put(track, Long.parseLong(msid[0]));
            }
        }
        for (MediaStream stream : added) {
            observer.onAddStream(stream);
            for (MediaStreamTrack track : tracks(stream)) {
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{stream});
            }
        }
    }

    private StatsReport ssrcReport(MediaStreamTrack track, boolean send, long connectedMs) {
        boolean audio = track instanceof AudioTrack;
        // Counts are made up at 50 audio or 100 video packets per second of connection: after 2000
        // ms an audio track shows 100 packets and 12000 bytes, and with lossPercent 10 a received
        // track shows 10 lost.
        long packets = connectedMs * (audio ? 50 : 100) / 1000;
        long ssrc = ssrc(track);
        String dir = send ? "Sent" : "Received";
        return new StatsReport("ssrc_" + ssrc + (send ? "_send" : "_recv"), "ssrc", System.currentTimeMillis(),
                new StatsReport.Value[]{
                        new StatsReport.Value("ssrc", String.valueOf(ssrc)),
                        new StatsReport.Value("googTrackId", track.id()),
                        new StatsReport.Value("mediaType", audio ? "audio" : "video"),
                        new StatsReport.Value("bytes" + dir, String.valueOf(packets * (audio ? 120 : 1100))),
                        new StatsReport.Value("packets" + dir, String.valueOf(packets)),
                        new StatsReport.Value("packetsLost", String.valueOf(send ? 0 : packets * lossPercent / 100))});
    }

    private String header(List<String> mids) {
        return "v=0" + CRLF + "o=- " + sessionId + " 2 IN IP4 127.0.0.1" + CRLF + "s=-" + CRLF + "t=0 0" + CRLF
                + "a=group:BUNDLE " + String.join(" ", mids) + CRLF;
    }

    private void section(StringBuilder sdp, String kind, boolean send, boolean recv, String setup) {
        boolean audio = kind.equals("audio");
        // Writes a single codec per kind and no a=fingerprint line, whereas the library's
        // descriptions carry a DTLS fingerprint and its full codec list.
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append(CRLF)
                .append("c=IN IP4 0.0.0.0").append(CRLF)
                .append("a=ice-ufrag:").append(ufrag).append(CRLF)
                .append("a=ice-pwd:").append(pwd).append(CRLF)
                .append("a=setup:").append(setup).append(CRLF)
                .append("a=mid:").append(kind).append(CRLF)
                .append("a=").append(send ? (recv ? "sendrecv" : "sendonly") : (recv ? "recvonly" : "inactive")).append(CRLF)
                .append("a=rtcp-mux").append(CRLF)
                .append(audio ? "a=rtpmap:111 opus/48000/2" : "a=rtpmap:96 VP8/90000").append(CRLF);
        if (send) {
            for (MediaStream s : localStreams) {
                for (MediaStreamTrack t : tracks(s)) {
                    if ((t instanceof AudioTrack) == audio) {
                        sdp.append("a=ssrc:").append(ssrc(t)).append(" msid:").append(s.label()).append(' ')
                                .append(t.id()).append(CRLF);
                    }
                }
            }
        }
    }

    private List<MediaStreamTrack> localTracks(String kind) {
        List<MediaStreamTrack> list = new ArrayList<>();
        for (MediaStream s : localStreams) {
            list.addAll(kind.equals("audio") ? s.audioTracks : s.videoTracks);
        }
        return list;
    }

    private long ssrc(MediaStreamTrack track) {
        return ssrcs.computeIfAbsent(track, t -> (long) RANDOM.nextInt(Integer.MAX_VALUE));
    }

    private static List<MediaStreamTrack> tracks(MediaStream stream) {
        List<MediaStreamTrack> list = new ArrayList<>(stream.audioTracks);
        list.addAll(stream.videoTracks);
        return list;
    }

    private static boolean wants(MediaConstraints constraints, String key) {
        if (constraints != null) {
            for (List<MediaConstraints.KeyValuePair> pairs : List.of(constraints.mandatory, constraints.optional)) {
                for (MediaConstraints.KeyValuePair p : pairs) {
                    if (p.getKey().equalsIgnoreCase(key) && p.getValue().equals("true")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static List<Media> parse(String sdp) {
        List<Media> media = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                Media m = new Media();
                m.kind = line.substring(2).split(" ")[0];
                media.add(m);
            } else if (!media.isEmpty()) {
                Media m = media.get(media.size() - 1);
                if (line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                    m.direction = line.substring(2);
                } else if (line.startsWith("a=ssrc:") && line.contains(" msid:")) {
                    String[] p = line.substring(7).split(" ");
                    if (p.length >= 3) {
                        m.msids.add(new String[]{p[0], p[1].substring(5), p[2]});
                    }
                }
            }
        }
        return media;
    }

    private static String ufragOf(String sdp) {
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("a=ice-ufrag:")) {
                return line.substring(12);
            }
        }
        return null;
    }

    private static String token(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return s.toString();
    }
}
