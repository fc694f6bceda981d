/*
 * Drives CallActivity under Robolectric against the test server and the signalling endpoint. It
 * covers the queue, the waiting room, a live call with its controls, rating, leaving the queue,
 * requesting a callback, an unreachable WAMP endpoint and a doctor's callback. The helpers set up
 * what SdkMainActivity or LoadingActivity would leave behind: a consult, a subscribed WAMP client,
 * granted permissions and a bindable CallService. Tests then read the signalling side's received
 * event names and its payloads. The signalling object is static and shared by all tests, and reset
 * puts its pickup and call-end behaviour back after each one.
 */
package com.evmeria.patient.sdk.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Vibrator;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.fragments.CallQualityFragment;
import com.evmeria.patient.sdk.fragments.QueueFragment;
import com.evmeria.patient.sdk.fragments.ReadBioFragment;
import com.evmeria.patient.sdk.fragments.ThankYouFragment;
import com.evmeria.patient.sdk.fragments.WaitingRoomFragment;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.util.PreferenceManager;

import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.model.Configuration;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.services.CallService;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.wamp.WAppRTCClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CallActivityTest extends SdkTestBase {

    /** A consult on the stand-in and the patient subscribed over WAMP, as SdkMainActivity leaves them before startVideo. */
    CreateConsultResponse queued(String email) throws Exception {
        CreateConsultResponse c = consult(email);
        // Both the static CONSULT_ID and the consult_id preference are set, as CallActivity may
        // read either one.
        CallActivity.CONSULT_ID = c.getId();
        PreferenceManager.getInstance(app).edit().putString("consult_id", String.valueOf(c.getId())).apply();
        subscribe();
        // The activity must not start before the WAMP client has subscribed, or early signalling
        // events would have no listener.
        waitFor(SdkCoreActivity.rtcClient::isSubscribed);
        return c;
    }

    /** The signed-in patient's consult, created as HAHConnect.makeConsultCall creates it (the stand-in queues it). */
    CreateConsultResponse consult(String email) throws Exception {
        signIn(email);
        return RestClient.getInstance().postConsultant(RequestBody.create(MediaType.parse("application/json"),
                "{\"pre_data\":{\"is_patient_self_or_child\":\"self\"}}")).execute().body();
    }

    /** A fresh WAMP session for the signed-in patient, as SdkMainActivity.subscribe opens it. */
    static void subscribe() {
        // Order matters: the shared field is cleared before getInstance, and the client is
        // disposed before initialise opens a session with the signed-in user's id and token.
        WAppRTCClient.wAppRTCClient = null;
        SdkCoreActivity.rtcClient = WAppRTCClient.getInstance();
        SdkCoreActivity.rtcClient.dispose();
        SdkCoreActivity.rtcClient.initialise(String.valueOf(Constants.USER.getId()), Constants.TOKEN);
    }

    CallActivity startQueue(CreateConsultResponse c) {
        bindable();
        Intent i = new Intent(app, CallActivity.class).putExtra("consult_object", c);
        // The consult travels as the consult_object extra; setup takes the activity through
        // resume, so its first fragment is in place when this returns.
        return Robolectric.buildActivity(CallActivity.class, i).setup().get();
    }

    /** What LoadingActivity's permission step and the system leave: the call permissions granted, the service bindable. */
    void bindable() {
        shadowOf(app).grantPermissions(CallActivity.MANDATORY_PERMISSIONS);
        // Binding to CallService hands back the binder of a service that Robolectric set up, so
        // the activity's bindService connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallService.class),
                Robolectric.setupService(CallService.class).onBind(null));
    }

    static Fragment current(CallActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
    }

    static int count(String event) {
        // Counts one event name in the ordered received list; tests record this count before an
        // action and wait for it to grow, so events from earlier tests cannot satisfy the wait.
        return Collections.frequency(signalling.received, event);
    }

    void advance(long ms) {
        // Advances the main looper's clock and runs the tasks that fall due, so timers such as
        // WAIT_LOOP_TIME fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void callFromTheQueueIsRatedAndOpensTheStore() throws Exception {
        CreateConsultResponse c = queued("call1@employer.example");
        // When the call ends, the server marks the consult complete so the rating step can store
        // its values.
        signalling.onCallEnd = id -> server.completeConsult(id, false, false);
        CallActivity a = startQueue(c);
        assertTrue(current(a) instanceof QueueFragment);
        // One queue-loop period lets the queue check run; with pickup automatic, the doctor side
        // answers and the call starts.
        advance(CallActivity.WAIT_LOOP_TIME);
        waitFor(() -> a.isCallStarted);
        // During the call the fragment container is hidden, leaving the video views on screen.
        assertEquals(View.GONE, a.findViewById(R.id.call_fragment_container).getVisibility());
        assertTrue(signalling.received.containsAll(Arrays.asList("health.get", "answer", "patient-candidate")));

        a.toggleMuteButton.performClick();
        assertFalse(a.micEnabled);
        a.toggleVideoButton.performClick();
        waitFor(() -> signalling.payloads.containsKey("send-message"));
        // The first video click sends a send-message payload whose toggle is true; the second
        // click is awaited until toggle reads false, and video ends enabled.
        assertTrue(signalling.payloads.get("send-message").get("message-action").get("toggle").asBoolean());
        a.toggleVideoButton.performClick();
        waitFor(() -> !signalling.payloads.get("send-message").get("message-action").get("toggle").asBoolean());
        assertTrue(a.vidEnabled);
        a.camSwitch.performClick();
        // Switching camera disables the local render until the queued main-looper work runs, after
        // which it is enabled again.
        assertFalse(a.localRender.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.localRender.isEnabled());
        // Fifteen seconds of looper time let the periodic heartbeat and call statistics go out.
        advance(15000);
        waitFor(() -> signalling.received.contains("heartbeat") && signalling.received.contains("video-call-stats"));

        // The call-end count is taken before the click, so the wait below can only be met by this
        // hang-up.
        int ends = count("call-end");
        a.disconnectButton.performClick();
        waitFor(() -> count("call-end") > ends && current(a) instanceof CallQualityFragment);
        CallQualityFragment q = (CallQualityFragment) current(a);
        q.callRating.setRating(5);
        q.docRating.setRating(4);
        q.nextBtn.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The doctor rating of 4 reaches the consult on the server before the store dialog's
        // answer is given.
        assertEquals(4, server.consults.get(c.getId()).get("p_doctor_rating").getAsInt());
        // The first dialog button finishes the activity and sets app_store_rating on the user's
        // profile, which in turn makes the next SDK start open the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_error_dialog_one).performClick();
        waitFor(a::isFinishing);
        assertTrue(server.accounts.get("call1@employer.example").user.getAsJsonObject("profile").get("app_store_rating").getAsBoolean());
        assertTrue(CallActivity.finishAll);

        // The SDK's next start (its licence refused, then entered behind it as SdkTestBase does) opens the store.
        assertThrows(RuntimeException.class, new HAHConnect(app, Configuration.DEV, user("call1@employer.example"), null, HAHConnect.getConnectLifecycle())::startSDKHome);
        // The key and token are restored as SdkTestBase sets them, so LoadingActivity can be
        // entered behind the refused licence.
        HAHConnect.ENC_KEY = server.providerKey;
        Constants.TOKEN = "";
        LoadingActivity loading = LoadingActivityTest.startBehindLicence(user("call1@employer.example"), null);
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        // The main activity is built from the intent LoadingActivity started, and the first
        // activity it starts is the store's details page.
        SdkMainActivity main = Robolectric.buildActivity(SdkMainActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("market://details"));
    }

    @Test
    public void waitingRoomShowsTheBioThenTheDoctorEndsTheCall() throws Exception {
        CreateConsultResponse c = queued("call2@employer.example");
        signalling.onCallEnd = id -> server.completeConsult(id, false, false);
        // With pickup off, the doctor side only pairs, which moves the patient to the waiting room
        // and not into a call.
        signalling.autoPickUp = false;
        CallActivity a = startQueue(c);
        signalling.pair();
        waitFor(() -> current(a) instanceof WaitingRoomFragment);
        WaitingRoomFragment w = (WaitingRoomFragment) current(a);
        JsonArray doctors = server.data.getAsJsonArray("doctors");
        // Repeats the server's choice of doctor: the consult id modulo the number of doctors, so
        // id 7 with three doctors picks index 1.
        JsonObject doctor = doctors.get((int) (c.getId() % doctors.size())).getAsJsonObject();
        assertEquals(doctor.get("bio_short").getAsString(), w.drdesc.getText().toString());
        w.readbio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(a) instanceof ReadBioFragment);
        // Opening the bio sets BIO_OPEN, and back then returns to the waiting room without leaving
        // the activity.
        assertTrue(Constants.BIO_OPEN);
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(a) instanceof WaitingRoomFragment);

        signalling.pickUp();
        waitFor(() -> a.isCallStarted);
        // Here the doctor side ends the call, so the rating screen appears without the patient
        // hanging up.
        signalling.endCall();
        waitFor(() -> current(a) instanceof CallQualityFragment);
        CallQualityFragment q = (CallQualityFragment) current(a);
        q.callRating.setRating(0);
        q.nextBtn.performClick();
        // A call rating of 0 is refused with a dialog, and the activity stays open until a valid
        // rating is sent.
        waitFor(() -> shown("Ratings run from 1 to 5 stars."));
        q.callRating.setRating(5);
        q.docRating.setRating(3);
        q.nextBtn.performClick();
        waitFor(a::isFinishing);
        assertEquals(3, server.consults.get(c.getId()).get("p_doctor_rating").getAsInt());
        assertTrue(CallActivity.finishAll);
    }

    @Test
    public void waitingInTheQueueThenLeavingTellsTheDoctorSide() throws Exception {
        CreateConsultResponse c = queued("call3@employer.example");
        signalling.autoPickUp = false;
        CallActivity a = startQueue(c);
        QueueFragment f = (QueueFragment) current(a);
        // The testimonial pager has one page per entry in the env's testimonial array.
        assertEquals(a.env.testinomialArray.size(), f.viewPager.getAdapter().getCount());
        // Counts taken before the queue loop runs, so the waits below need new events.
        int checks = count("health.get"), leaves = count("queue-leave");
        advance(CallActivity.WAIT_LOOP_TIME);
        // The first queue message appears once a full loop period has passed.
        assertTrue(shown(a.env.appQueueMessages.get(0)));
        waitFor(() -> count("health.get") > checks);
        assertEquals(View.VISIBLE, f.btnQueueLeave.getVisibility());
        f.btnQueueLeave.performClick();
        // Confirming the leave dialog finishes the activity at once, while the queue-leave event
        // reaches signalling later.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_code_dialog_positive).performClick();
        assertTrue(a.isFinishing());
        waitFor(() -> count("queue-leave") > leaves);
    }

    @Test
    public void requestingACallbackShowsThankYouThenFinishes() throws Exception {
        CreateConsultResponse c = queued("call4@employer.example");
        signalling.autoPickUp = false;
        CallActivity a = startQueue(c);
        ((QueueFragment) current(a)).btnRequestCallback.performClick();
        // Confirming the callback popup swaps in the thank-you fragment, whose title comes from
        // the env.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_request_callback_popup_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(a) instanceof ThankYouFragment);
        assertEquals(a.env.appViewThankYouCallback.get("title").getAsString(), ((ThankYouFragment) current(a)).tvTitle.getText().toString());
        // The queue has stopped: no wait message, health check or callback popup comes back.
        advance(CallActivity.WAIT_LOOP_TIME);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("not_in_queue", CallActivity.QUEUE_STATE);
        waitFor(() -> signalling.received.containsAll(Arrays.asList("request-call-back", "queue-leave")));
        // request-call-back must reach signalling before queue-leave.
        assertTrue(signalling.received.lastIndexOf("request-call-back") < signalling.received.lastIndexOf("queue-leave"));
        ((ThankYouFragment) current(a)).finishbut.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreachableSignallingShowsTheGiveUpDialog() throws Exception {
        signIn("call5@employer.example");
        String wamp = System.getProperty("hah.wamp");
        // a listener that never answers the handshake: the client stays connecting
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("hah.wamp", "ws://127.0.0.1:" + silent.getLocalPort() + "/ws");
            subscribe();
            CallActivity a = startQueue(new CreateConsultResponse());
            // After 50 seconds of looper time the give-up dialog is not yet shown, but after 60 it
            // is, so the client gives up between the two.
            advance(50000);
            assertFalse(shown(a.env.appWampCannotConnect));
            advance(10000);
            assertTrue(shown(a.env.appWampCannotConnect));
        } finally {
            // Restored and disposed in finally, so later tests do not subscribe to the silent
            // endpoint.
            System.setProperty("hah.wamp", wamp);
            SdkCoreActivity.rtcClient.dispose();
        }
    }

    @Test
    public void doctorCallbackAcceptedSendsItsOfferAndConnects() throws Exception {
        CallActivity a = ringing("call6@employer.example");
        a.findViewById(R.id.btn_callback_accept).performClick();
        waitFor(() -> a.isCallStarted);
        // Accepting sends a callback offer carrying the consult id and an SDP of type offer.
        assertEquals(CallActivity.consultId, signalling.payloads.get("callback-offer").get("consult_id").asInt());
        assertEquals("offer", signalling.payloads.get("callback-offer").get("sdp").get("type").asText());
    }

    @Test
    public void doctorCallbackRejectedIsDeclined() throws Exception {
        CallActivity a = ringing("call7@employer.example");
        // Rejecting finishes the activity, stops the ringing vibration and sends callback-decline
        // with the consult id.
        a.findViewById(R.id.btn_callback_reject).performClick();
        assertTrue(a.isFinishing());
        assertFalse(vibrator(a).isVibrating());
        waitFor(() -> signalling.received.contains("callback-decline"));
        assertEquals(CallActivity.consultId, signalling.payloads.get("callback-decline").get("consult_id").asInt());
    }

    @Test
    public void doctorCallbackMissedFinishes() throws Exception {
        CallActivity a = ringing("call8@employer.example");
        // A missed-callback event with no payload is enough to finish the ringing activity.
        signalling.send("cbr-missed", null);
        waitFor(a::isFinishing);
    }

    /** CallActivity opened by a doctor's callback as LoadingActivity.callBackMethod opens it, ringing. */
    CallActivity ringing(String email) throws Exception {
        CreateConsultResponse c = consult(email);
        // Registers the pending callback on the signalling side for this user and consult, so
        // CallActivity's call-status request finds it.
        signalling.placeCallback(Constants.USER.getId(), c.getId());
        DoctorBio bio = new DoctorBio();
        bio.setFirstName("Sam");
        bio.setLastName("Hale");
        // The user and consult ids are passed as strings, while the doctor id is passed as an int.
        Intent i = new Intent(app, CallActivity.class).putExtra("is_callback", true).putExtra("doctor_vidid", 5)
                .putExtra("user_id", String.valueOf(Constants.USER.getId())).putExtra("consult_id", String.valueOf(c.getId()))
                .putExtra("doctor_bio", (Parcelable) bio);
        bindable();
        CallActivity a = Robolectric.buildActivity(CallActivity.class, i).setup().get();
        // Ringing is confirmed when call-status has been received and the vibrator is running.
        waitFor(() -> signalling.received.contains("call-status") && vibrator(a).isVibrating());
        return a;
    }

    static ShadowVibrator vibrator(CallActivity a) {
        return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
    }

    static boolean shown(String text) {
        // Scans every dialog shown so far, but counts only those still showing whose custom
        // content view holds exactly this text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_custom_dialog_content);
            if (d.isShowing() && t != null && text.equals(t.getText().toString())) return true;
        }
        return false;
    }

    @After
    public void reset() {
        // The signalling object is static and shared, so these are put back to automatic pickup
        // and a no-op call end for the next test.
        signalling.autoPickUp = true;
        signalling.onCallEnd = id -> { };
    }
}
