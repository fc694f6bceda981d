package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.EnterPaymentActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.TinyDB;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The account menu (deep link 12) and the wallet it opens. */
public class AccountMenuTest extends SdkTestBase {

    /** Signs in and opens SdkMainActivity on deep link 12, the account menu. */
    protected SdkMainActivity openMenu(String email) throws Exception {
        signIn(email);
        HashMap<String, Object> link = new HashMap<>();
        link.put("type", 12);
        Constants.deepLinkingMap = link;
        Constants.useDeeplink = true;
        SdkMainActivity activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        waitFor(() -> shown(activity) instanceof DrawerFragment);
        return activity;
    }

    protected static Fragment shown(SdkMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
    }

    /** Taps the menu row whose env value is the given one. */
    protected static void tap(SdkMainActivity activity, String value) {
        DrawerFragment drawer = (DrawerFragment) shown(activity);
        for (int i = 0; i < drawer.navAdapter.getCount(); i++)
            if (value.equals(drawer.navAdapter.getItem(i).value)) drawer.lvNav.performItemClick(null, i, i);
    }

    @Test
    public void walletShowsCreditsAndCardAndRemovesTheCard() throws Exception {
        SdkMainActivity activity = openMenu("wallet@example.com");
        server.accounts.get("wallet@example.com").card = card();
        tap(activity, "wallet");
        waitFor(() -> shown(activity) instanceof MyWalletFragment && ((MyWalletFragment) shown(activity)).thirdLayout.getVisibility() == View.VISIBLE);
        MyWalletFragment wallet = (MyWalletFragment) shown(activity);
        assertEquals("50", wallet.walletCredit.getText().toString());
        assertEquals("ending with 4242 Expiry on 5/27", wallet.cardDetails.getText().toString());

        wallet.thirdLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitFor(() -> wallet.secondLayout.getVisibility() == View.VISIBLE);
        assertNull(server.accounts.get("wallet@example.com").card);

        wallet.secondLayout.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPaymentActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Gives the signed-in account a card and has it pay for n consults and one package. */
    protected void pay(String email, int consults) throws Exception {
        server.accounts.get(email).card = card();
        for (int i = 0; i < consults; i++)
            assertTrue(RestClient.getInstance().postConsultant(json("{\"pre_data\":{\"is_patient_self_or_child\":\"self\"},\"use_wallet\":false}")).execute().isSuccessful());
    }

    @Test
    public void historyPagesRefreshesAndOpensTheDetailPager() throws Exception {
        signIn("history@example.com");
        pay("history@example.com", 11);
        assertTrue(RestClient.getInstance().confirmSubscription(json("{\"package\":1,\"use_wallet\":false,\"promo\":\"\"}")).execute().isSuccessful());
        SdkMainActivity activity = openMenu("history@example.com");
        tap(activity, "payment_details");
        waitFor(() -> shown(activity) instanceof PaymentHistoryFragment && ((PaymentHistoryFragment) shown(activity)).historyResultArrayList.size() == 10);
        PaymentHistoryFragment history = (PaymentHistoryFragment) shown(activity);
        assertEquals("AED", history.adapter.getItem(1).getCurrency());

        // Scrolled to its end, the list asks for the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        history.paymentlist.scrollToPosition(history.adapter.getItemCount() - 1);
        waitFor(() -> history.historyResultArrayList.size() == 11);
        // At the end of the last page it asks for nothing more.
        history.paymentlist.scrollToPosition(history.adapter.getItemCount() - 1);
        for (int i = 0; i < 10; i++) waitFor(() -> !history.loading);
        assertEquals(11, history.historyResultArrayList.size());

        // Pulled down, it starts again from the first page.
        pull(history.pullRefreshLayout);
        waitFor(() -> history.historyResultArrayList.size() == 10);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        history.paymentlist.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shown(activity) instanceof PaymentPaginationFragment);
        PaymentPaginationFragment pager = (PaymentPaginationFragment) shown(activity);
        waitFor(() -> pager.getChildFragmentManager().getFragments().size() > 0);
        MyPaymentsFragment detail = (MyPaymentsFragment) pager.getChildFragmentManager().getFragments().get(0);
        assertEquals(server.accounts.get("history@example.com").payments.get(0).get("reference").getAsString(), detail.reference.getText().toString());
    }

    @Test
    public void subscriptionTabLoadsTheSubscriptionHistory() throws Exception {
        signIn("subs@example.com");
        server.accounts.get("subs@example.com").card = card();
        assertTrue(RestClient.getInstance().confirmSubscription(json("{\"package\":1,\"use_wallet\":false,\"promo\":\"\"}")).execute().isSuccessful());
        SdkMainActivity activity = openMenu("subs@example.com");
        tap(activity, "payment_details");
        waitFor(() -> shown(activity) instanceof PaymentHistoryFragment);
        PaymentHistoryFragment history = (PaymentHistoryFragment) shown(activity);
        assertEquals(View.VISIBLE, history.header.getVisibility());
        history.tabOOP.performClick();
        waitFor(() -> TinyDB.getInstance().getString("subscription_history").contains("Individual monthly"));
    }

    protected static void pull(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    protected static JsonObject card() {
        return JsonParser.parseString("{\"card_id\":\"card_1\",\"last4\":\"4242\",\"expiry_month\":\"5\",\"expiry_year\":\"2027\","
                + "\"name\":\"Ann Lee\",\"payment_method\":\"visa\"}").getAsJsonObject();
    }

    protected static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
