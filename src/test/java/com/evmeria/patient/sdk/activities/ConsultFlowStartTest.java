/*
 * Drives the SDK's consult screens end to end under Robolectric, from sign-in and the symptoms
 * screen through the camera, microphone and connection checks to payment, and also covers home,
 * history, cached reports offline and deep-link routing. Small helpers set up state and locate
 * screens: start signs in and launches the activity, current reads the fragment in the flow
 * container, and waitFor polls until asynchronous requests and fragment transactions settle. The
 * server object, the static Constants fields, TinyDB, PeerConnection.lossPercent and
 * ValueAnimator's duration scale are shared between tests, so tests that change them put them back
 * in finally blocks.
 */
package com.evmeria.patient.sdk.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.adapters.AppointmentAdapter;
import com.evmeria.patient.sdk.fragments.AppointmentsFragment;
import com.evmeria.patient.sdk.fragments.CameraCheckFragment;
import com.evmeria.patient.sdk.fragments.ConfirmPaymentRevisedFragment;
import com.evmeria.patient.sdk.fragments.ConnectionCheckFragmentV3;
import com.evmeria.patient.sdk.fragments.DiagnosePhotoFragment;
import com.evmeria.patient.sdk.fragments.DrReportFragment;
import com.evmeria.patient.sdk.fragments.DrawerFragment;
import com.evmeria.patient.sdk.fragments.FollowupFragment;
import com.evmeria.patient.sdk.fragments.HomeFragment;
import com.evmeria.patient.sdk.fragments.MicCheckFragment;
import com.evmeria.patient.sdk.fragments.ReportPaginationFragment;
import com.evmeria.patient.sdk.fragments.UploadDocumentFragment;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.TinyDB;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.PeerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The consult flow from SdkMainActivity up to payment, deep-link routing, home and history. */
public class ConsultFlowStartTest extends SdkTestBase {

    /**
     * Every screen of the flow is swapped into this one container, so the fragment found here is
     * the screen on display, or null before the first transaction commits.
     */
    static Fragment current(SdkMainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
    }

    /** Signs in (with profile fields patched as the profile screen would) and starts SdkMainActivity as LoadingActivity does. */
    SdkMainActivity start(String email, String profile) throws Exception {
        // When profile is null the patch is skipped, and the account keeps the server's default
        // profile.
        signIn(email);
        if (profile != null)
            RestClient.getInstance().patchProfile(RequestBody.create(MediaType.parse("application/json"), "{\"profile\":" + profile + "}")).execute();
        // setup() runs create, start and resume, so the activity's start-up requests are already
        // sent when this returns.
        return Robolectric.buildActivity(SdkMainActivity.class).setup().get();
    }

    /** The symptoms screen once its start-up requests (the profile refresh that Constants.USER reflects) have answered. */
    DiagnosePhotoFragment symptoms(SdkMainActivity a) {
        // Waiting until OkHttp has no running calls as well as for the resumed fragment ensures
        // the profile refresh has answered before the test reads any state that depends on it.
        waitFor(() -> current(a) instanceof DiagnosePhotoFragment && ((DiagnosePhotoFragment) current(a)).isResumed()
                && RestClient.CLIENT.dispatcher().runningCallsCount() == 0);
        return (DiagnosePhotoFragment) current(a);
    }

    static boolean shows(View v, String text) {
        // contentEquals compares character content, so text held in a styled CharSequence still
        // matches a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        // Depth-first search through the whole view tree; it returns true on the first TextView
        // whose text matches exactly.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is inspected, so an older dialog still on screen
        // is not seen by this check.
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    static File image(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 PNG is enough for a file the upload code can decode; PNG is lossless, so the
            // quality argument of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    void grantAll() {
        // Each permission the upload, camera and microphone paths ask for is granted up front, so
        // no permission prompt interrupts them.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
    }

    void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Only the active network changes; passing false marks the device disconnected, which the
        // offline branches of the screens detect.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Camera check Yes (RECORD_AUDIO granted) opens the microphone check. Its level animation restarts every 100 ms
     * while it records, and each animation frame moves the clock on: animators are switched off (duration scale 0).
     */
    MicCheckFragment micCheck(SdkMainActivity a) {
        // setDurationScale is hidden from the public API, so it is called through reflection; with
        // a scale of 0 each animator ends at once instead of advancing the looper clock frame by
        // frame.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        ((CameraCheckFragment) current(a)).btnYes.performClick();
        waitFor(() -> current(a) instanceof MicCheckFragment && current(a).isResumed());
        return (MicCheckFragment) current(a);
    }

    ConnectionCheckFragmentV3 connectionCheck(SdkMainActivity a, MicCheckFragment mic) {
        // The microphone check's result button opens the connection check.
        mic.btnResult.performClick();
        waitFor(() -> current(a) instanceof ConnectionCheckFragmentV3 && current(a).isResumed());
        return (ConnectionCheckFragmentV3) current(a);
    }

    /** Runs the connection-check timer for its whole window, letting the stats callbacks arrive between ticks. */
    static void runCheck() throws Exception {
        // The loop runs appPreCallTestTimeSecs + 1 times; with 10 seconds it makes 11 ticks and so
        // 11 simulated seconds, one more than the window, so the timer's closing callback fires.
        // Each real 100 ms sleep gives stats callbacks from other threads time to post before the
        // looper is advanced.
        for (int i = 0; i <= EnvUtil.env.appPreCallTestTimeSecs; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void openClinicLeadsThroughSymptomsAndChecksToPayment() throws Exception {
        SdkMainActivity a = start("flow-open@example.com", "{\"emirates_missing_reason\":\"Lost\"}");
        DiagnosePhotoFragment d = symptoms(a);
        // These three TinyDB keys are written by the requests the activity sends at start-up; the
        // payment screen reached at the end reads them.
        waitFor(() -> !TinyDB.getInstance().getString("pricing").isEmpty() && !TinyDB.getInstance().getString("card_details").isEmpty()
                && !TinyDB.getInstance().getString("doc_types").isEmpty());
        // The emirates_missing_reason profile field lets the flow run as a consult for the patient
        // themself.
        assertEquals("self", a.getConsultRequest().getPreData().getIsPatientSelfOrChild());

        // The token refresh timer fires after 7 minutes and takes a new token.
        String token = Constants.TOKEN;
        // Advancing the main looper by seven minutes fires the refresh timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        waitFor(() -> !token.equals(Constants.TOKEN));
        // A refresh that fails on the network is tried again at the next interval.
        String kept = Constants.TOKEN;
        int closedPort;
        // Binding port 0 makes the OS pick a free port; closing the socket at once leaves nothing
        // listening there, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Pointing hah.server at the closed port makes the next refresh fail at the network level;
        // finally restores the real server URL even if the wait throws.
        System.setProperty("hah.server", "http://127.0.0.1:" + closedPort);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
            // Waiting for the dispatcher to empty ensures the failed call has finished before the
            // token is compared.
            waitFor(() -> RestClient.CLIENT.dispatcher().runningCallsCount() == 0);
        } finally {
            System.setProperty("hah.server", server.url());
        }
        assertEquals(kept, Constants.TOKEN);
        // The following interval, now against the working server, has to replace the token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        waitFor(() -> !kept.equals(Constants.TOKEN));

        d.etSymptomsDesc.setText("Sore throat");
        // The counter shows the characters left: "Sore throat" has 11 characters, so it reads
        // charLimit - 11.
        assertEquals(String.valueOf(d.charLimit - 11), d.tvSymptomsCharLimit.getText().toString());
        // Once the description has text, the complete button is shown.
        assertEquals(View.VISIBLE, d.complete.getVisibility());

        // A photo from the gallery is uploaded, then deleted through its dialog.
        grantAll();
        d.upload.performClick();
        // The upload button opens the gallery picker with startActivityForResult, which is the
        // intent peeked here.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning a file URI as the result's data stands in for the gallery's choice and starts
        // the upload.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(app.getCacheDir(), "rash.png"))));
        waitFor(() -> d.imageUrls.size() == 1);
        // The uploaded image's URL comes from the server's media path, which shows the file went
        // through the server and not just into a local list.
        assertTrue(d.imageUrls.get(0).startsWith(server.url() + "/media/"));
        d.llImages.getChildAt(0).findViewById(R.id.iv_del_attached_image).performClick();
        // Tapping the delete icon on the first thumbnail opens a confirmation dialog, and nothing
        // is removed until its positive button is pressed.
        assertTrue(dialogShows(EnvUtil.env.appDeletePhotoPopUpTitle));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // Confirming removes both the URL and its thumbnail view.
        assertEquals(0, d.imageUrls.size());
        assertEquals(0, d.llImages.getChildCount());

        // A photo from the camera.
        d.take.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT; the test writes an image there
        // itself before reporting success.
        File out = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        image(out.getParentFile(), out.getName());
        // A null result intent is enough because the activity reads the image from the output file
        // it chose.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        waitFor(() -> d.imageUrls.size() == 1);

        d.complete.performClick();
        waitFor(() -> current(a) instanceof CameraCheckFragment);
        assertEquals("Sore throat", a.getConsultRequest().getPreData().getSymptomDescription());
        // One photo remains: the gallery one was deleted, so only the camera shot is sent.
        assertEquals(1, a.getConsultRequest().getPreData().getPhotos().size());

        // Camera: Yes asks for RECORD_AUDIO (granted) and opens the microphone check, which records to audio.amr.
        MicCheckFragment mic = micCheck(a);
        assertTrue(mic.mIsRecording);
        // The recorder's output path is the audio.amr file in the app's files directory.
        assertEquals(new File(a.getFilesDir(), "audio.amr").getAbsolutePath(), shadowOf(mic.mMediaRecorder).getOutputPath());
        ConnectionCheckFragmentV3 check = connectionCheck(a, mic);
        // The log count is taken before the check so that only the log this check posts is
        // counted.
        int logs = server.connectionLogs.size();
        runCheck();
        assertEquals("PASS", check.connectionResult);
        assertEquals(View.VISIBLE, check.vgSuccess.getVisibility());
        waitFor(() -> server.connectionLogs.size() == logs + 1);
        // The log posted to the server carries the same PASS status the screen shows.
        assertEquals("PASS", server.connectionLogs.get(logs).get("status").getAsString());
        check.btnNextSuccess.performClick();
        waitFor(() -> current(a) instanceof ConfirmPaymentRevisedFragment);
    }

    @Test
    public void closedClinicShowsItsHours() throws Exception {
        // 23:30 in Dubai: after closing time.
        server.clock = Clock.fixed(Instant.parse("2026-12-15T19:30:00Z"), ZoneOffset.UTC);
        SdkMainActivity a = start("flow-closed@example.com", null);
        // The clinic-closed message is filled in by replacing its opening_time and closing_time
        // placeholders with the clinic's hours.
        waitFor(() -> dialogShows(EnvUtil.env.appMaintenanceClinicClosedNew.replace("opening_time", "08:00 AM").replace("closing_time", "10:00 PM")));
        // A closed clinic leaves the user on the home screen instead of the symptoms screen.
        assertTrue(current(a) instanceof HomeFragment);
    }

    @Test
    public void emptySymptomsSkipToTheEmiratesIdForAnIncompleteProfile() throws Exception {
        SdkMainActivity a = start("flow-incomplete@example.com", null);
        DiagnosePhotoFragment d = symptoms(a);
        // Typing one character and clearing it drives the text watcher through the empty case.
        d.etSymptomsDesc.setText("a");
        d.etSymptomsDesc.setText("");
        // With empty text the counter goes back to the full charLimit.
        assertEquals(String.valueOf(d.charLimit), d.tvSymptomsCharLimit.getText().toString());
        assertEquals(View.VISIBLE, d.skip.getVisibility());
        assertEquals(View.GONE, d.complete.getVisibility());
        // Without emirates_missing_reason the profile is incomplete, so skipping goes to the
        // document upload screen.
        d.skip.performClick();
        waitFor(() -> current(a) instanceof UploadDocumentFragment);
        // Skipping leaves the description null, not an empty string.
        assertNull(a.getConsultRequest().getPreData().getSymptomDescription());
    }

    @Test
    public void underAgeAndMaintenanceStopTheFlow() throws Exception {
        // A date of birth in 2015 makes the patient under age, so the skip is refused with the
        // under-age dialog.
        SdkMainActivity a = start("flow-young@example.com", "{\"emirates_missing_reason\":\"Lost\",\"date_of_birth\":\"2015-01-01\"}");
        DiagnosePhotoFragment d = symptoms(a);
        d.skip.performClick();
        waitFor(() -> dialogShows(EnvUtil.env.appUnderageErrorTitle));

        RestClient.getInstance().patchProfile(RequestBody.create(MediaType.parse("application/json"), "{\"profile\":{\"date_of_birth\":\"1990-01-01\"}}")).execute();
        // The profile is read again into Constants.USER so the next skip sees the adult date of
        // birth.
        Constants.USER = RestClient.getInstance().getProfile().execute().body();
        // The clinic's maintenance flag is set on the shared server data; finally clears it so
        // later tests see an open clinic.
        server.data.getAsJsonObject("clinic").addProperty("maintenance", true);
        try {
            d.skip.performClick();
            waitFor(() -> dialogShows(EnvUtil.env.appMaintenanceMsg));
        } finally {
            server.data.getAsJsonObject("clinic").addProperty("maintenance", false);
        }
        // Neither dialog moves the flow on, so the symptoms screen stays current.
        assertTrue(current(a) instanceof DiagnosePhotoFragment);
    }

    /**
     * Returns the distinct statuses of the logs posted since index from; repeated statuses are
     * collapsed into one.
     */
    static Set<String> statuses(int from) {
        Set<String> set = new HashSet<>();
        // Log entries before from belong to earlier checks and are skipped.
        for (int i = from; i < server.connectionLogs.size(); i++) set.add(server.connectionLogs.get(i).get("status").getAsString());
        return set;
    }

    @Test
    public void failedConnectionCheckIsRetried() throws Exception {
        SdkMainActivity a = start("flow-offline@example.com", "{\"emirates_missing_reason\":\"Lost\"}");
        grantAll();
        symptoms(a).skip.performClick();
        waitFor(() -> current(a) instanceof CameraCheckFragment);
        MicCheckFragment mic = micCheck(a);
        int logs = server.connectionLogs.size();
        online(false);
        ConnectionCheckFragmentV3 check = connectionCheck(a, mic);
        // Going offline before the connection check opens makes it fail at once, without running
        // the timer.
        assertEquals("FAIL", check.connectionResult);
        assertEquals(View.VISIBLE, check.vgFail.getVisibility());

        // Back online over a lossy network: the loss reaches the threshold, and the check fails again.
        online(true);
        // lossPercent is static and read by the PeerConnection class used here; twice the
        // threshold guarantees the measured loss passes the limit, and finally resets it to 0 for
        // later tests.
        PeerConnection.lossPercent = 2 * EnvUtil.env.appPreCallTestThreshold;
        try {
            check.btnNextFail.performClick();
            // The retry button shows the checking view again before the timer runs.
            assertEquals(View.VISIBLE, check.vgChecking.getVisibility());
            runCheck();
            assertEquals("FAIL", check.connectionResult);
            assertEquals(View.VISIBLE, check.vgFail.getVisibility());
        } finally {
            PeerConnection.lossPercent = 0;
        }

        // On a clean network the retry passes, and the logs kept while offline are sent with its own.
        check.btnNextFail.performClick();
        runCheck();
        assertEquals("PASS", check.connectionResult);
        // The logs from the failed offline attempt are sent along with the passing one, so both
        // statuses appear after the saved index.
        waitFor(() -> statuses(logs).contains("PASS"));
        assertTrue(statuses(logs).contains("FAIL"));
        check.btnNextSuccess.performClick();
        waitFor(() -> current(a) instanceof ConfirmPaymentRevisedFragment);
    }

    /** Signs in and has the stand-in hold and complete the given number of consults, oldest first. */
    long[] completedConsults(String email, int count) throws Exception {
        // The consults are created one after another, so ids holds them oldest first.
        signIn(email);
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            // Each consult is posted for the patient themself and then completed at once by the
            // server, so it shows up in history.
            ids[i] = RestClient.getInstance().postConsultant(RequestBody.create(MediaType.parse("application/json"),
                    "{\"pre_data\":{\"is_patient_self_or_child\":\"self\"}}")).execute().body().getId();
            server.completeConsult(ids[i], false, false);
        }
        return ids;
    }

    @Test
    public void backFromTheFlowOpensHomeWhoseHistoryOpensAReport() throws Exception {
        long[] ids = completedConsults("flow-home@employer.example", 11);
        // The two oldest consults are a year older than the rest.
        for (int i = 0; i < 2; i++) {
            // Takes the first four characters of created_at as the year and lowers it by one; the
            // rest of the timestamp is left unchanged.
            JsonObject older = server.consults.get(ids[i]);
            String created = older.get("created_at").getAsString();
            older.addProperty("created_at", (Integer.parseInt(created.substring(0, 4)) - 1) + created.substring(4));
        }
        // The report to be opened is rated already; the others are not.
        server.consults.get(ids[1]).addProperty("p_call_quality_rating", 4);
        server.consults.get(ids[1]).addProperty("p_doctor_rating", 5);
        // ratingDialogVisible is static, so it is reset before any report screen can set it.
        DrReportFragment.ratingDialogVisible = false;
        SdkMainActivity a = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        symptoms(a);
        a.onBackPressed();
        waitFor(() -> current(a) instanceof HomeFragment && current(a).isResumed() && RestClient.CLIENT.dispatcher().runningCallsCount() == 0);
        ((HomeFragment) current(a)).btnSeeHistory.performClick();
        // The first page's 10 consults under two year headers; scrolled to its end, the list loads the 11th from page 2.
        waitFor(() -> current(a) instanceof AppointmentsFragment && ((AppointmentsFragment) current(a)).paginate != null);
        AppointmentsFragment history = (AppointmentsFragment) current(a);
        // The first page holds ten consults, newest first: nine from the later year under one
        // header, then ids[1] under the earlier year's header, giving 10 + 2 = 12 rows.
        assertEquals(12, history.adapter.getItemCount());
        history.appointmentlist.scrollToPosition(11);
        // Scrolling to the last row triggers the next page, which adds ids[0] below the second
        // header to make 13.
        waitFor(() -> history.adapter.getItemCount() == 13);
        // The second oldest, a consult row below the second header, opens on the pager's report page and is marked read.
        history.appointmentlist.scrollToPosition(11);
        // The first scroll loads a page, so the list is scrolled again and the test waits for the
        // row at position 11 to be bound.
        waitFor(() -> history.appointmentlist.findViewHolderForAdapterPosition(11) != null);
        assertTrue(history.appointmentlist.findViewHolderForAdapterPosition(11) instanceof AppointmentAdapter.ViewHolder);
        history.appointmentlist.findViewHolderForAdapterPosition(11).itemView.performClick();
        // Opening a report makes the server mark that consult read.
        waitFor(() -> current(a) instanceof ReportPaginationFragment && server.consults.get(ids[1]).get("read").getAsBoolean());
        ReportPaginationFragment pager = (ReportPaginationFragment) current(a);
        // instantiateItem returns the fragment the pager already built for that page instead of
        // making a new one.
        DrReportFragment report = (DrReportFragment) pager.adapter.instantiateItem(pager.viewPager, pager.viewPager.getCurrentItem());
        waitFor(() -> report.consultResponse != null);
        assertEquals(ids[1], (long) report.consultResponse.getId());
        // Its unrated neighbours, built beside it, ask for no rating and leave the download to it.
        int page = pager.viewPager.getCurrentItem();
        // The newer consult sits on the page before the current one and the older on the page
        // after, matching the list order.
        DrReportFragment newer = (DrReportFragment) pager.adapter.instantiateItem(pager.viewPager, page - 1);
        DrReportFragment older = (DrReportFragment) pager.adapter.instantiateItem(pager.viewPager, page + 1);
        waitFor(() -> newer.consultResponse != null && older.consultResponse != null);
        // The opened report was already rated, and neighbours built off screen must not show the
        // rating dialog.
        assertFalse(DrReportFragment.ratingDialogVisible);
        // pdfUrl is static and names the PDF to download; it still belongs to the report on
        // screen.
        assertEquals(report.consultResponse.getDoctorNotesPdf(), SdkMainActivity.pdfUrl);
        // Swiped to the older one, its rating is asked for and its PDF is the one to download.
        pager.viewPager.setCurrentItem(page + 1);
        // Half a second on the looper lets the page change settle and the newly shown report run
        // its checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(DrReportFragment.ratingDialogVisible);
        assertEquals(older.consultResponse.getDoctorNotesPdf(), SdkMainActivity.pdfUrl);

        // Two back presses leave the report pager and then the history list.
        a.onBackPressed();
        a.onBackPressed();
        waitFor(() -> current(a) instanceof HomeFragment);
        // Back on home finishes the activity and reports a close event.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(lifecycle.contains("close"));
    }

    @Test
    public void historyOpensOfflineWithNothingCached() throws Exception {
        signIn("flow-offline-history@example.com");
        SdkMainActivity a = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        symptoms(a);
        a.onBackPressed();
        waitFor(() -> current(a) instanceof HomeFragment && current(a).isResumed() && RestClient.CLIENT.dispatcher().runningCallsCount() == 0);
        // Removing the consult_history cache before going offline leaves history with nothing to
        // show; the test only needs the screen to open and resume.
        TinyDB.getInstance().remove("consult_history");
        online(false);
        ((HomeFragment) current(a)).btnSeeHistory.performClick();
        waitFor(() -> current(a) instanceof AppointmentsFragment && current(a).isResumed());
    }

    @Test
    public void cachedReportsOpenOffline() throws Exception {
        long[] ids = completedConsults("flow-offline-report@employer.example", 2);
        // The first has a report whose notes offer a sick leave; the doctor left the second without a report or notes.
        server.consults.get(ids[1]).add("doctor_notes", JsonNull.INSTANCE);
        server.consults.get(ids[1]).addProperty("has_doctor_report", false);
        SdkMainActivity a = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        symptoms(a);
        a.onBackPressed();
        waitFor(() -> current(a) instanceof HomeFragment && current(a).isResumed() && RestClient.CLIENT.dispatcher().runningCallsCount() == 0);
        online(false);
        ((HomeFragment) current(a)).btnSeeHistory.performClick();
        // Position 1 is assumed to be the first consult row after the year header.
        waitFor(() -> current(a) instanceof AppointmentsFragment && ((AppointmentsFragment) current(a)).appointmentlist.findViewHolderForAdapterPosition(1) != null);
        ((AppointmentsFragment) current(a)).appointmentlist.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The pager builds both reports from the cache, the one on screen and its neighbour.
        waitFor(() -> current(a) instanceof ReportPaginationFragment && current(a).isResumed());
        ReportPaginationFragment pager = (ReportPaginationFragment) current(a);
        for (int page = 0; page < 2; page++) {
            // Both pages are read from the same adapter, and the order they were built in does not
            // matter.
            DrReportFragment report = (DrReportFragment) pager.adapter.instantiateItem(pager.viewPager, page);
            waitFor(report::isResumed);
            // A page counts as the one with a report when its reference text matches ids[0]; it
            // then shows the sick-leave request button, and the other page shows the no-report
            // message.
            boolean hasReport = server.consults.get(ids[0]).get("reference").getAsString().contentEquals(report.reference.getText());
            assertEquals(hasReport ? View.VISIBLE : View.GONE, report.btnReportSlcRequest.getVisibility());
            assertEquals(hasReport ? View.GONE : View.VISIBLE, report.noReportMsg.getVisibility());
        }
    }

    @Test
    public void startsOnAWifiOnlyDeviceAndOffline() throws Exception {
        signIn("flow-wifi-only@example.com");
        // Removing the mobile network info stands for a Wi-Fi-only device, so the device info has
        // no carrier name.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SdkMainActivity a = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        assertNull("no carrier without a mobile network", a.getConsultRequest().getDeviceInfo().getNetwork());
        // Offline, the requests it starts with are not sent, and the progress bar is hidden at once.
        online(false);
        // A second activity is started offline so its start-up requests are not sent.
        SdkMainActivity offline = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        assertEquals(View.GONE, offline.progressBar.getVisibility());
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        signIn("flow-links@example.com");
        // Each row pairs a deep-link type code with the fragment it must open; the follow-up and
        // consult ids below are the same for every type.
        Object[][] links = {{1, FollowupFragment.class}, {12, DrawerFragment.class}, {5, DrReportFragment.class}};
        for (Object[] link : links) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", link[0]);
            map.put("follow_up_id", "1");
            map.put("consult_id", "1");
            // The activity reads the map and the useDeeplink flag when it starts.
            Constants.deepLinkingMap = map;
            Constants.useDeeplink = true;
            SdkMainActivity a = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
            waitFor(() -> ((Class<?>) link[1]).isInstance(current(a)));
            // Opening the link clears useDeeplink, so the link is not followed a second time.
            assertFalse(Constants.useDeeplink);
        }
        // The map is cleared after the loop so later tests do not start on a deep link.
        Constants.deepLinkingMap = null;
    }
}
