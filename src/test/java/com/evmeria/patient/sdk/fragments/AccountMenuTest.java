/*
 * Runs SdkMainActivity against the test server from SdkTestBase, opening on the account menu and
 * following its rows into their screens. Data is placed first, through RestClient calls or by
 * editing server.accounts directly; then the menu is opened and rows are tapped with tap. shown
 * reads whichever fragment sits in the flow container, and waitFor conditions on it pace each
 * step. Helpers also fake a pull-to-refresh drag, answer the gallery and crop intents, and book a
 * consult with a lab follow-up. Server state such as cards, payments, documents and children's
 * profiles is read back to check what the screens sent.
 */
package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.EnterPaymentActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.lab_request.LabReportsFragment;
import com.evmeria.patient.sdk.lab_request.LabRequestsList;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.TinyDB;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The account menu (deep link 12) and what it opens: wallet, payment history, documents, lab results. */
public class AccountMenuTest extends SdkTestBase {

    /** Signs in and opens SdkMainActivity on deep link 12, the account menu. */
    protected SdkMainActivity openMenu(String email) throws Exception {
        signIn(email);
        HashMap<String, Object> link = new HashMap<>();
        link.put("type", 12);
        // Both statics are set before the activity is built, and it then opens straight on the
        // menu; the wait ends once DrawerFragment fills the flow container.
        Constants.deepLinkingMap = link;
        Constants.useDeeplink = true;
        SdkMainActivity activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        waitFor(() -> shown(activity) instanceof DrawerFragment);
        return activity;
    }

    protected static Fragment shown(SdkMainActivity activity) {
        // Every screen in the flow is swapped into fl_call_flow_container, so this returns the
        // screen on show, or null before any has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
    }

    /** Taps the menu row whose env value is the given one. */
    protected static void tap(SdkMainActivity activity, String value) {
        DrawerFragment drawer = (DrawerFragment) shown(activity);
        // Every row with a matching value is clicked, with its position passed as the id. A value
        // with no row clicks nothing, silently, so only the caller's next wait fails.
        for (int i = 0; i < drawer.navAdapter.getCount(); i++)
            if (value.equals(drawer.navAdapter.getItem(i).value)) drawer.lvNav.performItemClick(null, i, i);
    }

    @Test
    public void walletShowsCreditsAndCardAndRemovesTheCard() throws Exception {
        SdkMainActivity activity = openMenu("wallet@example.com");
        // The card goes on the server after the menu is up but before wallet is tapped, which is
        // when the wallet reads it.
        server.accounts.get("wallet@example.com").card = card();
        tap(activity, "wallet");
        // thirdLayout is the saved-card row; waiting for it to be visible ensures the card has
        // loaded.
        waitFor(() -> shown(activity) instanceof MyWalletFragment && ((MyWalletFragment) shown(activity)).thirdLayout.getVisibility() == View.VISIBLE);
        MyWalletFragment wallet = (MyWalletFragment) shown(activity);
        assertEquals("50", wallet.walletCredit.getText().toString());
        // From card(): expiry_month "5" stays unpadded and expiry_year "2027" is cut to 27.
        assertEquals("ending with 4242 Expiry on 5/27", wallet.cardDetails.getText().toString());

        wallet.thirdLayout.performClick();
        // Tapping the card row asks for confirmation. btnYes removes the card on the server and
        // brings back secondLayout, which then opens EnterPaymentActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitFor(() -> wallet.secondLayout.getVisibility() == View.VISIBLE);
        assertNull(server.accounts.get("wallet@example.com").card);

        wallet.secondLayout.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPaymentActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void historyPagesRefreshesAndOpensTheDetailPager() throws Exception {
        signIn("history@example.com");
        // The card is on file before the consults are posted with use_wallet false.
        server.accounts.get("history@example.com").card = card();
        // Eleven consults, each adding one payment on the server: one more than the first page of
        // ten holds.
        for (int i = 0; i < 11; i++)
            assertTrue(RestClient.getInstance().postConsultant(json("{\"pre_data\":{\"is_patient_self_or_child\":\"self\"},\"use_wallet\":false}")).execute().isSuccessful());
        // All but the newest payment are a year older, so the list shows a second year header.
        List<JsonObject> payments = server.accounts.get("history@example.com").payments;
        // payments.get(0) is the newest payment; the rest are moved back a year.
        for (JsonObject payment : payments.subList(1, payments.size()))
            for (JsonElement t : payment.getAsJsonArray("transactions")) {
                String created = t.getAsJsonObject().get("created_at").getAsString();
                // The first four characters of created_at are read as the year and replaced by
                // that year minus one; the rest of the string is kept unchanged.
                t.getAsJsonObject().addProperty("created_at", (Integer.parseInt(created.substring(0, 4)) - 1) + created.substring(4));
            }
        SdkMainActivity activity = openMenu("history@example.com");
        tap(activity, "payment_details");
        // Ten of the eleven payments, which is the first page.
        waitFor(() -> shown(activity) instanceof PaymentHistoryFragment && ((PaymentHistoryFragment) shown(activity)).historyResultArrayList.size() == 10);
        PaymentHistoryFragment history = (PaymentHistoryFragment) shown(activity);
        // Position 0 is the newest year's header, so position 1 is the newest payment.
        assertEquals("AED", history.adapter.getItem(1).getCurrency());

        // Scrolled to its end, the list asks for the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling to the last row brings in the next page, so the count goes from ten to eleven.
        history.paymentlist.scrollToPosition(history.adapter.getItemCount() - 1);
        waitFor(() -> history.historyResultArrayList.size() == 11);
        // At the end of the last page it asks for nothing more.
        history.paymentlist.scrollToPosition(history.adapter.getItemCount() - 1);
        // Ten separate waits on loading give any further request the chance to start and finish
        // before the count is checked again.
        for (int i = 0; i < 10; i++) waitFor(() -> !history.loading);
        assertEquals(11, history.historyResultArrayList.size());

        // Pulled down at its top, it starts again from the first page.
        history.paymentlist.scrollToPosition(0);
        // Back at the top, the same drag as pull() reloads from page one, which drops the count
        // back to ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(history.pullRefreshLayout);
        waitFor(() -> history.historyResultArrayList.size() == 10);

        // The first row under the second year's header opens that payment, its amounts shown with their cents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Rows run: year header, newest payment, second header, then payments.get(1). So adapter
        // position 3 is that payment.
        history.paymentlist.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> shown(activity) instanceof PaymentPaginationFragment);
        PaymentPaginationFragment pager = (PaymentPaginationFragment) shown(activity);
        waitFor(() -> pager.getChildFragmentManager().getFragments().size() > 0);
        // instantiateItem with the current index returns the page fragment the pager already
        // holds, giving access to its views.
        MyPaymentsFragment detail = (MyPaymentsFragment) pager.viewPager.getAdapter().instantiateItem(pager.viewPager, pager.viewPager.getCurrentItem());
        assertEquals(payments.get(1).get("reference").getAsString(), detail.reference.getText().toString());
        // total_amount is compared exactly as stored on the server, so the cents written there
        // must show unchanged.
        assertEquals(payments.get(1).getAsJsonArray("transactions").get(0).getAsJsonObject().get("total_amount").getAsString(), detail.totalFee.getText().toString());

        // Rebuilt by the system from its saved state, the activity starts the flow over home; back at the
        // restored pager, its page shows the same payment.
        Bundle saved = new Bundle();
        // Saving through the instrumentation and passing the bundle to setup recreates the
        // activity as a system restore would.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        SdkMainActivity rebuilt = Robolectric.buildActivity(SdkMainActivity.class).setup(saved).get();
        waitFor(() -> shown(rebuilt) instanceof DiagnosePhotoFragment);
        // Two presses of back: first to HomeFragment, then to the restored pager.
        rebuilt.onBackPressed();
        waitFor(() -> shown(rebuilt) instanceof HomeFragment);
        rebuilt.onBackPressed();
        waitFor(() -> shown(rebuilt) instanceof PaymentPaginationFragment);
        PaymentPaginationFragment restored = (PaymentPaginationFragment) shown(rebuilt);
        // The restored pager's current page still shows payments.get(1).
        MyPaymentsFragment page = (MyPaymentsFragment) restored.viewPager.getAdapter().instantiateItem(restored.viewPager, restored.viewPager.getCurrentItem());
        assertEquals(payments.get(1).get("reference").getAsString(), page.reference.getText().toString());
    }

    @Test
    public void subscriptionTabListsThePlanPaymentsOverTwoPages() throws Exception {
        signIn("subs@example.com");
        server.accounts.get("subs@example.com").card = card();
        // Two consult payments for the default tab, few enough to fit on one page.
        for (int i = 0; i < 2; i++)
            assertTrue(RestClient.getInstance().postConsultant(json("{\"pre_data\":{\"is_patient_self_or_child\":\"self\"},\"use_wallet\":false}")).execute().isSuccessful());
        // Eleven subscriptions, alternating between package 1 and package 2 (i = 0 gives 1, i = 1
        // gives 2).
        for (int i = 0; i < 11; i++)
            assertTrue(RestClient.getInstance().confirmSubscription(json("{\"package\":" + (1 + i % 2) + ",\"use_wallet\":false,\"promo\":\"\"}")).execute().isSuccessful());
        SdkMainActivity activity = openMenu("subs@example.com");
        tap(activity, "payment_details");
        // The consult payments are on screen before the subscription tab is tapped.
        waitFor(() -> shown(activity) instanceof PaymentHistoryFragment && ((PaymentHistoryFragment) shown(activity)).historyResultArrayList.size() == 2);
        PaymentHistoryFragment history = (PaymentHistoryFragment) shown(activity);
        assertEquals(View.VISIBLE, history.header.getVisibility());
        history.tabOOP.performClick();
        // The wait also needs tabPAYG enabled again, which marks the subscription load as
        // finished.
        waitFor(() -> history.historyResultArrayListSub.size() == 10 && history.tabPAYG.isEnabled());
        assertEquals(View.VISIBLE, history.pullRefreshLayoutSub.getVisibility());
        // Row 1 of the subscription list carries the plan name in drname.
        assertEquals("Individual monthly", ((TextView) history.paymentlistSub.getAdapter().getView(1, null, history.paymentlistSub).findViewById(R.id.drname)).getText());
        // Scrolled to its end, the list asks for the second page.
        history.paymentlistSub.setSelection(10);
        // Selecting row 10 reaches the end and brings in the eleventh subscription; the list count
        // then rises to 12.
        waitFor(() -> history.paymentlistSub.getCount() == 12 && history.tabPAYG.isEnabled());

        // Back and forth between the tabs, each starts again from its first page, and the detail
        // pager holds the two consult payments once each.
        history.tabPAYG.performClick();
        // Three rows for two consult payments: the list starts from page one again rather than
        // keeping rows from before.
        waitFor(() -> history.adapter.getItemCount() == 3 && history.tabOOP.isEnabled());
        history.tabOOP.performClick();
        // At least ten, so the wait holds whether or not the list has already paged again.
        waitFor(() -> history.historyResultArrayListSub.size() >= 10 && history.tabPAYG.isEnabled());
        history.paymentlistSub.setSelection(10);
        waitFor(() -> history.paymentlistSub.getCount() == 12 && history.tabPAYG.isEnabled());
        history.tabPAYG.performClick();
        waitFor(() -> history.adapter.getItemCount() == 3 && history.tabOOP.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        history.paymentlist.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shown(activity) instanceof PaymentPaginationFragment);
        // Two pages, one for each consult payment, however often the tabs were switched.
        assertEquals(2, ((PaymentPaginationFragment) shown(activity)).viewPager.getAdapter().getCount());
    }

    /** Signs in with a child on the account, as the host app sends a child on a login. */
    protected void signInWithChild(String email) throws Exception {
        // The user map plus is_child and a child array holding one child; the login is sent
        // straight through RestClient.
        JSONObject login = new JSONObject(user(email)).put("is_child", true)
                .put("child", new JSONArray().put(new JSONObject().put("first_name", "Sam").put("last_name", "Lee").put("date_of_birth", "2018-02-03")));
        assertTrue(RestClient.getInstance().sdkLogin(json(login.toString())).execute().isSuccessful());
    }

    /** Picks a photo in the gallery and crops it, answering the picker's and the cropper's intents. */
    protected static void galleryPhoto(SdkMainActivity activity, UploadDocumentFragment upload) throws Exception {
        // urls is kept as text from before the pick, so the wait can tell when the new image has
        // been added.
        String before = String.valueOf(upload.urls);
        upload.viewPager.findViewById(R.id.ll_document_pager_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_document_picture_dialog_gallery).performClick();
        // The gallery button starts a GET_CONTENT pick for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(activity.getCacheDir(), "picked.jpg");
        // A seven-byte file in the cache directory is returned as the picked image.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The cropper writes to the Uri in EXTRA_OUTPUT, so the picked file is copied there before
        // the crop's OK comes back with an empty Intent.
        Files.copy(photo.toPath(), new File(Uri.parse(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> !String.valueOf(upload.urls).equals(before));
        // Extra idle time so the document pager shows the new page before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The account's documents (a profile patch replaces the profile, so read it anew each time). */
    protected static JsonArray documentsOf(String email) {
        // The account must exist in server.accounts, or the get returns null and the call throws.
        return server.accounts.get(email).user.getAsJsonObject("profile").getAsJsonArray("documents");
    }

    /** AddDocumentsFragment loads the documents as soon as it is shown, with no wait. */
    protected static AddDocumentsFragment documents(SdkMainActivity activity) {
        // The fragment must be resumed as well as shown, and its documents loaded, before any row
        // is tapped.
        waitFor(() -> shown(activity) instanceof AddDocumentsFragment && shown(activity).isResumed());
        AddDocumentsFragment docs = (AddDocumentsFragment) shown(activity);
        waitFor(() -> docs.documentsResponse != null);
        return docs;
    }

    @Test
    public void emiratesIdIsRefusedWithABadNumberThenUploadedListedAndDeleted() throws Exception {
        signInWithChild("docs@example.com");
        SdkMainActivity activity = openMenu("docs@example.com");
        // Storage permissions are granted before the gallery pick.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(activity, "upload_documents");
        waitFor(() -> shown(activity) instanceof SelectPersonFragment);
        SelectPersonFragment person = (SelectPersonFragment) shown(activity);
        // Two people: the account holder at index 0 and the child from signInWithChild at index 1.
        assertEquals(2, person.llPersons.getChildCount());
        person.llPersons.getChildAt(0).performClick();
        AddDocumentsFragment docs = documents(activity);
        // Each document type row is found by its tag.
        docs.llAddDocuments.findViewWithTag("Emirates ID").findViewById(R.id.ll_add_documents_layout).performClick();
        waitFor(() -> shown(activity) instanceof UploadDocumentFragment);
        UploadDocumentFragment upload = (UploadDocumentFragment) shown(activity);
        // Idle time so the form is filled from the chosen person before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Ann Lee", upload.tilFullName.getEditText().getText().toString());
        // Two photos, so the pager holds two pages.
        galleryPhoto(activity, upload);
        galleryPhoto(activity, upload);

        // A short number is refused on the field before anything is sent.
        upload.tilId.getEditText().setText("784-12");
        upload.btnDone.performClick();
        assertEquals(upload.env.uploadDocErrorEmiratesID, String.valueOf(upload.tilId.getError()));

        upload.tilNationality.getEditText().performClick();
        waitFor(() -> shown(activity) instanceof SelectCountryFragment);
        SelectCountryFragment country = (SelectCountryFragment) shown(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Searching for Jordan puts it first in the list.
        country.searchView.setQuery("Jordan", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        country.rvCountries.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shown(activity) instanceof UploadDocumentFragment && shown(activity).isResumed());
        assertEquals("Jordan", upload.tilNationality.getEditText().getText().toString());
        // Both photos survive the trip to the country picker and back.
        assertEquals(2, upload.pagerAdapter.getCount());

        // The full-format number is accepted, and the document reaches the server with its
        // nationality.
        upload.tilId.getEditText().setText("784-1990-1234567-1");
        upload.btnDone.performClick();
        waitFor(() -> documentsOf("docs@example.com").size() == 1);
        assertEquals("Jordan", documentsOf("docs@example.com").get(0).getAsJsonObject().getAsJsonObject("information").get("nationality").getAsString());

        AddDocumentsFragment listed = documents(activity);
        View row = listed.llAddDocuments.findViewWithTag("Emirates ID");
        // Index 2 of the relative compound drawables is the end icon, which is present once the
        // document is uploaded.
        assertNotNull(((TextView) row.findViewById(R.id.tv_add_document_layout_label)).getCompoundDrawablesRelative()[2]);
        row.findViewById(R.id.btn_add_remove_document).performClick();
        // Removal asks for confirmation; the positive button deletes the document on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_code_dialog_positive).performClick();
        waitFor(() -> documentsOf("docs@example.com").size() == 0);
    }

    @Test
    public void childsEmiratesIdNotAvailableSavesTheReason() throws Exception {
        signInWithChild("nodoc@example.com");
        SdkMainActivity activity = openMenu("nodoc@example.com");
        tap(activity, "upload_documents");
        waitFor(() -> shown(activity) instanceof SelectPersonFragment);
        ((SelectPersonFragment) shown(activity)).llPersons.getChildAt(1).performClick();
        AddDocumentsFragment docs = documents(activity);
        docs.llAddDocuments.findViewWithTag("Emirates ID").findViewById(R.id.ll_add_documents_layout).performClick();
        waitFor(() -> shown(activity) instanceof UploadDocumentFragment);
        UploadDocumentFragment upload = (UploadDocumentFragment) shown(activity);
        assertEquals("Sam Lee", upload.tilFullName.getEditText().getText().toString());
        // All three fields are cleared, so the not-available box is the only way to complete the
        // form.
        upload.tilFullName.getEditText().setText("");
        upload.tilNationality.getEditText().setText("");
        upload.tilId.getEditText().setText("");
        assertEquals(View.VISIBLE, upload.cbDocumentNotAvailable.getVisibility());
        upload.cbDocumentNotAvailable.performClick();
        upload.spinnerUnavailabilityReason.setSelection(1);
        upload.btnDone.performClick();
        // child is read once, but the lambda fetches its profile on each poll, so a replaced
        // profile object is still seen; the reason starts as JSON null.
        JsonObject child = server.accounts.get("nodoc@example.com").user.getAsJsonArray("children").get(0).getAsJsonObject();
        waitFor(() -> !child.getAsJsonObject("profile").get("emirates_missing_reason").isJsonNull());
        assertEquals("I am a visitor", child.getAsJsonObject("profile").get("emirates_missing_reason").getAsString());
    }

    /** A consult with a lab request whose follow-up has been booked, as the lab results list shows it. */
    protected long labConsult() throws Exception {
        String pre = "{\"pre_data\":{\"is_patient_self_or_child\":\"self\"},\"use_wallet\":false";
        // The lab results screen is later checked against this first consult's id.
        long id = RestClient.getInstance().postConsultant(json(pre + "}")).execute().body().getId();
        // completeConsult's reply carries the follow-up id under followup.
        long followUp = server.completeConsult(id, true, false).getAsJsonObject("followup").get("id").getAsLong();
        // Booking the follow-up reuses the same pre_data, with isFollowUp and follow_up added.
        assertTrue(RestClient.getInstance().postConsultant(json(pre + ",\"isFollowUp\":true,\"follow_up\":" + followUp + "}")).execute().isSuccessful());
        return id;
    }

    @Test
    public void labResultPdfIsDownloadedAndOpened() throws Exception {
        signIn("lab@employer.example");
        long id = labConsult();
        SdkMainActivity activity = openMenu("lab@employer.example");
        pdfViewer();

        tap(activity, "report");
        // filteredList is null until the list has loaded.
        waitFor(() -> shown(activity) instanceof LabRequestsList && ((LabRequestsList) shown(activity)).filteredList != null);
        LabRequestsList requests = (LabRequestsList) shown(activity);
        assertEquals(1, requests.filteredList.size());

        // A second lab request appears after a pull to refresh.
        labConsult();
        // The second lab request is made after the list is shown, so only the pull can bring it
        // in.
        pull(requests.pullRefreshLayout);
        waitFor(() -> requests.filteredList.size() == 2);

        // Position 2 opens the first consult's reports, as the consultId check confirms.
        requests.appointmentlist.performItemClick(null, 2, 2);
        waitFor(() -> shown(activity) instanceof LabReportsFragment && ((LabReportsFragment) shown(activity)).rvList.getAdapter() != null);
        LabReportsFragment reports = (LabReportsFragment) shown(activity);
        assertEquals(id, reports.consultId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Tapping the first report row starts the download.
        reports.rvList.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        // The PDF is handed over through a content Uri from the pdfProvider authority, not as a
        // file Uri.
        assertEquals("com.evmeria.patient.sdk.pdfProvider", opened.getData().getAuthority());
        // The file is saved as lab-result-<consult id>.pdf in the app's external files directory.
        File file = new File(activity.getExternalFilesDir(null), "lab-result-" + id + ".pdf");
        waitFor(() -> file.length() > 0);
        // %PDF is the standard start of a PDF file.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
    }

    protected static void pull(View view) {
        // One gesture sharing downTime 0: down at y = 10, moves to 300 and then 600, and up at
        // 600. That makes a 590-pixel downward drag over 30 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    protected static JsonObject card() {
        // expiry_month 5 and expiry_year 2027 are what the wallet shows as 5/27.
        return JsonParser.parseString("{\"card_id\":\"card_1\",\"last4\":\"4242\",\"expiry_month\":\"5\",\"expiry_year\":\"2027\","
                + "\"name\":\"Ann Lee\",\"payment_method\":\"visa\"}").getAsJsonObject();
    }

    protected static RequestBody json(String json) {
        // Every request body built here is sent as application/json.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
