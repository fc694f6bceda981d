/*
 * Opens a doctor's report through deep link type 0 and checks what the report screen shows and
 * what it sends back. openReport() signs in, creates a consult through the REST client, has the
 * server complete it, lets the caller edit that consult's JSON, then starts SdkMainActivity with
 * the deep link set in Constants. The tests then read the consult and account back from the server
 * to check the read flag, the ratings, the PDF file and the sick-leave request made after the
 * profile step.
 */
package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The doctor's report opened by deep link and the sick-leave request it starts. */
public class DrReportTest extends SdkTestBase {
    SdkMainActivity activity;

    DrReportFragment openReport(String email) throws Exception {
        // Opens the report with the completed consult left as the server built it.
        return openReport(email, consult -> { });
    }

    /** Signs in, has a consult held and completed on the stand-in (then edited), and opens its report by deep link 0. */
    DrReportFragment openReport(String email, Consumer<JsonObject> edit) throws Exception {
        signIn(email);
        long id = RestClient.getInstance().postConsultant(RequestBody.create(MediaType.parse("application/json"),
                "{\"pre_data\":{\"is_patient_self_or_child\":\"self\"}}")).execute().body().getId();
        // completeConsult returns the server's own consult object, so changes made by edit are
        // what the app loads when the report opens.
        edit.accept(server.completeConsult(id, false, false));
        HashMap<String, Object> link = new HashMap<>();
        link.put("type", 0);
        link.put("consult_id", String.valueOf(id));
        // The deep link is passed through static fields in Constants, which SdkMainActivity reads
        // at start-up; type 0 with a consult id leads to the report.
        Constants.deepLinkingMap = link;
        Constants.useDeeplink = true;
        // This flag is static and outlives a test, so it is cleared to let the rating dialog show
        // again for this report.
        DrReportFragment.ratingDialogVisible = false;
        activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        // The report fragment appears before its consult has loaded, so the wait also needs
        // consultResponse to be set.
        waitFor(() -> shown() instanceof DrReportFragment && ((DrReportFragment) shown()).consultResponse != null);
        return (DrReportFragment) shown();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
    }

    @Test
    public void reportIsMarkedReadAndRated() throws Exception {
        DrReportFragment f = openReport("report-rate@employer.example");
        JsonObject consult = server.consults.get(f.consultResponse.getId());
        // Opening the report marks the consult as read on the server.
        waitFor(() -> consult.get("read").getAsBoolean());
        assertEquals("Ann Lee", f.patientName.getText().toString());

        // The rating dialog opens by itself with the report; a 4 and a 5 are set on its two bars
        // and submitted.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.rate_call_call_rating_dialog)).setRating(4);
        ((RatingBar) rating.findViewById(R.id.rate_doctor_call_rating_dialog)).setRating(5);
        rating.findViewById(R.id.btn_call_rating_dialog_submit).performClick();
        waitFor(() -> f.ratingSubmitted);
        assertEquals(4, consult.get("p_call_quality_rating").getAsInt());
        assertEquals(5, consult.get("p_doctor_rating").getAsInt());
        // The submitted ratings land on the consult under their own keys, and the dialog closes.
        assertFalse(rating.isShowing());
    }

    @Test
    public void reportWithoutNotesShowsWholeMinutesAndThePatient() throws Exception {
        DrReportFragment f = openReport("report-no-notes@employer.example", consult -> {
            // A consult of 600 seconds with no doctor notes and no report file still shows the
            // duration, as 10 whole minutes and 0 seconds, and the patient name.
            consult.addProperty("duration_secs", 600);
            consult.add("doctor_notes", JsonNull.INSTANCE);
            consult.addProperty("has_doctor_report", false);
        });
        assertEquals("10 min, 0 sec", f.callDuration.getText().toString());
        assertEquals("Ann Lee", f.patientName.getText().toString());
    }

    @Test
    public void downloadIconOpensTheNotesPdf() throws Exception {
        DrReportFragment report = openReport("report-pdf@employer.example");
        pdfViewer();
        activity.ivDownloadReport.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", opened.getType());
        // The notes are written to report-<consult id>.pdf in the app's external files folder, and
        // the opened intent has the PDF type; the file must begin with the PDF header.
        File file = new File(activity.getExternalFilesDir(null), "report-" + report.consultResponse.getId() + ".pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
    }

    @Test
    public void sickLeaveIsRequestedAfterTheProfileTakesValidIds() throws Exception {
        DrReportFragment report = openReport("report-slc@employer.example");
        // A card is written straight onto the server account after the report is open, for use by
        // the sick-leave payment step later in this test.
        server.accounts.get("report-slc@employer.example").card = JsonParser.parseString("{\"card_id\":\"card_1\",\"last4\":\"4242\","
                + "\"expiry_month\":\"5\",\"expiry_year\":\"2027\",\"name\":\"Ann Lee\",\"payment_method\":\"visa\"}").getAsJsonObject();
        // The rating dialog that opens with the report is closed before the request button is
        // used.
        ShadowDialog.getLatestDialog().dismiss();
        report.btnReportSlcRequest.performClick();
        waitFor(() -> shown() instanceof EditProfileFragment);
        EditProfileFragment edit = (EditProfileFragment) shown();

        // A Neuron ID with a letter fails the 5-to-10-digit check, so the error is set and the
        // profile screen stays resumed instead of moving on.
        edit.tilNeuronId.getEditText().setText("12a");
        edit.tilStaffId.getEditText().setText("ST-42");
        edit.btnNext.performClick();
        waitFor(() -> edit.tilNeuronId.getError() != null);
        assertEquals("Enter a valid Neuron ID (5 to 10 digits).", edit.tilNeuronId.getError().toString());
        assertTrue(edit.isResumed());

        // Six digits pass, so Next goes on to the sick-leave payment screen.
        edit.tilNeuronId.getEditText().setText("123456");
        edit.btnNext.performClick();
        waitFor(() -> shown() instanceof SlcPaymentFragment);
        SlcPaymentFragment slc = (SlcPaymentFragment) shown();
        // The cardholder text uses the same Typeface object the payment fragment holds in font.
        assertSame(slc.font, slc.holdertextSlc.getTypeface());
        slc.confirmButton.performClick();
        JsonObject consult = server.consults.get(report.consultResponse.getId());
        // Confirming adds one sick-leave request with status 0 to the consult, and the valid
        // Neuron ID is saved on the account's profile.
        waitFor(() -> consult.getAsJsonArray("sick_leaves").size() == 1);
        assertEquals(0, consult.getAsJsonArray("sick_leaves").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("123456", server.accounts.get("report-slc@employer.example").user.getAsJsonObject("profile").get("neuron_id").getAsString());
    }
}
