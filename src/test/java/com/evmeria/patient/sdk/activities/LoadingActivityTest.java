/*
 * Exercises LoadingActivity, the SDK start-up screen: downloading and caching the env, refusing
 * startSDKHome without a licence, and the path after the licence check. That path logs the user in
 * and then opens SdkMainActivity, a CallActivity for a callback deep link, or an error dialog.
 * startBehindLicence builds the activity with the user map and deep link, confirms the licence
 * step throws, then invokes pre_auth by reflection to carry on from there. Outcomes are read from
 * started intents, the Constants statics, the latest dialog and the lifecycle events recorded by
 * SdkTestBase.
 */
package com.evmeria.patient.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.interfaces.EnvDownloadListener;
import com.evmeria.patient.sdk.model.Configuration;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.EnvUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

public class LoadingActivityTest extends SdkTestBase {

    /**
     * LoadingActivity as startSDKHome starts it (the env already loaded): its licence check refuses,
     * so the run goes on from pre_auth, the first step behind it, as a good licence would.
     */
    static LoadingActivity startBehindLicence(HashMap<String, Object> user, HashMap<String, Object> deepLink) throws Exception {
        // usersMap is static, so it is set first and is in place whenever the activity reads it.
        HAHConnect.usersMap = user;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).putExtra("deep_linking", deepLink).putExtra("config", Configuration.DEV);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        // The assertion both proves the licence step throws and keeps that exception from failing
        // the test.
        assertThrows(RuntimeException.class, activity::afterEnvDownload);
        // Still no token here, so nothing has logged in before pre_auth runs.
        assertEquals("", Constants.TOKEN);
        activity.id_2 = "app-7";
        Method preAuth = LoadingActivity.class.getDeclaredMethod("pre_auth");
        // setAccessible lets the reflective call reach pre_auth whatever its access; any exception
        // pre_auth throws comes back wrapped in an InvocationTargetException.
        preAuth.setAccessible(true);
        preAuth.invoke(activity);
        return activity;
    }

    private TextView dialogText(int id) {
        // Throws a NullPointerException if no dialog has been shown, so callers wait for the error
        // first.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void envIsDownloadedAndCachedEncrypted() throws Exception {
        File cache = new File(app.getFilesDir(), EnvUtil.getLocalFilename(app));
        // Deleting the cache file and clearing env and downloaded forces a real download instead
        // of a read of a cached copy.
        cache.delete();
        EnvUtil.env = null;
        EnvUtil.downloaded = false;
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        boolean[] done = new boolean[1];
        LoadingActivity.downloadHAHJson(app, new EnvDownloadListener() {
            public void onEnvError() { }
            public void onEnvSuccess() { done[0] = true; }
        });
        waitFor(() -> done[0]);
        String ok = EnvUtil.env.appEditProfileOk;
        // The cached file is not plain JSON. Yet once env is cleared, getEnv reads it back to the
        // same value that came from the download.
        assertFalse(EnvUtil.isJson(new String(Files.readAllBytes(cache.toPath()))));
        EnvUtil.env = null;
        assertEquals(ok, EnvUtil.getEnv(app).appEditProfileOk);
    }

    @Test
    public void startSdkHomeRefusesWithoutLicence() {
        HAHConnect connect = new HAHConnect(app, Configuration.DEV, user("lic@example.com"), null, HAHConnect.getConnectLifecycle());
        // The exception comes out of startSDKHome itself, and no activity is started.
        assertThrows(RuntimeException.class, connect::startSDKHome);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void goodUserReachesSdkMain() throws Exception {
        LoadingActivity activity = startBehindLicence(user("boot@example.com"), null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SdkMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Constants.TOKEN.isEmpty());
        assertEquals("boot@example.com", Constants.USER.getEmail());
        assertEquals("Clinic Partner", Constants.PROVIDER_DETAILS.getName());
        // lifecycle holds the events reported to the connect lifecycle, and success must be among
        // them.
        assertTrue(lifecycle.contains("success"));
    }

    @Test
    public void callbackDeepLinkOpensCallActivityAfterPermissions() throws Exception {
        HashMap<String, Object> link = new HashMap<>();
        // Type 11 is the callback link; doctor_bio is a JSON string that ends up parsed into a
        // DoctorBio parcelable.
        link.put("type", 11);
        link.put("consult_id", "42");
        link.put("doctor_id", 5);
        link.put("doctor_bio", "{\"first_name\":\"Sam\",\"bio_short\":\"GP\"}");
        LoadingActivity activity = startBehindLicence(user("callback@example.com"), link);
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // An empty results array counts as refused: the toast appears and no CallActivity is
        // started yet.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertEquals("Required Permissions not granted", ShadowToast.getTextOfLatestToast());
        // The shadow app must hold the permissions, as well as the result array reporting them
        // granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // The CallActivity is started directly from the permission result, with no wait needed.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("is_callback", false));
        assertEquals("42", call.getStringExtra("consult_id"));
        // consult_id stays the string "42", user_id is the signed-in user's id as text, and
        // doctor_id 5 arrives as the int extra doctor_vidid.
        assertEquals(String.valueOf(Constants.USER.getId()), call.getStringExtra("user_id"));
        assertEquals(5, call.getIntExtra("doctor_vidid", 0));
        assertEquals("GP", ((DoctorBio) call.getParcelableExtra("doctor_bio")).getBioShort());
    }

    private void waitForError() {
        waitFor(() -> {
            // Each poll moves the main looper on by 200 ms so delayed work runs; the wait ends at
            // the first lifecycle event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !lifecycle.isEmpty();
        });
    }

    @Test
    public void missingRequiredParameterEndsInError() throws Exception {
        HashMap<String, Object> user = user("nogender@example.com");
        // Without gender, the user map lacks a required parameter.
        user.remove("gender");
        startBehindLicence(user, null);
        waitForError();
        String text = EnvUtil.env.sdk_error_code.get("sdk_error_code_error").getAsString();
        // There is exactly one lifecycle event, the error carrying the env's sdk_error_code_error
        // text; the dialog title shows code E105 and no token was obtained.
        assertEquals("[error:" + text + "]", lifecycle.toString());
        assertEquals("E105", dialogText(R.id.tv_custom_dialog_title).getText().toString());
        assertEquals("", Constants.TOKEN);
    }

    @Test
    public void refusedLoginEndsInError() throws Exception {
        LoadingActivity activity = startBehindLicence(user("not-an-email"), null);
        waitForError();
        // The login's own message reaches both the lifecycle event and the dialog body.
        assertEquals("[error:Enter a valid email address.]", lifecycle.toString());
        assertEquals("Enter a valid email address.", dialogText(R.id.tv_custom_dialog_content).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_code_dialog_positive).performClick();
        // Confirming the error dialog closes the loading screen.
        assertTrue(activity.isFinishing());
    }
}
