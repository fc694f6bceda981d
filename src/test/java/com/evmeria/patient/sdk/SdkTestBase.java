package com.evmeria.patient.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evmeria.patient.sdk.activities.LoadingActivity;
import com.evmeria.patient.sdk.model.Configuration;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.TinyDB;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.server.Signalling;
import standin.server.StandInServer;

/**
 * Starts the server and signalling stand-ins once, and puts the SDK where a good licence leaves
 * it: Constants as the licence sets them, the env downloaded, and (with signIn) a logged-in user.
 * The licence itself is never passed: no licence file ships.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static StandInServer server;
    protected static Signalling signalling;
    protected Application app;
    /** What the host's ConnectLifecycle was told: "success", "error:<msg>", "close", "event:<map>". */
    protected final List<String> lifecycle = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        if (server == null) {
            server = new StandInServer(0);
            server.providerKey = "provider-key";
            signalling = Signalling.start(0);
            server.signalling = signalling;
            System.setProperty("hah.server", server.url());
            System.setProperty("hah.wamp", signalling.url());
        }
        // 10:00 in Dubai on a working day: the clinic is open.
        server.clock = Clock.fixed(Instant.parse("2026-12-15T06:00:00Z"), ZoneOffset.UTC);
        app = RuntimeEnvironment.getApplication();
        lifecycle.clear();
        new HAHConnect(app, Configuration.DEV, user("ann@example.com"), null, new HAHConnect.ConnectLifecycle() {
            public void onSuccess() { lifecycle.add("success"); }
            public void onError(String m) { lifecycle.add("error:" + m); }
            public void HAHEventPosted(HashMap<String, Object> e) { lifecycle.add("event:" + e); }
            public void onClose() { lifecycle.add("close"); }
        });
        // What a good licence sets (HAHConnect.startSDKHome and LoadingActivity.checkLicenseValidation).
        HAHConnect.ENC_KEY = server.providerKey;
        Constants.DOMAIN_INFO = "patient-app";
        Constants.SDK_API_KEY = "sdk-key";
        Constants.APP_ID = 7;
        Constants.TOKEN = "";
        Constants.useDeeplink = false;
        TinyDB.dbContext = app;
        if (EnvUtil.env == null) {
            LoadingActivity.downloadHAHJson(app, null);
            waitFor(() -> EnvUtil.downloaded);
        }
    }

    /** Lets the requests a test left running answer within it, so no answer lands in the next test. */
    @After
    public void settleRequests() {
        waitFor(() -> RestClient.CLIENT.dispatcher().runningCallsCount() == 0);
    }

    /** A user map as MainActivity builds it from startHah's arguments. */
    public static HashMap<String, Object> user(String email) {
        HashMap<String, Object> u = new HashMap<>();
        u.put("first_name", "Ann");
        u.put("last_name", "Lee");
        u.put("email", email);
        u.put("date_of_birth", "1990-04-01");
        u.put("country", "United Arab Emirates");
        u.put("government_id_number", "784-1990-1234567-1");
        u.put("gender", "female");
        u.put("code", "+971");
        u.put("number", "501234567");
        u.put("nationality", "AE");
        u.put("is_child", false);
        return u;
    }

    /** Logs the user in as LoadingActivity does (sdkLogin, then getProfile) and returns the profile. */
    protected User signIn(String email) throws Exception {
        HAHConnect.usersMap = user(email);
        String json = new org.json.JSONObject(HAHConnect.usersMap).toString();
        Constants.TOKEN = RestClient.getInstance().sdkLogin(RequestBody.create(MediaType.parse("application/json"), json)).execute().body().getJwtToken();
        Constants.USER = RestClient.getInstance().getProfile().execute().body();
        return Constants.USER;
    }

    /** Grants storage and installs an app that opens PDFs, as a download needs. */
    protected void pdfViewer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        // FileProvider keeps the roots it first read, and each test has its own files directory.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (network and WAMP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
