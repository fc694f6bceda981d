package com.evmeria.patient.sdk.lab_request;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.fragments.AppointmentsFragment;
import com.evmeria.patient.sdk.fragments.SdkCoreFragment;
import com.evmeria.patient.sdk.model.AppointmentObject;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.lab_request_consult_list.Doctor;
import com.evmeria.patient.sdk.model.lab_request_consult_list.LabRequestList;
import com.evmeria.patient.sdk.model.lab_request_consult_list.Result;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AbsListViewPaginate;
import unnamed.AppDialog;
import unnamed.Paginate;

public class LabRequestsList extends SdkCoreFragment implements Paginate.Callbacks, AbsListView.OnScrollListener
{
    public static String TAG = LabRequestsList.class.getSimpleName();

    public boolean loading = false;
    public boolean isFromSideMenu, isChild;
    public int currentPage = 1, totalPages = 0;
    public long patientId;
    public String previousYear = "";
    public Handler handler;
    public LabRequestListAdapter adapter;
    public ProgressBar progressBar;
    public Paginate paginate;
    public ListView appointmentlist;
    public ArrayList<AppointmentObject> appList;
    public LinearLayout nohistorylay;
    public RelativeLayout rootLayout;
    public PullRefreshLayout pullRefreshLayout;
    public TextView title;
    public boolean isRefreshing = false;
    public boolean isFromList = false;
    public List<Result> filteredList;
    public Set<String> unreadReportMap;

    public static LabRequestsList getInstance(final long patientId, boolean isChild, boolean isFromSideMenu)
    {
        final LabRequestsList instance = new LabRequestsList();
        final Bundle args = new Bundle();
        args.putBoolean("isChild", isChild);
        args.putLong("patientId", patientId);
        args.putBoolean("from_side_menu", isFromSideMenu);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.frag_lab_requests_list, container, false);

        title = (TextView) rootLayout.findViewById(R.id.title);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress);
        nohistorylay = (LinearLayout) rootLayout.findViewById(R.id.nohistorylay);
        appointmentlist = (ListView) rootLayout.findViewById(R.id.appointmentlist);
        pullRefreshLayout = (PullRefreshLayout) rootLayout.findViewById(R.id.swipeRefreshLayout);
        handler = new Handler();

        try {
            changeTitle(env.labConsultList.getNavTitle());
            title.setText(env.labConsultList.getNoResult());

        } catch (Exception e) {

            e.printStackTrace();
        }

        title.setTextColor(getTextColor());
        title.setTypeface(font);
        unreadReportMap = new HashSet<>(tinydb.getListString("unread_reports"));

        this.patientId = getArguments().getLong("patientId");
        this.isChild = getArguments().getBoolean("isChild");
        this.isFromSideMenu = getArguments().getBoolean("from_side_menu");

        appList = new ArrayList<>();

        if(adapter != null) {

            currentPage = 1;
            previousYear = "";
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        tinydb.getString("user_locale", "en");

        // position 0 is the first year header, so items are offset by one in filteredList
        appointmentlist.setOnItemClickListener((parent, view, pos, id) ->
        {
            if (adapter.getItem(pos).getViewType() == 0) {

                final Result obj = filteredList.get(pos-1);
                replaceFragment(LabReportsFragment.newInstance(obj.getConsult().getId().intValue(),
                        obj.getConsult().getChild() != null), true, true);
            }
        });

        setBack(true);
        progressBar.setVisibility(View.VISIBLE);
        pullRefreshLayout.setColor(R.color.colorPrimary);
        pullRefreshLayout.setRefreshStyle(0);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                
                if(getActivity() != null)
                {
                    if (NetworkConnection.isOnline(getActivity()))
                    {
                        appList.clear();
                        isRefreshing = true;
                        currentPage = 1;

                        if(paginate != null)
                            paginate.setLoading(false);

                        previousYear = "";

                        if(adapter != null)
                        {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }

                        appointmentlist.setAdapter(null);
                        currentPage = 1;

                        getHistoryFromServer(patientId, isChild);

                    }
                    else
                    {
                        pullRefreshLayout.setRefreshing(false);
                        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                    }
                }
                
            }
        });

        if(getActivity() != null)
        {
            if (NetworkConnection.isOnline(getActivity())) {


                currentPage = currentPage == 0 ? 1 : currentPage;
                getHistoryFromServer(patientId, isChild);
            }
            else {

                DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                progressBar.setVisibility(View.GONE);
            }
        }

        return rootLayout;
    }

    public void getHistoryFromServer(final long patientId, boolean isChild) {

        RestClient.getInstance().
                getLabRequests(patientId, isChild ? 1 : 0).enqueue(new Callback<LabRequestList>() {
            @Override
            public void onResponse(Call<LabRequestList> call, Response<LabRequestList> response) {

                progressBar.setVisibility(View.GONE);
                pullRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {

                    final LabRequestList res = response.body();

                    JSONObject object = new JSONObject();

                    populateList(res);
                } else {

                    try {

                        String message = "";
                        if (response != null && response.errorBody() != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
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
            public void onFailure(Call<LabRequestList> call, Throwable t) {
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                Logger.i(AppointmentsFragment.class.getSimpleName(), t.getMessage());
            }
        });
    }

    @Override
    public void onLoadMore() {

        Log.i(TAG, "onLoadMore: " + isRefreshing);

        if(!isRefreshing) {

            loading = true;
            currentPage = currentPage + 1;
            getHistoryFromServer(patientId, isChild);

        } else {

            isRefreshing = false;
        }
    }

    @Override
    public boolean isLoading() {

        Log.i(TAG, "isLoading: " + loading);

        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {

        Log.i(TAG, "hasLoadedAllItems: " + (currentPage >= totalPages));

        return true;
    }

    @Override
    public void onResume() {

        super.onResume();
        showBottomBar();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    public void populateList(LabRequestList res) {

        totalPages = (int)Math.ceil((float)res.getCount() / 10);

        filteredList = new ArrayList<>();

        // keep only requests with a doctor, status 2 and a follow-up in status 1 or 2
        for (int i=0; i<res.getResults().size(); i++) {

            if(res.getResults().get(i).getConsult().getDoctor() != null) {

                if(res.getResults().get(i).getStatus() == 2)
                {
                    if(res.getResults().get(i).getConsult().getFollowup().getStatus() == 1 || res.getResults().get(i).getConsult().getFollowup().getStatus() == 2) {

                        filteredList.add(res.getResults().get(i));
                    }
                }
            }
        }

        Collections.sort(filteredList, (o1, o2) -> o2.getId().compareTo(o1.getId()));

        if(adapter == null) {

            adapter = new LabRequestListAdapter(getActivity(), font, env.labConsultList.getViewLab());
        }

        String drname = "", avatar = "", datetext = "", dateno = "", year = "",
                date = "", id = "-1", little = "", reason = "", servicename = "(-)";

        boolean hasReport = false, isRead = false;

        for (int i = 0; i < filteredList.size(); i++) {

            final Result obj = filteredList.get(i);
            final Doctor dr = obj.getConsult().getDoctor();

            if(dr != null && !(dr.getAvatar() instanceof java.lang.String)) {

                avatar = gson.toJson(dr.getAvatar());
                avatar = gson.fromJson(avatar, Avatar.class).getOriginal();
            } else {

                avatar = "";
            }

            drname = dr != null ? env.appMyHistoryDr + " " + dr.getFirstName() + " " + dr.getLastName() : "";

            servicename = dr.getProfile() != null ? "(" + dr.getProfile().getLicenseNumber() + ")" : "(-)";

            try {

                date = obj.getCreatedAt();

                year = date.substring(0, 4);
                datetext = date.substring(5, 7);

                datetext = months[Integer.parseInt(datetext)-1];
                dateno = date.substring(8, 10);

            } catch (Exception e) {
            }

            try {

                final String reportId = String.valueOf(obj.getId());
                hasReport = obj.getConsult().getHasDoctorReport();

                isRead = obj.getConsult().getRead();

                if(!isRead && dr != null) {

                    unreadReportMap.add(reportId);
                } else {

                    unreadReportMap.remove(reportId);
                }

                id = reportId;

            } catch (Exception e) {

                e.printStackTrace();
            }

            if (!year.equalsIgnoreCase(previousYear)) {

                adapter.addHeader(new AppointmentObject(LabRequestListAdapter.TYPE_SEPARATOR, year));
                appList.add(new AppointmentObject(LabRequestListAdapter.TYPE_SEPARATOR, year));
                previousYear = year;
            }


            adapter.addItem(new AppointmentObject(LabRequestListAdapter.TYPE_ITEM, drname, avatar, dateno, datetext, little, id, hasReport, isRead, servicename, false, 1, 1, reason));
            appList.add(new AppointmentObject(LabRequestListAdapter.TYPE_ITEM, drname, avatar, dateno, datetext, little, id, hasReport, isRead, servicename, false, 1, 1, reason));
        }

        tinydb.putListString("unread_reports", new ArrayList<>(unreadReportMap));

        if (appointmentlist.getAdapter() == null)
        {
            appointmentlist.setAdapter(adapter);

            if (adapter.getCount() == 0) {

                nohistorylay.setVisibility(View.VISIBLE);
            } else {

                if (NetworkConnection.isOnline(getActivity()))
                    setupPagination();
            }


        } else
        {
            adapter.notifyDataSetChanged();
        }

        loading = false;
    }

    public void setupPagination()
    {
        if (paginate != null)
        {
            paginate.unbind();
        }

        loading = false;
        AbsListViewPaginate.Builder builder = Paginate.with(appointmentlist, this);
        builder.setOnScrollListener(this);
        builder.setLoadingTriggerThreshold(1);
        builder.setAddLoadingListItem(false);
        builder.setLoadingListItemCreator(null);
        paginate = builder.build();
    }

    @Override
    public void showMaintenanceDialog() {

        AppDialog dialog = new AppDialog.Builder(getContext()).create();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.maintenance_mode_dialog, null);
        FontManager.setContainerTypeface(dialogLayout, font);

        TextView msgTV = (TextView)dialogLayout.findViewById(R.id.maintenanceTxt);
        msgTV.setText(env.appMaintenanceMsg);
        TextView closeText = (TextView)dialogLayout.findViewById(R.id.okBtn);
        closeText.setText(env.appEditProfileOk);
        closeText.setOnClickListener(v -> dialog.dismiss());
        dialog.setView(dialogLayout);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(background, 80);
        dialog.getWindow().setBackgroundDrawable(inset);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}
