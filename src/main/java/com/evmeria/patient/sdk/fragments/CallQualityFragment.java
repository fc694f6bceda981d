/*
 * Shows the post-call rating screen, with two star bars prefilled from env defaults and a finish
 * button that sends both ratings to the server. On click, the ratings are truncated to ints,
 * wrapped in JSON and patched onto the current consult. A successful reply posts an analytics
 * event and lets the host CallActivity decide whether to show a Play Store rating prompt. When no
 * consult id is known, the request is skipped and the CallManager host is asked to finish the call
 * instead. The host activity is captured in onAttach and released in onDetach.
 */
package com.evmeria.patient.sdk.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.CallActivity;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.PreferenceManager;
import com.evmeria.patient.sdk.util.TinyDB;
import com.evmeria.patient.sdk.wamp.CallManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallQualityFragment extends SdkCoreFragment {

    /**
     * Host activity seen as a CallManager. It is null if the host does not implement that type, or
     * after onDetach, and then the no-consult branch of the finish button does nothing.
     */
    public CallManager cManager;
    public TextView rateCall;
    public TextView rateDoc;
    public RatingBar callRating;
    public RatingBar docRating;
    public Button nextBtn;
    public DoctorBio doctorBio;
    public User user;
    public ProgressBar progressBar;
    public JSONObject params;
    /**
     * Last submitted ratings. They are kept in fields so the asynchronous success callback and
     * updateAnalytics read the values chosen at click time.
     */
    public int stepdoc;
    public int stepcall;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // A failed cast is caught and only logged, which leaves cManager null instead of
            // failing the attach.
            cManager = (CallManager) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View rowView) {
        nextBtn = (Button) rowView.findViewById(R.id.nextBtn);
        rateCall = (TextView) rowView.findViewById(R.id.rateCallT);
        rateDoc = (TextView) rowView.findViewById(R.id.rateDocT);
        docRating = (RatingBar) rowView.findViewById(R.id.ratingDoc);
        callRating = (RatingBar) rowView.findViewById(R.id.ratingCall);
        progressBar = (ProgressBar) rowView.findViewById(R.id.progress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rowView = (RelativeLayout) inflater.inflate(R.layout.fragment_ratequality, container, false);
        initViews(rowView);
        try {
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            changeTitle(env.appRatingTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nextBtn.setText(env.appThankyouFinish);
        rateCall.setText(env.appRatingRateCall);
        rateDoc.setText(env.appRatingRateDoctor);
        // Both bars start at the configured env defaults, so a user who taps finish without
        // touching them submits those values.
        docRating.setRating(env.appRatingDefaultDoctor);
        callRating.setRating(env.appRatingDefaultCall);

        nextBtn.setTypeface(font);
        rateCall.setTypeface(fontBold);
        rateDoc.setTypeface(fontBold);
        // Color.parseColor throws IllegalArgumentException on a malformed color string, and it is
        // not caught here.
        nextBtn.setBackgroundColor(Color.parseColor(env.colors.getActiveTitleLight()));
        nextBtn.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));

        nextBtn.setOnClickListener(view -> {
            // getRating returns a float and the cast drops any half star. For example, 3.5 and 4.0
            // become 3 and 4, giving {"p_call_quality_rating":3,"p_doctor_rating":4}.
            stepcall = (int) callRating.getRating();
            stepdoc = (int) docRating.getRating();
            params = new JSONObject();
            try {
                params.put("p_call_quality_rating", stepcall);
                params.put("p_doctor_rating", stepdoc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.VISIBLE);
            RequestBody body = null;
            String cnsItem = params.toString();
            try {
                // The JSON text is sent as UTF-8 bytes with a JSON media type.
                body = RequestBody.create(MediaType.parse("application/json"), cnsItem.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The consult id stored in preferences wins, and an absent or empty value falls back
            // to the static CallActivity.CONSULT_ID. A "0" below therefore means neither source
            // holds a consult.
            String cId = PreferenceManager.getInstance(getContext()).getString("consult_id", "");
            if (cId == null || cId.equals("")) {
                cId = String.valueOf(CallActivity.CONSULT_ID);
            }
            // Only a real consult id gets the PATCH request, while "0" takes the local finish path
            // further down.
            if (!cId.equals("0")) {
                Call<Object> call = RestClient.getInstance().patchConsults(cId, body);
                // The connectivity check runs after the call object is built. When offline, the
                // call is never enqueued and an error dialog is shown instead.
                if (NetworkConnection.isOnline(getContext())) {
                    call.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            if (response.isSuccessful()) {
                                updateAnalytics();
                                Logger.d(getClass().getName(), "ress \n" + response);
                                // The getActivity check skips the prompt when the fragment is
                                // already detached by the time the reply arrives. The cast
                                // requires the host to be a CallActivity.
                                if (getActivity() != null)
                                    ((CallActivity) getActivity()).showRatingPlayStoreDialogIfRequired(stepcall,stepdoc);
                            } else {
                                try {
                                    // The server's "detail" field is shown. With no error body the
                                    // dialog gets an empty message, and error JSON that cannot be
                                    // parsed is caught, so no dialog appears.
                                    String strError = "";
                                    if (response.errorBody() != null)
                                        strError = new JSONObject(response.errorBody().string()).getString("detail");

                                    DialogUtil.showErrorDialog(getActivity(), strError);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs for both success and error replies, after any dialog has been
                            // started.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            // Transport failures with no reply at all get the generic network
                            // message from env instead of a server detail.
                            DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }


            } else {
                if (cManager != null) {
                    // Marks in TinyDB that the rating screen was reached, then asks the host to
                    // finish the call.
                    tinydb.putBoolean("callQuality", true);
                    cManager.finishCall();
                }
            }
        });
        return rowView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detach.
        cManager = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(false);
    }

    /**
     * Posts one consultation analytics event carrying both ratings, a Rating status and the doctor
     * name stored under "DrName".
     */
    public void updateAnalytics() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(AnalyticsEvents.AnalyticsEventsName.DoctorRating, stepdoc);
        params.put(AnalyticsEvents.AnalyticsEventsName.CallRating, stepcall);
        params.put(AnalyticsEvents.AnalyticsEventsName.Status, AnalyticsEvents.AnalyticsEventsName.Rating);
        try {
            params.put(AnalyticsEvents.AnalyticsEventsName.DoctorName, TinyDB.getInstance().getString("DrName"));
            // The stored name is overwritten with an empty string after reading, so a later event
            // does not reuse it. If TinyDB throws, the error is logged and the event is still
            // posted.
            TinyDB.getInstance().putString("DrName", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_CONSULTATION, params);
    }

}
