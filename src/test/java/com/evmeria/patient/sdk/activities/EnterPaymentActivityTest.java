/*
 * Drives EnterPaymentActivity for a signed-in account: a card is typed or returned by the scanner,
 * savecard is clicked, and the outcome is read from the activity's result, the test server's
 * stored card, the local TinyDB copy or the error shown. CheckoutKit.paid decides whether the
 * payment service accepts the card. Each test that expects success sets it true, and refuseCards
 * puts it back to false after every test, so the next test starts with refusal.
 */
package com.evmeria.patient.sdk.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.checkout.CheckoutKit;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.TinyDB;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import io.card.payment.CreditCard;

public class EnterPaymentActivityTest extends SdkTestBase {
    EnterPaymentActivity activity;

    @After
    public void refuseCards() {
        CheckoutKit.paid = false;
    }

    /** Opens the card screen for a signed-in user and types a card as the user would. */
    void enter(String email, String number) throws Exception {
        signIn(email);
        activity = Robolectric.buildActivity(EnterPaymentActivity.class).setup().get();
        activity.tilCardNumber.getEditText().setText(number);
        // The expiry goes in as two edits, the month and then "/35", rather than one setText; the
        // saved expiry_year of 2035 shows that the two-digit year is widened to four.
        activity.tilExpiry.getEditText().setText("12");
        activity.tilExpiry.getEditText().append("/35");
        activity.tilCvc.getEditText().setText("123");
        activity.savecard.performClick();
    }

    static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null until some dialog has been shown, so it doubles as the condition to wait on; the
        // cast assumes the latest dialog holds the custom content TextView.
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_custom_dialog_content)).getText().toString();
    }

    @Test
    public void cardAcceptedIsSavedOnServer() throws Exception {
        CheckoutKit.paid = true;
        enter("pay-ok@example.com", "5555555555554444");
        // Typed as sixteen plain digits, the number is shown in groups of four joined by dashes.
        assertEquals("5555-5555-5555-4444", activity.tilCardNumber.getEditText().getText().toString());
        // The result code and the server's card are read only once the activity is finishing.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("4444", server.accounts.get("pay-ok@example.com").card.get("last4").getAsString());
        assertEquals("2035", server.accounts.get("pay-ok@example.com").card.get("expiry_year").getAsString());
        // Besides the server copy, the card is kept locally as a JSON string under card_details.
        assertTrue(TinyDB.getInstance().getString("card_details").contains("\"last4\":\"4444\""));
    }

    @Test
    public void scannedCardIsSavedWithItsExpiry() throws Exception {
        CheckoutKit.paid = true;
        signIn("pay-scan@example.com");
        activity = Robolectric.buildActivity(EnterPaymentActivity.class).setup().get();
        activity.scancard.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        CreditCard card = new CreditCard();
        card.cardNumber = "5555555555554444";
        card.expiryMonth = 7;
        card.expiryYear = 2035;
        card.cvv = "123";
        card.cardholderName = "Ann Lee";
        // The scanner's CreditCard comes back under this extra key, and receiving the result fills
        // the form as a real scan would.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("io.card.payment.scanResult", card));
        // Month 7 is padded to 07 and year 2035 is cut to 35.
        assertEquals("07/35", activity.tilExpiry.getEditText().getText().toString());
        activity.savecard.performClick();
        waitFor(activity::isFinishing);
        // The month reaches the server as 7, not 07.
        assertEquals("7", server.accounts.get("pay-scan@example.com").card.get("expiry_month").getAsString());
    }

    @Test
    public void cardRefusedByPaymentService() throws Exception {
        // paid is left false here, so the payment service refuses the card.
        enter("pay-refused@example.com", "4242424242424242");
        waitFor(() -> shownMessage() != null);
        assertEquals(EnvUtil.env.getAppMyaccountSavePaymentError, shownMessage());
        assertNull(server.accounts.get("pay-refused@example.com").card);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void malformedNumberCaughtBeforeTokenising() throws Exception {
        CheckoutKit.paid = true;
        // The number differs from the accepted 4242424242424242 only in its last digit, and the
        // field check rejects it.
        enter("pay-bad@example.com", "4242424242424241");
        assertEquals(EnvUtil.env.appMyaccountPaymentCardNumberError, activity.tilCardNumber.getError().toString());
        // An empty p_cno means the number never got as far as tokenising, and with no dialog at
        // all the error shows on the field only.
        assertEquals("nothing sent for a token", "", activity.p_cno);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
