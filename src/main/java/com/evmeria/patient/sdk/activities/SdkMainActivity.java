/*
 * Hosts the patient consult flow in one fragment container, with a toolbar and a navigation
 * drawer. Backend calls made through Retrofit store their results in TinyDB, in Constants and in
 * the consult request. onCreate queues the pricing and card lookups and builds the device part of
 * the consult request. It then binds the shared WAppRTCClient to this activity, schedules a
 * repeating token refresh, and opens either a deep-linked screen or HomeFragment followed by the
 * pre-call clinic check. The WampSubscriber callbacks complete a call: subscribe reconnects,
 * subscribed places the consult call, and each failure callback shows a dialog whose dismissal
 * restarts the activity.
 */
package com.evmeria.patient.sdk.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.adapters.NavigationAdapter;
import com.evmeria.patient.sdk.custom_views.BadgeDrawerToggle;
import com.evmeria.patient.sdk.fragments.AddDocumentsFragment;
import com.evmeria.patient.sdk.fragments.ConnectionCheckFragmentV3;
import com.evmeria.patient.sdk.fragments.DiagnosePhotoFragment;
import com.evmeria.patient.sdk.fragments.DrReportFragment;
import com.evmeria.patient.sdk.fragments.DrawerFragment;
import com.evmeria.patient.sdk.fragments.EditProfileFragment;
import com.evmeria.patient.sdk.fragments.FollowupFragment;
import com.evmeria.patient.sdk.fragments.HomeFragment;
import com.evmeria.patient.sdk.fragments.MyWalletFragment;
import com.evmeria.patient.sdk.fragments.PaymentHistoryFragment;
import com.evmeria.patient.sdk.fragments.ReportPaginationFragment;
import com.evmeria.patient.sdk.fragments.SelectPersonFragment;
import com.evmeria.patient.sdk.interfaces.MyFragmentManager;
import com.evmeria.patient.sdk.lab_request.LabReportPersonSelectFragment;
import com.evmeria.patient.sdk.lab_request.LabRequestsList;
import com.evmeria.patient.sdk.model.AppointmentObject;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.DeviceInfo;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.PreData;
import com.evmeria.patient.sdk.model.Pricing;
import com.evmeria.patient.sdk.model.SpeedTest;
import com.evmeria.patient.sdk.model.Token;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.VideoChannel;
import com.evmeria.patient.sdk.model.env.AppAccountMenuV2;
import com.evmeria.patient.sdk.model.env.Item;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DateUtils;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.DownloadManager;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FileUtils;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.ImageUtils;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.PreferenceManager;
import com.evmeria.patient.sdk.util.TinyDB;
import com.evmeria.patient.sdk.util.Utility;
import com.evmeria.patient.sdk.wamp.WAppRTCClient;
import com.evmeria.patient.sdk.wamp.WampSubscriber;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.UploadCallback;
import unnamed.ConnectionLogUploader;

public class SdkMainActivity extends SdkCoreActivity implements MyFragmentManager, WampSubscriber {

    public final static String TAG = SdkMainActivity.class.getSimpleName();
    public static VideoChannel videoChannel = VideoChannel.WEB_RTC;
    public TinyDB tinydb;
    /**
     * Created on the main thread, so refreshToken runs there. onCreate clears it and schedules it,
     * refreshToken reposts it, and onDestroy clears it. Its pending lambdas hold this activity.
     */
    public Handler refreshHandler = new Handler();
    /**
     * When true, the toolbar navigation icon acts as back instead of opening the drawer; setBack
     * switches it.
     */
    public boolean shouldBack = false;
    public DrawerLayout drawer;
    public FrameLayout flContainer;
    public Toolbar toolbar;
    public ListView lvNav;
    public LinearLayout llNavHeaderLayout;
    public NavigationAdapter navAdapter;
    public TextView email, menuTitle, headerTitle, joiningDate;
    public Pricing pricing;
    public NavigationView navigationView;
    public LinearLayout headerView;
    /**
     * Month names from resources. updateLeftMenu indexes this array with the joined month number
     * minus one.
     */
    public String[] months;
    public ImageView headerImage;
    /**
     * Only assigned in setDrawerAndToolbar. setBack(false) dereferences it, so setDrawerAndToolbar
     * has to run before that call.
     */
    public BadgeDrawerToggle toggle;
    public String countryName = "";
    public static final int ENTER_PAYMENT_REQUEST = 101;
    public static final int CONNECTION_REQUEST = 1;
    public AppBarLayout appBarLayout;
    public ProgressBar progressBar;
    public TextView tvToolbarTitle;
    public ImageView ivDownloadReport;
    /**
     * Static, so it is shared by every instance. showDownloadReport reads it when a
     * DrReportFragment is showing. While it keeps its empty default, downloadPdf answers with the
     * no-PDF toast.
     */
    public static String pdfUrl = "";
    /**
     * The app bar's original animator, kept so setAppBarStateListAnimator can undo
     * removeAppBarStateListAnimator. It stays null below LOLLIPOP.
     */
    public StateListAnimator appBarStateListAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_call_flow);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tinydb = TinyDB.getInstance();
        months = getResources().getStringArray(R.array.months);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Pricing and card details are queued before the other views are set up; offline, the
        // card details hide the progress bar at once, so it is looked up first.
        getPricingDetails();


        getCardDetails();

        // An unparsable or missing color string makes parseColor throw; the toolbar then keeps its
        // layout color and onCreate continues.
        try {
            toolbar.setBackgroundColor(android.graphics.Color.parseColor(env.colors.getNavBaseBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initBrandingView(this);
        setSupportActionBar(toolbar);
        // The up arrow is shown at first; setDrawerAndToolbar later turns it off and installs the
        // drawer toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ivDownloadReport = (ImageView) findViewById(R.id.iv_download_report);
        lvNav = (ListView) findViewById(R.id.nav_list_view);
        llNavHeaderLayout = (LinearLayout) findViewById(R.id.ll_nav_header_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);


        // These theme colors are parsed outside any try, so they must be valid color strings or
        // onCreate fails here.
        llNavHeaderLayout.setBackgroundColor(getActiveColor());
        tvToolbarTitle.setTextColor(android.graphics.Color.parseColor(env.colors.getNavigationTitleDark()));
        // The multiply colour is black, which zeroes the drawable's own colour, and the tint is
        // then added, so the spinner is drawn in a single flat tint colour.
        progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, android.graphics.Color.parseColor(env.colors.getTintActiveLight())));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Saved before anything replaces it, so setAppBarStateListAnimator can bring back the
            // default elevation behaviour.
            appBarStateListAnimator = appBarLayout.getStateListAnimator();
        }
        // Builds the consult request that preCall fills with the self-or-child choice and that
        // startVideo passes to CallActivity.
        initConsultRequest();


        // If the shared client still reports another subscriber (a CallActivity or an earlier
        // SdkMainActivity), it is left over. It is disposed and the static instance cleared, so
        // getInstance builds a new client bound to this activity.
        rtcClient = WAppRTCClient.getInstance(this);
        if (rtcClient.getWampSubscriber() != this) {
            try {
                WAppRTCClient.getInstance(this).dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                WAppRTCClient.wAppRTCClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            rtcClient = WAppRTCClient.getInstance(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The status bar takes the same base colour as the toolbar. The window API needs
            // LOLLIPOP.
            getWindow().setStatusBarColor(android.graphics.Color.parseColor(env.colors.getNavBaseBackground()));
        }

        // Clearing first leaves at most one pending refresh, even if one was already queued. The
        // first refresh fires Constants.REFRESH_INTERVAL milliseconds later.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(() -> refreshToken(), Constants.REFRESH_INTERVAL);

        getDocumentTypes();

        // A pending store request takes priority over deep links and the home flow. Its flag is
        // cleared before use, so it fires only once.
        if (Constants.OPEN_PLAYSTORE) {
            Constants.OPEN_PLAYSTORE = false;
            openPlayStore();
        } else {
            Bundle bundle;
            // A deep link is used once, because useDeeplink is reset before routing. A missing
            // "type" key becomes the string "null" through String.valueOf, and parseInt then
            // throws.
            if (Constants.deepLinkingMap != null && Constants.useDeeplink) {
                Constants.useDeeplink = false;
                final int consultType = Integer.parseInt(String.valueOf(Constants.deepLinkingMap.get("type")));
                // Each deep-linked screen goes on the back stack without animation, and preCall is
                // not started on this path.
                if (consultType == Constants.TYPE_DEEPLINK_FOLLOW_UP) {
                    final FollowupFragment followupFragment = new FollowupFragment();
                    bundle = new Bundle();
                    bundle.putString("follow_up_id", String.valueOf(Constants.deepLinkingMap.get("follow_up_id")));
                    followupFragment.setArguments(bundle);
                    replaceFragment(followupFragment, true, false);
                } else if (consultType == Constants.TYPE_DEEPLINK_MY_ACCOUNT) {
                    final DrawerFragment drawerFragment = new DrawerFragment();
                    bundle = new Bundle();
                    drawerFragment.setArguments(bundle);
                    replaceFragment(drawerFragment, true, false);
                } else {
                    final DrReportFragment drReportFragment = new DrReportFragment();
                    bundle = new Bundle();
                    bundle.putString("consult_id", String.valueOf(Constants.deepLinkingMap.get("consult_id")));
                    drReportFragment.setArguments(bundle);
                    replaceFragment(drReportFragment, true, false);
                }
            } else {
                // Without a deep link HomeFragment is the first back-stack entry, so back from the
                // flow's first screen returns to it; the flow starts with the pre-call clinic check.
                replaceFragment(new HomeFragment(), true, false);
                preCall();
            }
        }
    }


    /**
     * Asks the store app for this package through the market scheme. If no activity handles that,
     * it opens the store web page instead. A device that handles neither makes the second
     * startActivity throw.
     */
    private void openPlayStore() {
        final String packageName = getApplicationContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    /**
     * Returns true without adding items, so the menu is still created but stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The toolbar's home/up item goes through onBackPressed, so it follows the same drawer and
     * back-stack rules. Other items are reported as unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * flatten the app bar by pinning its elevation to zero
     */
    public void removeAppBarStateListAnimator() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // An animator added for the empty state set matches every state, so the elevation
            // stays at 0 whatever the scroll or lift state. Below LOLLIPOP nothing changes.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
    }

    /**
     * restore the app bar's original state list animator
     */
    public void setAppBarStateListAnimator() {
        // Null when onCreate ran below LOLLIPOP, in which case nothing is restored.
        if (appBarStateListAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setStateListAnimator(appBarStateListAnimator);
        }
    }

    /**
     * Fetches pricing asynchronously, keeps it in the pricing field and saves its JSON in TinyDB
     * under "pricing". On an error response, the dialog shows the body's "detail" text. An error
     * body that isn't JSON, or that lacks "detail", throws before the dialog, so nothing is shown.
     * A null error body shows the dialog with an empty message.
     */
    private void getPricingDetails() {
        // The call object is built in every case, but it is enqueued only when online.
        final Call<Pricing> call = RestClient.getInstance().getPricing();
        if (NetworkConnection.isOnline(getApplicationContext())) {
            call.enqueue(new Callback<Pricing>() {
                @Override
                public void onResponse(Call<Pricing> call, Response<Pricing> response) {
                    if (response.isSuccessful()) {
                        Logger.d(getClass().getName(), "ress \n" + response);
                        pricing = response.body();
                        tinydb.putString("pricing", gson.toJson(pricing));
                    } else {
                        String msg = "";
                        try {
                            if (null != response && null != response.errorBody()) {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                msg = jsonObject.getString("detail");
                            }
                            DialogUtil.showErrorDialog(SdkMainActivity.this, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<Pricing> call, Throwable t) {
                    // A transport failure, as opposed to an error status, shows the generic
                    // network message.
                    DialogUtil.showErrorDialog(SdkMainActivity.this, env.appGenericNetworkError);
                }
            });
        } else {
            DialogUtil.showErrorDialog(this, env.appNetworkConnetionError);
        }

    }


    /**
     * Builds a new consult request with empty PreData and with device info read at this moment.
     * The connection type is "wifi" when WiFi is up, otherwise "mobile" when mobile data is up,
     * otherwise "?". The carrier name is sent only with mobile data. The speed test values are
     * fixed strings.
     */
    private void initConsultRequest() {
        consultRequest = new CreateConsultResponse();
        consultRequest.setPreData(new PreData());

        final ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Unlike the mobile lookup below, this result is not null-checked, so the device has to
        // report a WiFi network.
        boolean hasWiFi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        // A device without a mobile radio, such as a WiFi-only tablet, has no mobile network info.
        boolean hasMobileData = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String operatorName = telephonyManager.getNetworkOperatorName();

        // For example, release "13" with maker "M" and model "X1" gives "Android 13", "M-X1" and
        // "X1" for the model field.
        consultRequest.setDeviceInfo(new DeviceInfo(
                "Android " + Build.VERSION.RELEASE,
                Build.MANUFACTURER + "-" + Build.MODEL,
                hasWiFi ? "wifi" : hasMobileData ? "mobile" : "?",
                hasMobileData ? operatorName : null,
                "2.0.7",
                Build.MODEL));
        consultRequest.setSpeedTest(new SpeedTest("100", "50", "30"));
    }


    /**
     * set title of the toolbar
     */
    @Override
    public void changeTitle(String title) {

        tvToolbarTitle.setText(title);
    }


    @Override
    public void onDestroy() {
        try {
            // Drops the pending refresh lambdas, which hold this activity, before teardown, so
            // that no refresh runs after destruction.
            refreshHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * set drawer and toolbar
     */
    public void setDrawerAndToolbar() {
        setSupportActionBar(toolbar);

        // The up arrow is turned off so that the drawer toggle's icon takes its place.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The soft keyboard is closed whenever the drawer finishes opening or closing, so it does
        // not stay over the drawer or the content.
        toggle = new BadgeDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                closeKeyboard();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                closeKeyboard();
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.setBadgeColor(getResources().getColor(R.color.salmon));
        // The badge colour is set in advance, but the badge starts disabled.
        toggle.setBadgeEnabled(false);
        // Brings the toggle icon in line with the drawer's current open or closed state.
        toggle.syncState();
        // A null tint list keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        // Order matters, because ColorStateList uses the first row that matches. Pressed and
        // checked items get colorPrimary, and the empty catch-all row gives grey (#777777) to all
        // other items.
        int colorStates[][] = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_checked},
                {},
        };
        int colors[] = {
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                android.graphics.Color.parseColor("#777777")
        };
        ColorStateList colorStateList = new ColorStateList(colorStates, colors);
        navigationView.setItemTextColor(colorStateList);

        headerView = (LinearLayout) findViewById(R.id.ll_nav_header_view);
        headerTitle = (TextView) headerView.findViewById(R.id.menu_title);
        menuTitle = (TextView) headerView.findViewById(R.id.menu_heading);
        joiningDate = (TextView) headerView.findViewById(R.id.menu_join_date);
        headerImage = (ImageView) headerView.findViewById(R.id.menu_avatar);
        email = (TextView) headerView.findViewById(R.id.menu_email);
        headerTitle.setTypeface(fontBold);
        email.setTypeface(fontBold);
        menuTitle.setTypeface(fontBold);
        joiningDate.setTypeface(font);

        // The name and the avatar both open profile editing for a signed-in user. An anonymous
        // user gets anonymousPopup, which is empty in this class.
        headerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Constants.IS_ANONYMOUS_USER) {
                    replaceFragment(new EditProfileFragment(), true, false);
                } else {
                    anonymousPopup();
                }
            }
        });
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Constants.IS_ANONYMOUS_USER) {
                    replaceFragment(new EditProfileFragment(), true, false);
                } else {
                    anonymousPopup();
                }
            }
        });

        // Replaces the toggle's own click handling. With shouldBack false the icon opens the
        // drawer; with shouldBack true it behaves like back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shouldBack) {
                    drawer.openDrawer(Gravity.START);
                } else {
                    onBackPressed();
                }
            }
        });
        // The header starts hidden. updateLeftMenu fills its text and image views.
        headerView.setVisibility(View.GONE);
    }


    /**
     * The bottom-bar hooks from MyFragmentManager are left empty in this activity.
     */
    @Override
    public void updateBottomBar() {

    }

    @Override
    public void showBottomBar() {

    }

    @Override
    public void hideBottomBar() {

    }

    /**
     * With back set to false, it brings back the drawer indicator and unlocks the drawer. With
     * back set to true, it locks the drawer closed, so a swipe cannot open it while the icon means
     * back. The false branch uses toggle, so setDrawerAndToolbar must have run first.
     */
    public void setBack(boolean back) {
        shouldBack = back;

        getSupportActionBar().setDisplayShowHomeEnabled(back);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (!back) {
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.md_nav_back));
            toggle.setDrawerIndicatorEnabled(true);
            toggle.syncState();
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {

            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }


    /**
     * Fetches the saved payment card details and stores their JSON in TinyDB under "card_details".
     * An error response hides the progress bar, then shows the body's "detail" text. A transport
     * failure is ignored, because onFailure is empty. Offline, it hides progress and shows the
     * connection error.
     */
    public void getCardDetails() {
        final Call<PaymentDetails> call = RestClient.getInstance().getPaymentDetails();
        if (NetworkConnection.isOnline(this)) {

            call.enqueue(new Callback<PaymentDetails>() {
                @Override
                public void onResponse(Call<PaymentDetails> call, Response<PaymentDetails> response) {
                    if (response.isSuccessful()) {
                        Logger.d(getClass().getName(), "ress \n" + response);
                        // A local Gson is created for each response just to serialise the details.
                        final Gson gson = new Gson();
                        PaymentDetails details = response.body();
                        tinydb.putString("card_details", gson.toJson(details));
                    } else {
                        // Progress is hidden before parsing, so the overlay clears even if parsing
                        // the error body throws.
                        hideProgress();
                        String msg = "";
                        try {
                            if (null != response && null != response.errorBody()) {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                msg = jsonObject.getString("detail");
                                if (msg.equalsIgnoreCase("Invalid token.")) {
                                } else if (msg.equalsIgnoreCase
                                        ("You have been logged in from another device.")) {
                                }
                            }
                            // Skipped when the error body is not JSON or has no "detail", because
                            // the exception jumps straight to the catch.
                            DialogUtil.showErrorDialog(SdkMainActivity.this, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<PaymentDetails> call, Throwable t) {
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(this, env.appNetworkConnetionError);
        }

    }

    /**
     * Asks the backend whether the clinic is open. If the response status is true and the clinic
     * is open, it records self or child in the consult request and slides in
     * DiagnosePhotoFragment. If the clinic is closed, it shows the hours dialog. A false status
     * only hides the progress bar. A 401 with an error body also ends the activity.
     */
    public void preCall() {

        String date = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", date);
        } catch (JSONException e) {
            Log.d("MixPanel result", "Failed to create date");
        }
        if (NetworkConnection.isOnline(this)) {
            final Call<PreCallValues> call = RestClient.getInstance().getPreCallValues();
            call.enqueue(new Callback<PreCallValues>() {
                @Override
                public void onResponse(Call<PreCallValues> call, Response<PreCallValues> response) {
                    // Progress is hidden on every response, before any branching.
                    hideProgress();

                    if (response.isSuccessful()) {

                        if (response.body().getStatus()) {

                            final ClinicInfo info = response.body().getClinicInfo();
                            consultRequest = getConsultRequest();
                            // Each positive status resets the test-user and follow-up flags, so
                            // the next consult starts from default values.
                            Constants.IS_TEST_USER = false;
                            tinydb.putBoolean("is_followup", false);
                            if (info.getOpen()) {

                                // MEORCHILD holds "child" when the consult is for a child. The id
                                // is stored as text under "child_id", and a non-numeric value
                                // makes parseLong throw out of onResponse.
                                if (TinyDB.getInstance().getString(Constants.MEORCHILD).equalsIgnoreCase("child")) {
                                    consultRequest.getPreData().setChildId(Long.parseLong(TinyDB.getInstance().getString("child_id")));
                                    consultRequest.getPreData().setIsPatientSelfOrChild("child");
                                    // Added to the back stack with the slide animation, so back
                                    // returns to HomeFragment.
                                    replaceFragment(new DiagnosePhotoFragment(), true, true);
                                } else {
                                    consultRequest.getPreData().setIsPatientSelfOrChild("self");
                                    replaceFragment(new DiagnosePhotoFragment(), true, true);
                                }
                            } else {
                                showClinicClosedDialog(info);
                            }
                        }
                    } else {
                        String msg = "";
                        try {
                            if (null != response && null != response.errorBody()) {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                msg = jsonObject.getString("detail");
                                // An unauthorised response carrying an error body finishes this
                                // activity through logout, after reading "detail".
                                if (response.code() == 401) {
                                    logout();
                                }
                            }
                            // Skipped when the error body is not JSON or lacks "detail". The 401
                            // logout also happens only when parsing reaches it.
                            DialogUtil.showErrorDialog(SdkMainActivity.this, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PreCallValues> call, Throwable t) {
                    // A transport failure clears the overlay and shows the generic network
                    // message.
                    hideProgress();
                    DialogUtil.showErrorDialog(SdkMainActivity.this, env.appGenericNetworkError);
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(this, env.appNetworkConnetionError);
        }

    }

    /**
     * download pdf from URL and open it
     */
    public void downloadPdf(final String pdfUrl) {
        // The app folder needs no permission from KITKAT on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && ContextCompat.checkSelfPermission(SdkMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When this permission branch is taken the method ends without downloading, because
            // the download runs only in the else branch.
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 1338);
                return;
            }
        } else {
            // A null or empty link shows the no-PDF toast and starts nothing.
            if (null == pdfUrl || pdfUrl.length() == 0) {
                Toast.makeText(this, env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
                return;
            }
            // The local name is the link's last path segment, so ".../reports/r1.pdf" becomes
            // "r1.pdf" and any query text is kept. A link with no slash is used whole, since
            // lastIndexOf gives -1 and substring(0) returns everything.
            final String fileName = pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1);
            // The file lives in the app's external files directory, so the same link maps to the
            // same file on later taps.
            String path = getExternalFilesDir(null) + File.separator + fileName;
            Logger.i(DrReportFragment.class.getName(), path);
            File file = new File(path);
            // A non-empty file that already exists counts as cached and opens at once. An empty
            // leftover is deleted and recreated, so it is downloaded again.
            if (!file.exists() || (file.length() == 0)) {
                try {
                    if (file.exists())
                        file.delete();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the file cannot be created, a toast is shown and no download starts.
                    Toast.makeText(this, "Unable to create PDF file", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                openPdf(file);
                return;
            }
            // The download runs off the main thread. onPreExecute and onPostExecute run on the
            // main thread and bracket it with the progress overlay.
            new AsyncTask() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }

                @Override
                public Object doInBackground(Object[] params) {
                    Logger.i(DrReportFragment.class.getName(), pdfUrl);
                    int responseCode = DownloadManager.downloadFile(pdfUrl, file.getAbsoluteFile());
                    // A 404, or a download that wrote nothing, deletes the file, so openPdf then
                    // shows the no-PDF message. Any other code keeps whatever was written.
                    if (responseCode == 404 || file.length() == 0) {
                        file.delete();
                    }

                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    hideProgress();
                    // Opens whatever the background step left. If the file was deleted there,
                    // openPdf shows the no-PDF toast.
                    openPdf(file);
                }
            }.execute();


        }

    }

    /**
     * Opens the file through this app's ".pdfProvider" FileProvider authority. The file must sit
     * under the provider's configured paths, or getUriForFile throws. A missing file, or any
     * exception, falls through to the no-PDF toast. A device with no PDF viewer gets its own toast
     * and returns early.
     */
    private void openPdf(File file) {
        if (file != null && file.exists()) {
            try {
                Intent target = new Intent(Intent.ACTION_VIEW);
                Uri apkURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".pdfProvider", file);
                target.setDataAndType(apkURI, "application/pdf");
                // Without this flag the viewer app could not read the content URI.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent intent = target;
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "No PDF reader found", Toast.LENGTH_SHORT).show();
                }
                return;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();

        // CallActivity.finishAll asks this screen to close. The flag is cleared as this activity
        // finishes, so a later resume does not see it again.
        if (CallActivity.finishAll) {
            CallActivity.finishAll = false;
            finish();
        }
    }


    @Override
    public void logoutUser() {

    }

    @Override
    public void checkInternetError(int statusCode) {

    }

    /**
     * Every path replaces whatever is in fl_call_flow_container. With addToBackStack set, the
     * entry is named by the fragment's simple class name. With shouldAnimate set, the transaction
     * slides: enter_right and exit_left going forward, enter_left and exit_right on pop. The
     * commit is asynchronous and does not tolerate state loss, so after onSaveInstanceState it
     * throws IllegalStateException. The catch swallows that and the screen stays as it was.
     */
    @Override
    public void replaceFragment(final Fragment fragment, final boolean addToBackStack, final boolean shouldAnimate) {
        try {
            if (addToBackStack) {
                FragmentTransaction transaction;
                if (shouldAnimate) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter_right, R.anim.exit_left, R.anim.enter_left, R.anim.exit_right);
                    transaction.replace(R.id.fl_call_flow_container, fragment);
                    transaction.addToBackStack(fragment.getClass().getSimpleName());
                } else {
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_call_flow_container, fragment);
                    transaction.addToBackStack(fragment.getClass().getSimpleName());
                }
                transaction.commit();
            } else {
                FragmentTransaction transaction;
                if (shouldAnimate) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter_right, R.anim.exit_left, R.anim.enter_left, R.anim.exit_right);
                    transaction.replace(R.id.fl_call_flow_container, fragment);
                } else {
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_call_flow_container, fragment);
                }
                transaction.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the container's fragment without touching the back stack, and commits an empty
     * transaction when the container is empty. commitAllowingStateLoss lets this run even after
     * state is saved, though the removal may then be lost on restore.
     */
    @Override
    public void removeCurrentFragment() {
        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
        if (fragment != null)
            transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showSnack(String message) {
        // Messages meant for a snackbar are shown as a long Toast instead.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideSnack() {

    }

    /**
     * Shows the spinner, disables the buttons under the decor view and marks the window not
     * touchable, so no input reaches the screen while a request runs. hideProgress reverses all
     * three steps. Calls are not counted, so a single hideProgress ends any number of overlapping
     * showProgress calls.
     */
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        disableOtherButtons(getWindow().getDecorView(), null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        enableAllButtons(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void connectToDoctor() {
        Logger.d(SdkMainActivity.class.getName(), "connectToDoctor");
        // initWamp starts before startVideo, which moves to CallActivity in a cleared task and
        // finishes this activity.
        initWamp();
        startVideo();
    }

    @Override
    public void anonymousPopup() {

    }

    /**
     * Logging out here only finishes the activity.
     */
    @Override
    public void logout() {
        finish();
    }


    /**
     * Checks run in order. An open drawer is closed first. Next, DiagnosePhotoFragment may consume
     * the press. With more than one back-stack entry the top entry pops, and
     * ConnectionCheckFragmentV3 is told first. Otherwise the activity finishes, the stored
     * consult_id is cleared, and HAHConnect's lifecycle gets onClose. For example, with
     * HomeFragment and DiagnosePhotoFragment (2 entries), back returns to Home, and a second back
     * closes the flow.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
            if (fragment instanceof DiagnosePhotoFragment && ((DiagnosePhotoFragment) fragment).handlingBackPressed()) {
                return;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                if (fragment instanceof ConnectionCheckFragmentV3) {
                    ((ConnectionCheckFragmentV3) fragment).handleBackPressed();
                }
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
                Logger.e("ConnectLifecycle" , "ConnectLifeCycle.onClose() fired");
                PreferenceManager.getInstance(this).edit().putString("consult_id", "").apply();
                HAHConnect.getConnectLifecycle().onClose();
            }
        }
    }


    @Override
    public void makeVideoCall() {
        connectToDoctor();
    }


    /**
     * upload connection logs to server
     */
    public void uploadConnectionLogsToServer() {

        // Runs only when there is a current user. Inside the uploader task, each file in the
        // internal files directory whose name starts with "conn_chk_" is posted as JSON. A file is
        // deleted only after a successful response, so a failed upload stays for a later run. The
        // success and error callbacks do nothing.
        if (null != getCurrentUser()) {

            ConnectionLogUploader.upload(getApplicationContext(), () -> {
                String FILES_DIR = getFilesDir().getAbsolutePath();
                File dir = new File(FILES_DIR);
                File[] files = dir.listFiles();
                if (null != files && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().startsWith("conn_chk_")) {
                            String readFromFile = FileUtils.readFromFile(getApplicationContext(), files[i]);
                            Logger.e("FILE", readFromFile);

                            // Connectivity is checked for each file, so going offline partway
                            // through skips the remaining files without stopping the loop.
                            if (NetworkConnection.isOnline(getApplicationContext())) {

                                RequestBody body = null;
                                try {
                                    body = RequestBody.create(MediaType.parse("application/json"), readFromFile.getBytes("UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                final Call<ResponseBody> call = RestClient.getInstance().uploadLogs(body);

                                // execute blocks until the server answers, so the task must run
                                // off the main thread. An IOException thrown here escapes the loop
                                // and the task, so the remaining files wait for a later upload.
                                Response<ResponseBody> response = call.execute();
                                try {
                                    if (response.isSuccessful()) {
                                        Logger.e("FILE", "" + response.body().string());
                                        deleteConnectionDumpFile(files[i]);
                                    } else {
                                        Logger.e("FILE", "" + response.errorBody().string());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Logger.e("FILE", "" + e.getLocalizedMessage());
                                }
                            }
                        }
                    }
                }
                return null;
            }, new UploadCallback<Void>() {
                @Override
                public void onSuccess(Context context, Void output) {

                }

                @Override
                public void onError(Context context, Exception error) {

                }
            });
        }
    }

    /**
     * Deletes one uploaded log file and logs whether the delete succeeded. A null or missing file
     * is ignored.
     */
    private void deleteConnectionDumpFile(File file) {
        if (file != null && file.exists()) {
            boolean deleted = file.delete();
            Logger.i("FILE", "file deleted: [" + deleted + "]");
        }
    }

    /**
     * Fills the drawer header. An anonymous user gets a fixed name and the male avatar. Otherwise
     * the User is parsed from TinyDB "user_info" and fills the name, email, join date and avatar.
     * A missing user returns early. Any exception during filling is caught, so some views keep
     * their old contents.
     */
    public void updateLeftMenu() {
        try {

            if (Constants.IS_ANONYMOUS_USER) {
                menuTitle.setText(env.appAccountTitle);
                headerTitle.setText("Anonymous");
                headerImage.setImageResource(R.drawable.avatar_male);
            } else {
                final Gson gson = new Gson();
                final User user = gson.fromJson(tinydb.getString("user_info"), User.class);

                if (user == null)
                    return;
                menuTitle.setText(env.appAccountTitle);
                // The name text is set whether or not both parts are non-empty; this check only
                // decides whether the view is made visible.
                if (!user.getFirstName().equalsIgnoreCase("") && !user.getLastName().equalsIgnoreCase("")) {
                    headerTitle.setVisibility(View.VISIBLE);
                    headerTitle.setText(user.getFirstName() + " " + user.getLastName());

                }
                headerTitle.setText(user.getFirstName() + " " + user.getLastName());
                email.setText(user.getEmail());


                // dateJoined is split on '-'. For a value shaped yyyy-MM-dd, month "03" picks
                // months[2], and the text reads joinedOn + month + " " + dd + ", " + yyyy. Fewer
                // than three parts, or a non-numeric month, throws, and the catch ends the update.
                final String[] temp = user.getDateJoined().split("-");
                if (temp != null && temp.length != 0) {
                    joiningDate.setText(env.appAccountJoinedOn + months[Integer.parseInt(temp[1]) - 1] + " " + temp[2] + ", " + temp[0]);
                }
                // A String avatar means there is no uploaded image: gender 2 gets avatar_female
                // and any other value avatar_male. Otherwise the original image is loaded, with
                // avatar_male as placeholder for gender 1 and avatar_female for any other value.
                if (user.getAvatar() instanceof String) {
                    if (user.getProfile().getGender() == 2) {
                        headerImage.setImageResource(R.drawable.avatar_female);
                    } else {
                        headerImage.setImageResource(R.drawable.avatar_male);
                    }
                } else {
                    // An avatar held as an Object arrives from Gson as a generic map, so it is
                    // serialised and parsed again to obtain an Avatar.
                    final String json = gson.toJson(user.getAvatar());
                    final Avatar avatar = gson.fromJson(json, Avatar.class);

                    if (user.getProfile().getGender() == 1) {
                        ImageUtils.setImage(this, avatar.getOriginal(), R.drawable.avatar_male, headerImage);
                    } else {
                        ImageUtils.setImage(this, avatar.getOriginal(), R.drawable.avatar_female, headerImage);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens env.menu into one list for the drawer. Each section adds a header Item with a null
     * value, followed by its own items. The payments section, matched by its English or Arabic
     * header, is skipped when the current user has an insurer subscription company.
     */
    public void updateMenuTitles() {
        try {

            final ArrayList<Item> nav = new ArrayList<>();
            final ArrayList<Item> menu = new ArrayList<>();

            for (AppAccountMenuV2 account : env.menu) {

                if (account.getHeader().equalsIgnoreCase("Subscriptions & Payments")
                        || account.getHeader().equalsIgnoreCase("الاشتراكات والمدفوعات"))
                    if (getCurrentUser() != null && getCurrentUser().getInsurerSubscription() != null && getCurrentUser().getInsurerSubscription().getCompany() != null)
                        continue;
                nav.add(new Item(account.getHeader(), null));
                nav.addAll(account.getMenuItems());
            }
            navAdapter = new NavigationAdapter(this, R.layout.nav_list_item, nav);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lvNav.getLayoutParams();
            int headerCount = env.menu.size();

            // The list's height is set so that it shows every row without scrolling: items
            // multiplied by the item height, plus sections multiplied by the header height. For
            // example, with 3 sections of 2 items each, nav holds 9 rows, giving 6 item heights
            // plus 3 header heights.
            params.height = (nav.size() - headerCount) * getResources().getDimensionPixelOffset(R.dimen.nav_item_height) + headerCount * getResources()
                    .getDimensionPixelOffset(R.dimen.nav_item_header_height);
            lvNav.setLayoutParams(params);

            lvNav.setAdapter(navAdapter);
            lvNav.setOnItemClickListener((parent, view, position, id) -> {
                final Item item = nav.get(position);
                // Header rows carry a null value and do nothing when tapped.
                if (item.value != null) {

                    tinydb.getString(EnvUtil.getStaticPagesKey(tinydb));

                    Fragment fragment;

                    if (item.value.equals("wallet")) {
                        fragment = new MyWalletFragment();
                        replaceFragment(fragment, true, false);
                    } else if (item.value.equals("payment_details")) {
                        fragment = new PaymentHistoryFragment();
                        replaceFragment(fragment, true, false);
                    } else if (item.value.equals("upload_documents")) {
                        // Without a current user nothing opens, but the drawer still closes. With
                        // children, SelectPersonFragment comes first so a person can be chosen.
                        // Both screens are told they came from the side menu.
                        if (getCurrentUser() != null) {
                            if (getCurrentUser().getChildren() != null && getCurrentUser().getChildren().size() > 0)
                                fragment = new SelectPersonFragment();
                            else
                                fragment = new AddDocumentsFragment();

                            final Bundle args = new Bundle();
                            args.putBoolean("from_side_menu", true);
                            fragment.setArguments(args);
                            replaceFragment(fragment, true, false);
                        }
                    } else if (item.value.equals("report")) {
                        final Bundle bundle = new Bundle();
                        // A user with children picks a person first. Otherwise LabRequestsList
                        // opens directly for the user's own id.
                        if (null != getCurrentUser() && null != getCurrentUser().getChildren() && getCurrentUser().getChildren().size() > 0) {
                            fragment = new LabReportPersonSelectFragment();
                            bundle.putBoolean("from_side_menu", true);
                            fragment.setArguments(bundle);
                            replaceFragment(fragment, true, false);
                        } else if (getCurrentUser() != null) {
                            fragment = LabRequestsList.getInstance(
                                    getCurrentUser().getId(),
                                    false,
                                    true
                            );
                            replaceFragment(fragment, true, false);
                        }
                    }

                    // The drawer closes after any non-header tap, including values that match no
                    // branch above.
                    final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                    drawerLayout.closeDrawer(Gravity.START);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reschedules after a successful refresh, and after a network failure or while offline, so a
     * passing outage does not stop refreshing. A refused refresh stops it until onCreate runs
     * again.
     */
    private void refreshToken() {
        if (NetworkConnection.isOnline(this)) {
            final Token token = new Token();
            // Sends the current token, and on success replaces Constants.TOKEN with the one
            // returned.
            token.setToken(Constants.TOKEN);
            RestClient.getInstance().refreshToken(token).enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    if (response.isSuccessful()) {
                        Constants.TOKEN = response.body().getToken();
                        // Clearing before posting leaves at most one pending refresh.
                        refreshHandler.removeCallbacksAndMessages(null);
                        refreshHandler.postDelayed(() -> refreshToken(), Constants.REFRESH_INTERVAL);
                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    t.printStackTrace();
                    refreshHandler.postDelayed(() -> refreshToken(), Constants.REFRESH_INTERVAL);
                }
            });
        } else {
            refreshHandler.postDelayed(() -> refreshToken(), Constants.REFRESH_INTERVAL);
        }
    }

    /**
     * Shows a custom-view AlertDialog explaining that the clinic is closed. On a holiday the
     * server's message is used. Otherwise the opening and closing times are converted from
     * HH:mm:ss to hh:mm a and substituted for the "opening_time" and "closing_time" placeholders,
     * so "21:00:00" reads as "09:00 PM" with those patterns. Any exception falls back to the fixed
     * closed text.
     */
    public void showClinicClosedDialog(ClinicInfo info) {


        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = getLayoutInflater().inflate(R.layout.clinic_closed_dialog, null);

        FontManager.setContainerTypeface(view, font);

        final TextView closedTxt = (TextView) view.findViewById(R.id.closedTxt);

        try {
            String msg = "";
            final String openingTime;
            final String closingTime;
            if (info.getTimings().isHoliday()) {
                msg = info.getTimings().getMessage();
            } else {
                openingTime = DateUtils.getFormattedDateTime(info.getTimings().getOpeningTime(), "HH:mm:ss", "hh:mm a");
                closingTime = DateUtils.getFormattedDateTime(info.getTimings().getClosingTime(), "HH:mm:ss", "hh:mm a");
                msg = env.appMaintenanceClinicClosedNew.replace("opening_time", openingTime).replace("closing_time", closingTime);
            }

            closedTxt.setText(msg);
        } catch (Exception e1) {
            closedTxt.setText(env.appMaintenanceClinicClose);
            e1.printStackTrace();
        }

        closedTxt.setTextColor(android.graphics.Color.parseColor(env.colors.getTitleTextLight()));
        ColorStateList myList = closedTxt.getTextColors();
        // Reapplies the text colour with alpha 200 out of 255, about 78 percent, which dims it
        // against the dialog background.
        myList = myList.withAlpha(200);
        closedTxt.setTextColor(myList);

        final TextView okBtn = (TextView) view.findViewById(R.id.okBtn);

        okBtn.setText(env.appEditProfileOk);

        // OK only dismisses the dialog; the flow stays where it was.
        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        closedTxt.setTextColor(android.graphics.Color.parseColor(env.colors.getTitleTextLight()));
        myList = closedTxt.getTextColors();
        myList = myList.withAlpha(200);
        closedTxt.setTextColor(myList);
        okBtn.setTextColor(android.graphics.Color.parseColor(env.colors.getTintLight()));

        dialog.setView(view);
        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background, inset 80 pixels on each side, lets the custom layout draw
        // its own shape with a margin from the screen edges.
        InsetDrawable backgroundDrawable = new InsetDrawable(transparent, 80);
        dialog.getWindow().setBackgroundDrawable(backgroundDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Marks that the call starts from this activity and shows progress. It then disposes the
     * client before initWamp reconnects. subscribed or failedToSubscribe ends the sequence.
     */
    @Override
    public void subscribe() {
        Constants.MAKE_CALL_FROM_MAIN = true;
        showProgress();
        // If rtcClient has not been set yet, the shared instance is fetched so that dispose has a
        // target.
        if (rtcClient == null) {
            rtcClient = WAppRTCClient.getInstance(this);
        }
        Logger.i(TAG, "Dispose from subscribe()");
        {
            rtcClient.dispose();

        }
        initWamp();
    }

    @Override
    public void subscribed() {
        // Acts only when the call started here. runOnUiThread moves makeConsultCall onto the main
        // thread, whichever thread the client calls back on.
        if (Constants.MAKE_CALL_FROM_MAIN) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    HAHConnect.makeConsultCall(env, SdkMainActivity.this, getConsultObject());
                }
            });
        }
    }

    @Override
    public void failedToSubscribe() {
        // Clearing the flag first means a repeated failure callback does nothing. The client is
        // disposed, then a cannot-connect dialog appears, and dismissing it restarts this
        // activity.
        if (Constants.MAKE_CALL_FROM_MAIN) {
            Constants.MAKE_CALL_FROM_MAIN = false;
            Logger.i(TAG, "Dispose from failedToSubscribe()");
            rtcClient.dispose();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Dialog dialog = Utility.getDialog(SdkMainActivity.this, null, env.appWampCannotConnect, "OK", null, null, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    Intent i = new Intent(SdkMainActivity.this, SdkMainActivity.class);
                                    finish();
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        dialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void paymentFailure() {
        // Same pattern as failedToSubscribe. It runs once per call started here, disposes the
        // client, and restarts the activity when the payment-failure dialog is dismissed.
        if (Constants.MAKE_CALL_FROM_MAIN) {
            Constants.MAKE_CALL_FROM_MAIN = false;
            Logger.i(TAG, "Dispose from paymentFailure()");
            rtcClient.dispose();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = Utility.getDialog(SdkMainActivity.this, env.appPaymentCaptureFailureTitle, env.appPaymentCaptureFailureText, null, null, null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                Intent i = new Intent(SdkMainActivity.this, SdkMainActivity.class);
                                finish();
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                    // The size is set after show, because the dialog's window layout is applied
                    // when it is shown.
                    dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width),
                            getResources().getDimensionPixelSize(R.dimen.update_popup_height));
                }
            });

        }
    }


    public void startVideo() {
        Intent i = new Intent(this, CallActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so CallActivity becomes its
        // only activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The consult request built by initConsultRequest and completed by preCall travels as the
        // "consult_object" extra.
        i.putExtra("consult_object", getConsultRequest());
        startActivity(i);
        finish();
    }


    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(final String countryName) {
        this.countryName = countryName;
    }

    /**
     * Shows or hides the toolbar download icon. A tap logs an analytics event and then downloads
     * the report for whichever fragment is showing. Any other fragment type does nothing beyond
     * the event.
     */
    public void showDownloadReport(boolean show) {
        if (show) {
            ivDownloadReport.setVisibility(View.VISIBLE);
            ivDownloadReport.setImageResource(R.drawable.ic_download_report);
            ivDownloadReport.setOnClickListener(view -> {

                AnalyticsEvents.postToAnalyticsWithoutProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_REPORT_DOWNLOAD);
                // The fragment is looked up at tap time, not when the icon is shown, so the
                // current screen decides the link.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
                // On the report pager the appointment comes from the shared list at the pager's
                // current page; a single report leaves its notes link in pdfUrl.
                if (fragment != null && fragment instanceof ReportPaginationFragment) {
                    AppointmentObject ap = ReportPaginationFragment.appointmentObjectArrayList.get(((ReportPaginationFragment) fragment).viewPager.getCurrentItem());
                    if (ap != null && ap.getDoctorNotesPdfLink() != null) {
                        String url = ap.getDoctorNotesPdfLink();
                        Logger.e("URL2", url + "");

                        downloadPdf(url);
                    }
                } else if (fragment instanceof DrReportFragment) {
                    downloadPdf(pdfUrl);
                }
            });
        } else {
            // Hiding the icon leaves its old click listener in place, but a gone view gets no
            // taps.
            ivDownloadReport.setVisibility(View.GONE);
        }

    }
}
