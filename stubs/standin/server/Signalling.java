// Stands in for the SDK's signalling server and the doctor's app, which can't be had here: jawampa's own router (realm
// webrtcapp, ws://127.0.0.1:<port>/ws) and, in the same process, a WAMP client playing the doctor's side with a peer
// connection of the WebRTC stand-in. Start: Signalling.start(port) (0 for a free port); the SDK's WSS URL must be url().
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.LongConsumer;

import ws.wamp.jawampa.PubSubData;
import ws.wamp.jawampa.Request;
import ws.wamp.jawampa.WampClient;
import ws.wamp.jawampa.WampClientBuilder;
import ws.wamp.jawampa.WampRouter;
import ws.wamp.jawampa.WampRouterBuilder;
import ws.wamp.jawampa.transport.netty.NettyWampClientConnectorProvider;
import ws.wamp.jawampa.transport.netty.SimpleWampWebsocketListener;

public class Signalling {
    static final ObjectMapper JSON = new ObjectMapper();

    final int port;
    final WampRouter router;
    final SimpleWampWebsocketListener listener;
    final WampClient doctor;
    final JsonNode doctors;
    final PeerConnectionFactory factory = new PeerConnectionFactory(new PeerConnectionFactory.Options());
    /** What the doctor's side received, in order: the patient's publishes by event name, and the RPCs as "health.get" and "heartbeat". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The keyword arguments of the last event of each name. */
    public final Map<String, JsonNode> payloads = new ConcurrentHashMap<>();
    /** The health RPC's answer; 0 keeps the patient's wait loop from re-running its init. */
    public volatile int doctorsAvailable = 1;
    /** A doctor takes the queued patient (bio, then the offer) at the patient's first health check from the queue screen. */
    public volatile boolean autoPickUp = true;
    /** Told the consult id when a call ends, from either side (the REST stand-in writes the doctor's report). */
    public volatile LongConsumer onCallEnd = id -> { };
    long userId, consultId;
    String state = "not_in_queue";
    boolean waiting, ringing, answered;
    ObjectNode bio;
    PeerConnection pc;
    final List<IceCandidate> candidates = new ArrayList<>();

    public static Signalling start(int port) throws Exception {
        if (port == 0) try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        return new Signalling(port);
    }

    Signalling(int port) throws Exception {
        this.port = port;
        doctors = JSON.readTree(new File("stubs/standin/server/data.json")).get("doctors");
        router = new WampRouterBuilder().addRealm("webrtcapp").build();
        listener = new SimpleWampWebsocketListener(router, URI.create(url()), null);
        listener.start();
        doctor = new WampClientBuilder().withUri(url()).withRealm("webrtcapp").withAuthId("doctor")
                .withConnectorProvider(new NettyWampClientConnectorProvider()).build();
        CountDownLatch up = new CountDownLatch(1);
        doctor.statusChanged().subscribe(s -> { if (s instanceof WampClient.ConnectedState) up.countDown(); });
        doctor.open();
        if (!up.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the doctor's side could not join " + url());
        doctor.registerProcedure("com.webrtcapp.health.get").subscribe(this::health);
        doctor.registerProcedure("com.webrtcapp.heartbeat").subscribe(r -> {
            received("heartbeat", null);
            r.reply(true);
        });
        doctor.makeSubscription("com.webrtcapp.queue").subscribe(this::onPublish);
        // the router handles one session's messages in order: once this call is answered, all of the above are in place
        doctor.call("com.webrtcapp.health.get").toBlocking().first();
        received.clear();
    }

    public String url() {
        return "ws://127.0.0.1:" + port + "/ws";
    }

    public void stop() {
        hangUp(false);
        doctor.close().toBlocking().lastOrDefault(null);
        router.close().toBlocking().lastOrDefault(null);
        listener.stop();
    }

    /** A consult was created: the server puts the patient in the queue and a doctor will take them (see autoPickUp). */
    public synchronized void consultQueued(long userId, long consultId) {
        this.userId = userId;
        this.consultId = consultId;
        state = "AWAITING_IN_QUEUE";
        waiting = true;
        JsonNode d = doctors.get((int) (consultId % doctors.size())); // the doctor the REST stand-in's report names
        bio = ((ObjectNode) d).deepCopy();
        bio.putObject("avatar").put("original", d.get("avatar").asText());
        send("waiting-doctor", null);
    }

    /** The doctor takes the queued patient: the waiting room with the doctor's bio, then the doctor's offer. */
    public synchronized void pickUp() {
        pair();
        newPeer();
        MediaConstraints c = new MediaConstraints();
        c.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        c.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        PeerConnection p = pc;
        p.createOffer(sdp(o -> p.setLocalDescription(sdp(null, () -> sendSdp(o)), o), null), c);
    }

    /** The doctor is paired with the queued patient: the waiting room with the doctor's bio. */
    public synchronized void pair() {
        waiting = false;
        state = "AWAITING_IN_WAITING_ROOM";
        send(null, JSON.createObjectNode().put("state", state));
        send(null, bio);
    }

    /** The doctor ends the call. */
    public void endCall() {
        send("call-ended", null);
        hangUp(true);
    }

    /** The doctor calls the patient back: the call rings (call-status) until the patient sends its offer or declines. */
    public synchronized void placeCallback(long userId, long consultId) {
        this.userId = userId;
        this.consultId = consultId;
        state = "callback";
        ringing = true;
    }

    /** Sends an event to the patient: a name (positional argument) and/or keyword arguments. */
    public void send(String event, ObjectNode kwargs) {
        doctor.publish("com.webrtcapp.user" + userId, event == null ? null : JSON.createArrayNode().add(event), kwargs);
    }

    void health(Request r) {
        received("health.get", null);
        r.reply(JSON.createObjectNode().put("doctor_available", doctorsAvailable));
        synchronized (this) {
            if (autoPickUp && waiting) pickUp();
        }
    }

    synchronized void onPublish(PubSubData m) {
        String event = m.arguments() == null || m.arguments().size() == 0 ? "" : m.arguments().get(0).asText();
        ObjectNode kw = m.keywordArguments();
        received(event, kw);
        try {
            react(event, kw);
        } catch (RuntimeException e) {
            e.printStackTrace(); // an error would end the subscription
        }
    }

    void react(String event, ObjectNode kw) {
        switch (event) {
            case "my-state":
                send(null, JSON.createObjectNode().put("state", state));
                break;
            case "doctor-bio":
                if (bio != null && !waiting) send(null, bio);
                break;
            case "call-status":
                send("call-status", JSON.createObjectNode().put("isRinging", ringing));
                break;
            case "queue-leave":
            case "callback-decline":
                waiting = ringing = false;
                state = "not_in_queue";
                break;
            case "answer":
                state = "call_in_progress";
                PeerConnection p = pc;
                p.setRemoteDescription(sdp(null, this::answered), new SessionDescription(SessionDescription.Type.ANSWER, kw.get("sdp").get("sdp").asText()));
                break;
            case "patient-candidate":
                JsonNode c = kw.get("candidate");
                pc.addIceCandidate(new IceCandidate(c.get("sdpMid").asText(), c.get("sdpMLineIndex").asInt(), c.get("candidate").asText()));
                break;
            case "callback-offer":
                answerCallback(kw);
                break;
            case "call-end":
                hangUp(true);
                break;
        }
    }

    /** The patient's offer of an accepted callback with the candidates sent along: the doctor answers it. */
    void answerCallback(ObjectNode kw) {
        ringing = false;
        state = "call_in_progress";
        PeerConnection p = newPeer();
        p.setRemoteDescription(sdp(null, () -> {
            if (kw.has("candidates")) for (JsonNode c : kw.get("candidates")) p.addIceCandidate(new IceCandidate("audio", 0, c.asText()));
            p.createAnswer(sdp(a -> p.setLocalDescription(sdp(null, () -> {
                sendSdp(a);
                send(null, JSON.createObjectNode().put("state", "call_setup"));
                answered();
            }), a), null), null);
        }), new SessionDescription(SessionDescription.Type.OFFER, kw.get("sdp").get("sdp").asText()));
    }

    void received(String event, ObjectNode kwargs) {
        received.add(event);
        if (kwargs != null) payloads.put(event, kwargs);
    }

    PeerConnection newPeer() {
        if (pc != null) pc.dispose();
        candidates.clear();
        answered = false;
        pc = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), new MediaConstraints(), new PeerConnection.Observer() {
            public void onIceCandidate(IceCandidate candidate) {
                synchronized (Signalling.this) {
                    candidates.add(candidate);
                    if (answered) sendCandidate(candidate);
                }
            }

            public void onSignalingChange(PeerConnection.SignalingState s) { }
            public void onIceConnectionChange(PeerConnection.IceConnectionState s) { }
            public void onIceConnectionReceivingChange(boolean receiving) { }
            public void onIceGatheringChange(PeerConnection.IceGatheringState s) { }
            public void onIceCandidatesRemoved(IceCandidate[] c) { }
            public void onAddStream(MediaStream stream) { }
            public void onRemoveStream(MediaStream stream) { }
            public void onDataChannel(DataChannel dataChannel) { }
            public void onRenegotiationNeeded() { }
            public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) { }
        });
        MediaStream stream = factory.createLocalMediaStream("doctor");
        stream.addTrack(factory.createAudioTrack("doctor-audio", factory.createAudioSource(new MediaConstraints())));
        stream.addTrack(factory.createVideoTrack("doctor-video", factory.createVideoSource(null)));
        pc.addStream(stream);
        return pc;
    }

    /** Both descriptions are known on both sides: the doctor's candidates go out from now on. */
    synchronized void answered() {
        answered = true;
        candidates.forEach(this::sendCandidate);
    }

    void sendSdp(SessionDescription d) {
        ObjectNode kw = JSON.createObjectNode();
        kw.putObject("sdp").put("type", d.type.name().toLowerCase()).put("sdp", d.description);
        send(null, kw);
    }

    void sendCandidate(IceCandidate c) {
        ObjectNode kw = JSON.createObjectNode();
        kw.putObject("candidate").put("candidate", c.sdp).put("sdpMid", c.sdpMid).put("sdpMLineIndex", c.sdpMLineIndex);
        send(null, kw);
    }

    synchronized void hangUp(boolean ended) {
        if (pc != null) pc.dispose();
        pc = null;
        waiting = ringing = false;
        state = "not_in_queue";
        if (ended) onCallEnd.accept(consultId);
    }

    static SdpObserver sdp(Consumer<SessionDescription> created, Runnable set) {
        return new SdpObserver() {
            public void onCreateSuccess(SessionDescription d) { created.accept(d); }
            public void onSetSuccess() { set.run(); }
            public void onCreateFailure(String error) { System.err.println("doctor's side: " + error); }
            public void onSetFailure(String error) { System.err.println("doctor's side: " + error); }
        };
    }
}
