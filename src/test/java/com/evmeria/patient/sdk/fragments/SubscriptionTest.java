package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.PackagesLayout;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.TinyDB;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.server.StandInServer;

/** Plans reached through the "see plans" link of the confirm screen (J30). */
public class SubscriptionTest extends SdkTestBase {
    SdkMainActivity activity;

    static void addCard(String email) {
        server.accounts.get(email).card = JsonParser.parseString("{\"card_id\":\"card_1\",\"last4\":\"4242\",\"expiry_month\":\"5\","
                + "\"expiry_year\":\"2027\",\"name\":\"Ann Lee\",\"payment_method\":\"visa\"}").getAsJsonObject();
    }

    /** Signs in (with a card on file), opens the confirm screen as the call flow does and taps "see plans". */
    MySubscriptionFragment openPlans(String email) throws Exception {
        signIn(email);
        addCard(email);
        activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        waitFor(() -> shown() instanceof DiagnosePhotoFragment && TinyDB.getInstance().getString("card_details").contains("4242"));
        ConfirmPaymentRevisedFragment confirm = new ConfirmPaymentRevisedFragment();
        activity.replaceFragment(confirm, true, true);
        waitFor(() -> confirm.view != null);
        confirm.tvSeeSubscriptionPlans.performClick();
        try { System.out.println("DBG2 " + RestClient.getInstance().getPackage().execute().body()); } catch (Throwable t) { t.printStackTrace(System.out); }
        for (int i = 0; i < 20; i++) { waitFor(() -> true); Thread.sleep(100); }
        System.out.println("DBG3 " + ShadowDialog.getLatestDialog());
        System.out.println("DBG " + shown() + " " + (shown() instanceof MySubscriptionFragment ? ((MySubscriptionFragment) shown()).cardLayout.getChildCount() + " " + ((MySubscriptionFragment) shown()).linearList.getChildCount() + " " + ((MySubscriptionFragment) shown()).oopResponseList + " " + ((MySubscriptionFragment) shown()).responseBenefit : ""));
        waitFor(() -> shown() instanceof MySubscriptionFragment && ((MySubscriptionFragment) shown()).cardLayout.getChildCount() > 0
                && ((MySubscriptionFragment) shown()).linearList.getChildCount() > 0);
        return (MySubscriptionFragment) shown();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
    }

    /** Picks the individual package with the given name and waits for the payment screen to have the wallet. */
    SubscriptionConfirmPayment choose(MySubscriptionFragment plans, String name) {
        plans.rbIndividual.setChecked(true);
        assertEquals(2, plans.cardLayout.getChildCount());
        for (int i = 0; i < plans.cardLayout.getChildCount(); i++) {
            PackagesLayout p = (PackagesLayout) plans.cardLayout.getChildAt(i);
            if (p.tvPlanTitle.getText().toString().equals(name)) p.btnSelectAndPay.performClick();
        }
        waitFor(() -> shown() instanceof SubscriptionConfirmPayment && ((SubscriptionConfirmPayment) shown()).wallet != null);
        return (SubscriptionConfirmPayment) shown();
    }

    @Test
    public void packageIsBoughtWithTheWallet() throws Exception {
        MySubscriptionFragment plans = openPlans("sub-wallet@example.com");
        assertEquals(1, plans.cardLayout.getChildCount());
        SubscriptionConfirmPayment pay = choose(plans, "Individual monthly");
        assertEquals("99", pay.tvAmountTxt.getText().toString());
        pay.btnConfirmPayment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        waitFor(() -> shown() instanceof ConfirmPaymentRevisedFragment);
        StandInServer.Account a = server.accounts.get("sub-wallet@example.com");
        assertEquals(0, a.credits, 0);
        assertEquals("49.00", a.subscriptionPayments.get(0).get("amount").getAsString());
        assertEquals(1, a.user.getAsJsonArray("oop_subscription").get(0).getAsJsonObject()
                .getAsJsonObject("subscription").getAsJsonObject("package").get("id").getAsInt());
    }

    @Test
    public void packageIsBoughtWithoutTheWallet() throws Exception {
        MySubscriptionFragment plans = openPlans("sub-card@example.com");
        SubscriptionConfirmPayment pay = choose(plans, "Individual yearly");
        pay.btnConfirmPayment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        waitFor(() -> shown() instanceof ConfirmPaymentRevisedFragment);
        StandInServer.Account a = server.accounts.get("sub-card@example.com");
        assertEquals(50, a.credits, 0);
        assertEquals("990.00", a.subscriptionPayments.get(0).get("amount").getAsString());
    }

    @Test
    public void familyRequestIsApproved() throws Exception {
        signIn("member@example.com");
        signIn("holder@example.com");
        addCard("holder@example.com");
        RestClient.getInstance().confirmSubscription(RequestBody.create(MediaType.parse("application/json"), "{\"package\":\"3\",\"use_wallet\":false}")).execute();
        JsonObject request = server.requestFamilyMember("holder@example.com", "member@example.com");

        MySubscriptionFragment plans = openPlans("member@example.com");
        assertEquals(View.VISIBLE, plans.approvalLayout.getVisibility());
        plans.okBtn.performClick();
        waitFor(() -> request.get("status").getAsInt() == 1 && !Constants.USER.getOopSubscription().isEmpty());
        Dialog approved = ShadowDialog.getLatestDialog();
        assertTrue(approved.isShowing());
        assertEquals(3, server.accounts.get("member@example.com").user.getAsJsonArray("oop_subscription").get(0).getAsJsonObject()
                .getAsJsonObject("subscription").getAsJsonObject("package").get("id").getAsInt());
    }
}
