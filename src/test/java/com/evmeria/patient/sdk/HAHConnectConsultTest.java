/*
 * Opens SdkMainActivity for a signed-in user and calls HAHConnect.makeConsultCall with the
 * activity's consult object. It then reads the dialog text for each outcome: a refusal from the
 * test server, a 500 response, a refused connection with a retry, and no active network. Tests
 * point the hah.server property at other endpoints, and restoreServer points it back after each
 * one.
 */
package com.evmeria.patient.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.evmeria.patient.sdk.activities.CallActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.PreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.Clock;

/** HAHConnect.makeConsultCall with the consult body SdkMainActivity builds, and its error paths. */
public class HAHConnectConsultTest extends SdkTestBase {
    /**
     * Set by open; consult reads the consult body from it.
     */
    SdkMainActivity activity;

    @After
    public void restoreServer() {
        // Tests redirect the server property mid-test, so it is reset here even when an assertion
        // fails first.
        System.setProperty("hah.server", server.url());
    }

    void open(String email) throws Exception {
        signIn(email);
        // setup runs the activity through create, start and resume; the wait that follows lets its
        // first fragment attach before the consult is made.
        activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
    }

    void consult() {
        HAHConnect.makeConsultCall(EnvUtil.env, activity, activity.getConsultObject());
    }

    static Dialog waitForDialog() {
        // Polls through SdkTestBase.waitFor, because the dialog appears only after the network
        // answer comes back on another thread.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void refusalShowsDetailAndServerErrorItsOwnText() throws Exception {
        open("consult-closed@example.com");
        // Moves the server's clock to a time outside clinic hours, so it refuses the consult and
        // the dialog shows the refusal's own message.
        server.clock = Clock.fixed(Instant.parse("2026-12-15T19:00:00Z"), ZoneOffset.UTC); // 23:00 in Dubai
        consult();
        assertEquals("The clinic is closed at the moment.", text(waitForDialog(), R.id.tv_custom_dialog_content));
        // The refusal dialog is dismissed first, so the later wait on the latest dialog showing
        // can only be met by the new one.
        ShadowDialog.getLatestDialog().dismiss();

        // Port 0 lets the system pick a free loopback port; the handler answers 500 with a detail
        // body on every path.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", x -> {
            byte[] body = "{\"detail\":\"Internal error.\"}".getBytes();
            x.sendResponseHeaders(500, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        broken.start();
        try {
            System.setProperty("hah.server", "http://127.0.0.1:" + broken.getAddress().getPort());
            consult();
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            // Despite the detail field in the 500 body, the dialog shows the env's generic
            // server-failure text.
            assertEquals(EnvUtil.env.appConsultCallServerFailure, text(ShadowDialog.getLatestDialog(), R.id.tv_custom_dialog_content));
        } finally {
            // Stopped with no delay so the port is freed even when the assertion fails.
            broken.stop(0);
        }
    }

    @Test
    public void networkFailureOffersRetryThatCreatesConsult() throws Exception {
        open("consult-retry@employer.example");
        int closed;
        // The socket is closed as soon as its port is read, so connections to that port are
        // refused and the call fails at the network level.
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        System.setProperty("hah.server", "http://127.0.0.1:" + closed);
        consult();
        Dialog d = waitForDialog();
        assertEquals(EnvUtil.env.appConsultCallNetworkFailure, text(d, R.id.tv_custom_dialog_content));
        // The failure dialog's negative button reads End, and its positive button retries.
        assertEquals("End", text(d, R.id.btn_custom_code_dialog_negative));
        // The real server is restored before the retry click, so the retry reaches it and creates
        // a consult.
        System.setProperty("hah.server", server.url());
        d.findViewById(R.id.btn_custom_code_dialog_positive).performClick();
        // Waits until the saved consult_id preference matches CallActivity.CONSULT_ID, which shows
        // the retry went through to the call flow.
        waitFor(() -> String.valueOf(CallActivity.CONSULT_ID).equals(PreferenceManager.getInstance(activity).getString("consult_id", "")));
        assertEquals(com.evmeria.patient.sdk.util.Constants.USER.getId(), server.consults.get(CallActivity.CONSULT_ID).get("patient").getAsLong());
    }

    @Test
    public void offlineShowsConnectionError() throws Exception {
        open("consult-offline@example.com");
        int before = server.consults.size();
        // With no active network the SDK shows the connection error before sending anything, which
        // the unchanged consult count on the server confirms.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        consult();
        assertEquals(EnvUtil.env.appNetworkConnetionError, text(waitForDialog(), R.id.tv_custom_dialog_content));
        assertEquals(before, server.consults.size());
    }
}
