/*
 * Pages through consult reports in a ViewPager and marks each report as read on the server as it
 * is shown. Callers first hand over the appointment list and starting index with the static
 * addAppointmentList, then create the fragment with newInstance. onCreateView drops entries that
 * have a year, builds a ReportPaginationAdapter over a copy of the rest, opens the given index and
 * sends a read PATCH for it. On each later page change, one listener tells that page's
 * DrReportFragment it is selected and whether rating is still needed. Another listener marks the
 * newly selected report read through setReportStatus.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.adapters.ReportPaginationAdapter;
import com.evmeria.patient.sdk.model.AppointmentObject;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportPaginationFragment extends SdkCoreFragment {

    public View rootLayout;
    public ViewPager viewPager;
    /**
     * Holds the FragmentManager from the latest onResume, for other code to reach through getFm.
     */
    public static FragmentManager fm;
    public int reportID,listSize;
    public ArrayList<String>unreadReportsList;
    /**
     * Shared by all instances; set only through addAppointmentList and filtered in place by
     * onCreateView.
     */
    public static ArrayList<AppointmentObject> appointmentObjectArrayList;
    public ReportPaginationAdapter adapter;
    /**
     * Starting page index as a string; it must parse as an integer and index the filtered list.
     */
    public static String listPosition;

    public ReportPaginationFragment() {
        // Required empty public constructor
    }


    /**
     * Keeps the caller's list object itself, not a copy, so the filtering in onCreateView also
     * removes entries from the caller's list.
     */
    public static void addAppointmentList(ArrayList<AppointmentObject> appointmentObjectArrayListt, String position) {
        appointmentObjectArrayList = new ArrayList<>();
        appointmentObjectArrayList = appointmentObjectArrayListt;
        listPosition = position;
    }

    public static FragmentManager getFm() {
        return fm;
    }

    /**
     * consult_id and size are read back in onCreateView and handed to the adapter.
     */
    public static ReportPaginationFragment newInstance(int reportID,int size) {
        ReportPaginationFragment fragment = new ReportPaginationFragment();
        Bundle args = new Bundle();
        args.putInt("consult_id", reportID);
        args.putInt("size", size);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateAnalytics(String eventStatus, int consultId){
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.ReportViewed, eventStatus);
        properties.put(AnalyticsEvents.AnalyticsEventsName.ConsultID, consultId);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_REPORT_VIEWED, properties);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootLayout = inflater.inflate(R.layout.fragment_report_pagination, container, false);
        // Any exception in this block, such as missing arguments, no list set or a non-numeric
        // listPosition, is printed and the remaining steps in it are skipped.
        try{
            unreadReportsList =new ArrayList<>();
            reportID = getArguments().getInt("consult_id");
            listSize = getArguments().getInt("size");
            viewPager = (ViewPager) rootLayout.findViewById(R.id.pager);
            Log.i("repostpaginationapap", "report fragment recieved " + reportID);
            // Removes every entry with a year; i-- re-checks the index the next entry shifts into.
            // For [A with year, B, C with year], A goes at i=0, i returns to 0, B stays, then C
            // goes at i=1, leaving [B].
            for (int i = 0; i < appointmentObjectArrayList.size(); i++) {
                if (appointmentObjectArrayList.get(i).getYear() != null) {
                    appointmentObjectArrayList.remove(i);
                    i--;
                }
            }
            Log.i("repostpaginationapap", "position " + reportID);


            // Reuses the adapter only when this pager already shows it. Otherwise a new adapter
            // gets a clone of the list, so later changes to the static list don't reach it, while
            // the listeners below still index the static list.
            if (adapter != null && viewPager.getAdapter() == adapter) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new ReportPaginationAdapter(getChildFragmentManager(), reportID, (ArrayList<AppointmentObject>) appointmentObjectArrayList.clone(),
                        listSize,listPosition);
                viewPager.setAdapter(adapter);

                // set a page change listener
                ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    // Waits 500 ms before notifying the page's DrReportFragment, the one the pager
                    // shows. Rating is needed when either the call or doctor rating is -1.
                    @Override
                    public void onPageSelected(int position) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            boolean isRateNeeded = (appointmentObjectArrayList.get(position).getCallRating() == -1 || appointmentObjectArrayList.get(position).getDrRating() == -1);
                            // instantiateItem returns the fragment the adapter holds for this
                            // position, creating it if needed.
                            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
                            if (fragment instanceof DrReportFragment) {
                                DrReportFragment drReportFragment = (DrReportFragment) fragment;
                                drReportFragment.onPageSelected(getActivity(),
                                        env,
                                        Long.valueOf(appointmentObjectArrayList.get(position).getId()), isRateNeeded);
                            }
                        }, 500);
                    }
                };
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
            // The page is set before the read-marking listener below is added, so the starting
            // report is marked read explicitly on the next lines.
            viewPager.setCurrentItem(Integer.parseInt(listPosition));
            String conId = appointmentObjectArrayList.get(Integer.parseInt(listPosition)).getId();
            setReportStatus(conId,true);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Added outside the try on every onCreateView, this listener marks each newly selected
        // report read.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("reportpagination", "addonpage scrolled");
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("reportpagination", "addonpage selected");
                String conId = appointmentObjectArrayList.get(position).getId();
                setReportStatus(conId,true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("reportpagination", "addonpage change");

            }
        });
        return rootLayout;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume, so getFm returns the manager of the instance resumed last.
        fm = getFragmentManager();
        showBrandingView();
    }

    /**
     * Sends a PATCH with the JSON body {"read": status} for consult contId. The call is enqueued
     * only when NetworkConnection reports online; otherwise progress is hidden and the connection
     * error dialog is shown. A successful response needs no further handling.
     */
    public void setReportStatus(String contId, boolean status){
        boolean isReadStatus = status;
        String patchPayload = "";
        JSONObject object = new JSONObject();
        try {
            object.put("read", isReadStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        patchPayload = object.toString();
        RequestBody requestBody = null;

        try {
            // UTF-8 is supported on every Java platform, so this catch is not expected to run.
            requestBody = RequestBody.create(MediaType.parse("application/json"), patchPayload.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Call<Object> call = RestClient.getInstance().patchConsults(contId, requestBody);
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Logger.d(getClass().getName(), "ress \n" + response);
                    // For an error status, the body's detail field is shown. With no error body
                    // the dialog text is empty, and a body that is not JSON or lacks detail is
                    // only printed, with no dialog.
                    if (!response.isSuccessful()) {
                        try {
                            String detailError = "";
                            if (response != null) {
                                if (response.errorBody() != null) {
                                    JSONObject errorObject = new JSONObject(response.errorBody().string());
                                    detailError = errorObject.getString("detail");
                                }
                            }
                            DialogUtil.showErrorDialog(getActivity(), detailError);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }


}
