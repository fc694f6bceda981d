/*
 * Shows one row per document type read from the cached "doc_types" JSON and marks which types the
 * account holder, or the child given by childId, already has on the server. On resume it reads the
 * arguments and builds the rows at once. It then posts a profile fetch (getDocuments) and, unless
 * opened from the side menu, a consult fetch (getConsult) to a handler that onPause clears. The
 * profile reply fills documentsResponse and decorates rows through updateRemoteDocs, and the
 * consult reply flags required rows through checkRequiredDocs. Rows are matched by their tag,
 * which is the type name, and the shared consultDelayed flag keeps the progress view up until the
 * consult reply arrives.
 */
package com.evmeria.patient.sdk.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.ConsultResponse;
import com.evmeria.patient.sdk.model.DocumentType;
import com.evmeria.patient.sdk.model.DocumentsResponse;
import com.evmeria.patient.sdk.model.Eprescription;
import com.evmeria.patient.sdk.model.Ereferral;
import com.evmeria.patient.sdk.model.EreferralDocumentRequest;
import com.evmeria.patient.sdk.model.UploadDocumentResponse;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.SubscriptionUtil;
import com.evmeria.patient.sdk.util.Utility;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;

public class AddDocumentsFragment extends SdkCoreFragment {

    /**
     * Each child row is tagged with its document type name, and findViewWithTag on this container
     * is how later steps find a row.
     */
    public LinearLayout llAddDocuments;
    public TextView tvDocType;

    /**
     * Defaults used when no arguments are given; consultId and childId keep their previous values
     * on resume if their keys are absent.
     */
    public boolean fromSideMenu = false;
    public long consultId = -1;
    public long childId = -1;
    /**
     * While true, the profile callbacks leave the progress view showing, so only the consult
     * callbacks or the early exit in getConsult hide it.
     */
    public boolean consultDelayed = false;
    public boolean isFromReport = false;

    /**
     * Null until a profile reply succeeds; onDocumentSelected treats null as "not loaded" and
     * fetches again instead of opening the upload screen.
     */
    public DocumentsResponse documentsResponse;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so posted
     * work runs there after the current message finishes.
     */
    private final Handler handler = new Handler();

    public void initViews(View rootView) {
        llAddDocuments = (LinearLayout) rootView.findViewById(R.id.ll_add_documents);
        tvDocType = (TextView) rootView.findViewById(R.id.tv_add_documents_doc_type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_documents, container, false);
        initViews(rootView);

        AnalyticsEvents.postToAnalyticsWithoutProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_DOCUMENTS);
        try {
            // Font setup failures are only logged, so the view still inflates with default fonts.
            FontManager.setContainerTypeface(rootView, FontManager.getTypeface(getContext(), "fonts/font_regular"));
            tvDocType.setTypeface(fontBold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        showProgress();
        if (getArguments() != null) {
            fromSideMenu = getArguments().getBoolean("from_side_menu",false);
            if (getArguments().containsKey("consult_id"))
                consultId = getArguments().getLong("consult_id", -1L);

            if (getArguments().containsKey("child_id"))
                childId = getArguments().getLong("child_id", -1L);

            isFromReport = getArguments().getBoolean("is_from_report",false);

        }
        // The post runs after onResume returns, so the rows from populateDocs and the null reset
        // below are already in place when the request starts.
        handler.post(()->getDocuments());

        // Outside the side menu the screen is tied to a consult, so consultDelayed is set before
        // either request can finish and hide the progress view.
        if (!fromSideMenu) {
            consultDelayed = true;
            showProgress();
            handler.post(()->getConsult());
            hideBrandingView();
        } else {
            showBrandingView();
        }
        // Cleared on every resume so a tap made before the new profile arrives triggers a refetch
        // rather than using stale results.
        documentsResponse = null;



        // A childId of -1 means the account holder; otherwise the child is looked up in the user's
        // subscription, and if it is not found the title and label stay unchanged.
        if (childId == -1) {
            changeTitle(env.appEReferralUploadTitle);
            try {
                tvDocType.setText(env.appParentDocumentList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            User user = SubscriptionUtil.getChildById(this.childId,getUser());
            if (user!=null) {
                // The "<name>" placeholder in both strings is replaced with the child's first
                // name.
                changeTitle(env.appAddDocumentCustomTitle.replace("<name>",user.getFirstName()));
                tvDocType.setText(env.appChildDocumentList.replace("<name>",user.getFirstName()));
            }
        }
        populateDocs();
    }

    @Override
    public void onPause() {
        // Removes the pending posts so the fetches do not start after pause; calls already
        // enqueued still deliver their callbacks.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Fetches the full profile and takes the document list from it, either the user's own or that
     * of the child matching childId.
     */
    final void getDocuments() {
        if (NetworkConnection.isOnline(getContext())) {
            showProgress();
            RestClient.getInstance().getProfile().enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> res) {
                    if (!consultDelayed)
                        hideProgress();
                    if (res.isSuccessful()) {
                        // The body is serialized and parsed back into a User, which is then shared
                        // through Constants.USER and cached under "user_info".
                        User user = gson.fromJson(gson.toJson(res.body()), User.class);
                        Constants.USER = user;
                        tinydb.putString("user_info", gson.toJson(user));
                        // On the side-menu path the rows are rebuilt before updateRemoteDocs
                        // decorates them.
                        if (fromSideMenu)
                            populateDocs();

                        User tempUser = null;
                        if (childId == -1)
                            tempUser = getUser();
                        else tempUser = SubscriptionUtil.getChildById(childId, getUser());

                        // Created even when the person is not found, so documentsResponse becomes
                        // non-null with its results left unset.
                        documentsResponse = new DocumentsResponse();
                        if (tempUser!=null) {
                            documentsResponse.setResults(tempUser.getProfile().getDocuments());
                            documentsResponse.setCount(tempUser.getProfile().getDocuments().size());
                            updateRemoteDocs(tempUser.getProfile().getDocuments());
                        }
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // A failure leaves documentsResponse as it was, so a later tap retries the
                    // fetch.
                    if (!consultDelayed)
                        hideProgress();
                }
            });
        } else {
            hideProgress();
            try {
                DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void populateDocs() {
        try {
            llAddDocuments.removeAllViews();
            // Defaults to "[]", so with no cached types the list ends up empty.
            String data = tinydb.getString("doc_types", "[]");
            Type collectionType = new TypeToken<List<DocumentType>>() {
            }.getType();
            List<DocumentType> docs = (List<DocumentType>) Utility.jsonToPojo(data, collectionType, gson);
            for (DocumentType dt : docs) {
                LinearLayout layout =  (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.add_document_layout, null);
                // The tag is the type name; if two types share a name, tag lookups find only the
                // first matching row.
                layout.setTag(dt.getName());
                TextView tvLabel = (TextView) layout.findViewById(R.id.tv_add_document_layout_label);
                tvLabel.setText(dt.getName());
                tvLabel.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                try {
                    FontManager.setContainerTypeface(layout, FontManager.getTypeface(getContext(), "fonts/font_regular"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                layout.findViewById(R.id.ll_add_documents_layout).setOnClickListener(v->onDocumentSelected(dt));
                // The side menu shows a tinted add button that does the same as tapping the row;
                // otherwise only an arrow is shown.
                if (fromSideMenu) {
                    layout.findViewById(R.id.btn_add_remove_document).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.btn_add_remove_document).setOnClickListener(v->onDocumentSelected(dt));
                    ((ImageView) layout.findViewById(R.id.btn_add_remove_document)).setColorFilter(getActiveColor());
                } else {
                    layout.findViewById(R.id.iv_add_document_arrow).setVisibility(View.VISIBLE);
                }
                llAddDocuments.addView(layout);

            }
        } catch (Exception e) {
            // Any failure, including bad JSON or a bad colour string, is only logged and leaves
            // the rows built so far.
            e.printStackTrace();
        }
    }

    /**
     * Opens the upload screen for the type, passing any existing document of that name as JSON, or
     * refetches if the profile is not loaded yet.
     */
    private void onDocumentSelected(DocumentType dt) {
        if (documentsResponse != null) {
            int docType = dt.getId();
            String updateJson = Utility.getDocJson(dt.getName(), documentsResponse.getResults(), gson);
            // The child id is passed as null for the account holder, since -1 is never forwarded.
            replaceFragment(UploadDocumentFragment.getInstance(docType, updateJson, childId != -1 ? childId : null, true), true, true);
        } else
            getDocuments();
    }

    /**
     * Decorates each row whose name matches a remote document; remote documents with no matching
     * row are skipped.
     */
    private void updateRemoteDocs(List<UploadDocumentResponse> remoteDocs) {
        for (UploadDocumentResponse remote : remoteDocs) {
            LinearLayout layout =  (LinearLayout) llAddDocuments.findViewWithTag(remote.getName());
            if (layout == null)
                continue;
            // The information null check comes first because validDoc reads from it without
            // checking.
            if (remote.getInformation() != null && validDoc(remote)) {
                TextView tvAddDocLabel = (TextView) layout.findViewById(R.id.tv_add_document_layout_label);
                ImageButton btnRemoveDoc = (ImageButton) layout.findViewById(R.id.btn_add_remove_document);
                // Only the side menu marks the row with a check icon and turns the add button into
                // a delete button for that document id.
                if (fromSideMenu) {
                    Drawable image = getResources().getDrawable(R.drawable.email_verified_icon);
                    image.setColorFilter(getActiveColor(), PorterDuff.Mode.SRC_IN);
                    tvAddDocLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, image, null);
                    ((ImageView) layout.findViewById(R.id.btn_add_remove_document)).setColorFilter(0);
                    btnRemoveDoc.setImageResource(R.drawable.delete_card_icon);
                    btnRemoveDoc.setOnClickListener(view -> deleteDocument(remote.getId()));
                }
            }
        }
    }

    // Document type 2 needs both a front and a back image
    private boolean validDoc(UploadDocumentResponse remote) {
        // For a type-2 name, a front of "http..." with a null back gives false; for any other
        // type, a front starting with "http" is enough ("https" also matches).
        if (Utility.docNameToType(remote.getName(), gson) == 2) {
            if (remote.getInformation().getFrontImage() != null && remote.getInformation().getFrontImage().startsWith("http"))
                if (remote.getInformation().getBackImage() != null && remote.getInformation().getBackImage().startsWith("http"))
                    return true;
        } else if (remote.getInformation().getFrontImage() != null && remote.getInformation().getFrontImage().startsWith("http"))
            return true;
        return false;
    }

    /**
     * Builds and shows a confirm dialog; confirming deletes the document by id and then reloads
     * the profile so the rows refresh.
     */
    private void deleteDocument(int id) {
        AppDialog dlgConfirmDelete = new AppDialog.AppDialogBuilder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_text_dialog, null);
        try {
            FontManager.setContainerTypeface(view, font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_custom_dialog_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(env.appRemoveDocumentPopupTitle);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_custom_dialog_content);
        tvMessage.setText(env.appRemoveDocumentPopupDesc);

        // btnNo carries the confirm text and runs the delete call.
        Button btnNo = (Button) view.findViewById(R.id.btn_custom_code_dialog_positive);
        btnNo.setText(env.appRemoveDocumentPopupYes);
        btnNo.setOnClickListener(v-> {
            showProgress();
            RestClient.getInstance().deleteDocument(id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any response, successful or not, counts as done: the list is refreshed and
                    // the dialog closed.
                    hideProgress();
                    getDocuments();
                    dlgConfirmDelete.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dlgConfirmDelete.dismiss();
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });
        });
        view.findViewById(R.id.view_custom_code_dialog_divider_v).setVisibility(View.VISIBLE);

        Button btnYes = (Button) view.findViewById(R.id.btn_custom_code_dialog_negative);
        btnYes.setVisibility(View.VISIBLE);
        btnYes.setText(env.appRemoveDocumentPopupNo);
        // btnYes only closes the dialog without deleting.
        btnYes.setOnClickListener(v -> dlgConfirmDelete.dismiss());

        tvTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        tvMessage.setTextColor(tvTitle.getTextColors().withAlpha(200));
        btnNo.setTextColor(Color.parseColor(env.colors.getTintLight()));
        btnYes.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));

        dlgConfirmDelete.setCustomView(view);

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // An 80-pixel inset on every side over a transparent background leaves a clear margin
        // around the dialog content.
        InsetDrawable inset = new InsetDrawable(back, 80);
        dlgConfirmDelete.getWindow().setBackgroundDrawable(inset);
        dlgConfirmDelete.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;

        dlgConfirmDelete.show();
    }

    /**
     * Loads the consult and checks the document requests of its latest e-referral, or, if it has
     * none, of its latest e-prescription.
     */
    private void getConsult() {
        // With no consult id it quietly ends the wait; an error dialog appears only when a consult
        // exists but the device is offline.
        if (!NetworkConnection.isOnline(getContext()) || consultId == -1) {
            consultDelayed = false;
            hideProgress();
            if (consultId != -1)
                DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
            return;
        }

        showProgress();

        RestClient.getInstance().getConsults(String.valueOf(consultId)).enqueue(new Callback<ConsultResponse>() {
            @Override
            public void onResponse(Call<ConsultResponse> call, Response<ConsultResponse> res) {
                consultDelayed = false;
                hideProgress();
                Logger.d(this.getClass().getName(), "ress \n" + res);
                if (res.isSuccessful()) {
                    ConsultResponse consults = res.body();
                    // The latest e-referral wins; otherwise the latest e-prescription is checked
                    if (consults != null && consults.geteReferrals()!=null && consults.geteReferrals().size() > 0) {
                        Ereferral ereferral = consults.geteReferrals().get(consults.geteReferrals().size() - 1);
                        // A status of 4 or more skips the required-document check entirely.
                        if (ereferral.getStatus()>= 4)
                            return;
                        checkRequiredDocs(ereferral.getDocumentRequests());
                    } else if (consults != null && consults.getePrescription()!=null && consults.getePrescription().size() > 0) {
                        Eprescription eprescription = consults.getePrescription().get(consults.getePrescription().size() - 1);
                        if (eprescription.getStatus()>= 4)
                            return;
                        checkRequiredDocs(eprescription.getDocumentRequests());
                    }
                } else {
                    try {
                        // Stays empty when there is no error body, so the dialog shows an empty
                        // message.
                        String message = "";
                        if (res != null && res.errorBody() != null) {
                            JSONObject jObjError = null;

                            jObjError = new JSONObject(res.errorBody().string());
                            // If the error JSON has no "detail" key, getString throws, the
                            // exception is only logged, and no dialog is shown.
                            message = jObjError.getString("detail");

                        }
                        DialogUtil.showErrorDialog(getActivity(), message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ConsultResponse> call, Throwable t) {
                consultDelayed = false;
                hideProgress();
                DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
            }
        });
    }

    /**
     * Marks each requested document's row as required or done and shows a thank-you dialog when no
     * matched request is outstanding.
     */
    private void checkRequiredDocs(List<EreferralDocumentRequest> documentRequests ) {
        boolean fulfilled = true;
        for (EreferralDocumentRequest request: documentRequests) {
            String name = Utility.docTypeToName(request.getDocumentType(), gson);
            LinearLayout layout =  (LinearLayout) llAddDocuments.findViewWithTag(name);
            // Requests whose type has no row are skipped and do not clear the flag, so an empty
            // request list still counts as fulfilled.
            if (layout != null){
                if (!request.isFulfilled()) {
                    fulfilled = false;
                    TextView tvRequired = (TextView) layout.findViewById(R.id.tv_add_document_layout_required);
                    tvRequired.setText(env.appMyHistoryEreferralRequired);
                    tvRequired.setVisibility(View.VISIBLE);
                } else {
                    TextView tvAddDocLabel = (TextView) layout.findViewById(R.id.tv_add_document_layout_label);
                    Drawable image = getResources().getDrawable(R.drawable.email_verified_icon);
                    image.setColorFilter(getActiveColor(), PorterDuff.Mode.SRC_IN);
                    tvAddDocLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, image, null);
                    layout.findViewById(R.id.tv_add_document_layout_required).setVisibility(View.GONE);
                }
            }
        }
        // For example, with two matched requests and one unfulfilled, fulfilled is false and no
        // dialog appears.
        if (fulfilled) {
            Dialog dlgMedicalHistory = Utility.getDialog(getActivity(), null, env.appEreferalThankYouTitle, env.appEreferalThankYouOk, null, null, (dlgInterface) -> {
                // Closing the thank-you dialog pops this screen off the back stack.
                getFragmentManager().popBackStack();
            });
            dlgMedicalHistory.show();
        }
    }
}
