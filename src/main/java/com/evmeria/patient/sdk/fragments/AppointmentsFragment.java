/*
 * Shows the user's consult history as a list grouped under year header rows, loaded one server
 * page at a time, and offers a button that checks whether the clinic can take a call before
 * starting one. The view setup loads the first page (or, offline, a cached copy) and each response
 * goes through populateList, which appends rows to the adapter and to appList in the same order,
 * moves currentPage to the next page and binds pagination on the first fill. The Paginate
 * callbacks then read loading and currentPage to ask for more pages. Pull-to-refresh resets
 * currentPage, previousYear, appList and the adapter before asking for page 1 again. Unread
 * consult ids are kept in a set that is loaded from and written back to the "unread_reports" list
 * in tinydb.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.adapters.AppointmentAdapter;
import com.evmeria.patient.sdk.model.AppointmentObject;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.ConsultResponse;
import com.evmeria.patient.sdk.model.Consults;
import com.evmeria.patient.sdk.model.Doctor;
import com.evmeria.patient.sdk.model.Ereferral;
import com.evmeria.patient.sdk.model.EreferralDocumentRequest;
import com.evmeria.patient.sdk.model.NameAliasPair;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.ItemClickSupport;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;
import unnamed.Paginate;
import unnamed.RecyclerPaginate;

/**
 * Acts as the Paginate callback for its own RecyclerView; the AbsListView scroll methods are left
 * empty.
 */
public class AppointmentsFragment extends SdkCoreFragment implements Paginate.Callbacks, AbsListView.OnScrollListener {

    public LinearLayout nohistorylay;
    public TextView title, desc;

    public Button seeDrButton;
    public RelativeLayout rootLayout;
    public RecyclerView appointmentlist;
    public AppointmentAdapter adapter;
    /**
     * Reported to Paginate through isLoading; set true by onLoadMore and back to false when
     * populateList finishes or a request fails.
     */
    public boolean loading = false;
    /**
     * Page number to request next; populateList takes it from the server's next link and sets it
     * to 0 when there is no next page.
     */
    public int currentPage = 1;
    /**
     * Number of pages, worked out as the consult count divided by ten and rounded up.
     */
    public int totalPages = 5;
    /**
     * Year of the last header row added; kept across pages so a year that spans two pages gets
     * only one header.
     */
    public String previousYear = "";
    /**
     * Holds the same rows as the adapter, headers included, in the same order; the item click
     * handler relies on that order.
     */
    public ArrayList<AppointmentObject> appList;

    public List<ConsultResponse> filteredList;
    public Handler handler;

    public String[] months;

    public Paginate paginate;

    /**
     * Ids of consults that are still unread, as a set so an id is held once.
     */
    public Set<String> unreadReportMap;

    public ProgressBar progressBar;

    public PullRefreshLayout pullRefreshLayout;
    /**
     * Set by pull-to-refresh so that the next onLoadMore call sends no request.
     */
    public boolean isRefreshing = false;

    public boolean isFromList = false;

    /**
     * Looks up the views and applies the theme colors; desc keeps its own color at alpha 200 of
     * 255.
     */
    private void initViews(View v) {
        seeDrButton = v.findViewById(R.id.seeDrButton);
        title = v.findViewById(R.id.title);
        desc = v.findViewById(R.id.desc);
        progressBar = v.findViewById(R.id.progress);
        nohistorylay = v.findViewById(R.id.nohistorylay);
        appointmentlist = v.findViewById(R.id.appointmentlist);
        pullRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        seeDrButton.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        seeDrButton.setBackgroundColor(Color.parseColor(env.colors.getActiveFillLight()));
        title.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        desc.setTextColor(desc.getTextColors().withAlpha(200));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_appointments, container, false);

        initViews(rootLayout);

        changeTitle(env.appMyhealthMyHistory);
        setBack(true);
        handler = new Handler();

        seeDrButton.setText(env.appHistorySeeDoctor);
        title.setText(env.appHistoryTitle);
        desc.setText(env.appHistoryDesc);
        seeDrButton.setTypeface(font);
        title.setTypeface(font);
        desc.setTypeface(font);

        // Copies the stored list into a HashSet, so repeated ids collapse and populateList can add
        // or remove ids directly.
        unreadReportMap = new HashSet<>(tinydb.getListString("unread_reports"));

        months = getResources().getStringArray(R.array.months);
        appList = new ArrayList<>();
        // The adapter field outlives the view, while appList has just been replaced by an empty
        // list, so paging state and adapter rows are reset to keep both empty and aligned.
        if (adapter != null) {
            currentPage = 1;
            previousYear = "";
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        // For the "ar" locale the camera and arrow drawables swap sides, so the button reads right
        // to left.
        if (tinydb.getString("user_locale", "en").equals("ar")) {
            seeDrButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whitearrow, 0, R.drawable.cammain_image_drwable, 0);
        } else {
            seeDrButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cammain_image_drwable, 0, R.drawable.whitearrow, 0);
        }

        // The button stays disabled from the tap until the pre-call request ends, whichever way it
        // ends, which blocks repeated requests.
        seeDrButton.setOnClickListener(view -> {
            showProgress();
            seeDrButton.setEnabled(false);
            String date = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("date", date);
            } catch (JSONException e) {
                Log.d("MixPanel result", "Failed to create date");
            }

            if (NetworkConnection.isOnline(getContext())) {
                RestClient.getInstance().getPreCallValues().enqueue(new Callback<PreCallValues>() {

                    @Override
                    public void onResponse(Call<PreCallValues> call, Response<PreCallValues> response) {
                        hideProgress();
                        if (response.isSuccessful()) {
                            // A false status in a successful response is treated as maintenance
                            // mode.
                            if (response.body().getStatus()) {
                                ClinicInfo clinicInfo = response.body().getClinicInfo();

                                // An open clinic leads to patient selection, passing on the
                                // maintenance user from the same response; a closed clinic shows
                                // its hours dialog instead.
                                if (clinicInfo.getOpen()) {
                                    replaceFragment(WhoIsPatientFragment.newInstance(response.body().getMaintenanceUser()), true,
                                            true);
                                } else {
                                    showClinicClosedDialog(clinicInfo);
                                }
                            } else {
                                showMaintenanceDialog();
                            }
                            seeDrButton.setEnabled(true);
                        } else {
                            seeDrButton.setEnabled(true);
                            // Stays empty unless the error body holds a "detail" field.
                            String errorMessage = "";
                            try {
                                if (response != null && response.errorBody() != null) {
                                    JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                                    errorMessage = jsonObject1.getString("detail");
                                    // An unauthorised response with an error body logs the user
                                    // out before the dialog shows. Without a body, the dialog
                                    // shows an empty message.
                                    if (response.code() == 401) {
                                        logout();
                                    }
                                }
                                // If the error body is not JSON or has no "detail" key, the
                                // exception jumps past this line and no dialog is shown.
                                DialogUtil.showErrorDialog(getActivity(), errorMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PreCallValues> call, Throwable t) {
                        hideProgress();
                        seeDrButton.setEnabled(true);
                        DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);

                    }
                });
            } else {
                // Offline, no request is made; the button and progress state are restored at once.
                seeDrButton.setEnabled(true);
                hideProgress();
                DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
            }
        });

        // History Item click
        ItemClickSupport.addTo(appointmentlist).setOnItemClickListener((recyclerView, position, v) -> {
            // appList is filled in the same order as the adapter, year headers included, so the
            // report's index is the clicked position less the headers above it. A header opens
            // nothing.
            if (appList.get(position).getYear() != null) return;
            // Worked example: appList holds [2024 header, A, B, 2023 header, C]; a click at
            // position 4 (C) finds headers at 0 and 3, so index becomes 2, C's place among the
            // reports only.
            int index = position;
            for (int i = 0; i < position; i++) if (appList.get(i).getYear() != null) index--;
            ReportPaginationFragment.addAppointmentList(appList, String.valueOf(index));
                replaceFragment(ReportPaginationFragment.newInstance(position, appList.size()), true, true);
            Log.i("repostpaginationapap", "size " + appList.size());
        });

        // Get data from server
        progressBar.setVisibility(View.VISIBLE);
        pullRefreshLayout.setColor(R.color.colorPrimary);
        pullRefreshLayout.setRefreshStyle(0);
        // A refresh clears rows, pauses pagination and detaches the adapter, so the page-1
        // response takes populateList's first-fill branch again and binds pagination afresh.
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null) {
                    if (NetworkConnection.isOnline(getActivity())) {
                        appList.clear();
                        isRefreshing = true;
                        currentPage = 1;
                        if (paginate != null) {
                            paginate.setHasMoreDataToLoad(false);
                        }
                        // Cleared so the first year of the new data gets its header again.
                        previousYear = "";
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        appointmentlist.setAdapter(null);
                        getHistoryFromServer(currentPage);
                    } else {
                        pullRefreshLayout.setRefreshing(false);
                        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                    }
                }
            }
        });
        if (getActivity() != null) {
            if (NetworkConnection.isOnline(getActivity())) {
                // A page of 0 would make getHistoryFromServer return without a request, so the
                // first load asks for page 1 instead.
                if (currentPage == 0) {
                    currentPage = 1;
                }
                getHistoryFromServer(currentPage);
            } else {
                DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                progressBar.setVisibility(View.GONE);
                // Offline, the list is built from the cached consult JSON; when it parses to null
                // nothing is shown, and since populateList only binds pagination when online, no
                // further pages are asked for.
                Consults cachedConsults = gson.fromJson(tinydb.getString("consult_history"), Consults.class);
                if (cachedConsults != null) {
                    populateList(cachedConsults);
                }
            }
        }

        return rootLayout;
    }

    /**
     * Requests one page of consults and hands a successful body to populateList; callers pass
     * currentPage, so the page sequence comes from the server's next links.
     */
    public void getHistoryFromServer(int page) {
        if (page == 0) { // 0 means there is no next page left to load
            return;
        }
        Log.d("Page number: ", "" + page);
        RestClient.getInstance().getConsults(page).enqueue(new Callback<Consults>() {

            @Override
            public void onResponse(Call<Consults> call, Response<Consults> response) {
                // The progress bar and the refresh spinner are hidden on every response,
                // successful or not.
                progressBar.setVisibility(View.GONE);

                String errorMessage = "";

                pullRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    Consults consults = response.body();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (consults.getCount() != null && consults.getCount() > 0) {
                            jsonObject.put("numberOfLifetimeCalls", "" + consults.getCount());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    populateList(consults);
                } else {
                    try {
                        if (response != null && response.errorBody() != null) {
                            JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                            errorMessage = jsonObject1.getString("detail");
                        }
                        DialogUtil.showErrorDialog(getActivity(), errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Consults> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Cleared so Paginate may trigger another load after a network failure.
                loading = false;
                pullRefreshLayout.setRefreshing(false);
                DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                Logger.i(AppointmentsFragment.class.getSimpleName(), t.getMessage());
            }
        });
    }

    private void updateAnalytics() {
        HashMap<String, Object> preCallProperties = new HashMap<>();
        preCallProperties.put(AnalyticsEvents.AnalyticsEventsName.Route, AnalyticsEvents.AnalyticsEventsName.CallSetUpHistory);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_CALL_SETUP_START, preCallProperties);
    }

    @Override
    public void onLoadMore() {
        // The refresh has already asked for page 1; this call is consumed and the flag cleared, so
        // one duplicate request is skipped.
        if (!isRefreshing) {
            Log.d("Paginate", "onLoadMore");
            loading = true;
            getHistoryFromServer(currentPage);
        } else {
            isRefreshing = false;
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Worked example: 25 consults give totalPages 3. Once the server sends no next link,
     * currentPage is 0, which this check does not count as past the end; the request is then
     * dropped by getHistoryFromServer's page-0 guard.
     */
    @Override
    public boolean hasLoadedAllItems() {
        return currentPage > totalPages;
    }

    @Override
    public void onResume() {
        super.onResume();
        showBottomBar();
        showBrandingView();
        // The layout manager is set again on each resume.
        appointmentlist.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cast is inside the try, so a host activity of another type only prints the
        // exception.
        try {
            ((SdkMainActivity) getActivity()).showDownloadReport(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void populateList(Consults response) {

        // Worked example: a count of 23 gives 2.3, rounded up to 3 pages of ten.
        totalPages = (int) Math.ceil(response.getCount() / 10.0);

        // The page number is whatever follows the first "=" in the next link; a link ending in
        // "?page=3" gives 3. No next link means no more pages, stored as 0.
        if(response.getNext() != null) {
            String next = response.getNext().toString();
            next = next.substring(next.indexOf("=") + 1);
            currentPage = Integer.parseInt(next);
        } else {
            currentPage = 0;
        }

        // Only consults that have a doctor are shown; the rest of the page is dropped.
        filteredList = new ArrayList<>();
        for (int i=0;i<response.getResults().size();i++) {
            if(response.getResults().get(i).getDoctor() != null) {
                filteredList.add(response.getResults().get(i));
            }
        }
        // Made once and reused for later pages and refreshes, seeded with the unread ids stored at
        // that moment.
        if (adapter == null) {
            adapter = new AppointmentAdapter((SdkMainActivity) getActivity(), font, tinydb.getListString("unread_reports"));
            appointmentlist.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        boolean isRead = false;
        boolean isDoctorReport = false;
        String url = "";
        String date = "";
        String month = "";
        String year = "";
        String currentSymptoms = "";
        String meetingId = "-1";

        // Builds one consult row per kept result, adding a year header first whenever the year
        // changes.
        for (int i = 0; i < filteredList.size(); i++) {
            url = "";
            ConsultResponse newConsult = filteredList.get(i);
            Doctor doctor = newConsult.getDoctor();
            // The avatar may arrive as a plain string or as an object; only the object form is
            // turned back into an Avatar through JSON to read its original image URL.
            if (doctor != null && doctor.getAvatar() != null && !(doctor.getAvatar() instanceof String)) {
                String gsonData = gson.toJson(doctor.getAvatar());
                Avatar avatar = gson.fromJson(gsonData, Avatar.class);
                url = avatar.getOriginal();
            }
            String drName = "";
            if (doctor != null) {
                drName = env.appMyHistoryDr + doctor.getFirstName() + " " + doctor.getLastName();
            }
            // Shown as "(-)" when the doctor has no profile.
            String regNo = "(-)";

            if (doctor.getDoctorProfile() != null) {
                regNo = "(" + doctor.getDoctorProfile().getLicenseNumber() + ")";
            }
            currentSymptoms = "";
            // Only the alias of the first primary symptom is shown.
            if (newConsult.getPreData() != null && newConsult.getPreData().getPrimarySymptoms().size() > 0) {
                currentSymptoms = newConsult.getPreData().getPrimarySymptoms().get(0).getAlias();
            }
            try {
                // On a parse failure the previous consult's date parts are kept
                try {
                    // Reads createdAt as "yyyy-MM-dd…": for "2023-04-15…" year is "2023", month
                    // "04" maps to months[3], and date is "15".
                    String createdAt = newConsult.getCreatedAt();
                    year = createdAt.substring(0, 4);
                    month = createdAt.substring(5, 7);
                    month = months[Integer.parseInt(month) - 1];
                    date = createdAt.substring(8, 10);
                } catch (Exception e) {
                }

                meetingId = String.valueOf(newConsult.getId());
                isDoctorReport = newConsult.isHasDoctorReport();
                isRead = newConsult.isRead();
                // A consult counts as unread only while its read flag is false; once read, its id
                // leaves the set.
                if (!isRead && doctor != null) {
                    unreadReportMap.add(meetingId);
                } else {
                    unreadReportMap.remove(meetingId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Compares without case against the previous row's year, so a page whose first consult
            // shares the last page's year adds no second header.
            if (!year.equalsIgnoreCase(previousYear)) {
                // type 1: year header row
                adapter.addHeader(new AppointmentObject(1, year));
                // The header goes into appList as well as the adapter, keeping both in step for
                // the click index arithmetic.
                appList.add(new AppointmentObject(1, year));
                previousYear = year;
            }

            // True when any document request of any referral on this consult is still unfulfilled.
            boolean pendingReferrals = false;
            if (newConsult.geteReferrals() != null) {
                for (Ereferral referral : newConsult.geteReferrals()) {
                    if (referral.getDocumentRequests() != null) {
                        for (EreferralDocumentRequest documentRequest : referral.getDocumentRequests()) {
                            if (!documentRequest.isFulfilled()) {
                                pendingReferrals = true;
                            }
                        }
                    }
                }
            }

            // type 0: consult row
            adapter.addItem(new AppointmentObject(0,
                    drName, url, date, month, currentSymptoms, meetingId, isDoctorReport,
                    isRead, regNo, pendingReferrals, newConsult.getPCallQualityRating(), newConsult.getPDoctorRating(),newConsult.getDoctorNotesPdf()));
            // Same values as the adapter row, so appList mirrors the adapter one for one.
            appList.add(new AppointmentObject(0,
                     drName, url, date, month, currentSymptoms, meetingId, isDoctorReport,
                    isRead, regNo, pendingReferrals, newConsult.getPCallQualityRating(), newConsult.getPDoctorRating(),newConsult.getDoctorNotesPdf()));

        }

        // Writes the updated unread ids back so the next load and the adapter seed see them.
        tinydb.putListString("unread_reports", new ArrayList<>(unreadReportMap));
        // A detached adapter means a first fill or a refresh: it is attached, and then an empty
        // list shows the no-history layout, while a non-empty list gets pagination only when
        // online. Otherwise rows were appended, so a redraw is enough.
        if (appointmentlist.getAdapter() == null) {
            appointmentlist.setAdapter(adapter);

            if (adapter.getItemCount() == 0) {
                nohistorylay.setVisibility(View.VISIBLE);
            } else if (NetworkConnection.isOnline(getActivity()))
                setupPagination();
        } else {
            adapter.notifyDataSetChanged();
        }
        // Lets Paginate ask for the next page.
        loading = false;
    }

    /**
     * Unbinds any previous Paginate first so only one instance watches the list, then triggers
     * loading one item before the end, with no loading row.
     */
    public void setupPagination() {
        if (paginate != null) {
            paginate.unbind();
        }
        loading = false;
        RecyclerPaginate.Builder builder = Paginate.with(appointmentlist, this);
        builder.setLoadingTriggerThreshold(1);
        builder.addLoadingListItem(false);
        builder.setLoadingListItemCreator(null);
        paginate = builder.build();
    }

    @Override
    public void showMaintenanceDialog() {
        final AppDialog dialog = new AppDialog.AppDialogBuilder(getContext()).create();
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View dialogLayout = factory.inflate(R.layout.maintenance_mode_dialog, null);
        FontManager.setContainerTypeface(dialogLayout, font);
        TextView maintenanceTxt = dialogLayout.findViewById(R.id.maintenanceTxt);
        maintenanceTxt.setText(env.appMaintenanceMsg);
        TextView okBtn = dialogLayout.findViewById(R.id.okBtn);
        okBtn.setText(env.appEditProfileOk);
        okBtn.setOnClickListener(view -> dialog.dismiss());

        maintenanceTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        okBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));

        dialog.setView(dialogLayout);


        // A transparent background inset by 80 pixels on every side keeps the dialog clear of the
        // screen edges.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        int inset = 80;
        InsetDrawable insetDrawable = new InsetDrawable(dw, inset);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}
