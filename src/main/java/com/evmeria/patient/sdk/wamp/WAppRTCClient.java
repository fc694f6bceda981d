/*
 * Runs the patient side of a WAMP signalling channel for consult video calls, backed by a Netty
 * websocket client. One shared instance holds a static WampClient. initialise builds that client
 * with ticket authentication and attaches a status observer. On each connection the observer
 * subscribes to the patient's own topic, and its messages are dispatched to CallManager and
 * WampSubscriber callbacks. Outgoing actions are published to one queue topic: each is an event
 * name plus a keyword-argument object, built with org.json and converted to a Jackson tree.
 * Certain disconnects and failures call reinit, which disposes the client and initialises it again
 * with the stored credentials.
 */
package com.evmeria.patient.sdk.wamp;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.model.SystemHealth;
import com.evmeria.patient.sdk.model.VideoChannel;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.Logger;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

import ws.wamp.jawampa.WampClient;
import ws.wamp.jawampa.WampClientBuilder;
import ws.wamp.jawampa.WampError;
import ws.wamp.jawampa.auth.client.Ticket;
import ws.wamp.jawampa.connection.IWampConnectorProvider;
import ws.wamp.jawampa.transport.netty.NettyWampClientConnectorProvider;

/**
 * The instance and the WampClient are both static, so dispose on any instance clears the client
 * that every caller of getInstance and getWClient sees.
 */
@SuppressWarnings("ConstantConditions")
public class WAppRTCClient {
	public static final String TAG = "WAppRTCClient";

	/**
	 * These are the only values the status observer in initialise writes to wampStatus, and
	 * getWampStatus returns them as they are.
	 */
	public static final String STATUS_CONNECTED = "connected";
	public static final String STATUS_CONNECTING = "connecting";
	public static final String STATUS_DISCONNECTED = "disconnected";
	public static final String STATUS_OTHER = "other";

	/**
	 * Holds the last "state" keyword argument received on the patient topic, and stays empty until
	 * such a message arrives.
	 */
	public String queue_state = "";
	public WampClientBuilder builder;

	public Subscription patientSubscription;
	public Subscription healthCheckSub;
	/**
	 * A new single-thread executor is created on every initialise. Every observer here uses
	 * observeOn(rxScheduler), so status changes, topic messages and RPC results are handled one at
	 * a time on that thread.
	 */
	public ExecutorService executor;
	public Scheduler rxScheduler;
	public String patient_id;
	public String patient_token;
	public String wampStatus = STATUS_DISCONNECTED;
	/**
	 * getInstance creates this instance lazily, and initialise only builds wampClient while it is
	 * null.
	 */
	public static volatile WAppRTCClient wAppRTCClient;
	public static volatile WampClient wampClient;
	public IWampConnectorProvider connectorProvider;
	public WampSubscriber wampSubscriber;
	public CallManager callManager;
	/**
	 * Set true by subscribeUser, its doOnSubscribe hook and every received message. Set false by
	 * closeSubscriptions and by the subscription's failure and completion handlers.
	 */
	public boolean subscribed;
	public DoctorBio doctorBio;
	/**
	 * Only acceptCall reads this list, and it sends just each candidate's sdp string.
	 */
	public ArrayList<IceCandidate> iceCandidates = new ArrayList<>();
	public String consult_id;

	public WAppRTCClient() {
	}

	public WAppRTCClient(WampSubscriber wampSubscriber) {
		this.wampSubscriber = wampSubscriber;
	}

	/**
	 * The flag is cleared before unsubscribing, so isSubscribed reads false even if an unsubscribe
	 * throws. The catch also drops patientSubscription, so the next subscribeUser builds a new
	 * subscription.
	 */
	private void closeSubscriptions() {
		Logger.i(TAG, "closeSubscriptions()");
		try {
			subscribed = false;
			if (patientSubscription != null) {
				patientSubscription.unsubscribe();
			}
			patientSubscription = null;

			if (healthCheckSub != null) {
				healthCheckSub.unsubscribe();
			}
			healthCheckSub = null;
		} catch (Exception e) {
			patientSubscription = null;
			e.printStackTrace();
		}
	}

	/**
	 * Returns whatever instance already exists, including one created without a WampSubscriber.
	 */
	public static WAppRTCClient getInstance() {
		if (wAppRTCClient == null)
			wAppRTCClient = new WAppRTCClient();
		return wAppRTCClient;
	}

	/**
	 * Once an instance exists, the argument is ignored, even if it differs. The null check applies
	 * only when the instance is first created here.
	 */
	public static WAppRTCClient getInstance(WampSubscriber wampSubscriber) {
		if (wAppRTCClient != null)
			return wAppRTCClient;

		if (wampSubscriber == null)
			throw new NullPointerException("WampSubscriber can not be null!");
		else {
			wAppRTCClient = new WAppRTCClient(wampSubscriber);
			return wAppRTCClient;
		}
	}

	public static WampClient getWClient() {
		return wampClient;
	}


	/**
	 * Every outgoing action goes to the same topic. The event name is the single positional
	 * argument and object becomes the keyword arguments, or none when null. A null wampClient or a
	 * publish error is only logged, so callers get no failure signal.
	 */
	private void publishMessage(String evt, ObjectNode object) {
		ArrayNode pubArguments = new ObjectMapper().createArrayNode().add
				( evt );
		try {
			Logger.i(TAG, "Publishing - message:" + evt + " object:" + (object == null
					? "null"
					: object.toString()));
			wampClient.publish("com.webrtcapp.queue", pubArguments, object);
            Logger.i(TAG, "Published - message:" + evt + " object:" + (object != null
					? object
					.toString() : "null"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the heartbeat RPC with the patient id as its only argument, and does nothing when
	 * there is no client or no id. The result is only logged. The new subscription replaces
	 * healthCheckSub, so closeSubscriptions cancels the latest call started, whether heartbeat or
	 * health check.
	 */
	private void sendHeartBeat() {
		ArrayNode heartbeat = new ObjectMapper().createArrayNode().add(patient_id);
		if (wampClient != null  && (patient_id != null)) {
			healthCheckSub = wampClient
					.call("com.webrtcapp.heartbeat", heartbeat, null)
					.observeOn(rxScheduler)
					.subscribe(
							arguments -> Log.i(TAG, "health check " + arguments.arguments()),
							error -> Log.i(TAG, "health check " + error)
					);

		}
	}

	/**
	 * Builds the callback-offer payload, for example
	 * {"consult_id":42,"doctor_vidid":7,"sdp":{"sdp":"...","type":"offer"},"candidates":["candidate:..."]}.
	 * jsonPut throws an unchecked exception on a JSON error. If the Jackson conversion fails,
	 * nothing is published.
	 */
	public void acceptCall(int consultId, int doctorVidId, SessionDescription sessionDescription) {
		JSONObject obj = new JSONObject();
		jsonPut(obj, "consult_id", consultId);
		jsonPut(obj, "doctor_vidid", doctorVidId);

		JSONObject sdpObject = new JSONObject();
		jsonPut(sdpObject, "sdp", sessionDescription.description);
		jsonPut(sdpObject, "type", "offer");

		jsonPut(obj, "sdp", sdpObject);

		// With no gathered candidates, the "candidates" key is left out entirely rather than sent
		// as an empty array.
		if (iceCandidates.size() > 0) {
            JSONArray candidates = new JSONArray();
            for (IceCandidate candidate : iceCandidates) {
				candidates.put(candidate.sdp);
			}
			jsonPut(obj, "candidates", candidates);
		}

		// Serialising to a string and reparsing turns the org.json object into the Jackson
		// ObjectNode that WampClient.publish takes as keyword arguments.
		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		publishMessage("callback-offer", object);
	}

	/**
	 * Unlike acceptCall, a conversion failure here leaves object null, so "audio-fallback" is
	 * still published but without the fallback flag.
	 */
	public void audioFallback(boolean isOn) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fallback", isOn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		publishMessage("audio-fallback", object);

	}

	/**
	 * Calls the health RPC with no arguments, and only if a client exists. Brackets are stripped
	 * from the positional-argument list so its single element parses as one SystemHealth object:
	 * [{"x":1}] becomes {"x":1}. A parse failure or an RPC error reports null to healthChecked.
	 * When the arguments or callManager are null, nothing is reported.
	 */
	public void checkSystemHealth() {
		if (wampClient != null) {
			healthCheckSub = wampClient.call("com.webrtcapp.health.get")
					.observeOn(rxScheduler)
					.subscribe(
							arguments -> {
								if (arguments.arguments() != null && callManager != null) {
									Log.i(TAG, "health check arguments " + arguments.arguments());

									try {
										SystemHealth systemHealth = new Gson().fromJson(arguments.arguments().toString().replace("[", "").replace
												("]", ""), SystemHealth.class);

										if (callManager != null) {
											callManager.healthChecked(systemHealth);
										}
									}catch (Exception ex){
										ex.printStackTrace();
										if (callManager != null)
											callManager.healthChecked(null);
									}
								}
							},
							error -> {
								Log.i(TAG, "health check " + error);
								// A client-closed error means the channel itself is gone, so the
								// whole client is rebuilt before the null health result is
								// reported.
								if(error != null && "jawampa.error.client_closed".equals(error.getMessage())){
									reinit();
								}

								if (callManager != null)
									callManager.healthChecked(null);
							}
					);
		}
	}

	/**
	 * Subscriptions are cancelled before the client is closed. Nulling the static client is what
	 * lets the next initialise build a new one.
	 */
	public void dispose() {
		Log.i(TAG, "dispose()");
		closeSubscriptions();
		if (wampClient != null) {
			wampClient.close();
			wampClient = null;
		}
	}

	public void extendCall() {
		publishMessage("call-extend", null);
	}

	public void fetchDoctorBio(){
		publishMessage("doctor-bio", null);
	}

	/**
	 * If the conversion fails, "call-status" is still published, with null keyword arguments.
	 */
	public void getCallStatus(int consultId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("consult_id", consultId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		publishMessage("call-status", object);
	}

	public String getQueueState() {
		return queue_state;
	}

	/**
	 * Publishes a bare request with no keyword arguments. Any reply would arrive as a message on
	 * the patient topic.
	 */
	public void getVidyoSessionToken() {
		publishMessage("get-vidyo-token", null);
	}

	public String getWampStatus() {
		return wampStatus;
	}

	public WampSubscriber getWampSubscriber() {
		return wampSubscriber;
	}

	public void heartbeat() {
		sendHeartBeat();
	}

	/**
	 * Does nothing while a client exists, so new credentials take effect only after dispose or
	 * reinit. The builder allows up to 5 reconnects, 500 ms apart, and does not close on errors. A
	 * WampError during build returns before any observer is attached. Any other exception leaves
	 * wampClient null, and the null guard below skips opening.
	 */
	public synchronized void initialise(String patient_id, String patient_token) {
		Log.i(TAG, "initialise WAMP");
		if (wampClient == null) {
			Log.i(TAG, "initialising WAMP");
			this.patient_id = patient_id;
			this.patient_token = patient_token;
			Logger.i(TAG,"patient_id:"+this.patient_id);
			try {
				connectorProvider = new NettyWampClientConnectorProvider();
				builder = new WampClientBuilder();
				executor = Executors.newSingleThreadExecutor();
				rxScheduler = Schedulers.from(executor);
				// The websocket URL comes from Constants on each initialise, so a value changed
				// there is used on the next reinit.
				String WSS_URL= Constants.GET_WSS_URL();

				Logger.i(TAG,"WSS_URL: "+WSS_URL);
				builder
						.withUri(WSS_URL)
						.withRealm("webrtcapp")
						.withAuthId(this.patient_id)
						.withAuthMethod(new Ticket(this.patient_token))
						.withCloseOnErrors(false)
						.withNrReconnects(5)
						.withReconnectInterval(500, TimeUnit.MILLISECONDS)
				 		.withConnectorProvider(connectorProvider);

				wampClient = builder.build();
				Logger.i(TAG,"builder");
			}catch (WampError error){
				error.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(wampClient!=null)
			{
				wampClient
					 .statusChanged()
					 .observeOn(rxScheduler)
					 .subscribe((WampClient.State newState) -> {
					 	Logger.i(TAG, "Session status changed to " + newState);

					 	// Runs on every transition to connected, including reconnects. The
					 	// isPatientUnsubscribed guard inside subscribeUser keeps a live
					 	// subscription from being duplicated.
					 	if (newState instanceof WampClient.ConnectedState) {
							wampStatus = STATUS_CONNECTED;
							Logger.i(TAG, "connectedStateMethods call");
							subscribeUser();
						}
						else if (newState instanceof WampClient.DisconnectedState) {
							wampStatus = STATUS_DISCONNECTED;
							Throwable disconnectReason;
							try{
								disconnectReason = ((WampClient.DisconnectedState) newState)
										.disconnectReason();

								// Building the log text calls getCause(), which can be null. This
								// inner try keeps that from skipping the reason handling below.
								try {
									Throwable throwable = disconnectReason;
									String message = "";
									if(throwable != null) {
										message = disconnectReason.getLocalizedMessage() + " " +
												disconnectReason
														.getClass()
														.getName() +
												disconnectReason.getCause()
														.getLocalizedMessage();
									}
									Log.i(TAG, "closeSubscriptions call: "+message);
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								// On the server's goodbye_and_out reason, logs are dumped first. A
								// patient still AWAITING_IN_QUEUE in the call manager is disposed
								// and logged out without reconnecting. In every other state, the
								// client is rebuilt.
								if(disconnectReason !=null){
									if(disconnectReason != null
											&& disconnectReason.getLocalizedMessage()
											.equals("wamp.error.goodbye_and_out")){
										Logger.i(WAppRTCClient.class.getClass().getName(),
												disconnectReason.getMessage());
										disconnectReason.printStackTrace();

										if(callManager != null)
											callManager.dumpLogs();

										if(callManager != null && callManager.getQueueState()
												.equals("AWAITING_IN_QUEUE")){
											dispose();
											try{
												wampSubscriber.logoutUser();
											}catch (Exception ex){
												ex.printStackTrace();
											}
											return;
										}

										Log.i(TAG, "reinit() from disconnected state");
										reinit();
									}else if(disconnectReason instanceof UnknownHostException){
										if (wampSubscriber != null && Constants.MAKE_CALL_FROM_MAIN) {
											wampSubscriber.failedToSubscribe();
										}
										reinit();
									}
								}
							}catch (Exception e){
								e.printStackTrace();
							}

						} else if (newState instanceof WampClient.ConnectingState) {
							wampStatus = STATUS_CONNECTING;
							Logger.i(TAG, "ConnectingState");
						} else {
							wampStatus = STATUS_OTHER;
							Logger.i(TAG, "else");
						}

					},

					disconnectReason -> {
						Logger.i(TAG, "Session ended with error " + disconnectReason.getMessage());
						disconnectReason.printStackTrace();

						if(Constants.MAKE_CALL_FROM_MAIN && wampSubscriber != null){
							wampSubscriber.failedToSubscribe();
						}else {
							Logger.i(TAG, "reinit() from session ended with error");
							reinit();
						}
					},

					() -> {
						Log.i(TAG, "Session ended normally");

						if(wampSubscriber != null && Constants.MAKE_CALL_FROM_MAIN) {
							wampSubscriber.failedToSubscribe();
						}
					}
				);

				// The client is opened only after the status observer is attached, so the first
				// connecting and connected states are observed.
				wampClient.open();
			}
		}
	}

	/**
	 * True when there is no subscription or it has already been unsubscribed.
	 */
	public boolean isPatientUnsubscribed() {
		return !(patientSubscription != null && !patientSubscription.isUnsubscribed());
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	/**
	 * Turns the checked JSONException into a RuntimeException. The builders that use jsonPut stop
	 * at the first failed put instead of sending a partial object.
	 */
	public void jsonPut(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public void leaveQueue() {
		publishMessage("queue-leave", null);
	}

	public void myState() {
		publishMessage("my-state", null);
	}

	/**
	 * Sends every receive-side value, plus only the chosen send-side counters, under
	 * "packetsVideo" and "packetsAudio". A name present in both reports ends up with the send-side
	 * value, because that put comes later. A send report must be non-null whenever its matching
	 * receive report is. "reconnect" is added only when true. Any failure publishes nothing.
	 */
	public void publishStat(StatsReport videoStat, StatsReport audioStat, StatsReport videoSent, StatsReport audioSent, boolean reconnect) {
		JSONObject json = new JSONObject();

		try {
			JSONObject videoStats = new JSONObject();
			JSONObject audioStats = new JSONObject();

			if(videoStat != null) {
				for (StatsReport.Value value : videoStat.values) {
					jsonPut(videoStats, value.name, value.value);
				}
				// only the sent counters are taken from the send report
				for (StatsReport.Value value : videoSent.values) {
					if (value.name.equals("bytesSent") || value.name.equals("packetsSent")) {
						jsonPut(videoStats, value.name, value.value);
					}
				}
				jsonPut(json, "packetsVideo", videoStats);
			}

			if(audioStat != null) {
				for (StatsReport.Value value : audioStat.values) {
					jsonPut(audioStats, value.name, value.value);
				}
				// The audio side also copies audioInputLevel, which the video side does not.
				for (StatsReport.Value value : audioSent.values) {
					if (value.name.equals("bytesSent") || value.name.equals("audioInputLevel")
							|| value.name.equals("packetsSent")) {
						jsonPut(audioStats, value.name, value.value);
					}
				}
				jsonPut(json, "packetsAudio", audioStats);
			}

			if(reconnect) {
				jsonPut(json, "reconnect",reconnect);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		ObjectNode object;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		publishMessage("video-call-stats", object);
	}

	/**
	 * Picks the first, last and middle samples of each list. For 5 entries, that is indexes 0, 4
	 * and 2 (size/2). An empty list throws at its first get, skipping the remaining keys, but
	 * whatever was already put is still published.
	 */
	public void publishStats(List<String> videoStats, List<String> audioStats) {
		JSONObject json = new JSONObject();

		try{
			jsonPut(json, "startVideoStats", videoStats.get(0));
			jsonPut(json, "endVideoStats", videoStats.get(videoStats.size()-1));
			jsonPut(json, "middleVideoStats", videoStats.get(videoStats.size()/2));
			jsonPut(json, "startAudioStats", audioStats.get(0));
			jsonPut(json, "endAudioStats", audioStats.get(audioStats.size()-1));
			jsonPut(json, "middleAudioStats", audioStats.get(audioStats.size()/2));
		} catch(Exception e){
			e.printStackTrace();
		}

		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		publishMessage("video-call-stats", object);
	}

	/**
	 * Rebuilds the channel with the credentials stored by the last initialise, so credentials are
	 * never requested again. dispose must run first, because initialise is a no-op while a client
	 * exists.
	 */
	public void reinit() {
		Log.i(TAG, "Because of the unexpected error, notification channel is reinitializing");
		dispose();
		initialise(patient_id, patient_token);
	}

	/**
	 * The payload carries only consult_id. A conversion failure publishes nothing.
	 */
	public void rejectCall(int consultId, int doctorVidId) {
		JSONObject obj = new JSONObject();
		jsonPut(obj, "consult_id", consultId);

		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		publishMessage("callback-decline", object);
	}

	public void requestCallback() {
		publishMessage("request-call-back", null);
	}

	/**
	 * Sends one full candidate (sdp, line index, mid) under "candidate". consult_id is added only
	 * for callback calls with a positive id. callManager must be set before this is called.
	 */
	public void sendCandidates(IceCandidate candidate) {
		JSONObject obj = new JSONObject();

        jsonPut(obj, "candidate", candidate.sdp);
		jsonPut(obj, "sdpMLineIndex", candidate.sdpMLineIndex);
		jsonPut(obj, "sdpMid", candidate.sdpMid);

		JSONObject json = new JSONObject();
		jsonPut(json, "candidate", obj);
		if(callManager.isCallback() && callManager.getConsultId() > 0){
			jsonPut(json, "consult_id", callManager.getConsultId());
		}

		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		publishMessage("patient-candidate", object);
		Logger.i(TAG, "publish sdp json " + object.toString() + "\nan: patient-candidate");
    }

	/**
	 * Despite the method name, it publishes under "answer" with sdp type "answer". A null sdp
	 * sends the string "{}" as the description, which is how the channel-switch branch in
	 * subscribeUser replies. Test users are flagged with isTestedUser.
	 */
	public void sendOfferSdp(final SessionDescription sdp) {
		JSONObject descriptionJson = new JSONObject();

		jsonPut(descriptionJson, "sdp", sdp != null ? sdp.description : "{}");
		jsonPut(descriptionJson, "type", "answer");

		JSONObject json = new JSONObject();
		jsonPut(json, "sdp", descriptionJson);

		if(Constants.IS_TEST_USER){
			jsonPut(json, "isTestedUser", true);
		}

		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		publishMessage("answer", object);
		Logger.i(TAG, "publish sdp json " + object.toString() + "\nan: answer");
	}

	public void setCallManager(CallManager callManager) {
		this.callManager = callManager;
	}

    /**
     * The topic is the prefix joined directly to the patient id, so id 15 gives
     * "com.webrtcapp.user15". doOnSubscribe notifies both CallManager and WampSubscriber once the
     * subscription is made. Backpressure blocks rather than dropping messages.
     */
    @SuppressWarnings("all")
	public void subscribeUser() {
		Logger.i(TAG,"subscribing user; isPatientUnsubscribed():"+isPatientUnsubscribed());
		subscribed = true;

		if(isPatientUnsubscribed()) {
			Logger.i(TAG,"subscribing user; patient_id:"+patient_id);
			patientSubscription = wampClient.makeSubscription("com.webrtcapp.user" + patient_id)
					.onBackpressureBlock()
					.observeOn(rxScheduler)
					.doOnSubscribe(() -> {
						subscribed = true;
						Logger.i(TAG, "subscribed");
						if(callManager != null)
							callManager.patientSubscribed();

						if (wampSubscriber != null) {
							wampSubscriber.subscribed();
						}
					})
					.subscribe(

							message -> {
								{
                                    subscribed = true;
									Logger.i(TAG, "msg received");
									if (message.arguments() != null) {
										// The event name is the positional-argument list with
										// brackets and quotes removed, so ["call-ended"] becomes
										// call-ended. Names with no matching case are ignored.
										String event_name = message.arguments().toString().replace("[", "").replace("]", "")
												.replace("\"", "");
										Logger.i(TAG, "arg event for received:\n" + event_name);

                                        switch (event_name) {
                                            // A missing or unreadable "fallback" value defaults to
                                            // true.
                                            case "audio-fallback":
												boolean val;
                                            	try{
													val = message.keywordArguments().get("fallback").asBoolean();
												}catch (Exception ex){
													ex.printStackTrace();
													val = true;
												}
												callManager.audioFallback(val);
                                                break;

											// A missing or unreadable "isRinging" value defaults
											// to true, so the callback is treated as ringing.
											case "call-status":
												boolean isRinging;
												try {
													isRinging = message.keywordArguments().get("isRinging").asBoolean();
												} catch (Exception ex) {
													ex.printStackTrace();
													isRinging = true;
												}
												callManager.callbackIsRinging(isRinging);
												break;

											// MAKE_CALL_FROM_MAIN is cleared before makeVideoCall.
											// A later "waiting-doctor" therefore goes to
											// callManager.pop(false) instead of starting another
											// call.
											case "waiting-doctor":
												if(wampSubscriber != null && Constants.MAKE_CALL_FROM_MAIN){
													Constants.MAKE_CALL_FROM_MAIN = false;
													wampSubscriber.makeVideoCall();
												} else {
													if (callManager != null)
														callManager.pop(false);
												}
												break;

                                            case "late-with-offer":
                                                if (callManager != null)
                                                    callManager.pop(true);
                                                break;

                                            case "call-extended":
                                                if (callManager != null)
                                                    callManager.extendCall();
                                                break;

                                            case "call-ended":
                                                if (callManager != null)
                                                    callManager.dcFromRemote();
                                                break;

                                            case "buddy-pair-leaved":
                                                if (callManager != null)
                                                    callManager.doctorLeft();
                                                break;

                                            case "buddy-pair-is-back":
                                                if (callManager != null)
                                                    callManager.doctorIsBack();
                                                break;

                                            case "buddy-pair-shortly-leaved":
                                                if (callManager != null)
                                                    callManager.doctorShortlyLeft();
                                                break;

                                            // Exactly one listener is told about a payment error:
                                            // the subscriber in the main-call case, otherwise the
                                            // call manager.
                                            case "payment-error":
												if (wampSubscriber != null  && Constants.MAKE_CALL_FROM_MAIN)
													wampSubscriber.paymentFailure();
                                                else if (callManager != null)
                                                    callManager.paymentFailure();
                                                break;

                                            case "cbr-missed":
                                                callManager.callbackMissedCall();
                                                break;
                                        }
									}

									// Keyword arguments are read whether or not an event name
									// matched, so one message can carry state, doctor bio, sdp,
									// candidate and message-action together.
									if (message.keywordArguments() != null) {
										Logger.i(TAG, "keyword event for received:\n" + message
												.keywordArguments());
										JsonNode state = message.keywordArguments().get("state");
										if (state != null) {
											queue_state = state.asText();
											Logger.i(TAG, "queue_state: " + queue_state);
											// Pops with true only when the server reports
											// AWAITING_IN_QUEUE while a non-callback call manager
											// is still AWAITING_IN_WAITING_ROOM.
											// onQueueStateChange then runs for any state value.
											if (callManager != null
													&& queue_state.equalsIgnoreCase
													("AWAITING_IN_QUEUE")
													&& callManager
													.getQueueState()
													.equals("AWAITING_IN_WAITING_ROOM")
													&& !callManager
															.isCallback()) {
												callManager.pop(true);
											}

											if(callManager != null)
												callManager.onQueueStateChange(queue_state);
										}

										// The Jackson keyword arguments are reparsed as a Gson
										// tree. Each optional field below is read in its own try,
										// so one malformed field does not block the others.
										JsonObject json = new JsonParser().parse("" + message
												.keywordArguments())
												.getAsJsonObject();
										// "null" marks an absent bio, so a bio_short whose text is
										// literally "null" is treated as absent too.
										String bio_short = "null";
										try {
											bio_short = json.get("bio_short").getAsString();
										} catch (Exception e) {
										}

										JsonObject jCandidate = null;
										try {
											jCandidate = json.get("candidate") == null ? null : json
													.get("candidate").getAsJsonObject();
										}catch (Exception ex){
										}

										JsonObject jSdp = null;
										try {
											jSdp = json.get("sdp") == null ? null : json
													.get("sdp").getAsJsonObject();
										} catch (Exception ex) {
										}

										if (!bio_short.equals("null")) {
											try{
												doctorBio = new Gson().fromJson(json, DoctorBio
														.class);
											} catch(Exception ex){
												ex.printStackTrace();
											}
											try {
												callManager.onDoctorBio(doctorBio);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										// For a callback call, the received sdp is the answer to
										// the patient's offer. Otherwise it is an offer to answer,
										// on the fallback channel when isFallback is true, and the
										// queue timestamp is then reset to 0.
										if (jSdp != null) {
											String sdp = null;
											int channel = 0;
											try {
												if (jSdp.has("sdp"))
													sdp = jSdp.get("sdp").getAsString();

												if (json.has("isFallback")) {
													channel = json.get("isFallback")
															.getAsBoolean() ? 1 : 0;
												}

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

											if(callManager != null && callManager.isCallback() && sdp != null){
												SessionDescription description = new
														SessionDescription(SessionDescription.Type
														.ANSWER, sdp);
												callManager.setAnswerWithSessionDescription(
														description);
											} else {
												if (callManager != null  && sdp != null) {
                                                    SessionDescription description = new
															SessionDescription(SessionDescription
															.Type.OFFER, sdp);
													callManager.answerWithSessionDescription
														(description, (channel != 0));
                                                    callManager.setQueueTimestamp(0);
                                            	}
                                            }
										}else {
											int channel = 0;
											try {
													channel = json.get("channel").getAsInt();
											} catch (Exception e) {
												channel = 0;
											}

											if (channel == 1 && callManager != null){
												callManager.switchChannel(VideoChannel.KNOWLARITY);
												sendOfferSdp(null);
											}
										}

										// The IceCandidate constructor takes mid, line index and
										// sdp in that order. The candidate is added only when the
										// call manager has an SC.
										if(jCandidate != null){
											String sdp = jCandidate.get("candidate").getAsString();
											String sdpMid = jCandidate.get("sdpMid").getAsString();
											int sdpMLineIndex = jCandidate.get("sdpMLineIndex").getAsInt();

											IceCandidate iceCandidate = new IceCandidate(sdpMid,
													sdpMLineIndex, sdp);

											if(callManager != null && callManager.getSC() !=	null)
												callManager.getSC().addIceCandidate(iceCandidate);
										}

										// Exactly one action applies per message, checked in this
										// order: toggle, then switch-connection, then
										// fallback-call. An unreadable toggle value defaults to
										// showing video.
										if (json != null && json.has("message-action")) {
											try {
												JsonObject jObject = json.get("message-action")
														.getAsJsonObject();

												if (jObject.has("toggle")) {
													boolean showVideo = true;

													try {
														showVideo =	jObject.get("toggle")
																.getAsBoolean();
													} catch (Exception e) {
														e.printStackTrace();
													}
													callManager.toggleVideo(showVideo);
												}

												else if (jObject.has("switch-connection")){
													String s = jObject.get("switch-connection")
															.getAsString();
													if(s.equalsIgnoreCase("webrtc") && callManager
															!= null){
														callManager.switchChannel(VideoChannel
																.WEB_RTC);
													}
												} else if (jObject.has("fallback-call")){
													if(callManager != null)
														callManager.switchChannel(
																VideoChannel.PHONE_CALL);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
							,
							failure -> {
                                subscribed = false;
								Logger.e(TAG, "event failed to subscribe : " + failure);
								failure.printStackTrace();
								Logger.i(TAG, "reinit() from subscription failed");
								reinit();

								if (wampSubscriber != null  && Constants.MAKE_CALL_FROM_MAIN) {
									wampSubscriber.failedToSubscribe();
								}
							}
							,
							() -> {
								// Reached when the subscription completes. The flag is cleared so
								// isSubscribed reports false afterwards.
								subscribed = false;
								Log.i(TAG, "event subscription ended isUnsubscribed():" +
										patientSubscription.isUnsubscribed());
								if(callManager != null)
									callManager.subscriptionEnded();
							}
					);
		}
	}

	public void terminateCall() {
		publishMessage("call-end", null);
	}

	/**
	 * Uses the same message-action shape that subscribeUser reads on incoming messages, sent
	 * through the "send-message" event.
	 */
	public void toggleVideo(boolean isShowing) {
		JSONObject obj = new JSONObject();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("toggle", isShowing);
			obj.put("message-action", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		publishMessage("send-message", object);
	}

	/**
	 * Sends the failure flag as a message-action under the "vidyo-failed" key through
	 * "send-message". A JSON error leaves the action empty but still publishes.
	 */
	public void vidyoFailed(boolean failed) {
		JSONObject obj = new JSONObject();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vidyo-failed", failed);
			obj.put("message-action", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ObjectNode object = null;
		try {
			object = (ObjectNode) new ObjectMapper().readTree(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		publishMessage("send-message", object);
	}
}
