/*
 * Shows the user's payment history in two tabs: pay-as-you-go consult payments in a RecyclerView
 * and subscription payments in a ListView. Each tab fetches numbered pages from RestClient and
 * turns every result into a row, with a year header row before the first payment of each year. The
 * first page is cached in tinydb so it can be shown offline. Per-tab state holds the next page to
 * fetch, the total page count, a loading flag and the last year header, and is read by the
 * Paginate callbacks; isOOP says which tab's state they use. The same fragment also opens the
 * consult flow from its button and builds the maintenance and email-verification dialogs.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.adapters.PaymentAdapter;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.Doctor;
import com.evmeria.patient.sdk.model.History;
import com.evmeria.patient.sdk.model.HistoryResult;
import com.evmeria.patient.sdk.model.PaymentObject;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.SubscriptionHistory;
import com.evmeria.patient.sdk.model.SubscriptionPaymentResult;
import com.evmeria.patient.sdk.model.Transaction;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DateUtils;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.ItemClickSupport;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;
import unnamed.ListPaginate;
import unnamed.LoadingListItemCreator;
import unnamed.Paginate;
import unnamed.RecyclerPaginate;

/**
 * One instance serves as the Paginate callbacks for both lists, so each callback branches on isOOP
 * to use the active tab's counters. The AbsListView scroll callbacks are left empty.
 */
public class PaymentHistoryFragment extends SdkCoreFragment implements Paginate.PaginateCallbacks, AbsListView.OnScrollListener {
    public RelativeLayout rootLayout;
    public RecyclerView paymentlist;
    public Paginate paginate;

    public static final int IDENTIFICATION_PAYG_CONSULT_INITIAL = 0;
    public static final int IDENTIFICATION_PAYG_CONSULT_EXTEND = 1;
    public static final int IDENTIFICATION_SUBSCRIPTION_PURCHASE = 2;
    public static final int IDENTIFICATION_SUBSCRIPTION_RENEWAL = 3;
    public static final int IDENTIFICATION_SICK_LEAVE_PURCHASE = 4;

    public PaymentAdapter adapter;
    public String history;
    /**
     * False selects the pay-as-you-go tab and true the subscription tab. The tab click handlers
     * set it, and onCreateView reads it to pick the tab to show first, so it starts on
     * pay-as-you-go.
     */
    public boolean isOOP = false;
    public LinearLayout nohistorylay;
    public PullRefreshLayout pullRefreshLayout;
    public PullRefreshLayout pullRefreshLayoutSub;
    public Button seeDrButton;
    public TextView title, desc;
    /**
     * Mirrors the rows given to the adapter in populateList: type 1 entries are year headers and
     * type 0 entries are payments. Pull-to-refresh and removeDuplicateEntries clear it.
     */
    public ArrayList<PaymentObject> paymentObjectArrayList = new ArrayList<>();
    /**
     * Backs the subscription ListView directly, because its ArrayAdapter is built over this list.
     * Clearing it and notifying the adapter empties the list on screen.
     */
    public ArrayList<PaymentObject> paymentObjectArrayListSub = new ArrayList<>();
    /**
     * Holds one entry per payment row, with no headers, in display order. resultIndexAt counts
     * over it and the whole list goes to PaymentPaginationFragment on a click, so it must stay in
     * step with the adapter's rows.
     */
    public ArrayList<HistoryResult> historyResultArrayList;
    /**
     * Holds one entry per subscription payment row, added in the same order as
     * paymentObjectArrayListSub but without its year headers.
     */
    public ArrayList<SubscriptionPaymentResult> historyResultArrayListSub;
    public ProgressBar progressBar;
    public LinearLayout header;
    public TextView tabPAYG, tabOOP;
    public View linePAYG, lineOOP;

    public PaymentHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * True only while a page requested through onLoadMore is in flight. isLoading reports it to
     * the paginator; populateList and the request's onFailure set it back to false.
     */
    public boolean loading = false;
    /**
     * Holds the page to request next, not the one on screen. populateList moves it forward from
     * the response's next link; refresh and removeDuplicateEntries reset it to 1.
     */
    public int currentPage = 1;
    /**
     * Equals the server count divided by ten and rounded up. hasLoadedAllItems compares
     * currentPage against it.
     */
    public int totalPages = 0;
    /**
     * Holds the year of the last header row added, so a year that runs over a page boundary gets
     * only one header. For example, if page 1 ends in 2023 and page 2 starts in 2023, no new
     * header is added. It is cleared whenever the list restarts.
     */
    public String previousYear = "";
    /**
     * Set on pull-to-refresh. While it is set, the next onLoadMore clears it instead of fetching,
     * which avoids a second request on top of the refresh. populateList also clears it when it
     * reattaches the adapter.
     */
    public boolean isRefreshing = false;
    public ListView paymentlistSub;
    public Paginate paginateSub;
    /**
     * The subscription tab's counterpart of loading, returned by isLoading when isOOP is true.
     */
    public boolean loadingSub = false;
    public int currentPageSub = 1;
    public int totalPagesSub = 0;
    public String previousYearSub = "";
    /**
     * Never set to true in this class. onLoadMore therefore always fetches on the subscription
     * tab.
     */
    public boolean isRefreshingSub = false;

    /**
     * Turns an adapter position, headers included, into an index in historyResultArrayList by
     * replaying populateList's rule that a new year adds one header row. It returns -1 for a
     * header row or a position past the end. For years 2023, 2023, 2022 the rows run: header, 0,
     * 1, header, 2. Position 4 gives index 2 and position 3 gives -1.
     */
    private int resultIndexAt(int position) {
        String prevYear = "";
        int row = 0;
        for (int i = 0; i < historyResultArrayList.size(); i++) {
            // Relies on every stored result having at least one transaction whose createdAt starts
            // with a four-digit year. populateList only keeps results with transactions.
            String year = historyResultArrayList.get(i).getTransactions().get(0).getCreatedAt().substring(0, 4);
            if (!year.equalsIgnoreCase(prevYear)) {
                // The position falls on a header row, which has no result behind it.
                if (row == position) return -1;
                row++;
                prevYear = year;
            }
            if (row == position) return i;
            row++;
        }
        return -1;
    }

    /**
     * Must run after rootLayout is inflated, because every lookup searches that layout.
     */
    private void initViews() {
        header = (LinearLayout) rootLayout.findViewById(R.id.header);
        tabPAYG = (TextView) rootLayout.findViewById(R.id.tabPAYG);
        tabOOP = (TextView) rootLayout.findViewById(R.id.tabOOP);
        paymentlist = (RecyclerView) rootLayout.findViewById(R.id.paymentlist);
        paymentlistSub = (ListView) rootLayout.findViewById(R.id.paymentlistSub);
        seeDrButton = (Button) rootLayout.findViewById(R.id.seeDrButton);
        title = (TextView) rootLayout.findViewById(R.id.title);
        desc = (TextView) rootLayout.findViewById(R.id.desc);
        nohistorylay = (LinearLayout) rootLayout.findViewById(R.id.nohistorylay);
        pullRefreshLayout = (PullRefreshLayout) rootLayout.findViewById(R.id.swipeRefreshLayout);
        pullRefreshLayoutSub = (PullRefreshLayout) rootLayout.findViewById(R.id.swipeRefreshLayoutSub);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress);
        linePAYG = (View) rootLayout.findViewById(R.id.linePAYG);
        lineOOP = (View) rootLayout.findViewById(R.id.lineOOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, since the fragment manager adds the
        // returned view itself.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_paymenthistory, container, false);

        initViews();

        // Fresh lists are created on each call, so a recreated view starts with no rows.
        historyResultArrayList = new ArrayList<>();
        historyResultArrayListSub = new ArrayList<>();

        changeTitle(env.appmyPaymentHistoryTitle);

        seeDrButton.setText(env.appPaymentHistorySeeDoctor);
        title.setText(env.appPaymentHistoryTitle);
        desc.setText(env.appPaymentHistoryDesc);

        seeDrButton.setTypeface(font);
        title.setTypeface(font);
        desc.setTypeface(font);

        seeDrButton.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        seeDrButton.setBackgroundColor(Color.parseColor(env.colors.getActiveFillLight()));

        tabPAYG.setTypeface(font);
        tabPAYG.setText(env.appPaymentHistoryPayg);
        tabOOP.setTypeface(font);
        tabOOP.setText(env.appPaymentHistorySub);


        // The tab bar is shown only when the user has at least one subscription. Otherwise only
        // the pay-as-you-go list is reachable.
        if (getUser().getOopSubscription() == null || getUser().getOopSubscription().size() == 0) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }

        // Shows and loads the pay-as-you-go tab from page 1. Any exception thrown while doing so
        // is only printed.
        tabPAYG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    linePAYG.setVisibility(View.VISIBLE);
                    lineOOP.setVisibility(View.GONE);
                    // Both tabs stay disabled until populateList, a failed request or
                    // hasLoadedAllItems enables them again, so a second tab switch cannot start
                    // while this load runs.
                    tabPAYG.setEnabled(false);
                    tabOOP.setEnabled(false);
                    // Resets both tabs' pages to 1 and clears their rows. After onCreateView the
                    // adapter exists, so the request below asks for page 1.
                    removeDuplicateEntries();
                    pullRefreshLayoutSub.setVisibility(View.GONE);
                    pullRefreshLayout.setVisibility(View.GONE);
                    isOOP = false;
                    tabPAYG.setTextColor(getActiveColor());
                    tabOOP.setTextColor(getTextColor());
                    // Both refresh layouts were hidden above, and populateList shows the right one
                    // once rows arrive.
                    getPaymentHistoryFromServer(currentPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shows and loads the subscription tab from page 1, in the same order of steps as the
        // pay-as-you-go handler.
        tabOOP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    linePAYG.setVisibility(View.GONE);
                    lineOOP.setVisibility(View.VISIBLE);
                    tabPAYG.setEnabled(false);
                    tabOOP.setEnabled(false);
                    removeDuplicateEntries();
                    pullRefreshLayout.setVisibility(View.GONE);
                    pullRefreshLayoutSub.setVisibility(View.GONE);
                    isOOP = true;
                    tabPAYG.setTextColor(getTextColor());
                    tabOOP.setTextColor(getActiveColor());
                    // Passes true for isFullContent, as every subscription request in this class
                    // does.
                    getSubscriptionHistoryFromServer(currentPageSub, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Does nothing the first time, since the adapter is only created further down. When the
        // view is built again for the same fragment instance, the old adapter is still set, so the
        // saved pages and rows of both tabs are cleared before loading.
        removeDuplicateEntries();

        seeDrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showProgress();
                seeDrButton.setEnabled(false);

                final String timestamp = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", new java.util.Date());

                // Without a connection, the button is enabled again at once and no request is
                // made.
                if (NetworkConnection.isOnline(getContext())) {
                    RestClient.getInstance().getPreCallValues().enqueue(new Callback<PreCallValues>() {
                        @Override
                        public void onResponse(@NonNull Call<PreCallValues> call, @NonNull Response<PreCallValues> response) {
                            hideProgress();
                            if (response.isSuccessful()) {
                                // A false status is treated as maintenance mode and only shows the
                                // maintenance dialog.
                                if (response.body().getStatus()) {
                                    ClinicInfo clinicInfo = response.body().getClinicInfo();
                                    // An open clinic moves on to WhoIsPatientFragment with the
                                    // maintenance user from the same response. A closed clinic is
                                    // passed to the host activity's dialog.
                                    if (clinicInfo.getOpen()) {
                                        replaceFragment(WhoIsPatientFragment.newInstance(response.body().getMaintenanceUser()), true, true);
                                    } else {
                                        // The closed-clinic dialog is shown only when the host is
                                        // SdkMainActivity. Under any other host nothing is shown.
                                        if (PaymentHistoryFragment.this.getActivity() instanceof SdkMainActivity) {
                                            ((SdkMainActivity) PaymentHistoryFragment.this.getActivity()).showClinicClosedDialog(clinicInfo);
                                        }
                                    }
                                } else {
                                    showMaintenanceDialog();
                                }
                                seeDrButton.setEnabled(true);
                            } else {
                                seeDrButton.setEnabled(true);
                                try {
                                    // The message comes from the error body's "detail" field. If
                                    // the body is not JSON or has no such field, the catch only
                                    // prints the exception and no dialog appears.
                                    String errorMessage = "";
                                    if (response != null && response.errorBody() != null) {
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        // The two comparisons below have empty branches, so both
                                        // messages are shown in the same way as any other.
                                        errorMessage = jObjError.getString("detail");

                                        if(errorMessage.equalsIgnoreCase("Invalid token.")) {
                                        }else if (errorMessage.equalsIgnoreCase("You have been logged in from another device.")) {
                                        }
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
                        public void onFailure(@NonNull Call<PreCallValues> call, @NonNull Throwable t) {
                            hideProgress();
                            seeDrButton.setEnabled(true);
                            DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                        }
                    });
                } else {
                    seeDrButton.setEnabled(true);
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }
            }
        });

        adapter = new PaymentAdapter(this, font, fontBold);
        paymentlist.setAdapter(adapter);
        paymentlist.setLayoutManager(new LinearLayoutManager(getContext()));
        // The click position counts header rows, so it is first mapped to a result index.
        ItemClickSupport.addTo(paymentlist).setOnItemClickListener((recyclerView, position, v) -> {
            // A click on a year header has no result behind it and is ignored.
            int index = resultIndexAt(position);
            if (index < 0) return;
            // The whole result list is handed over before the new fragment is created with the
            // clicked index, which points into that list.
            PaymentPaginationFragment.addAppointmentList(historyResultArrayList);
            replaceFragment(PaymentPaginationFragment.newInstance(index), true, true);
        });

        paymentlistSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            }
        });

        pullRefreshLayout.setColor(getActiveColor());
        pullRefreshLayout.setRefreshStyle(0);
        // Reloads the pay-as-you-go tab from page 1. Offline, it only stops the spinner and shows
        // an error.
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null) {
                    if (NetworkConnection.isOnline(getActivity())) {
                        paymentObjectArrayList.clear();
                        historyResultArrayList.clear();
                        // Makes the next onLoadMore a no-op, so the paginator cannot request a
                        // page while the refresh request is running.
                        isRefreshing = true;
                        currentPage = 1;
                        // The old paginator is disabled during the reload. populateList binds a
                        // new one once rows exist.
                        if (paginate != null) {
                            paginate.setEnabled(false);
                        }
                        // Cleared so the first row of the refreshed list gets its year header
                        // again.
                        previousYear = "";
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Detaching the adapter sends populateList down its branch that reattaches
                        // it and clears isRefreshing.
                        paymentlist.setAdapter(null);
                        getPaymentHistoryFromServer(currentPage);
                    } else {
                        pullRefreshLayout.setRefreshing(false);
                        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                    }
                }
            }
        });

        pullRefreshLayoutSub.setColor(getActiveColor());
        pullRefreshLayoutSub.setRefreshStyle(0);
        // Reloads the subscription tab from page 1. Unlike the pay-as-you-go refresh, it keeps the
        // adapter attached.
        pullRefreshLayoutSub.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null) {
                    if (NetworkConnection.isOnline(getActivity())) {
                        paymentObjectArrayListSub.clear();
                        historyResultArrayListSub.clear();
                        currentPageSub = 1;
                        // The adapter is notified after the backing list is cleared, so the
                        // ListView shows no stale rows while the request runs.
                        previousYearSub = "";
                        if (paginateSub != null) {
                            paginateSub.setEnabled(false);
                        }
                        if (paymentlistSub.getAdapter() != null) {
                            ((ArrayAdapter) paymentlistSub.getAdapter()).notifyDataSetChanged();
                        }
                        getSubscriptionHistoryFromServer(currentPageSub, true);
                    } else {
                        pullRefreshLayoutSub.setRefreshing(false);
                        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                    }
                }
            }
        });

        // First load for the selected tab. Online, it fetches the page counter. Offline, it shows
        // the cached first page, and shows an error when the cache gives no object.
        if (getActivity() != null) {
            if (isOOP) {
                linePAYG.setVisibility(View.GONE);
                lineOOP.setVisibility(View.VISIBLE);
                tabPAYG.setTextColor(getTextColor());
                tabOOP.setTextColor(getActiveColor());
                if (NetworkConnection.isOnline(getActivity())) {
                    // Both fetch methods ignore page 0, so a 0 counter is raised to 1 to make sure
                    // a request is sent.
                    currentPageSub = currentPageSub == 0 ? 1 : currentPageSub;
                    getSubscriptionHistoryFromServer(currentPageSub, true);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // The cache is only written when a first-page response arrives, so offline
                    // display shows at most one page.
                    SubscriptionHistory responseHistorySub = gson.fromJson(tinydb.getString("subscription_history"), SubscriptionHistory.class);
                    if (responseHistorySub != null) {
                        populateListSub(responseHistorySub);
                    } else {
                        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                    }
                }
            } else {
                linePAYG.setVisibility(View.VISIBLE);
                lineOOP.setVisibility(View.GONE);
                tabPAYG.setTextColor(getActiveColor());
                tabOOP.setTextColor(getTextColor());
                if (NetworkConnection.isOnline(getActivity())) {
                    // Same guard as for the subscription tab: page 0 would be skipped by the fetch
                    // method.
                    currentPage = currentPage == 0 ? 1 : currentPage;
                    getPaymentHistoryFromServer(currentPage);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Read from the key that getPaymentHistoryFromServer writes when it receives
                    // page 1.
                    History history = gson.fromJson(tinydb.getString("payment_history"), History.class);
                    if (history != null) {
                        populateList(history);
                    } else {
                        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                    }
                }
            }
        }

        return rootLayout;
    }

    /**
     * Requests one page of pay-as-you-go history and hands the parsed result to populateList. Page
     * 0 is ignored.
     */
    public void getPaymentHistoryFromServer(int pageNumber) {
        // Returns without touching the progress bar or the tabs.
        if (pageNumber == 0) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Log.d("Page number: ", "" + pageNumber);

        // The call object is built before the connection check, but it is only enqueued when
        // online.
        Call<Object> call = RestClient.getInstance().getHistory(pageNumber);
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    pullRefreshLayout.setRefreshing(false);
                    loading = false;
                    tabPAYG.setEnabled(true);
                    tabOOP.setEnabled(true);
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }

                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    progressBar.setVisibility(View.GONE);
                    pullRefreshLayout.setRefreshing(false);

                    if (response.isSuccessful()) {
                        // The body arrives as a generic Object. It is written back to JSON and
                        // parsed again to get a typed History.
                        String res = gson.toJson(response.body());
                        Logger.d(getClass().getName(), "ress \n" + res);
                        History responseHistory = gson.fromJson(res, History.class);
                        Logger.d(getClass().getName(), "ress \n" + response.body());

                    // currentPage still holds the page just requested, because populateList has
                    // not yet moved it forward. This check is therefore true only for a page-1
                    // response.
                    if (currentPage == 1) {
                        // Stores the parsed first page under "payment_history", which onCreateView
                        // reads back when offline.
                        tinydb.putString("payment_history", gson.toJson(responseHistory));
                        try {
                            JSONObject jsonObject = new JSONObject();
                            if (responseHistory != null && responseHistory.getCount() != null && responseHistory.getCount() > 0 && responseHistory.getResults().get(0).getTransactions().size() > 0) {
                                String getDate = responseHistory.getResults().get(0).getTransactions().get(0).getCreatedAt();
                                String  month = getDate.substring(5, 7);
                                String day = getDate.substring(8, 10);
                                jsonObject.put("lastTransactionDate", getDate.substring(0, 4) + "-" + month + "" + "-" + day + " " + DateUtils.getDate(getDate));
                                jsonObject.put("lastTransactionAmount", responseHistory.getResults().get(0).getTransactions().get(0).getTotalAmount() + " " + responseHistory.getResults().get(0).getTransactions().get(0).getCurrency());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    populateList(responseHistory);
                } else {
                    try {
                        String errorMessage = "";
                        // The shown message is the "detail" field of the error body. If the body
                        // is not JSON or has no such field, the catch only prints the exception
                        // and no dialog appears.
                        if (response != null && response.errorBody() != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            errorMessage = jObjError.getString("detail");
                        }
                        DialogUtil.showErrorDialog(getActivity(), errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }

    }

    /**
     * Requests one page of subscription history and hands the parsed result to populateListSub.
     * isFullContent is passed through to RestClient unchanged.
     */
    public void getSubscriptionHistoryFromServer(int pageNumber, boolean isFullContent) {
        if (pageNumber == 0) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Log.d("Page number: ", "" + pageNumber);

        // As with pay-as-you-go, the call is only enqueued when a connection is present.
        Call<Object> call = RestClient.getInstance().getSubscriptionHistory(pageNumber, isFullContent);
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    pullRefreshLayoutSub.setRefreshing(false);
                    loadingSub = false;
                    tabPAYG.setEnabled(true);
                    tabOOP.setEnabled(true);
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }

                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    progressBar.setVisibility(View.GONE);
                    pullRefreshLayoutSub.setRefreshing(false);

                    if (response.isSuccessful()) {
                        String res = gson.toJson(response.body());
                        Logger.d(getClass().getName(), "ress \n" + res);
                        // The body is written back to JSON and parsed again as
                        // SubscriptionHistory, the same round trip as the pay-as-you-go request.
                        SubscriptionHistory responseHistory = gson.fromJson(res, SubscriptionHistory.class);
                        Logger.d(getClass().getName(), "ress \n" + response.body());

                        // currentPageSub is only raised in populateListSub, so here it still
                        // equals the page requested. The "subscription_history" cache therefore
                        // holds page 1.
                        if (currentPageSub == 1) {
                            tinydb.putString("subscription_history", gson.toJson(responseHistory));
                            try {
                                JSONObject jsonObject = new JSONObject();
                                if (responseHistory != null && responseHistory.getCount() != null && responseHistory.getCount() > 0 && responseHistory.getResults().size() > 0) {
                                    String getDate = responseHistory.getResults().get(0).getCreatedAt();
                                    String month = getDate.substring(5, 7);
                                    String day = getDate.substring(8, 10);
                                    jsonObject.put("lastTransactionDate", getDate.substring(0, 4) + "-" + month + "" + "-" + day + " " + DateUtils.getDate(getDate));
                                    jsonObject.put("lastTransactionAmount", responseHistory.getResults().get(0).getTotalAmount() + " " + responseHistory.getResults().get(0).getCurrency());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        populateListSub(responseHistory);
                    } else {
                        try {
                            String errorMessage = "";
                            if (response != null && response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                errorMessage = jObjError.getString("detail");
                            }
                            DialogUtil.showErrorDialog(getActivity(), errorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }

    }

    /**
     * Runs each time the fragment comes back to the foreground, not only after the view is first
     * built.
     */
    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        showBottomBar();
        showBrandingView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The paginator calls this to ask whether a load is running. As a side effect it disables both
     * tabs.
     */
    @Override
    public boolean isLoading() {
        tabPAYG.setEnabled(false);
        tabOOP.setEnabled(false);
        if(isOOP)
            return loadingSub;
        else
            return loading;

    }

    @Override
    public boolean hasLoadedAllItems() {
        tabPAYG.setEnabled(true);
        tabOOP.setEnabled(true);
        if(isOOP) {
            // currentPageSub is raised by one on every populated page, so with a count of 25 it
            // reaches 4 after three pages and this returns true.
            return currentPageSub > totalPagesSub;
        }else {
            return currentPage > totalPages;
        }
    }

    @Override
    public void onLoadMore() {
        tabPAYG.setEnabled(false);
        tabOOP.setEnabled(false);
        if(isOOP) {
            // isRefreshingSub is never set in this class, so this always fetches.
            if (!isRefreshingSub) {
                Log.d("Paginate", "onLoadMore");
                loadingSub = true;
                getSubscriptionHistoryFromServer(currentPageSub, true);
            } else {
                isRefreshingSub = false;
            }
        }else {
            if (!isRefreshing) {
                Log.d("Paginate", "onLoadMore");
                loading = true;
                getPaymentHistoryFromServer(currentPage);
            } else {
                isRefreshing = false;
            }
        }
    }

    /**
     * Called after each populated page, so the paginator is rebuilt every time.
     */
    public void setupPagination() {

        if (paginate != null) {
            // The old paginator is unbound first so that only one paginator at a time drives
            // onLoadMore for this list.
            paginate.unbind();
        }

        loading = false;

        // No loading row is added and no loading item is given, so the adapter's row count matches
        // its data and resultIndexAt stays aligned.
        RecyclerPaginate.Builder builder = Paginate.with(paymentlist, this);
        builder.setLoadingTriggerThreshold(1);
        builder.setAddLoadingListItem(false);
        builder.setLoadingListItem(null);

        paginate = builder.build();
    }

    /**
     * The ListView counterpart of setupPagination. It is also rebuilt after every populated page.
     */
    public void setupPaginationSub() {
        if(paginateSub != null) {
            paginateSub.unbind();
        }

        loadingSub = false;

        // The fragment is given as callbacks both here and through setCallbacks, so the same
        // isOOP-driven methods serve this list.
        ListPaginate.Builder builder = Paginate.with(paymentlistSub, this);
        builder.setCallbacks(this);
        builder.setLoadingTriggerThreshold(1);
        builder.setAddLoadingListItem(false);
        builder.setLoadingListItem((LoadingListItemCreator) null);

        paginateSub = builder.build();
    }

    public void populateListSub(SubscriptionHistory history) {
        // Ten results per page, as in populateList. SubscriptionHistory keeps no next link, so the
        // next page to request is the one after this; past the last page hasLoadedAllItems stops.
        totalPagesSub = (int) Math.ceil(history.getCount() / 10.0);
        currentPageSub++;

        // The ListView draws PaymentAdapter's own rows over paymentObjectArrayListSub.
        if (paymentlistSub.getAdapter() == null) {
            PaymentAdapter adapterSub = new PaymentAdapter(this, font, fontBold);
            adapterSub.list = paymentObjectArrayListSub;
            paymentlistSub.setAdapter(new ArrayAdapter<PaymentObject>(getContext(), 0, paymentObjectArrayListSub) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    RecyclerView.ViewHolder holder = adapterSub.createViewHolder(parent, adapterSub.getItemViewType(position));
                    adapterSub.bindViewHolder(holder, position);
                    return holder.itemView;
                }
            });
        }

        // Each result is one payment: the package name stands where a consult shows its doctor,
        // and a year header goes before the first row of each year.
        for (SubscriptionPaymentResult res : history.getResults()) {
            // A blank last-four value marks a wallet-credit payment. Otherwise the payment method
            // is upper-cased and joined to the last four digits, for example "card" and "4242"
            // give "CARD 4242".
            String last4num = res.getLast4().equalsIgnoreCase("") ? env.appPaymentHistoryWalletCreditMessage
                    : (res.getPaymentMethod() != null ? res.getPaymentMethod() : "").toUpperCase() + " " + res.getLast4();
            String dateTime = res.getCreatedAt();
            String year = dateTime.substring(0, 4);
            if (!year.equalsIgnoreCase(previousYearSub)) {
                paymentObjectArrayListSub.add(new PaymentObject(1, year));
                previousYearSub = year;
            }
            // createdAt is sliced by position, so it must start as yyyy-MM-dd. For "2023-07-15…",
            // the day is "15" and the month label is months[6], the seventh entry.
            paymentObjectArrayListSub.add(new PaymentObject(0, res.getOopSubscriptionItem().getPackage().getName(), last4num, dateTime.substring(8, 10),
                    months[Integer.parseInt(dateTime.substring(5, 7)) - 1], Constants.removeDouble(Double.parseDouble(res.getAmount())), res.getCurrency(), new ArrayList<>()));
            // Added alongside each payment row, so the two lists stay in the same order.
            historyResultArrayListSub.add(res);
        }

        // The list's count, the tabs and the flag are brought up to date before the paginator is
        // set up, since it may ask for the next page at once.
        ((ArrayAdapter) paymentlistSub.getAdapter()).notifyDataSetChanged();
        tabPAYG.setEnabled(true);
        tabOOP.setEnabled(true);
        loadingSub = false;
        // Only this tab's own rows are checked. On an empty list the no-history layout replaces
        // the list.
        if (paymentObjectArrayListSub.size() == 0) {
            pullRefreshLayoutSub.setVisibility(View.GONE);
            nohistorylay.setVisibility(View.VISIBLE);
        } else {
            nohistorylay.setVisibility(View.GONE);
            pullRefreshLayoutSub.setVisibility(View.VISIBLE);
            paymentlistSub.setVisibility(View.VISIBLE);
            // Pagination is only set up while online. Offline rows from the cache never ask for
            // more pages.
            if (NetworkConnection.isOnline(getActivity()))
                setupPaginationSub();
        }
    }

    public void populateList(History history) {
        // The server sends ten results per page. A count of 23 gives ceil(2.3) = 3 pages.
        totalPages = (int) Math.ceil(history.getCount() / 10.0);

        if (history.getNext() != null) {

            String next = history.getNext().toString();
            // The "next" link carries the page to request after this one, so currentPage always
            // holds the next page to fetch, not the one on screen. A next value ending in
            // "?page=3" sets currentPage to 3. The number is read from after the first "=" in the
            // link. When there is no next link the counter goes past the last page.
            currentPage = Integer.parseInt(next.substring(next.indexOf("=") + 1));
        } else {
            // With no next link the counter goes past the last page, so hasLoadedAllItems returns
            // true. A count of 23 sets currentPage to 4.
            currentPage = totalPages + 1;
        }

        // Only reached if no adapter was set up in onCreateView. The new adapter is attached at
        // once.
        if (adapter == null) {
            adapter = new PaymentAdapter(this, font, fontBold);
            paymentlist.setAdapter(adapter);
            paymentlist.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // Results with no transactions are dropped, because each row reads transaction 0 for its
        // date, card and currency. Dropping them also keeps resultIndexAt's count aligned.
        List<HistoryResult> hosultRes = new ArrayList<>();
        for (int i = 0; i < history.getResults().size(); i++) {
            if (history.getResults().get(i).getTransactions().size() > 0) {
                hosultRes.add(history.getResults().get(i));
            }
        }

        for (int i = 0; i < hosultRes.size(); i++) {
            HistoryResult res = hosultRes.get(i);
            // The row amount is the sum of all of the result's transaction amounts. For example,
            // 50 and 25 give 75.0, which is then passed through Constants.removeDouble.
            double total = 0;

            for (int x = 0; x < res.getTransactions().size(); x++) {
                total += Double.parseDouble(res.getTransactions().get(x).getAmount());
            }
            // Currency, card and date all come from the first transaction, even when a result
            // holds several.
            String currency = res.getTransactions().get(0).getCurrency();
            String last4num = res.getTransactions().get(0).getLast4();
            String paymentMethod = res.getTransactions().get(0).getPaymentMethod() != null ? res.getTransactions().get(0).getPaymentMethod() : "";
            // A blank last-four value marks wallet credit and shows the wallet message. Otherwise
            // the label is the upper-cased method and the digits, for example "CARD 4242".
            if (last4num.equalsIgnoreCase("")) {
                last4num = env.appPaymentHistoryWalletCreditMessage;
            } else {
                paymentMethod = paymentMethod.toUpperCase();
                last4num = paymentMethod + " " + last4num;
            }
            String dateTime = res.getTransactions().get(0).getCreatedAt();
            String year = dateTime.substring(0, 4);
            String month = dateTime.substring(5, 7);
            int monthInt = Integer.parseInt(month);
            month = months[monthInt - 1];
            String day = dateTime.substring(8, 10);

            // A doctor gives "<label> first last". A missing doctor gives the unknown-doctor
            // label.
            String drName = "";
            try {
                if (res.getDoctor() != null) {
                    Doctor doctor = res.getDoctor();
                    if (doctor != null) {
                        drName = env.appPaymentHistoryDr + " " + doctor.getFirstName() + " " + doctor.getLastName();
                    }
                } else {
                    // An exception while building the name leaves the name blank instead of
                    // dropping the row.
                    drName = env.appPaymentHistoryDrUnknown;
                }
            } catch (Exception e) {
                drName = "";
            }

            // Headers go both to the adapter and to the mirror list. previousYear carries over
            // between pages, so a page continuing the same year adds none.
            if (!year.equalsIgnoreCase(previousYear)) {
                adapter.addHeader(new PaymentObject(1, year));
                paymentObjectArrayList.add(new PaymentObject(1, year));
                previousYear = year;
            }
            // The adapter and paymentObjectArrayList get equal rows, built from the same values.
            adapter.addItem(new PaymentObject(0, drName, last4num, day, month, Constants.removeDouble(total), currency, res.getTransactions()));
            paymentObjectArrayList.add(new PaymentObject(0, drName, last4num, day, month, Constants.removeDouble(total), currency, res.getTransactions()));
            // Added once per payment row and never for headers, which is the alignment
            // resultIndexAt depends on.
            historyResultArrayList.add(res);
        }

        // This branch runs after a pull-to-refresh, which detaches the adapter.
        if (paymentlist.getAdapter() == null) {
            // The refresh has produced its first page, so onLoadMore is allowed to fetch again.
            isRefreshing = false;
            paymentlist.setLayoutManager(new LinearLayoutManager(getContext()));
            paymentlist.setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                pullRefreshLayout.setVisibility(View.GONE);
                pullRefreshLayoutSub.setVisibility(View.GONE);
                nohistorylay.setVisibility(View.VISIBLE);
            } else {
                nohistorylay.setVisibility(View.GONE);
                pullRefreshLayoutSub.setVisibility(View.GONE);
                pullRefreshLayout.setVisibility(View.VISIBLE);
                if (NetworkConnection.isOnline(getActivity())) {
                    setupPagination();
                }
            }
        } else {
            // On the appended-page path the list stays attached. Only visibility is switched and
            // the adapter is told its data changed. The first page comes this way too (onCreateView
            // attached the adapter), so the paginator is set up here as well.
            if (adapter.getItemCount() == 0) {
                pullRefreshLayout.setVisibility(View.GONE);
                pullRefreshLayoutSub.setVisibility(View.GONE);
                paymentlist.setVisibility(View.GONE);
                paymentlistSub.setVisibility(View.GONE);
                nohistorylay.setVisibility(View.VISIBLE);
            } else {
                nohistorylay.setVisibility(View.GONE);
                pullRefreshLayoutSub.setVisibility(View.GONE);
                paymentlistSub.setVisibility(View.GONE);
                pullRefreshLayout.setVisibility(View.VISIBLE);
                paymentlist.setVisibility(View.VISIBLE);
                if (NetworkConnection.isOnline(getActivity()))
                    setupPagination();
            }

            adapter.notifyDataSetChanged();
        }

        // Both tabs were disabled when the load started. They are re-enabled here, by
        // hasLoadedAllItems, or when a request fails with a network error.
        tabPAYG.setEnabled(true);
        tabOOP.setEnabled(true);
        // Clears the flag set by onLoadMore, so the paginator may ask for the next page.
        loading = false;
    }

    /**
     * This does nothing before the adapter exists. Otherwise the rows of both tabs are dropped and
     * their paging and year-header state is reset so the next load starts clean.
     */
    public void removeDuplicateEntries() {
        if (adapter != null) {
            currentPage = 1;
            previousYear = "";
            adapter.clear();
            adapter.notifyDataSetChanged();
            paymentObjectArrayList.clear();
            historyResultArrayList.clear();
            currentPageSub = 1;
            previousYearSub = "";
            paymentObjectArrayListSub.clear();
            historyResultArrayListSub.clear();

        }
    }

    /**
     * Asks the server to send the verification email again to the user's lower-cased address. A
     * success shows a confirmation dialog, and a failure shows the server's message.
     */
    public void resendEmail() {
        showProgress();
        User requestModel = new User();
        // Only the email is set on the request object before it is written to JSON.
        requestModel.setEmail(getUser().getEmail().toLowerCase());
        String requestbody = gson.toJson(requestModel);

        RequestBody body = null;

        try {
            // UTF-8 is always supported by Java, so the catch does not fire in practice and the
            // body is always created.
            body = RequestBody.create(MediaType.parse("application/json"), requestbody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Enqueued without a connection check. The caller in showEmailVerificationDialog checks
        // first.
        Call<Object> call = RestClient.getInstance().resendEmail(body);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                hideProgress();

                DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
            }

            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                hideProgress();

                Logger.d(getClass().getName(), "ress \n" + response);

                if (response.isSuccessful()) {
                    // The confirmation text and button label are fixed strings, not taken from env
                    // like the other dialog text.
                    new MaterialDialog.Builder(getContext())
                            .content("Email has been sent")
                            .positiveText("OK")
                            .onPositive((dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    try {
                        String errorMessage = "";

                        if (response != null && response.errorBody() != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // The error text is the first entry of the "text" array in the error
                            // body. If that field is missing, the catch only prints the exception
                            // and no dialog appears.
                            errorMessage = jObjError.getJSONArray("text").getString(0);
                        }

                        DialogUtil.showErrorDialog(getActivity(), errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shown by the consult button when the pre-call status is false. Its only action is the OK
     * button, which closes it.
     */
    @Override
    public void showMaintenanceDialog() {

        User user = getUser();

        final AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(getContext());
        final AppDialog dialog = builder.create();

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.maintenance_mode_dialog, null);

        FontManager.setContainerTypeface(dialogView, font);

        TextView maintenanceMessage = dialogView.findViewById(R.id.maintenanceTxt);
        maintenanceMessage.setText(env.appMaintenanceMsg);

        TextView okBtn = (TextView) dialogView.findViewById(R.id.okBtn);
        okBtn.setText(env.appEditProfileOk);
        okBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.setView(dialogView);
        ColorDrawable deleteBackground = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background is inset by 80 pixels on every side, which leaves a margin
        // around the dialog's own layout.
        InsetDrawable backgroundInset = new InsetDrawable(deleteBackground, 80);

        dialog.getWindow().setBackgroundDrawable(backgroundInset);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.show();

    }

    /**
     * Builds a dialog with OK and resend buttons. Both buttons close the dialog, and resend then
     * sends the email again when a connection is present.
     */
    public void showEmailVerificationDialog() {

        final AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(getContext());
        final AppDialog dialog = builder.create();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.email_verification_dialog, null);

        FontManager.setContainerTypeface(dialogView, font);

        TextView dialogText = dialogView.findViewById(R.id.maintenanceTxt);
        dialogText.setText(env.appResendEmailDescription);

        TextView okBtn = (TextView) dialogView.findViewById(R.id.okBtn);
        okBtn.setText(env.appresentButtonOk);

        // The OK button only closes the dialog and sends no request.
        dialogView.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView resendBtn = (TextView) dialogView.findViewById(R.id.resendEmailBtn);
        resendBtn.setText(env.appresendButtonTitle);

        // The dialog is closed before the request, so progress is shown over the fragment.
        dialogView.findViewById(R.id.resendEmailBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Offline, no request is made and a connection error is shown.
                if (NetworkConnection.isOnline(getContext())) {
                    resendEmail();
                } else {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }
            }
        });

        dialog.setView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.show();

    }

}
