/*
 * Exercises subscription plans reached from the confirm screen's "see plans" link: listing, buying
 * with or without the wallet, going to card entry, upgrading with proration and a promo, and
 * approving a family request. openPlans() signs in with a card on the server, opens the confirm
 * screen as the call flow does and follows the link; choose() then picks an individual package and
 * waits for the payment screen. Outcomes are checked on the server account's credits, subscription
 * payments and subscription list.
 */
package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.EnterPaymentActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.PackagesLayout;
import com.evmeria.patient.sdk.model.OOPResponse;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.TinyDB;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.server.StandInServer;

/** Plans reached through the "see plans" link of the confirm screen. */
public class SubscriptionTest extends SdkTestBase {
    SdkMainActivity activity;

    /**
     * Writes a saved card straight onto the server account, so the app finds a card when it loads
     * the user's details.
     */
    static void addCard(String email) {
        server.accounts.get(email).card = JsonParser.parseString("{\"card_id\":\"card_1\",\"last4\":\"4242\",\"expiry_month\":\"5\","
                + "\"expiry_year\":\"2027\",\"name\":\"Ann Lee\",\"payment_method\":\"visa\"}").getAsJsonObject();
    }

    /** Signs in (with a card on file), opens the confirm screen as the call flow does and taps "see plans". */
    MySubscriptionFragment openPlans(String email) throws Exception {
        signIn(email);
        addCard(email);
        activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        // The wait also needs the card in TinyDB under card_details, which shows the app has
        // loaded the saved card before the confirm screen opens.
        waitFor(() -> shown() instanceof DiagnosePhotoFragment && TinyDB.getInstance().getString("card_details").contains("4242"));
        ConfirmPaymentRevisedFragment confirm = new ConfirmPaymentRevisedFragment();
        activity.replaceFragment(confirm, true, true);
        waitFor(() -> confirm.view != null);
        confirm.tvSeeSubscriptionPlans.performClick();
        // Both the package cards and the plan list fill in after loading, so the wait needs each
        // to have children.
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
        // Switching to individual plans shows two packages, and only the one whose title matches
        // gets its select-and-pay tap.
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
        // Before switching, one package card is listed.
        assertEquals(1, plans.cardLayout.getChildCount());
        SubscriptionConfirmPayment pay = choose(plans, "Individual monthly");
        // The monthly package costs 99; the positive answer in the dialog uses the wallet, so
        // credits drop to 0 and 49.00 is charged, meaning the wallet covered 50.
        assertEquals("99", pay.tvAmountTxt.getText().toString());
        pay.btnConfirmPayment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        waitFor(() -> shown() instanceof ConfirmPaymentRevisedFragment);
        StandInServer.Account a = server.accounts.get("sub-wallet@example.com");
        assertEquals(0, a.credits, 0);
        assertEquals("49.00", a.subscriptionPayments.get(0).get("amount").getAsString());
        // The bought package, id 1, becomes the account's first subscription.
        assertEquals(1, a.user.getAsJsonArray("oop_subscription").get(0).getAsJsonObject()
                .getAsJsonObject("subscription").getAsJsonObject("package").get("id").getAsInt());
    }

    @Test
    public void packageIsBoughtWithoutTheWallet() throws Exception {
        MySubscriptionFragment plans = openPlans("sub-card@example.com");
        SubscriptionConfirmPayment pay = choose(plans, "Individual yearly");
        pay.btnConfirmPayment.performClick();
        // The negative answer skips the wallet, so the 50 credits stay and the full 990.00 for the
        // yearly package is charged.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        waitFor(() -> shown() instanceof ConfirmPaymentRevisedFragment);
        StandInServer.Account a = server.accounts.get("sub-card@example.com");
        assertEquals(50, a.credits, 0);
        assertEquals("990.00", a.subscriptionPayments.get(0).get("amount").getAsString());
    }

    @Test
    public void packagePickedWithNoSavedCardGoesToTheCardScreen() throws Exception {
        MySubscriptionFragment plans = openPlans("sub-nocard@example.com");
        // Clearing card_details makes the app treat the user as having no card, so picking a
        // package opens card entry instead of the payment screen.
        TinyDB.getInstance().putString("card_details", "");
        plans.rbIndividual.setChecked(true);
        for (int i = 0; i < plans.cardLayout.getChildCount(); i++) {
            PackagesLayout p = (PackagesLayout) plans.cardLayout.getChildAt(i);
            if (p.tvPlanTitle.getText().toString().equals("Individual yearly")) p.btnSelectAndPay.performClick();
        }
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(EnterPaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picked package is stored as JSON under oop_result before card entry opens.
        assertEquals("Individual yearly", new Gson().fromJson(TinyDB.getInstance().getString("oop_result"), OOPResponse.class).getName());
    }

    @Test
    public void upgradeIsProratedAndTakesAPromo() throws Exception {
        signIn("sub-upgrade@example.com");
        addCard("sub-upgrade@example.com");
        // Buying package 1 first makes the yearly pick an upgrade: 990 minus a prorated 99 gives
        // 891.
        RestClient.getInstance().confirmSubscription(RequestBody.create(MediaType.parse("application/json"), "{\"package\":\"1\",\"use_wallet\":false}")).execute();
        SubscriptionConfirmPayment pay = choose(openPlans("sub-upgrade@example.com"), "Individual yearly");
        assertEquals("891", pay.tvAmountTxt.getText().toString());

        pay.addPromoCode.performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.et_promo_code_dialog)).setText("WELCOME20");
        promo.findViewById(R.id.btn_promo_code_dialog_apply).performClick();
        TextView error = promo.findViewById(R.id.tv_promo_code_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The promo accepted on the confirm screen is refused here with its own message.
        assertEquals("This promo code is not valid here.", error.getText().toString());
        ((EditText) promo.findViewById(R.id.et_promo_code_dialog)).setText("FAMILY10");
        promo.findViewById(R.id.btn_promo_code_dialog_apply).performClick();
        waitFor(() -> pay.isPromoUsed);
        // A 10 percent code takes 891 down to 801.9, which is charged as 801.90 with the prorated
        // 99 recorded.
        assertEquals("801.9", pay.tvAmountTxt.getText().toString());

        pay.btnConfirmPayment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        waitFor(() -> shown() instanceof ConfirmPaymentRevisedFragment);
        StandInServer.Account a = server.accounts.get("sub-upgrade@example.com");
        assertEquals("801.90", a.subscriptionPayments.get(0).get("amount").getAsString());
        assertEquals(99, a.subscriptionPayments.get(0).get("prorated_amount").getAsInt());
        // The upgrade sets a cancel time on the subscription entry at index 1 of the account's
        // list.
        assertFalse(a.user.getAsJsonArray("oop_subscription").get(1).getAsJsonObject().getAsJsonObject("subscription").get("canceled_at").isJsonNull());
    }

    @Test
    public void familyRequestIsApproved() throws Exception {
        // The member signs in first only so the server has that account; the holder, signed in
        // last, buys family package 3 and asks the server to add the member.
        signIn("member@example.com");
        signIn("holder@example.com");
        addCard("holder@example.com");
        RestClient.getInstance().confirmSubscription(RequestBody.create(MediaType.parse("application/json"), "{\"package\":\"3\",\"use_wallet\":false}")).execute();
        JsonObject request = server.requestFamilyMember("holder@example.com", "member@example.com");

        MySubscriptionFragment plans = openPlans("member@example.com");
        // When the member opens plans, the pending request shows the approval section, and OK
        // approves it.
        assertEquals(View.VISIBLE, plans.approvalLayout.getVisibility());
        plans.okBtn.performClick();
        // Approval sets the request status to 1 and gives the member a subscription, package 3,
        // which the app loads into Constants.USER.
        waitFor(() -> request.get("status").getAsInt() == 1 && !Constants.USER.getOopSubscription().isEmpty());
        Dialog approved = ShadowDialog.getLatestDialog();
        assertTrue(approved.isShowing());
        assertEquals(3, server.accounts.get("member@example.com").user.getAsJsonArray("oop_subscription").get(0).getAsJsonObject()
                .getAsJsonObject("subscription").getAsJsonObject("package").get("id").getAsInt());
    }
}
