/*
 * Drives the confirm-and-pay screen of the call flow inside a real SdkMainActivity and checks the
 * effects on the test server and on the app's stored state. Each test signs in, lets the activity
 * reach the photo step, then swaps in the confirm fragment through open() and works its widgets
 * directly. Results are read back from the server's consults and accounts maps, the
 * started-activity queue, shared preferences and static flags in Constants. Tests cover consent
 * gating, promo and wallet arithmetic, card removal, the consent page and the who-is-the-patient
 * step.
 */
package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.CallActivity;
import com.evmeria.patient.sdk.activities.EnterPaymentActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.PreferenceManager;
import com.evmeria.patient.sdk.util.TinyDB;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

public class ConfirmPaymentTest extends SdkTestBase {
    SdkMainActivity activity;

    @Before
    public void wire() {
        // Hooks the base class's signalling object into the server before every test, so the call
        // flow started by a confirm tap talks to the same server instance.
        server.signalling = signalling;
    }

    /** Signs in, starts SdkMainActivity and opens the confirm screen as the connection check does. */
    ConfirmPaymentRevisedFragment open(String email) throws Exception {
        signIn(email);
        activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        // Waiting for the photo step means the activity's own start-up navigation has finished, so
        // the confirm fragment put in next is not replaced by it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container) instanceof DiagnosePhotoFragment);
        ConfirmPaymentRevisedFragment f = new ConfirmPaymentRevisedFragment();
        activity.replaceFragment(f, true, true);
        // The fragment's view field is set only once it has been built, and the tests touch its
        // widgets right after this returns.
        waitFor(() -> f.view != null);
        return f;
    }

    /**
     * Returns the most recently shown dialog, which is how the tests reach the promo, removal and
     * confirmation dialogs the fragment opens.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmCreatesConsultAndOpensCall() throws Exception {
        ConfirmPaymentRevisedFragment f = open("cp-confirm@employer.example");
        f.btnConfirm.performClick();
        // The first tap has the consent box unchecked, so the call flag must stay false; the
        // second tap, after checking it, is the one that proceeds.
        assertFalse("no consent, no call", Constants.MAKE_CALL_FROM_MAIN);
        f.cbConsent.setChecked(true);
        f.btnConfirm.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        // The server stores each created consult under its id, and CallActivity.CONSULT_ID is read
        // as the id of the consult the confirm tap created.
        JsonObject consult = server.consults.get(CallActivity.CONSULT_ID);
        assertEquals(Constants.USER.getId(), consult.get("patient").getAsLong());
        assertEquals("self", consult.getAsJsonObject("pre_data").get("is_patient_self_or_child").getAsString());
        // The consult id is also kept in preferences as a string, and the main activity finishes
        // once the call screen starts.
        assertEquals(String.valueOf(CallActivity.CONSULT_ID), PreferenceManager.getInstance(activity).getString("consult_id", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promoRefusedAcceptedAndRemovedWithWallet() throws Exception {
        signIn("cp-promo@example.com");
        // A card is saved on the account before the screen opens, so the fragment finds a card and
        // a wallet row when it loads.
        RestClient.getInstance().addCard(RequestBody.create(MediaType.parse("application/json"), "{\"card_token\":\"tok_4242\"}")).execute();
        ConfirmPaymentRevisedFragment f = open("cp-promo@example.com");
        waitFor(() -> f.llWalletCredits.getVisibility() == View.VISIBLE);
        // Full price with no promo and no wallet is 100.
        assertEquals("100 AED", f.tvTotalAmount.getText().toString());
        f.tvAddPromoCode.performClick();
        Dialog d = dialog();
        EditText code = d.findViewById(R.id.et_promo_code_dialog);
        TextView error = d.findViewById(R.id.tv_promo_code_error);
        code.setText("NOPE");
        d.findViewById(R.id.btn_promo_code_dialog_apply).performClick();
        // An unknown code keeps the dialog open and shows the server's error text, leaving
        // promoApplied false.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid promo code.", error.getText().toString());
        assertFalse(f.promoApplied);
        code.setText("WELCOME20");
        d.findViewById(R.id.btn_promo_code_dialog_apply).performClick();
        waitFor(() -> f.promoApplied);
        // A 20 percent promo takes 100 down to 80, and turning on the wallet then takes 80 down to
        // 30, so the wallet covers 50.
        assertEquals("80 AED", f.tvTotalAmount.getText().toString());
        f.switchUseWalletCredits.setChecked(true);
        assertEquals("30 AED", f.tvTotalAmount.getText().toString());
        f.removePromoCode.performClick();
        // Removing the promo asks for confirmation first; after Yes the promo is dropped and the
        // wallet alone leaves 100 minus 50, which is 50.
        dialog().findViewById(R.id.btnYes).performClick();
        assertFalse(f.promoApplied);
        assertEquals("50 AED", f.tvTotalAmount.getText().toString());
        f.cbConsent.setChecked(true);
        f.btnConfirm.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The consult is sent with an empty use_promo, and the payment's second transaction
        // carries the 50.00 left after the wallet.
        assertEquals("", server.consults.get(CallActivity.CONSULT_ID).get("use_promo").getAsString());
        assertEquals("50.00", server.accounts.get("cp-promo@example.com").payments.get(0).getAsJsonArray("transactions").get(1).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void savedCardRemovedThenConfirmAsksForCard() throws Exception {
        signIn("cp-card@example.com");
        RestClient.getInstance().addCard(RequestBody.create(MediaType.parse("application/json"), "{\"card_token\":\"tok_test_4242\"}")).execute();
        ConfirmPaymentRevisedFragment f = open("cp-card@example.com");
        // The screen shows the saved card once it has loaded it from the server.
        waitFor(() -> f.tvCard.getText().toString().startsWith("4242"));
        f.tvCard.performClick();
        // Tapping the card label asks whether to remove it; Yes removes it on the server, and the
        // label falls back to the add-card text from EnvUtil.env.
        dialog().findViewById(R.id.btnYes).performClick();
        waitFor(() -> f.tvCard.getText().toString().equals(EnvUtil.env.appConfirmPaymentCardAddLabel));
        assertNull(server.accounts.get("cp-card@example.com").card);
        f.cbConsent.setChecked(true);
        f.btnConfirm.performClick();
        // With no card left, a consented confirm opens the card entry screen instead of the call,
        // and the call flag stays false.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Constants.MAKE_CALL_FROM_MAIN);
    }

    @Test
    public void viewConsentShowsCloudConsent() throws Exception {
        ConfirmPaymentRevisedFragment f = open("cp-consent@example.com");
        f.tvViewConsent.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container) instanceof ConsentFragment);
        WebView web = activity.findViewById(R.id.consent_webview);
        // The consent page is loaded as HTML data into the web view, so the test waits until some
        // data has been loaded before checking that it carries the signed-in user's agreement
        // text.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("I, Ann Lee, agree"));
    }

    @Test
    public void whoIsPatientChildGoesToSymptoms() throws Exception {
        HashMap<String, Object> u = user("who-child@example.com");
        // The login body marks the user as having a child and lists one, and the direct sdkLogin
        // call makes that user current before open() signs in again with the same email.
        u.put("is_child", true);
        u.put("child", new JSONArray().put(new JSONObject().put("first_name", "Sam").put("last_name", "Lee").put("date_of_birth", "2018-05-01")));
        RestClient.getInstance().sdkLogin(RequestBody.create(MediaType.parse("application/json"), new JSONObject(u).toString())).execute();
        open("who-child@example.com");
        WhoIsPatientFragment w = WhoIsPatientFragment.newInstance(false);
        activity.replaceFragment(w, true, true);
        waitFor(() -> w.next != null);
        long childId = Constants.USER.getChildren().get(0).getId();
        // The child's radio button uses the child's id, cast to int, as its view id.
        w.patientGroup.findViewById((int) childId).performClick();
        w.next.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container) instanceof DiagnosePhotoFragment);
        // Choosing the child stores "child" and the child's id in TinyDB and sets the same choice
        // on the activity's consult request.
        assertEquals("child", TinyDB.getInstance().getString(Constants.MEORCHILD));
        assertEquals(String.valueOf(childId), TinyDB.getInstance().getString("child_id"));
        assertEquals("child", activity.getConsultRequest().getPreData().getIsPatientSelfOrChild());
    }

    @Test
    public void whoIsPatientSkipGoesToWaitingRoom() throws Exception {
        // Camera and microphone are granted up front so that skipping goes straight to the call
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open("who-skip@employer.example");
        WhoIsPatientFragment w = WhoIsPatientFragment.newInstance(true);
        activity.replaceFragment(w, true, true);
        waitFor(() -> w.skip != null);
        w.skip.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The account is flagged as a test user, and the consult created by the skip is recorded
        // for the patient themself.
        assertTrue(Constants.IS_TEST_USER);
        assertEquals("self", server.consults.get(CallActivity.CONSULT_ID).getAsJsonObject("pre_data").get("is_patient_self_or_child").getAsString());
    }
}
