/*
 * Opens follow-up feedback through deep link type 1 and checks how the Good and Bad answers and
 * their comments reach the server. openFollowup() signs in, creates and completes a consult on the
 * test server, and starts SdkMainActivity with the follow-up id in Constants. It returns the
 * server's own follow-up JSON, so the tests can watch its rate and notes change as the app sends
 * them, and can change it to model an answer given earlier.
 */
package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Follow-up feedback opened by deep link 1. */
public class FollowupTest extends SdkTestBase {
    SdkMainActivity activity;

    /** Signs in, has a consult completed on the stand-in and opens its follow-up by deep link 1; returns the follow-up. */
    JsonObject openFollowup(String email) throws Exception {
        signIn(email);
        long id = RestClient.getInstance().postConsultant(RequestBody.create(MediaType.parse("application/json"),
                "{\"pre_data\":{\"is_patient_self_or_child\":\"self\"}}")).execute().body().getId();
        // The completed consult carries a follow-up object whose id feeds the deep link.
        JsonObject followup = server.completeConsult(id, false, false).getAsJsonObject("followup");
        HashMap<String, Object> link = new HashMap<>();
        link.put("type", 1);
        // The follow-up id goes into the map as a long, unlike the report link, which uses a
        // string consult id.
        link.put("follow_up_id", followup.get("id").getAsLong());
        Constants.deepLinkingMap = link;
        Constants.useDeeplink = true;
        activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        waitFor(() -> shown() instanceof FollowupFragment);
        return followup;
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
    }

    @Test
    public void goodOpensTheGoodScreenWhoseDoneSendsTheComment() throws Exception {
        JsonObject followup = openFollowup("followup-good@employer.example");
        ((FollowupFragment) shown()).good.performClick();
        waitFor(() -> shown() instanceof FollowupGoodFragment);
        // Tapping Good records rate 4 straight away, before any comment; sending the comment later
        // leaves that rate at 4.
        assertEquals(4, followup.get("follow_up_rate").getAsInt());
        sendComment("Much better, thanks.");
        assertEquals(4, followup.get("follow_up_rate").getAsInt());
        assertEquals("Much better, thanks.", followup.get("follow_up_notes").getAsString());
    }

    /** Types a comment on the Good or Bad screen and taps Done, which leaves the screen as back does. */
    void sendComment(String comment) {
        EditText box = activity.findViewById(R.id.edtComments);
        box.setText(comment);
        activity.findViewById(R.id.btn_done).performClick();
        // Done goes back to the follow-up screen, so the wait needs that screen both shown and
        // resumed again.
        waitFor(() -> shown() instanceof FollowupFragment && shown().isResumed());
    }

    @Test
    public void badOpensTheBadScreenWhoseDoneSendsTheComment() throws Exception {
        JsonObject followup = openFollowup("followup-bad@employer.example");
        ((FollowupFragment) shown()).bad.performClick();
        waitFor(() -> shown() instanceof FollowupBadFragment);
        // Bad records rate 2, and its comment goes into the same notes field Good uses.
        assertEquals(2, followup.get("follow_up_rate").getAsInt());
        sendComment("Still a headache.");
        assertEquals("Still a headache.", followup.get("follow_up_notes").getAsString());
    }

    @Test
    public void answeredFollowupShowsTheServerErrorAndStays() throws Exception {
        JsonObject followup = openFollowup("followup-again@employer.example");
        // Setting a rate on the server first makes the follow-up already answered, so the next
        // answer is refused.
        followup.addProperty("follow_up_rate", 3);
        ((FollowupFragment) shown()).good.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_content);
        // The refusal appears in the custom dialog with the server's message, the app stays on the
        // follow-up screen, and the earlier rate 3 is kept.
        assertEquals("You have already answered this follow-up.", message.getText().toString());
        assertTrue(shown() instanceof FollowupFragment);
        assertEquals(3, followup.get("follow_up_rate").getAsInt());
    }
}
