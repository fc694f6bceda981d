/*
 * Shows the lab result PDFs for one consultation and downloads a PDF when its row is tapped.
 * onCreateView reads the consultation id and child flag, then calls getDoctorReportFromServer.
 * That method fetches the consultation asynchronously and passes a successful body to init. init
 * writes the patient header, and when the consultation carries lab PDFs, populateTestReports
 * builds the list and its click handler.
 */
package com.evmeria.patient.sdk.lab_request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.fragments.SdkCoreFragment;
import com.evmeria.patient.sdk.model.ConsultResponse;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.ItemClickSupport;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabReportsFragment extends SdkCoreFragment {

    public RecyclerView rvList;

    public View rootLayout;
    /**
     * Stays 0 when the argument is missing, and that value is still sent to the server.
     */
    public long consultId = 0;
    public TextView tvUsername;
    public String id_2;
    public boolean isChild;
    public static final int REQUEST_PERMISSION_STORAGE = 1000;

    /**
     * The header is the child's first name when isChild is set, otherwise the patient's, plus the
     * configured suffix. For example, "Sam" with suffix "'s Reports" becomes "Sam's Reports".
     */
    private void init(ConsultResponse consult) {

        String patientName = "";
        if (isChild) {
            patientName = patientName + consult.getChild().getFirstName();
        } else {
            patientName = patientName + consult.getPatient().getFirstName();
        }
        try {
            // A missing labReportScreen configuration is caught here, leaving only the first name.
            String suffix = env.labReportScreen.getViewNameSuffix();
            if (suffix != null) {
                patientName = patientName + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvUsername.setText(patientName);
        // Without a lab request or PDF list the adapter is never set and the list stays empty.
        if(consult.getLabRequest() != null && consult.getLabRequest().getDocumentResultPdf() != null) {
            populateTestReports(consult);
        }
    }

    /**
     * Arguments "consultation_id" and "is_child" are read back in onCreateView with defaults 0 and
     * false.
     */
    public static LabReportsFragment newInstance(long id, boolean isChild) {
        LabReportsFragment rxProductListFragment = new LabReportsFragment();
        Bundle args = new Bundle();
        args.putLong("consultation_id", id);
        args.putBoolean("is_child", isChild);
        rxProductListFragment.setArguments(args);
        return rxProductListFragment;

    }

    private void populateTestReports(ConsultResponse mListRxData) {
        LabReportAdapter mListAdapter = new LabReportAdapter(getActivity(), mListRxData.getLabRequest().getDocumentResultPdf(), font, fontBold);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(mListAdapter);
        // The click reads from the same PDF list the adapter shows, so the position matches the
        // tapped row.
        ItemClickSupport.addTo(rvList).setOnItemClickListener((recyclerView, position, v) -> {
            downloadPdf(mListRxData.getLabRequest().getDocumentResultPdf().get(position).getLink());
        });
    }

    public void getDoctorReportFromServer(long id) {
        showProgress();
        // The call object is built before the connectivity check but is only enqueued when online.
        Call<ConsultResponse> call = RestClient.getInstance().getConsults(String.valueOf(id));
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<ConsultResponse>() {
                @Override
                public void onFailure(Call<ConsultResponse> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }

                @Override
                public void onResponse(Call<ConsultResponse> call, Response<ConsultResponse> response) {
                    // Hidden first so the spinner is gone whichever branch follows.
                    hideProgress();
                    Logger.d(this.getClass().getName(), "ress \n" + response);
                    if (response.isSuccessful()) {
                        ConsultResponse consult = response.body();
                        init(consult);
                    } else {
                        String detail = "";
                        try {
                            if (response.errorBody() != null) {
                                // Error bodies are parsed as JSON and only the "detail" string is
                                // shown. With no error body, the dialog opens with an empty
                                // message.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                detail = jObjError.getString("detail");
                            }
                            DialogUtil.showErrorDialog(getActivity(), detail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Offline, the request is never sent, so the progress shown above is closed and a
            // connection error is displayed.
            hideProgress();
            // No internet connection
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.fragment_lab_report, container,
                false);
        tvUsername = (TextView) rootLayout.findViewById(R.id.username);
        rvList = (RecyclerView) rootLayout.findViewById(R.id.list);
        consultId = getArguments().getLong("consultation_id", 0);
        isChild = getArguments().getBoolean("is_child", false);
        try {
            changeTitle(env.labReportScreen.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBack(true);
        tvUsername.setTypeface(fontBold);
        tvUsername.setTextColor(getTextColor());
        // The fetch starts every time the view is created.
        getDoctorReportFromServer(this.consultId);
        return rootLayout;
    }
}
