/*
 * Drives MainActivity's Flutter method channel as the Dart side would and checks the replies and
 * side effects. getCertInfo returns the SHA-1 of the first signing certificate; startHah sets the
 * SDK configuration, fills HAHConnect's user and deep link maps and then answers an error; an
 * unhandled method is not implemented; and events posted through HAHConnect are relayed to Dart on
 * the event channel and logged on the server. Each test starts a fresh activity, while
 * HAHConnect's static maps and Constants.configuration hold state across calls.
 */
package com.lanmerex.benefits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.model.Configuration;
import com.evmeria.patient.sdk.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MainActivityTest extends SdkTestBase {
    /**
     * The channel name MainActivity answers method calls on; events come back on a separate
     * channel.
     */
    static final String CHANNEL = "com.lanmerex.benefits/channel";

    MainActivity start() {
        // setup runs the activity through create, start and resume, so the Flutter engine and its
        // channels exist before any call.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls the host as Dart does; returns "success:<v>", "error:<code>" or "notImplemented". */
    static String call(MainActivity a, String method, Object args) {
        // A one-element array lets the anonymous Result write back; the reply is read right after
        // dartCall returns, so only a reply given synchronously is seen, otherwise null is
        // returned.
        String[] got = new String[1];
        a.getFlutterEngine().getDartExecutor().getBinaryMessenger().dartCall(CHANNEL, method, args, new MethodChannel.Result() {
            public void success(Object o) { got[0] = "success:" + o; }
            public void error(String c, String m, Object d) { got[0] = "error:" + c; }
            public void notImplemented() { got[0] = "notImplemented"; }
        });
        return got[0];
    }

    static Map<String, Object> args(String configuration) {
        // Copies the sample user map so that adding configuration does not change the map user
        // returns; a null configuration leaves the key out.
        Map<String, Object> m = new HashMap<>(user("start@example.com"));
        if (configuration != null) m.put("configuration", configuration);
        return m;
    }

    @Test
    public void certInfoIsSha1OfFirstSigner() throws Exception {
        // Only the first of the two signatures should count, so the expected value hashes just
        // these five bytes.
        byte[] first = {1, 2, 3, 4, 5};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(first), new Signature(new byte[]{9})};
        // %040x pads the hex to 40 digits, keeping any leading zeros of the 20-byte digest.
        String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(first)));
        assertEquals("success:" + sha1, call(start(), "getCertInfo", null));
    }

    @Test
    public void startHahSetsConfigurationThenLicenceRefuses() {
        MainActivity a = start();
        // dev maps to Configuration.DEV and another value, here other, to STAGING.
        String[][] cases = {{"dev", "DEV"}, {"other", "STAGING"}};
        for (String[] c : cases) {
            // Each call answers error:hah as the licence check refuses, yet the configuration is
            // already set, and without add_deep_linking no deep link map is made.
            assertEquals("error:hah", call(a, "startHah", args(c[0])));
            assertEquals(Configuration.valueOf(c[1]), Constants.configuration);
            assertNull(HAHConnect.deepLinkingMap);
        }
        // A refused startHah launches no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The callback channel is made first, its sound the packaged raw/ice.
        Uri sound = a.getSystemService(NotificationManager.class).getNotificationChannel(HAHConnect.CHANNEL_ID).getSound();
        assertEquals("android.resource://com.evmeria.patient.sdk/raw/ice", sound.toString());
        assertTrue(a.getResources().getIdentifier("ice", "raw", a.getPackageName()) != 0);
        // A missing configuration fails before the SDK is handed anything.
        Constants.configuration = Configuration.LIVE;
        HAHConnect before = a.hahConnect;
        assertEquals("error:hah", call(a, "startHah", args(null)));
        assertEquals(before, a.hahConnect);
        assertEquals(Configuration.LIVE, Constants.configuration);
    }

    @Test
    public void startHahHandsChildAndDeepLinkOn() throws Exception {
        Map<String, Object> m = args("dev");
        Map<String, Object> child = new HashMap<>();
        child.put("first_name", "Tim");
        child.put("last_name", "Lee");
        child.put("date_of_birth", "2018-02-03");
        m.put("is_child", true);
        m.put("child", child);
        m.put("add_deep_linking", true);
        m.put("notification_type", 12);
        m.put("notification_consult_id", "55");
        m.put("notification_email", "start@example.com");
        assertEquals("error:hah", call(start(), "startHah", m));
        // The child map reaches usersMap as a JSON array with one object.
        JSONArray children = (JSONArray) HAHConnect.usersMap.get("child");
        assertEquals(1, children.length());
        assertEquals("Tim", children.getJSONObject(0).getString("first_name"));
        // The notification_ keys are copied into deepLinkingMap without their prefix, and a
        // doctor_bio key is present as well.
        assertEquals(12, HAHConnect.deepLinkingMap.get("type"));
        assertEquals("55", HAHConnect.deepLinkingMap.get("consult_id"));
        assertEquals("start@example.com", HAHConnect.deepLinkingMap.get("email"));
        assertTrue(HAHConnect.deepLinkingMap.containsKey("doctor_bio"));
        assertTrue(HAHConnect.deepLinkingMap.keySet().stream().noneMatch(k -> k.startsWith("notification_")));
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        // A method the host does not handle, here getVersion, answers notImplemented.
        assertEquals("notImplemented", call(start(), "getVersion", null));
    }

    @Test
    public void postedEventIsRelayedToDart() throws Exception {
        MainActivity a = start();
        List<MethodCall> heard = new ArrayList<>();
        // Records, in order, each call MainActivity sends on the event channel.
        a.getFlutterEngine().getDartExecutor().getBinaryMessenger().dartListen("com.lanmerex.benefits/event", heard::add);
        call(a, "startHah", args("dev"));
        // The events are posted after signing in as relay, the user the server's logs are filtered
        // by below.
        signIn("relay@example.com");
        JSONObject json = new JSONObject().put("screen", "home");
        HAHConnect.postEventLog("relay", 3, json);
        HAHConnect.postEventLog("relay", 4);
        assertEquals("event", heard.get(0).method);
        // Each event reaches Dart as method event with a one-entry map from its code to the JSON
        // text, or to an empty string when no JSON is given.
        assertEquals(Map.of(3, json.toString()), heard.get(0).arguments);
        assertEquals(Map.of(4, ""), heard.get(1).arguments);
        // The logs reach the server asynchronously, so the test polls until both relay entries are
        // there, holding the server's lock while it reads the list.
        waitFor(() -> {
            synchronized (server) {
                return server.eventLogs.stream().filter(e -> e.get("user").getAsString().equals("relay")).count() == 2;
            }
        });
    }
}
