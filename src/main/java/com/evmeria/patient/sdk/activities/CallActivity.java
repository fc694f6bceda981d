/*
 * Drives the patient's side of a consultation through its stages: waiting in a queue, then a
 * waiting room with the doctor's bio, then a live WebRTC call, then the call-quality screen.
 * Server events arrive through the CallManager and WampSubscriber callbacks, and most of them hop
 * to runOnUiThread before touching views or fragments. The static QUEUE_STATE string ties the
 * stages together and decides which callbacks act. Queue timers all run on queueHandler, so
 * clearQueueHandlers stops them together. Renderers, the audio manager and SC are created in
 * initVideoChannel and released together in dispose, which every hang-up path runs.
 */
package com.evmeria.patient.sdk.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.apprtc.AppRTCAudioManager;
import com.evmeria.patient.sdk.apprtc.IWebRTCCompletion;
import com.evmeria.patient.sdk.apprtc.PeerConnectionEvents;
import com.evmeria.patient.sdk.apprtc.SignallingChannel;
import com.evmeria.patient.sdk.fragments.CallQualityFragment;
import com.evmeria.patient.sdk.fragments.CallbackFragment;
import com.evmeria.patient.sdk.fragments.QueueFragment;
import com.evmeria.patient.sdk.fragments.ReadBioFragment;
import com.evmeria.patient.sdk.fragments.ThankYouFragment;
import com.evmeria.patient.sdk.fragments.WaitingRoomFragment;
import com.evmeria.patient.sdk.interfaces.MyFragmentManager;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.model.PoorCallStats;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.Pricing;
import com.evmeria.patient.sdk.model.SystemHealth;
import com.evmeria.patient.sdk.model.Token;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.VideoChannel;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.services.CallService;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DateUtils;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.TinyDB;
import com.evmeria.patient.sdk.util.Utility;
import com.evmeria.patient.sdk.wamp.CallManager;
import com.evmeria.patient.sdk.wamp.WAppRTCClient;
import com.evmeria.patient.sdk.wamp.WampSubscriber;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

import pl.tajchert.waitingdots.DotsTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentTransaction;

/**
 * Serves as the host for the call fragments and as the receiver of signalling and queue events;
 * rtcClient, env, font and the branding helpers it uses are inherited from SdkCoreActivity.
 */
public class CallActivity extends SdkCoreActivity implements CallManager, MyFragmentManager, WampSubscriber {

    /**
     * Checked one by one near the end of onCreate; if any one is not granted, the activity shows a
     * toast, sets RESULT_CANCELED and finishes before the call buttons are wired or the token
     * refresh is scheduled.
     */
    public static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
    };

    public SignallingChannel SC;
    /**
     * Two-digit minutes and seconds for the on-screen call timer, so 2 minutes 5 seconds renders
     * as 02:05.
     */
    public static final String FORMAT = "%02d:%02d";
    public int bearWithUsCount;

    public boolean videoCallEnabled = true;
    public boolean micEnabled = true;
    public boolean vidEnabled = true;
    public Toolbar toolbar;
    public TextView toolbarTitle;

    /**
     * Delay before the check posted by subscriptionEnded may hang up a call whose subscription has
     * not come back; it is static and mutable, so every instance shares the value.
     */
    public static int CALL_TIMEOUT = 50000;// its in msec
    public static final int STAT_CALLBACK_PERIOD = 1000;
    public static final int NOTIFICATION_ID = 1001;

    public AppRTCAudioManager audioManager = null;

    public long callStartedTimeMs = 0;

    // Controls
    public CallService callingService;
    public TextView drname;
    public ImageView extarrow;

    /**
     * Stage of the patient in the flow; this class sets it to not_in_queue, AWAITING_IN_QUEUE,
     * AWAITING_IN_WAITING_ROOM or call_in_progress. Being static it outlives the activity, which
     * is why onDestroy resets it. Some checks use equals and others equalsIgnoreCase, so the exact
     * spelling matters.
     */
    public static String QUEUE_STATE = "not_in_queue";
    public static long QUEUE_TIMESTAMP;
    /**
     * Default intervals in milliseconds; onCreate replaces them with env values given in seconds,
     * so these defaults stay in force only when those values are missing, zero or unparsable.
     */
    public static int WAIT_LOOP_TIME = 30000;
    public static int FIRST_MESSAGE_TIME = 15000;
    public static int LEAVE_QUEUE_TIME = 420000;// 7*60*1000

    /**
     * Incremented at the end of each patientSubscribed call and only logged.
     */
    public int subscribeCount = 0;

    public boolean isCallStarted = false;
    public Toast logToast;
    public boolean activityRunning;

    /**
     * onCreate replaces remainingTime and startTime with Long.MAX_VALUE. requestCallbackTime
     * becomes the parsed waiting time in milliseconds, or keeps this 15-minute default if parsing
     * throws.
     */
    public long remainingTime = 15 * 60 * 1000;
    public long startTime = 15 * 60 * 1000;
    public long requestCallbackTime = 15 * 60 * 1000;

    /**
     * Set by restartMain just before finish(); being public and static, it keeps its value after
     * this activity is gone.
     */
    public static boolean finishAll;

    public static int CALL_VALUE;
    public ImageButton disconnectButton, toggleVideoButton, toggleMuteButton;
    public LinearLayout buttonsCallContainer;
    public TextView tvBrandingCallScreen;
    public MediaPlayer mRingtonePlayer;

    /**
     * Static, so getConsultId and the accept and reject calls see the value read from the callback
     * intent; in the queue flow this class never assigns it.
     */
    public static int consultId;
    public static long CONSULT_ID;
    public int doctorId;

    public static int userId;
    /**
     * Starts true, becomes false in onCreate and true again in onDestroy; the delayed queue loops
     * and both notification builders check it, so they do nothing once the activity is gone.
     */
    public static boolean destroyed = true;
    public PowerManager.WakeLock mWakeLock;
    public CountDownTimer cdt;
    public Bitmap bmpAvatar;
    public Gson gson = new Gson();
    /**
     * Filled from the pricing JSON in onCreate; duration_cal is the reference that the timer and
     * the loss statistics subtract the time left from to get elapsed call time.
     */
    public Pricing pricingObj;
    public String currency_c;
    public int duration_c;
    public String price_c;
    public long duration_cal;

    public Button btnPhoneCallFallbackOk;

    /**
     * Wall-clock milliseconds at which callConnected last ran.
     */
    public static long CALL_START_TIME;
    public TextView tvPhoneCallFallbackDesc;
    public boolean consultCallMade;
    /**
     * Dialogs that closeDialogs dismisses as a group; waitLoopDialog is kept apart from this list
     * and dismissed on its own.
     */
    public List<AlertDialog> dialogList = new ArrayList<>();
    public AlertDialog waitLoopDialog;
    /**
     * Static flags reset at the start of each onCreate: isCallback selects the incoming-callback
     * flow over the queue flow, and requestedCallback records that the patient asked for a
     * callback from the popup.
     */
    public static boolean isCallback, requestedCallback;
    /**
     * Main-looper handler that carries the queue timers (status messages, leave button, connection
     * checks, callback popup, first health check), so one removeCallbacksAndMessages call drops
     * them all.
     */
    public Handler queueHandler;
    public Handler refreshHandler = new Handler();
    /**
     * Position in env.appQueueMessages of the next status message; waitLoopV2 wraps it back to 0
     * once it passes the end.
     */
    public int waitLoopIndex = 0;

    public String strDrName = "";
    /**
     * Latest ssrc reports written by the getStats callbacks in updateAudioVideoStats; volatile so
     * those writes are visible to whichever thread reads the fields next.
     */
    public volatile StatsReport remoteVideoStats, remoteAudioStats, localVideoStats, localAudioStats;
    public boolean serviceBounded = false;
    /**
     * Counts answers handled by answerWithSessionDescription: the first one raises it from 0 to 1,
     * and every later answer, with the count above 0, is handled as a reconnect.
     */
    public int reconnectCount = 0;
    public static VideoChannel videoChannel;
    public FrameLayout moveableLocalRendererLayout;
    public SurfaceViewRenderer localRender;
    public SurfaceViewRenderer remoteRender;
    public EglBase rootEglBase;
    public ImageView camSwitch;

    public RendererCommon.ScalingType scalingType;
    public AlertDialog anonymousDialog;
    /**
     * Offset between the floating local-video frame and the finger, recorded on ACTION_DOWN and
     * added back on each ACTION_MOVE so the frame follows the touch without jumping.
     */
    public float dX;
    public float dY;

    public DoctorBio doctorBio = new DoctorBio();

    /**
     * Stores the bound CallService and records the binding in serviceBounded, which onStart reads
     * to avoid binding twice and onDestroy reads before unbinding.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CallService.CallServiceBinder binder = (CallService.CallServiceBinder) service;
            callingService = binder.getService();
            serviceBounded = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBounded = false;
        }
    };
    /**
     * Created by subscriptionEnded for the local disconnect timeout; patientSubscribed cancels its
     * posts and sets it back to null.
     */
    public Handler localTimeOutHandler;
    public boolean firstTimeHealthChecked;
    /**
     * Seconds shown in the connection-lost countdown: subscriptionEnded resets it to 50, each
     * timer tick while unsubscribed during a call shows it and then decrements it until it drops
     * below 0, and patientSubscribed sets it to 0.
     */
    public int localTimeoutSec = 50;
    public Handler myStateHandler;
    public boolean isError;
    /**
     * True for 500 ms after a tap on the local video; a second tap inside that window switches
     * camera.
     */
    public boolean doubleClicked;
    public ImageView ivPoorConnAlert;
    public TextView tvNetworkStatus;
    public ProgressBar progressBar;
    /**
     * Stays -1 until the first tick whose packet loss exceeds the alert threshold, then holds that
     * tick's loss percent.
     */
    public float prevPercentLoss = -1;
    public float currentPercentLoss;
    public DotsTextView dotsNetworkStatus;
    public LinearLayout llNetworkStatus;
    public LinearLayout llPoorConnAlert;
    public TextView tvPoorConnAlert;
    /**
     * While true, updateAudioVideoStats hides the poor-connection alert instead of comparing loss
     * with the threshold.
     */
    public boolean isShowingDisconnectionView = false;
    public List<PoorCallStats> poorCallStatsList;
    public boolean isPoorCallTimerStarted = false;
    public long millisUntilFinished;
    public LinearLayout llAudioOnly, llDisconnectTimeout, llToggleVideo, llSwitchVideoChannel, llPhoneFallback;
    public boolean audioOnly = false;
    public TextView tvCallStats;

    /**
     * duration_extend is added to the remaining time when extendCall restarts the countdown.
     */
    public double duration_cutoff;
    public int duration_extend;
    public TextView timer, timerextend;

    public static long CALL_TIME;

    /**
     * Switches the screen from fragments to the bare call view. It shows progress, sets the doctor
     * label or asks rtcClient for the bio, removes every attached fragment, hides the container,
     * toolbar and branding, and turns off the up arrow. An exception is printed and ends the
     * method where it occurred.
     */
    private void removeFrags() {
        try {
            showProgress();

            String firstName = doctorBio.getFirstName();
            String lastName = doctorBio.getLastName();

            // A null or empty first name means no bio is known yet, so the label is left as it is
            // and the bio is requested instead.
            if (firstName != null && firstName.length() > 0) {
                strDrName = env.appWaitingDr + firstName + " " + lastName;
                drname.setText(strDrName);
            } else {
                rtcClient.fetchDoctorBio();
            }

            // Each fragment gets its own transaction and commit; null entries in the list are
            // skipped.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    t.remove(fragment);
                    t.commit();
                }
            }
            findViewById(R.id.call_fragment_container).setVisibility(View.GONE);
            setBack(false);
            if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                toolbar.setVisibility(View.GONE);
            }
            hideBrandingView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call);

        initViews();
        initBrandingView(this);
        videoChannel = VideoChannel.WEB_RTC;

        // Every extra is logged with its key and value before any of them is used.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Logger.i(CallActivity.class.getName(), "Extra key: " + key + " value: " + getIntent().getExtras().get(key));
            }
        }

        isCallback = false;
        requestedCallback = false;

        if (getIntent().hasExtra("is_callback")) {
            isCallback = true;

            if (rtcClient == null) {
                rtcClient = WAppRTCClient.getInstance(this);
            }

            // When the shared client still reports SdkMainActivity as its subscriber, it is
            // disposed and the static singleton field is cleared, so getInstance(this) builds a
            // fresh client for this activity; each step has its own try, so a failure in one does
            // not skip the next.
            if (rtcClient.getWampSubscriber() instanceof SdkMainActivity) {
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

            // Subscribes only when online; offline shows the error dialog and goes no further.
            // The manager is attached first so the subscription's answer reaches this activity.
            if (NetworkConnection.isOnline(getApplicationContext())) {
                setCallManager(this);
                subscribe();
            } else {
                hideProgress();
                DialogUtil.showErrorDialog(this, env.appNetworkConnetionError);
            }
        }

        // consult_id and user_id arrive as strings and are parsed, while doctor_vidid is an int
        // extra that defaults to 0.
        if (isCallback) {
            consultId = Integer.parseInt(getIntent().getStringExtra("consult_id"));
            doctorId = getIntent().getIntExtra("doctor_vidid", 0);
            userId = Integer.parseInt(getIntent().getStringExtra("user_id"));
            try {
                // Acquired with a 30000 ms timeout, so the lock releases itself after 30 seconds
                // even if onStop never runs; the flags turn the screen on bright for the incoming
                // callback.
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");
                mWakeLock.acquire(30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Lets the callback screen appear over the lock screen, turn the screen on and dismiss
            // a non-secure keyguard.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // If reading the parcelable throws, a bio with empty strings and an empty avatar takes
            // its place; a null result is kept, which is why the fragment setup below checks
            // doctorBio for null.
            try {
                doctorBio = getIntent().getParcelableExtra("doctor_bio");
            } catch (Exception e) {
                e.printStackTrace();
                doctorBio = new DoctorBio();
                Avatar avatar = new Avatar();
                avatar.setOriginal("");
                doctorBio.setAvatar(avatar);
                doctorBio.setBioLong("");
                doctorBio.setBioShort("");
                doctorBio.setFirstName("");
                doctorBio.setLastName("");
                doctorBio.setSpecialization("");
            }
            toolbar.setVisibility(View.GONE);

            // Refreshes Constants.USER from the server for the callback flow.
            getProfile();
        }
        // Parsed with Gson into PreCallValues, of which only waiting_time_cbr is used: 10 * 1000
        // gives requestCallbackTime 10000 ms, the delay before the callback popup.
        try {
            String s = "{\n" +
                    "  \"is_maintenance_user\": false,\n" +
                    "  \"clinic_info\": {\n" +
                    "    \"timings\": {\n" +
                    "      \"closing_time\": \"23:59:59\",\n" +
                    "      \"opening_time\": \"00:00:00\",\n" +
                    "      \"date\": \"2019-01-07\"\n" +
                    "    },\n" +
                    "    \"open\": true\n" +
                    "  },\n" +
                    "  \"waiting_time_cbr\": 10,\n" +
                    "  \"status\": true,\n" +
                    "  \"credits\": \"0.00\",\n" +
                    "  \"current_channel\": 0,\n" +
                    "  \"email_verified\": true\n" +
                    "}";

            PreCallValues preCallValues = gson.fromJson(s, PreCallValues.class);
            requestCallbackTime = preCallValues.getWaitingTimeCbr() * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ringtone looped by vibrate(true) while a callback rings; onDestroy releases it.
        mRingtonePlayer = MediaPlayer.create(this, R.raw.ice);
        destroyed = false;

        toolbarTitle.setTypeface(font);

        // Parsed into Pricing; the prepaid duration of 180 seconds becomes duration_c = 180 / 60 =
        // 3 minutes, and the currency and formatted price are kept alongside.
        String data1 = "{\n" +
                "  \"sick_leave_fee\": 70,\n" +
                "  \"currency\": \"AED\",\n" +
                "  \"call_prepaid_duration\": 180,\n" +
                "  \"call_prolongation_duration\": 120,\n" +
                "  \"call_prepaid_price\": 100,\n" +
                "  \"call_prolongation_price\": 100,\n" +
                "  \"call_cutoff_time\": 150\n" +
                "}";
        pricingObj = gson.fromJson(data1, Pricing.class);

        currency_c = pricingObj.getCurrency();
        duration_c = pricingObj.getCallPrepaidDuration().intValue() / 60;
        price_c = Constants.removeDouble(pricingObj.getCallPrepaidPrice());

        // startTime sets the countdown length, and the timer shows elapsed time as duration_cal
        // minus the time left, so both must start from the same value.
        duration_cal = Long.MAX_VALUE;
        remainingTime = Long.MAX_VALUE;
        startTime = Long.MAX_VALUE;

        // The env values are in seconds; for example, appAverageTimeMessage "20" gives
        // WAIT_LOOP_TIME 20000 ms. A value that stays 0 or is negative keeps the static default.
        int WAIT_LOOP_TIME_SEC = 0;
        int FIRST_MESSAGE_TIME_SEC = 0;
        int LEAVE_QUEUE_TIME_SEC = 0;

        // The health check timer is only read when the first two values parse
        try {
            WAIT_LOOP_TIME_SEC = Integer.parseInt(env.appAverageTimeMessage);
            LEAVE_QUEUE_TIME_SEC = Integer.parseInt(env.appLeaveEnableTimer);
            FIRST_MESSAGE_TIME_SEC = Integer.parseInt(env.appHealthcheckTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (WAIT_LOOP_TIME_SEC > 0)
            WAIT_LOOP_TIME = WAIT_LOOP_TIME_SEC * 1000;

        if (FIRST_MESSAGE_TIME_SEC > 0)
            FIRST_MESSAGE_TIME = FIRST_MESSAGE_TIME_SEC * 1000;

        // In the dev configuration the leave button appears at once, because enableLeave then
        // posts with a 0 ms delay; elsewhere a positive env value replaces the seven-minute
        // default.
        if (Constants.configuration.toString().equalsIgnoreCase("dev")) {
            LEAVE_QUEUE_TIME = 0;
        } else {
            if (LEAVE_QUEUE_TIME_SEC > 0)
                LEAVE_QUEUE_TIME = LEAVE_QUEUE_TIME_SEC * 1000;
        }

        Logger.i(CallActivity.class.getName(), "WAIT_LOOP_TIME:" + WAIT_LOOP_TIME + ", FIRST_MESSAGE_TIME:" + FIRST_MESSAGE_TIME);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The manager is registered again here for both flows, and initVideoChannel then creates
        // the renderers and the SignallingChannel.
        setCallManager(this);
        initVideoChannel();

        // Constants.CM holds this activity until onDestroy sets it back to null; QUEUE_API is set
        // true here and only pop() sets it false in this class.
        Constants.CM = this;
        Constants.QUEUE_API = true;

        // Manage Fonts
        drname.setTypeface(font);
        timer.setTypeface(font);
        timerextend.setTypeface(font);
        tvNetworkStatus.setTypeface(font);
        tvPhoneCallFallbackDesc.setTypeface(font);
        btnPhoneCallFallbackOk.setTypeface(font);

        timerextend.setText(env.appCallTapToExtend);

        // env stores line breaks as a backslash followed by n; these are turned into real
        // newlines.
        tvPhoneCallFallbackDesc.setText(env.appPhoneCallMessage.replace("\\n", "\n"));
        btnPhoneCallFallbackOk.setText(env.appPhoneCallButtonTitle);
        // Hides the fallback panel and ends the call; switchChannel replaces this listener for one
        // channel type.
        btnPhoneCallFallbackOk.setOnClickListener(v -> {
            llDisconnectTimeout.setVisibility(View.GONE);
            onCallHangUp();
        });


        FontManager.setContainerTypeface(llAudioOnly, font);
        FontManager.setContainerTypeface(llDisconnectTimeout, font);
        FontManager.setContainerTypeface(llToggleVideo, font);


        // explicitly disabled back button
        setSupportActionBar(toolbar);

        // Up navigation starts disabled; removeFrags calls setBack(false), which keeps the arrow
        // hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // Toolbar navigation closes an open bio by popping the back stack; otherwise it runs
        // backFunction, which ends any ongoing call.
        toolbar.setNavigationOnClickListener(view -> {

            Fragment cf = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);

            if (!Constants.BIO_OPEN) {
                backFunction();
            } else {
                Constants.BIO_OPEN = false;
                getSupportFragmentManager().popBackStack();
            }
        });

        // Both the queue and callback flows start from this state before their first fragment is
        // shown.
        QUEUE_STATE = "AWAITING_IN_QUEUE";

        if (isCallback) {
            CallbackFragment cbFragment = new CallbackFragment();
            if (doctorBio != null)
                cbFragment.setDoctorBio(doctorBio);
            replaceFragment(cbFragment, false, false);
        } else {
            replaceFragment(QueueFragment.newInstance(false), false, false);
            startQueueHandlers();
        }

        bearWithUsCount = 0;

        for (String permission : MANDATORY_PERMISSIONS) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                logAndToast(getResources().getString(R.string.permissions));
                setResult(RESULT_CANCELED);
                restartMain();
                return;
            }
        }
        // Controls
        disconnectButton = findViewById(R.id.button_call_disconnect);
        toggleVideoButton = findViewById(R.id.button_call_switch_camera); // used to disable the video

        toggleMuteButton = findViewById(R.id.button_call_toggle_mic);
        tvBrandingCallScreen = (TextView) findViewById(R.id.tv_branding);
        llPoorConnAlert = findViewById(R.id.ll_poor_connection_alert);
        ivPoorConnAlert = findViewById(R.id.iv_poor_conn_alert);
        tvPoorConnAlert = findViewById(R.id.tv_poor_conn_alert);
        // The branding line comes from env when configured and from the bundled string otherwise;
        // both are parsed as HTML.
        if (env != null && env.sdkBranding != null && env.sdkBranding.getServiceByCallScreen() != null) {
            tvBrandingCallScreen.setText(Html.fromHtml(env.sdkBranding.getServiceByCallScreen()));
        } else {
            tvBrandingCallScreen.setText(Html.fromHtml(getString(R.string.sdk_branding)));
        }
        // The disconnect button acts only once a call has connected, so taps during setup do
        // nothing.
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(getClass().getName(), "disconnect button touched.");
                if (isCallStarted) {
                    onCallHangUp();
                }
            }
        });

        toggleVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(getClass().getName(), "camera switch button touched.");
                toggleVideo();
            }

        });

        toggleMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(getClass().getName(), "toggle mic button touched.");
                toggleMic();
            }
        });

        // The local view is disabled while the camera switch runs and enabled again on success or
        // failure, so repeated taps cannot start overlapping switches.
        camSwitch.setOnClickListener(v -> {
            localRender.setEnabled(false);
            SC.toggleCam(new IWebRTCCompletion() {
                @Override
                public void onSuccess(SessionDescription sdp) {
                    localRender.setEnabled(true);
                }

                @Override
                public void onFailure(Error error) {
                    localRender.setEnabled(true);
                }
            });
        });

        // Schedules a single token refresh; see refreshToken for the timing.
        refreshToken();
        try {
            // The status bar colour needs API 21 or later; a missing or malformed colour is caught
            // and leaves the default colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(env.colors.getNavBaseBackground()));
            }
            toolbar.setBackgroundColor(Color.parseColor(env.colors.getNavBaseBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views used by every stage and tints them from env.colors; the tints share one
     * try, so a bad colour stops the remaining tints but not the lookups above.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.call_toolbar_title);
        progressBar = findViewById(R.id.progress);
        tvNetworkStatus = findViewById(R.id.tv_call_network_status);
        dotsNetworkStatus = findViewById(R.id.dots_call_network_status);
        dotsNetworkStatus.setPeriod(1000);
        llNetworkStatus = findViewById(R.id.ll_network_status);
        buttonsCallContainer = findViewById(R.id.buttons_call_container);

        timer = findViewById(R.id.timer);
        timerextend = findViewById(R.id.timerextend);
        drname = findViewById(R.id.drname);
        extarrow = findViewById(R.id.extarrow);

        moveableLocalRendererLayout = (FrameLayout) findViewById(R.id.moveableLocalRendererLayout);
        tvCallStats = findViewById(R.id.tvCallStats);
        llAudioOnly = findViewById(R.id.ll_audio_only);
        llToggleVideo = findViewById(R.id.ll_toggle_video);
        llDisconnectTimeout = findViewById(R.id.ll_disconnect_timeout);
        llSwitchVideoChannel = findViewById(R.id.ll_switch_video_channel);
        llPhoneFallback = findViewById(R.id.ll_phone_fallback);
        camSwitch = findViewById(R.id.camSwitch);

        tvPhoneCallFallbackDesc = findViewById(R.id.tv_call_activity_phone_call_fallback_desc);
        btnPhoneCallFallbackOk = findViewById(R.id.btn_call_activity_phone_call_fallback_ok);

        try {
            dotsNetworkStatus.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
            toolbar.setBackgroundColor(Color.parseColor(env.colors.getNavBaseBackground()));
            // Multiplying by 0xFF000000 zeroes the drawable's RGB and adding the tint replaces it,
            // so the spinner takes the tint colour.
            progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0xFF000000, Color.parseColor(env.colors.getTintLight())));
            toolbarTitle.setTextColor(Color.parseColor(env.colors.getNavigationTitleDark()));
            tvNetworkStatus.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
            timer.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        destroyed = true;
        activityRunning = false;

        clearQueueHandlers();
        rtcClient.dispose();
        rtcClient.setCallManager(null);
        Constants.QUEUE_API = true;

        Constants.DO_NOT_CONSULT = false;

        dispose();
        if (logToast != null) {
            logToast.cancel();
        }

        if (rootEglBase != null) {
            rootEglBase.release();
        }
        Constants.CM = null;
        QUEUE_STATE = "not_in_queue";

        // Unbinds only when onServiceConnected has recorded a binding.
        if (serviceConnection != null && serviceBounded) {
            unbindService(serviceConnection);
            serviceBounded = false;
        }

        vibrate(false);
        if (mRingtonePlayer != null) {
            mRingtonePlayer.release();
            mRingtonePlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityRunning = false;
        Log.i(CallActivity.class.getName(), "onPause() activityRunning:" + activityRunning + ", isCallStarted:" + isCallStarted);
        if (isCallStarted && SC != null) {
            showInCallHeadsUpNotification();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityRunning = true;
        SignallingChannel ssc = SC;
        if (isCallStarted && ssc != null) {
            updateVideoView();
            hideBrandingView();
        }
        closeNotification();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!serviceBounded) {
            try {
                Intent intent = new Intent(this, CallService.class);
                startService(intent);

                bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * These interface hooks have empty bodies on this screen.
     */
    @Override
    public void logoutUser() {
    }

    /**
     * Sets the toolbar title text; any exception, such as an unbound view, is printed.
     */
    @Override
    public void changeTitle(String title) {
        try {
            toolbarTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSnack(String message) {
    }

    @Override
    public void checkInternetError(int requestcode) {
    }

    @Override
    public void updateLeftMenu() {
    }

    @Override
    public void updateBottomBar() {
    }

    @Override
    public void hideBottomBar() {
    }

    @Override
    public void showBottomBar() {
    }

    @Override
    public void hideSnack() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void updateVideos() {
        updateVideoView();
    }

    @Override
    public void onCameraError(String message) {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle("Camera Error")
                .setMessage(message)
                .setNeutralButton(R.string.continuee, null)
                .create()
                .show());
    }

    /**
     * Ends the current call and moves to the call-quality screen. terminateCall goes out whenever
     * rtcClient exists, but the UI switch, analytics and media release run only while
     * isCallStarted is true, and the flag is cleared first so a repeat call does nothing more.
     * Callers that need the quality screen without a connected call set isCallStarted first.
     */
    public void backFunction() {

        showBrandingView();
        Log.i(CallActivity.class.getName(), "backFunction(), isCalledStarted:" + isCallStarted);
        try {
            if (rtcClient != null) {
                rtcClient.terminateCall();
            }

            if (isCallStarted) {

                isCallStarted = false;

                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }

                QUEUE_STATE = "not_in_queue";
                try {
                    // The doctor label is stored under DrName so updateAnalyticsCallCompleted can
                    // read it back for the completion event.
                    TinyDB.getInstance().putString("DrName", strDrName);

                    updateAnalyticsCallCompleted();

                    Fragment callQualityFragment = new CallQualityFragment();

                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.call_fragment_container, callQualityFragment);
                    t.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                findViewById(R.id.call_fragment_container).setVisibility(View.VISIBLE);

                if (llAudioOnly != null && llAudioOnly.getVisibility() == View.VISIBLE) {
                    llAudioOnly.setVisibility(View.GONE);
                }
                if (llDisconnectTimeout.getVisibility() == View.VISIBLE) {
                    llDisconnectTimeout.setVisibility(View.GONE);
                }
                if (llToggleVideo.getVisibility() == View.VISIBLE) {
                    llToggleVideo.setVisibility(View.GONE);
                }
                if (moveableLocalRendererLayout != null) {
                    moveableLocalRendererLayout.setVisibility(View.GONE);
                }

                // After the overlays are hidden, dispose releases renderers, audio and SC;
                // repeating it does nothing because each field is nulled after release.
                setNetworkStatus(false, null, 0);
                activityRunning = false;
                dispose();

                try {
                    // The try also covers the case where no timer was started and cdt is still
                    // null.
                    cdt.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the mic flag and applies it to SC when present; the button shows the volumeoff
     * drawable while the mic is on and volumeon while muted.
     */
    public void toggleMic() {
        micEnabled = !micEnabled;

        if (SC != null)
            SC.setAudioEnabled(micEnabled);

        if (micEnabled) {
            toggleMuteButton.setBackgroundResource(R.drawable.volumeoff);
        } else {
            toggleMuteButton.setBackgroundResource(R.drawable.volumeon);
        }
    }

    /**
     * rtcClient gets the state before the flip, then the local flag and SC follow: with video on,
     * rtcClient.toggleVideo(true) is called and vidEnabled becomes false.
     */
    public void toggleVideo() {
        rtcClient.toggleVideo(vidEnabled);
        vidEnabled = !vidEnabled;

        if (SC != null) {
            SC.setVideoEnabled(vidEnabled);
        }

        if (vidEnabled) {
            toggleVideoButton.setBackgroundResource(R.drawable.camoff);
        } else {

            toggleVideoButton.setBackgroundResource(R.drawable.camon);

        }
    }

    @Override
    public void dumpLogs() {
        int permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");

        if (permission == 0) {
            Logger.logFiles();
        }
    }

    /**
     * Both the disconnect button and the fallback panel end the call through this method.
     */
    public void onCallHangUp() {

        Log.i(CallActivity.class.getName(), "Call is hanged up");
        disconnect();
    }

    /**
     * Cancels the previous toast so rapid messages replace each other instead of queueing.
     */
    private void logAndToast(String msg) {
        Log.i(CallActivity.class.getName(), msg);
        if (logToast != null) {
            logToast.cancel();
        }
        logToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        logToast.show();
    }

    private void onAudioManagerDevicesChanged(AppRTCAudioManager.AudioDevice newAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
        Log.i(CallActivity.class.getName(), "onAudioManagerDevicesChanged: " + availableAudioDevices + ", selected: " + newAudioDevice);
    }

    @Override
    public void disconnect() {
        Log.i(CallActivity.class.getName(), "disconnect()");

        closeNotification();
        if (rtcClient != null) {
            rtcClient.terminateCall();
            rtcClient.dispose();
        }

        activityRunning = false;

        try {
            cdt.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dispose();
        backFunction();
    }

    /**
     * In the background the error is only logged and the call ends at once; in the foreground a
     * non-cancelable dialog makes the user acknowledge it before disconnect runs.
     */
    private void disconnectWithErrorMessage(final String errorMessage) {
        if (!activityRunning) {
            Logger.e(CallActivity.class.getName(), "Critical error: " + errorMessage);
            disconnect();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("error")
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setNeutralButton(R.string.ok, (d, id) -> {
                        d.cancel();
                        disconnect();
                    })
                    .create()
                    .show();
        }
    }

    /**
     * synchronized so two threads cannot release the same object twice; each field is nulled after
     * release, so later calls skip it and initVideoChannel looks the renderers up again.
     */
    private synchronized void dispose() {
        Log.i(getClass().getName(), "dispose()");
        if (localRender != null) {
            localRender.release();
            localRender = null;
        }
        if (remoteRender != null) {
            remoteRender.release();
            remoteRender = null;
        }
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        if (SC != null) {
            SC.closeInternal();
            SC = null;
        }
    }

    /**
     * Remote video fills its view, cropping if needed; local video fits inside its frame and is
     * mirrored. An exception, such as renderers already released and nulled, is printed.
     */
    private void updateVideoView() {
        try {
            remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            remoteRender.setMirror(false);

            localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            localRender.setMirror(true);

            localRender.invalidate();
            remoteRender.invalidate();

            localRender.requestLayout();
            remoteRender.requestLayout();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back works only while a bio is open, where it closes the bio; in every other stage the press
     * is ignored, so back cannot leave the queue or the call.
     */
    @Override
    public void onBackPressed() {
        if (Constants.BIO_OPEN) {
            Constants.BIO_OPEN = false;
            super.onBackPressed();
        }
    }


    @Override
    public void onDoctorBio(final DoctorBio bio) {
        Log.i(CallActivity.class.getName(), "onDoctorBio()");

        CallActivity.this.doctorBio = bio;
        QUEUE_STATE = "AWAITING_IN_WAITING_ROOM";

        clearQueueHandlers();

        AsyncTask at = new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
                return null;
            }
        };



        at.execute();
        runOnUiThread(() -> {

            WaitingRoomFragment waitingRoomFragment = new WaitingRoomFragment();
            waitingRoomFragment.setDoctorBio(bio);
            replaceFragment(waitingRoomFragment, false, false);

            strDrName = env.appWaitingDr + bio.getFirstName() + " " + bio.getLastName();
            drname.setText(strDrName);

            closeDialogs();

            if (!activityRunning) {
                showCallHeadsUpNotification();
            }
        });
    }

    @Override
    public void onQueueStateChange(String qs) {

        String old_queueState = QUEUE_STATE;

        if (isCallback) {
            if (qs.equalsIgnoreCase("call_setup")) {
                runOnUiThread(() -> {
                    try {
                        Fragment cbFragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
                        ((CallbackFragment) cbFragment).remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else if (qs.equalsIgnoreCase("AWAITING_IN_QUEUE") && old_queueState.equalsIgnoreCase("AWAITING_IN_WAITING_ROOM")) {

            // Back in the queue from the waiting room: timers stop and the queue fragment is told
            // almostThere(false).
            runOnUiThread(() -> {
                clearQueueHandlers();
                Fragment qFragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
                if (qFragment instanceof QueueFragment) {

                    ((QueueFragment) qFragment).almostThere(false);
                }

            });
        } else if (qs.equalsIgnoreCase("not_in_queue") && (old_queueState.equalsIgnoreCase("AWAITING_IN_QUEUE")
                || old_queueState.equalsIgnoreCase("AWAITING_IN_WAITING_ROOM") || old_queueState.equalsIgnoreCase("not_in_queue"))
                && (consultCallMade || Constants.DO_NOT_CONSULT)) {

            runOnUiThread(() -> {

                clearQueueHandlers();

                closeDialogs();
                // Its dismiss listener, not the button, disposes the client and finishes, so
                // closing the dialog in any way ends the flow.
                Dialog d = getDialog(null, env.appCallNotInQueueAnymore,
                        env.appPaymentFailureOk, null, null,
                        dialog -> {
                            rtcClient.dispose();
                            restartMain();
                        });
                d.show();
                // Sized to the popup dimensions after show(), once the dialog window exists.
                d.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width),
                        getResources().getDimensionPixelSize(R.dimen.popup_height));


            });
        } else if (qs.equalsIgnoreCase("AWAITING_IN_WAITING_ROOM") && old_queueState.equalsIgnoreCase("AWAITING_IN_QUEUE")) {
            // The state changes before the UI work is posted, so an event arriving in between
            // already sees the waiting room.
            QUEUE_STATE = "AWAITING_IN_WAITING_ROOM";

            runOnUiThread(() -> {
                clearQueueHandlers();
                Fragment qFragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
                if (qFragment instanceof QueueFragment) {
                    closeDialogs();
                    ((QueueFragment) qFragment).almostThere(true);
                }
            });

        } else if (qs.equalsIgnoreCase("not_in_queue") && isCallStarted) {

            // Leaving the queue while a call is connected is handled as the call ending.
            runOnUiThread(this::onCallHangUp);
        }
    }

    @Override
    public void doctorLeft() {
        Log.i(CallActivity.class.getName(), "doctorLeft(): BIO_OPEN:" + Constants.BIO_OPEN + " isCallStarted:" + isCallStarted);
        if (Constants.BIO_OPEN || QUEUE_STATE.equals("AWAITING_IN_WAITING_ROOM")) {

            pop(true);

        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 || QUEUE_STATE.equals("call_in_progress")) {

            runOnUiThread(() -> {
                isCallStarted = true;
                setNetworkStatus(false, null, 0);
                disconnect();
                QUEUE_STATE = "not_in_queue";
            });
        }
    }

    @Override
    public void doctorShortlyLeft() {
        Log.i(CallActivity.class.getName(), "doctorShortlyLeft()");
        setNetworkStatus(true, "Please wait", R.color.salmon);
    }


    @Override
    public void doctorIsBack() {
        Log.i(CallActivity.class.getName(), "doctorIsBack()");
        runOnUiThread(() -> {
            setNetworkStatus(true, env.appNetworkStatusConnected, R.color.colorPrimary);

            new Handler().postDelayed(() -> {
                if (tvNetworkStatus.getText().toString().equals(env.appNetworkStatusConnected)) {
                    llNetworkStatus.setVisibility(View.GONE);
                    dotsNetworkStatus.b();
                }
            }, 2000);
        });
    }

    @Override
    public void iceConnected() {
        Logger.d(CallActivity.class.getName(), "iceConnected");
        System.currentTimeMillis();
        runOnUiThread(() -> {

            // Now remove the remaining fragment
            removeFrags();
            callConnected();
        });
    }

    @Override
    public void iceDisconnected() {
        runOnUiThread(() -> {
        });
    }

    /**
     * Marks the call live: analytics step, progress hidden, start time stored, CALL_VALUE taken
     * from pricing, state set to call_in_progress and the timer started. A notification is posted
     * if the activity is in the background.
     */
    private void callConnected() {
        updateAnalyticsConsultation(AnalyticsEvents.AnalyticsEventsName.StepInCall);
        hideBrandingView();
        Log.i(CallActivity.class.getName(), "WAMP callConnected");

        hideProgress();
        isCallStarted = true;
        CALL_START_TIME = System.currentTimeMillis();

        String _pricing = "{\n" +
                "  \"sick_leave_fee\": 70,\n" +
                "  \"currency\": \"AED\",\n" +
                "  \"call_prepaid_duration\": 180,\n" +
                "  \"call_prolongation_duration\": 120,\n" +
                "  \"call_prepaid_price\": 100,\n" +
                "  \"call_prolongation_price\": 100,\n" +
                "  \"call_cutoff_time\": 150\n" +
                "}";
        Pricing pricingObj;
        pricingObj = gson.fromJson(_pricing, Pricing.class);
        // call_prepaid_price 100 in the embedded JSON gives CALL_VALUE 100.
        CALL_VALUE = (int) pricingObj.getCallPrepaidPrice().doubleValue();


        QUEUE_STATE = "call_in_progress";

        // cdt is only null before the first connection, so a reconnect that runs this again keeps
        // the running timer and its elapsed time.
        if (cdt == null) {
            startTimer();
        }

        if (!activityRunning) {
            showInCallHeadsUpNotification();
        }

        long delta = System.currentTimeMillis() - callStartedTimeMs;
        Log.i(CallActivity.class.getName(), "Call connected: delay=" + delta + "ms");
        // Renderers are refreshed unless SC exists and an error has been reported.
        if (SC == null || !isError) {
            updateVideoView();
        } else {
            Log.i(CallActivity.class.getName(), "Call is connected in closed or error state");
        }
    }

    /**
     * Loss as a percentage of packets received, e.g. 10 lost against 500 received gives 2.0.
     */
    private float getLossPercent(float totalCount, float loss) {
        return (loss / totalCount) * 100;
    }

    @Override
    public void answerWithSessionDescription(final SessionDescription sdp, boolean audioFallback) {
        Log.i(CallActivity.class.getName(), "answerWithSessionDescription(sdp); audioFallback:" + audioFallback);
        runOnUiThread(() -> {

            removeFrags();
            // Fragments are removed once more after a delay
            new Handler().postDelayed(() -> removeFrags(), 3000);

        });
        boolean ifnecessary = false;
        if (SC == null) {
            ifnecessary = true;
            runOnUiThread(() -> {
                hideBrandingView();
                initVideoChannel();
                if (SC != null) {
                    // On this rebuilt path the last argument is true; on the direct path below it
                    // is true only for audio fallback or the first answer.
                    SC.remoteOfferReceived(sdp, new IWebRTCCompletion() {
                        @Override
                        public void onSuccess(final SessionDescription sdp) {
                            onLocalDescription(sdp);
                        }

                        @Override
                        public void onFailure(Error error) {
                            Log.i(getClass().getName(), "Call cannot answered: " + error.getLocalizedMessage());
                        }
                    }, true);
                }

            });
        }

        if (SC != null && !ifnecessary) {
            SC.remoteOfferReceived(sdp, new IWebRTCCompletion() {
                @Override
                public void onSuccess(final SessionDescription sdp) {
                    onLocalDescription(sdp);
                }

                @Override
                public void onFailure(Error error) {
                    Log.i(getClass().getName(), "Call cannot answered: " + error.getLocalizedMessage());
                }
            }, audioFallback || reconnectCount == 0);
        }
        if (reconnectCount > 0) {
            if (rtcClient != null) {
                if (audioOnly && !audioFallback) {
                    runOnUiThread(() -> {
                        setAudioFallback(false, true);
                    });
                }
                try {
                    // The stats fields stay null until the first stats callbacks; a null one
                    // throws here and the catch skips publishing.
                    Log.i(CallActivity.class.getName(), remoteVideoStats.toString() + "\n" + remoteAudioStats.toString() + "\n" + localVideoStats.toString() + "\n" + localAudioStats.toString());
                    rtcClient.publishStat(remoteVideoStats, remoteAudioStats, localVideoStats, localAudioStats,
                            true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            reconnectCount++;
        }
    }

    @Override
    public void acceptCall() {
        runOnUiThread(() -> {
            vibrate(false);
            SC.createOffer(new IWebRTCCompletion() {
                @Override
                public void onSuccess(final SessionDescription sdp) {
                    rtcClient.acceptCall(consultId, doctorId, sdp);
                }

                @Override
                public void onFailure(Error error) {
                }
            });
        });
    }

    @Override
    public void rejectCall() {
        runOnUiThread(() -> {
            vibrate(false);
            if (rtcClient.isSubscribed()) {
                rtcClient.rejectCall(consultId, doctorId);
            } else {
                try {
                    rtcClient.rejectCall(consultId, doctorId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finish();
        });
    }

    /**
     * Creates the SignallingChannel with the renderers and the shared EGL context;
     * initVideoChannel calls it only when SC is null.
     */
    public void initialiseSignalling(PeerConnectionEvents callback, VideoRenderer.Callbacks localRenderer, VideoRenderer.Callbacks remoteRender, EglBase.Context eglContext, Context appContext) {

        SC = new SignallingChannel(appContext, callback, localRenderer, remoteRender, eglContext);
    }

    @Override
    public void setAnswerWithSessionDescription(final SessionDescription sdp) {
        Log.i(CallActivity.class.getName(), "setAnswerWithSessionDescription(sdp)");
        runOnUiThread(() -> {

            removeFrags();
            // Fragments are removed once more after a delay
            new Handler().postDelayed(() -> removeFrags(), 3000);
        });

        SC.remoteAnswerReceived(sdp, new IWebRTCCompletion() {
            @Override
            public void onSuccess(final SessionDescription sdp) {
                onLocalDescription(sdp);
            }

            @Override
            public void onFailure(Error error) {
                Log.i(getClass().getName(), "Call cannot answered: " + error.getLocalizedMessage());

            }
        });
    }


    @Override
    public void dcFromRemote() {

        Log.i(CallActivity.class.getName(), "Call ended by remote");

        if (videoChannel == VideoChannel.PHONE_CALL) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(getClass().getName(), "Call ended by remote in ui thread");

                try {
                    rtcClient.dispose();

                    if (toolbar != null) {
                        toolbar.setVisibility(View.VISIBLE);
                    }

                    showBrandingView();
                    TinyDB.getInstance().putString("DrName", strDrName);

                    updateAnalyticsCallCompleted();

                    Fragment callQualityFragment = new CallQualityFragment();

                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.call_fragment_container, callQualityFragment);
                    t.commit();

                    findViewById(R.id.call_fragment_container).setVisibility(View.VISIBLE);

                    if (llAudioOnly != null && llAudioOnly.getVisibility() == View.VISIBLE) {
                        llAudioOnly.setVisibility(View.GONE);
                    }
                    if (llDisconnectTimeout.getVisibility() == View.VISIBLE) {
                        llDisconnectTimeout.setVisibility(View.GONE);
                    }
                    if (llToggleVideo.getVisibility() == View.VISIBLE) {
                        llToggleVideo.setVisibility(View.GONE);
                    }
                    if (moveableLocalRendererLayout != null) {
                        moveableLocalRendererLayout.setVisibility(View.GONE);
                    }
                    QUEUE_STATE = "not_in_queue";

                    setNetworkStatus(false, null, 0);
                    activityRunning = false;
                    isCallStarted = false;

                    dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    cdt.cancel();
                } catch (Exception e) {
                    Logger.e(getClass().getName(), "Exception while ending call: ");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void extendCall() {
        Log.i(CallActivity.class.getName(), "extendCall()");
        runOnUiThread(() -> {
            try {
                cdt.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startTime = remainingTime + duration_extend;
            startTimer();
        });
    }

    /**
     * After LEAVE_QUEUE_TIME, or at once in dev, the queue fragment is allowed to show its leave
     * option.
     */
    private void enableLeave() {
        if (queueHandler == null) {
            queueHandler = new Handler(Looper.getMainLooper());
        }
        queueHandler.postDelayed(() -> {
            Logger.i(CallActivity.class.getName(), "enableLeave()");
            leaveEnabled(true);
        }, LEAVE_QUEUE_TIME);
    }

    /**
     * Acts only when the current fragment is a QueueFragment; any other screen is left unchanged.
     */
    private void leaveEnabled(boolean enable) {

        try {
            Fragment qf = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
            if (qf instanceof QueueFragment) {
                ((QueueFragment) qf).setLeaveVisible(enable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While subscribed, the patient confirms leaving: the queue is left, the client disposed,
     * fromLeaveWaitingRoom stored and the activity finished. Without a subscription the leave
     * message cannot be sent, so a notice is shown instead. Either dialog joins dialogList.
     */
    public void leaveDialog() {
        AlertDialog dialog;
        if (rtcClient != null && rtcClient.isSubscribed()) {
            updateAnalytics(AnalyticsEvents.AnalyticsEventsName.LeftWaiting);
            closeDialogs();
            dialog = getDialog(env.appWaitingRoomLeavePopupTitle, env.appWaitingRoomLeavePopupTextCorporate,
                    env.appWaitingLeave, env.appWaitingLeaveCancel, v -> {
                        QUEUE_STATE = "not_in_queue";
                        rtcClient.leaveQueue();
                        rtcClient.dispose();
                        tinydb.putBoolean("fromLeaveWaitingRoom", true);
                        finish();
                    }, null);
            dialog.show();
            dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width),
                    getResources().getDimensionPixelSize(R.dimen.popup_height));
        } else {
            closeDialogs();
            dialog = getDialog(null, env.appWaitingRoomCannotLeaveDC, env.appPaymentFailureOk, null, null, null);
            dialog.show();
        }
        dialogList.add(dialog);
    }

    /**
     * Clears earlier callbacks before posting, so a second call, as pop makes, replaces the timers
     * instead of doubling them. It posts the message loop, leave timer, connection check and
     * callback popup.
     */
    private void startQueueHandlers() {

        if (queueHandler == null) {
            queueHandler = new Handler(Looper.getMainLooper());
        }
        clearQueueHandlers();
        waitLoopV2();
        enableLeave();
        wampConnectionCheck();
        requestCallbackHandler();
    }

    private void requestCallbackHandler() {
        // A single post; with the embedded waiting time of 10 seconds the popup appears 10000 ms
        // after the queue timers start.
        queueHandler.postDelayed(() -> showRequestCallbackPopup(), requestCallbackTime);
    }

    /**
     * Posts one health check after FIRST_MESSAGE_TIME, but only if the patient is queued when it
     * is scheduled; the destroyed check skips it after onDestroy.
     */
    private void firstTimeHealthCheck() {
        Log.i(CallActivity.class.getName(), "firstTimeHealthCheck(): queue_state=" + QUEUE_STATE);
        if (QUEUE_STATE.equals("AWAITING_IN_QUEUE")) {
            if (queueHandler == null) {
                queueHandler = new Handler(Looper.getMainLooper());
            }
            queueHandler.postDelayed(() -> {
                if (!destroyed) {
                    rtcClient.checkSystemHealth();
                }
            }, FIRST_MESSAGE_TIME);
        }
    }

    /**
     * Requests a health check every WAIT_LOOP_TIME while queued; it reposts itself in every state,
     * so only onDestroy or clearing the handler stops it.
     */
    private void waitLoop() {

        Log.i(CallActivity.class.getName(), "waitLoop(): queue_state=" + QUEUE_STATE);
        if (queueHandler == null) {
            queueHandler = new Handler(Looper.getMainLooper());
        }
        queueHandler.postDelayed(() -> {
            if (!destroyed) {

                if (QUEUE_STATE.equals("AWAITING_IN_QUEUE")) {
                    rtcClient.checkSystemHealth();
                }

                waitLoop();
            }
        }, WAIT_LOOP_TIME);
    }

    /**
     * Every WAIT_LOOP_TIME while queued, requests a health check and shows the next status message
     * in one reused dialog. It reposts itself in every state, so it stops only once destroyed or
     * when clearQueueHandlers removes the pending post.
     */
    private void waitLoopV2() {

        Log.i(CallActivity.class.getName(), "waitLoop(): queue_state=" + QUEUE_STATE);
        if (queueHandler == null) {
            queueHandler = new Handler(Looper.getMainLooper());
        }
        queueHandler.postDelayed(() -> {
            if (!destroyed) {

                if (QUEUE_STATE.equals("AWAITING_IN_QUEUE")) {

                    // Wraps the index, e.g. with 3 messages index 3 becomes 0; with an empty list
                    // the get throws and the text stays empty.
                    if (waitLoopIndex > env.appQueueMessages.size() - 1) {
                        waitLoopIndex = 0;
                    }

                    String text = "";
                    try {
                        text = env.appQueueMessages.get(waitLoopIndex++);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rtcClient.checkSystemHealth();

                    // The dialog is built once; later rounds only replace its text and show it
                    // again if the user closed it.
                    if (waitLoopDialog == null) {

                        waitLoopDialog = new AlertDialog.Builder(this).create();
                        View v = getLayoutInflater().inflate(R.layout.custom_text_dialog, null);
                        FontManager.setContainerTypeface(v, font);
                        ((TextView) v.findViewById(R.id.tv_custom_dialog_content)).setText(text);
                        Button okBtn = (Button) v.findViewById(R.id.btn_custom_code_dialog_positive);
                        okBtn.setText(env.appPaymentFailureOk);
                        okBtn.setOnClickListener(v1 -> waitLoopDialog.dismiss());


                        try {
                            ((TextView) v.findViewById(R.id.tv_custom_dialog_content)).setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                            ((Button) v.findViewById(R.id.btn_custom_code_dialog_positive)).setTextColor(Color.parseColor(env.colors.getTintLight()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        waitLoopDialog.setView(v);
                        waitLoopDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        waitLoopDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


                    } else {
                        ((TextView) waitLoopDialog.findViewById(R.id.tv_custom_dialog_content)).setText(text);
                    }
                    if (!waitLoopDialog.isShowing()) {
                        waitLoopDialog.show();
                        waitLoopDialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width),
                                getResources().getDimensionPixelSize(R.dimen.popup_height));
                    }
                }

                waitLoopV2();
            }
        }, WAIT_LOOP_TIME);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on queueHandler, stopping all
     * queue timers at once.
     */
    private void clearQueueHandlers() {
        if (queueHandler != null) {
            queueHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Counts reconnect attempts by wampConnectionCheck; this class never resets it, so the failure
     * dialog can appear at most once per activity.
     */
    public int wampConnectionCheckCount;

    /**
     * Ten seconds after each post, if the WAMP link is connecting, or disconnected while the
     * activity lives, the client is disposed, a new connection started and another check posted.
     * On the sixth retry, about a minute after the queue timers start, a dialog appears, and
     * dismissing it returns to the main screen.
     */
    private void wampConnectionCheck() {

        if (queueHandler == null) {
            queueHandler = new Handler(Looper.getMainLooper());
        }
        queueHandler.postDelayed(() -> {
            Log.i(CallActivity.class.getName(), "wampConnectionCheck(), wampStatus: " + rtcClient.getWampStatus());
            if (rtcClient != null && (rtcClient.getWampStatus().equals("connecting")
                    || (rtcClient.getWampStatus().equals("disconnected") && !destroyed))) {
                wampConnectionCheckCount++;
                rtcClient.dispose();
                initWamp();
                wampConnectionCheck();
            }
            if (wampConnectionCheckCount == 6 && rtcClient != null && (rtcClient.getWampStatus().equals("connecting") || rtcClient.getWampStatus().equals("disconnected")) && !destroyed) {
                closeDialogs();
                Dialog d = getDialog(null, env.appWampCannotConnect, env.appPaymentFailureOk, null, null,
                        dialog -> {
                            rtcClient.dispose();
                            restartMain();
                        });
                d.show();
            }
        }, 10000);
    }

    /**
     * Dismisses the wait-loop dialog and every showing dialog in dialogList, then empties the list
     * so dismissed dialogs are not kept.
     */
    private void closeDialogs() {
        if (waitLoopDialog != null && waitLoopDialog.isShowing()) {
            waitLoopDialog.dismiss();
        }
        if (dialogList.size() > 0) {
            for (AlertDialog d : dialogList) {
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            }
            dialogList.clear();
        }
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean isanimate) {

        try {
            if (addToBackStack) {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.call_fragment_container, fragment);
                t.addToBackStack(fragment.toString());
                t.commit();
            } else {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.call_fragment_container, fragment);
                t.commit();
            }
            showBrandingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeCurrentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment cfragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
        if (cfragment != null) {
            transaction.remove(cfragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds an unshown dialog from the custom_text_dialog layout. The title appears only when
     * given, the OK text defaults to env.appPaymentFailureOk, and the cancel button and divider
     * appear only with cancel text. A custom onOkClick replaces the default dismiss, so it must
     * close the dialog itself. A colour failure skips the rest of that try, but the view is still
     * attached.
     */
    private AlertDialog getDialog(String title, String msg, String ok, String cancel, View.OnClickListener onOkClick, DialogInterface.OnDismissListener onDismissListener) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.custom_text_dialog, null);
        try {

            if (title != null) {
                TextView tvTitle = ((TextView) view.findViewById(R.id.tv_custom_dialog_title));
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
                tvTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            }

            if (msg != null) {
                ((TextView) view.findViewById(R.id.tv_custom_dialog_content)).setText(msg);
                ((TextView) view.findViewById(R.id.tv_custom_dialog_content)).setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            }

            Button applyBtn = (Button) view.findViewById(R.id.btn_custom_code_dialog_positive);
            if (ok != null) {
                applyBtn.setText(ok);
            } else {
                applyBtn.setText(env.appPaymentFailureOk);
            }

            if (onOkClick != null)
                applyBtn.setOnClickListener(onOkClick);
            else
                applyBtn.setOnClickListener(v -> alertDialog.dismiss());

            ((Button) view.findViewById(R.id.btn_custom_code_dialog_positive)).setTextColor(Color.parseColor(env.colors.getTintLight()));

            if (cancel != null) {
                view.findViewById(R.id.view_custom_code_dialog_divider_v).setVisibility(View.VISIBLE);
                Button cancelBtn = (Button) view.findViewById(R.id.btn_custom_code_dialog_negative);
                cancelBtn.setVisibility(View.VISIBLE);
                cancelBtn.setText(cancel);

                cancelBtn.setOnClickListener(v -> alertDialog.dismiss());
                cancelBtn.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (onDismissListener != null) {
            alertDialog.setOnDismissListener(onDismissListener);
        }

        alertDialog.setView(view);

        // The transparent window background lets the layout's own shape show, and the dialog uses
        // the shared DialogAnimation style.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return alertDialog;
    }

    /**
     * Sets the static finishAll flag and then finishes this activity.
     */
    public void restartMain() {

        try {
            finishAll = true;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void subscribe() {
        if (rtcClient != null) {
            Logger.i(CallActivity.class.getSimpleName(), "Dispose from subscribe()");
            rtcClient.dispose();
            initWamp();
        }
    }

    @Override
    public void subscribed() {
        if (isCallback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment cbFragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
                    if (cbFragment instanceof CallbackFragment) {
                        ((CallbackFragment) cbFragment).connected(true);
                    }
                }
            });
        }
    }

    @Override
    public CreateConsultResponse getConsultRequest() {
        return (CreateConsultResponse) getIntent().getSerializableExtra("consult_object");
    }

    @Override
    public long getConsultId() {
        return consultId;
    }

    @Override
    public SignallingChannel getSC() {
        return SC;
    }

    @Override
    public boolean isCallback() {
        return isCallback;
    }

    @Override
    public void healthChecked(SystemHealth health) {
        Log.i(CallActivity.class.getName(), "healthChecked(): " + (health == null ? "null" : String.valueOf(health.getDoctorsAvailable())));
        if (health == null || health.getDoctorsAvailable() > 0) {
            initWamp();
        }
    }

    @Override
    public void subscriptionEnded() {

        runOnUiThread(() -> {

            Log.i(CallActivity.class.getName(), "subscriptionEnded(); isSubscribed():" + rtcClient.isSubscribed()
                    + "isCallStarted:" + isCallStarted);

            localTimeoutSec = 50;
            if (localTimeOutHandler == null) {
                localTimeOutHandler = new Handler(Looper.getMainLooper());
            } else {
                localTimeOutHandler.removeCallbacksAndMessages(null);
            }
            localTimeOutHandler.postDelayed(() -> {
                // Ends the call only if the subscription has not returned, a call is running and
                // nothing is on the back stack.
                if (!rtcClient.isSubscribed() && isCallStarted && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    try {
                        closeDialogs();
                        AlertDialog dialog = getDialog(null, env.appCallLocalDisconnectionMessage, null, null, null, null);
                        dialog.show();
                        dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width),
                                getResources().getDimensionPixelSize(R.dimen.popup_height));
                        dialogList.add(dialog);
                        disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }, CALL_TIMEOUT);
            if (QUEUE_STATE.equals("AWAITING_IN_QUEUE") || QUEUE_STATE.equals("AWAITING_IN_WAITING_ROOM")) {
                setNetworkStatus(true, env.appNetworkStatusWaitingRoom, R.color.salmon);
            }
        });
    }

    @Override
    public void failedToSubscribe() {

    }

    @Override
    public void patientSubscribed() {

        Log.i(CallActivity.class.getName(), "QueueState: " + QUEUE_STATE + ", subscribeCount: " + subscribeCount);


        localTimeoutSec = 0;
        if (QUEUE_STATE.equals("AWAITING_IN_QUEUE") || QUEUE_STATE.equals("AWAITING_IN_WAITING_ROOM")) {
            if (myStateHandler == null) {
                myStateHandler = new Handler(Looper.getMainLooper());
            } else {
                myStateHandler.removeCallbacksAndMessages(null);
            }
            // Any earlier pending query is removed first, so repeated subscriptions send one
            // myState.
            myStateHandler.postDelayed(() -> rtcClient.myState(), 5000);
        }

        if (localTimeOutHandler != null) {
            localTimeOutHandler.removeCallbacksAndMessages(null);
            localTimeOutHandler = null;
        }


        if (rtcClient.getQueueState().equalsIgnoreCase("AWAITING_IN_WAITING_ROOM")) {

            runOnUiThread(() -> {

                Fragment cf = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
                if (cf instanceof QueueFragment) {
                    rtcClient.fetchDoctorBio();
                }
            });
        }
        runOnUiThread(() -> {

            if (llNetworkStatus.getVisibility() == View.VISIBLE) {
                setNetworkStatus(true, env.appNetworkStatusConnected, R.color.colorPrimary);

                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    setNetworkStatus(false, null, 0);
                }, 2000);
            }

        });
        if (isCallback) {
            runOnUiThread(() -> {
                Fragment cbFragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
                if (cbFragment instanceof CallbackFragment) {
                    ((CallbackFragment) cbFragment).connected(true);
                    rtcClient.getCallStatus(consultId);
                }
            });
        }
        subscribeCount++;
    }

    @Override
    public void paymentFailure() {
        runOnUiThread(() -> {
            if (QUEUE_STATE.equals("call_in_progress")) {
                Dialog dialog = getDialog(env.appExtendPaymentCaptureFailureTitle,
                        env.appExtendPaymentCaptureFailureText, env.appPaymentFailureOk, null, null, null);
                dialog.show();
                dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width),
                        getResources().getDimensionPixelSize(R.dimen.popup_height));
            }
        });
    }

    @Override
    public void pop(boolean notAvailable) {
        Log.i(CallActivity.class.getName(), "SC:" + (SC == null) + " !SC.isChannelActive():"
                + (SC != null ? String.valueOf(!SC.isChannelActive()) : "SC:null"));
        if ((SC != null && SC.isChannelActive()) || notAvailable) {
            runOnUiThread(() -> {
                drname.setText("");
                llNetworkStatus.setVisibility(View.GONE);
                dotsNetworkStatus.b();
                if (notAvailable && !isCallStarted) {
                    if (hasWindowFocus() && !QUEUE_STATE.equals("AWAITING_IN_QUEUE")) {
                        closeDialogs();
                        AlertDialog dialog = getDialog(null, env.appWaitingRoomDoctorNotAvailabe,
                                env.appWaitingRoomDoctorNotAvailabeButton, null, null, null);
                        dialog.show();
                        dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width),
                                getResources().getDimensionPixelSize(R.dimen.popup_height));
                        dialogList.add(dialog);
                    }
                    Constants.QUEUE_API = false;
                    QUEUE_STATE = "AWAITING_IN_QUEUE";
                    replaceFragment(QueueFragment.newInstance(true), false, false);
                    startQueueHandlers();
                    bearWithUsCount = 0;
                    llNetworkStatus.setVisibility(View.GONE);
                    dotsNetworkStatus.b();
                    firstTimeHealthChecked = false;
                }
            });
        }
    }

    @Override
    public void makeVideoCall() {

    }

    @Override
    public void reportErrorr(String error) {
        reportError(error);
    }

    @Override
    public String getQueueState() {
        return QUEUE_STATE;
    }

    /**
     * The first error sets isError, so later reports in this activity show nothing; callConnected
     * also reads the flag.
     */
    private void reportError(final String error) {
        runOnUiThread(() -> {
            if (!isError) {
                isError = true;
                disconnectWithErrorMessage(error);
            }
        });
    }

    @Override
    public void hidePoorConnectionAlert() {
        runOnUiThread(() -> {
            llPoorConnAlert.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void showPoorConnectionAlert() {
        runOnUiThread(() -> llPoorConnAlert.setVisibility(View.VISIBLE));
    }

    @Override
    public void anonymousPopup() {
        anonymousDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.anonymous_login_popup, null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView content = (TextView) dialogView.findViewById(R.id.tv_anonymous_dialog_content);
        TextView okBtn = (TextView) dialogView.findViewById(R.id.okBtn);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancelBtn);
        okBtn.setText(env.appQuickSignupPopupButtonYes);
        cancelBtn.setText(env.appQuickSignupPopupButtonNo);
        title.setText(env.appQuickSignupPopupHeading);
        content.setText(env.appQuickSignupPopupDescription);
        FontManager.setContainerTypeface(dialogView, font);
        title.setTypeface(FontManager.getTypeface(this, "fonts/font_bold"));
        try {
            title.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            content.setTextColor(title.getTextColors().withAlpha(200));
            okBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));
            cancelBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        okBtn.setOnClickListener(v -> anonymousDialog.dismiss());
        cancelBtn.setOnClickListener(v -> anonymousDialog.dismiss());
        anonymousDialog.setView(dialogView);
        ColorDrawable c = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable d = new InsetDrawable(c, 80);
        anonymousDialog.getWindow().setBackgroundDrawable(d);
        anonymousDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        anonymousDialog.show();
    }

    /**
     * Offers a callback instead of waiting. Yes requests the callback, leaves the queue, stops the
     * timers, sets requestedCallback and shows ThankYouFragment on the back stack. Any dismissal,
     * including after Yes, makes a current QueueFragment show its callback option.
     */
    public void showRequestCallbackPopup() {

        closeDialogs();

        final AlertDialog cbPopup = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.request_callback_popup, null);

        Button cbPopBtn = (Button) dialogView.findViewById(R.id.btn_request_callback_popup_yes);
        cbPopBtn.setOnClickListener(v -> {

            updateAnalytics(AnalyticsEvents.AnalyticsEventsName.RequestCallBack);
            rtcClient.requestCallback();
            rtcClient.leaveQueue();
            clearQueueHandlers();
            QUEUE_STATE = "not_in_queue";
            requestedCallback = true;
            toolbar.setVisibility(View.VISIBLE);
            replaceFragment(new ThankYouFragment(), true, true);

            cbPopup.dismiss();
        });


        TextView cbPopTitle = (TextView) dialogView.findViewById(R.id.tv_request_callback_popup_title);
        TextView cbPopDesc = (TextView) dialogView.findViewById(R.id.tv_request_callback_popup_desc);
        TextView cbTime = (TextView) dialogView.findViewById(R.id.tv_request_callback_popup_minutes);
        Button cbNoBtn = (Button) dialogView.findViewById(R.id.btn_request_callback_popup_no);
        cbNoBtn.setOnClickListener(v -> cbPopup.dismiss());

        try {
            cbPopTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            cbPopDesc.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            cbTime.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            cbPopBtn.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
            cbPopBtn.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
            cbNoBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));
            cbNoBtn.setBackground(Utility.getCustomDrawableShape(Color.parseColor(env.colors.getBaseBackgroundLight()), Color.parseColor(env.colors.getTintLight())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        cbPopup.setOnDismissListener(dialogInterface -> {
            Fragment qFragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
            if (qFragment instanceof QueueFragment) {
                ((QueueFragment) qFragment).setCallbackVisible(true);
            }
        });
        cbPopup.setView(dialogView);

        cbPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cbPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        cbPopup.show();
        cbPopup.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width), getResources().getDimensionPixelSize(R.dimen.call_quality_popup_height));
        dialogList.add(cbPopup);
    }

    @Override
    public void setBack(boolean yes) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(yes);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        toggleMuteButton.setVisibility(View.VISIBLE);
        toggleVideoButton.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.VISIBLE);
        tvBrandingCallScreen.setVisibility(View.VISIBLE);
        drname.setVisibility(View.VISIBLE);
        timer.setVisibility(View.VISIBLE);
        closeKeyboard();
    }

    @Override
    public void showProgress() {
        disconnectButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        toggleMuteButton.setVisibility(View.INVISIBLE);
        toggleVideoButton.setVisibility(View.INVISIBLE);
        tvBrandingCallScreen.setVisibility(View.VISIBLE);
        setNetworkStatus(false, null, 0);
    }


    /**
     * Waiting-room analytics event carrying only the given status.
     */
    private void updateAnalytics(String status) {
        HashMap<String, Object> props = new HashMap<>();
        props.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_WAITING_ROOM, props);
    }

    public void updateAnalyticsConsultation(String status) {
        HashMap<String, Object> props = new HashMap<>();
        props.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_CONSULTATION, props);
    }

    /**
     * Completion event with the doctor name read back from the DrName entry; a failed read still
     * sends the event without a name.
     */
    public void updateAnalyticsCallCompleted() {
        HashMap<String, Object> props = new HashMap<>();
        props.put(AnalyticsEvents.AnalyticsEventsName.Status, AnalyticsEvents.AnalyticsEventsName.CallCompleted);
        try {
            props.put(AnalyticsEvents.AnalyticsEventsName.DoctorName, TinyDB.getInstance().getString("DrName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_CONSULTATION, props);
    }

    /**
     * cancelAll also removes every other notification this app posted, not only NOTIFICATION_ID.
     */
    private void closeNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.cancelAll();

    }

    /**
     * Posted by onDoctorBio when the activity is in the background; tapping it opens CallActivity.
     * It shares NOTIFICATION_ID with the in-call notice, so one replaces the other.
     */
    private void showCallHeadsUpNotification() {
        if (!destroyed) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, CallActivity.class), 0);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
            nb.setAutoCancel(true);
            nb.setContentIntent(pendingIntent);
            nb.setSmallIcon(android.R.drawable.sym_call_outgoing);
            // Uses the doctor's avatar bitmap when one has been set, else the bundled doctor
            // image.
            nb.setLargeIcon(bmpAvatar == null ? BitmapFactory.decodeResource(getResources(), R.drawable.doctor) : bmpAvatar);
            nb.setContentTitle(env.appCallAndroidCallHeadsUpNotifTitle);
            nb.setContentText(env.appCallAndroidCallHeadsUpNotifText);
            nb.setDefaults(NotificationCompat.DEFAULT_ALL);
            nb.setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(NOTIFICATION_ID, nb.build());
        }
    }

    /**
     * Same shape as the doctor-ready notice, with the doctor label formatted into the text; posted
     * from onPause and callConnected while a call runs in the background.
     */
    private void showInCallHeadsUpNotification() {
        if (!destroyed) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, CallActivity.class), 0);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
            nb.setAutoCancel(true);
            nb.setContentIntent(pendingIntent);
            nb.setSmallIcon(android.R.drawable.sym_call_outgoing);
            nb.setLargeIcon(bmpAvatar == null ? BitmapFactory.decodeResource(getResources(), R.drawable.doctor) : bmpAvatar);
            nb.setContentTitle(env.appCallAndroidCallInCallNotifTitle);
            nb.setContentText(String.format(env.appCallAndroidCallInCallNotifText, strDrName));
            nb.setDefaults(NotificationCompat.DEFAULT_ALL);
            nb.setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(NOTIFICATION_ID, nb.build());
        }
    }

    @Override
    public void switchChannel(final VideoChannel vc) {

        Log.i(CallActivity.class.getName(), "switchChannel: " + vc.name());

        runOnUiThread(() -> {

            if (vc == VideoChannel.PHONE_CALL) {
                llPhoneFallback.setVisibility(View.VISIBLE);

            } else if (vc == VideoChannel.KNOWLARITY) {
                llPhoneFallback.setVisibility(View.VISIBLE);

                Fragment cf = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);

                if (cf instanceof WaitingRoomFragment || cf instanceof ReadBioFragment) {
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null) {
                            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                            t.remove(fragment);
                            t.commit();
                        }
                    }
                }
                if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                }


                // isCallStarted is forced so backFunction, reached through onCallHangUp and
                // disconnect, shows the quality screen.
                btnPhoneCallFallbackOk.setOnClickListener(v -> {
                    isCallStarted = true;
                    onCallHangUp();
                });


            } else {
                return;
            }

            rtcClient.dispose();
            dispose();
        });
    }

    /**
     * On starts a repeating pattern (no delay, 1000 ms on, 800 ms off, repeating from index 0) and
     * loops the ringtone if not already playing; off cancels vibration and stops the ringtone.
     * Exceptions, such as a released player, are printed.
     */
    private void vibrate(boolean on) {
        try {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (on) {
                v.vibrate(new long[]{0, 1000, 800}, 0);
                if (!mRingtonePlayer.isPlaying()) {
                    mRingtonePlayer.setLooping(true);
                    mRingtonePlayer.start();
                }
            } else {
                v.cancel();
                mRingtonePlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callbackMissedCall() {
        runOnUiThread(() -> finish());
    }

    @Override
    public void callbackIsRinging(boolean ringing) {
        runOnUiThread(() -> {
            Fragment cbFragment = getSupportFragmentManager().findFragmentById(R.id.call_fragment_container);
            if (cbFragment instanceof CallbackFragment) {
                vibrate(ringing);
                if (!ringing) {
                    rtcClient.dispose();
                }
                ((CallbackFragment) cbFragment).ringing(ringing);
            }
        });
    }

    @Override
    public void audioFallback(boolean audioFallback) {
        runOnUiThread(() -> {

            setAudioFallback(audioFallback, true);
        });
    }

    /**
     * Going audio-only removes local video once, guarded by audioOnly, shows the avatar panel and
     * hides the camera button; the panel text is set every time. Going back does nothing unless
     * audio-only was active; then it hides the panel, shows the button, restores local video and
     * re-adds the remote track if one exists.
     */
    private void setAudioFallback(boolean audioFallback, boolean param) {
        TextView title, desc;
        if (audioFallback) {
            if (SC != null && !audioOnly) {
                if (bmpAvatar != null) {
                    ImageView avatar = findViewById(R.id.dravatar_audio_only);
                    avatar.setImageBitmap(bmpAvatar);
                }
                SC.removeLocalVideo();
                audioOnly = true;
            }
            title = findViewById(R.id.tv_call_activity_audio_only_title);
            desc = findViewById(R.id.tv_call_activity_audio_only_description);
            title.setText(env.appVideocallAudioOnlyTitle);
            desc.setText(env.appVideocallAudioOnlyMessage);
            llAudioOnly.setVisibility(View.VISIBLE);
            toggleVideoButton.setVisibility(View.GONE);

        } else {
            if (audioOnly) {

                if (llAudioOnly.getVisibility() == View.VISIBLE) {
                    llAudioOnly.setVisibility(View.GONE);
                }

                if (toggleVideoButton.getVisibility() != View.VISIBLE) {
                    toggleVideoButton.setVisibility(View.VISIBLE);
                }

                if (SC != null) {
                    SC.addLocalVideo();
                }

                if (SC != null && SC.getRemoteVideoTrack() != null) {
                    SC.addRemoteVideoTrack();
                }

                audioOnly = false;
            }
        }
    }

    @Override
    public void toggleVideo(boolean disabled) {
        runOnUiThread(() -> {
            TextView title, desc;
            if (disabled) {
                if (bmpAvatar != null) {
                    ImageView avatar = (ImageView) findViewById(R.id.dravatar_toggle_video);
                    avatar.setImageBitmap(bmpAvatar);
                }
                title = (TextView) findViewById(R.id.tv_call_activity_toggle_video_title);
                desc = (TextView) findViewById(R.id.tv_call_activity_toggle_video_description);
                title.setText(env.appVideocallToggleVideoTitle);
                desc.setText(env.appVideocallToggleVideoMessage);
                llToggleVideo.setVisibility(View.VISIBLE);

            } else {

                if (llToggleVideo.getVisibility() != View.VISIBLE) {
                    return;
                }
                llToggleVideo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called on every timer tick, so it rewrites the text each time but only changes visibility on
     * a transition. The countdown shows minutes:seconds without padding, e.g. 50 gives 0:50 and 65
     * gives 1:5.
     */
    private void setNetworkDisconnected(boolean isNetworkDisconnected, int timeout) {
        TextView title, desc, timeoutView;
        if (isNetworkDisconnected) {
            if (bmpAvatar != null) {
                ImageView avatar = findViewById(R.id.dravatar_disconnect_timeout);
                avatar.setImageBitmap(bmpAvatar);
            }
            title = findViewById(R.id.tv_call_activity_disconnect_timeout_title);
            desc = findViewById(R.id.tv_call_activity_disconnect_timeout_description);
            timeoutView = findViewById(R.id.tv_call_activity_disconnect_timeout_timeout);
            title.setText(env.appVideocallConnectionIssueTitle);
            desc.setText(env.appVideocallConnectionIssueMessage);
            timeoutView.setText(timeout / 60 + ":" + timeout % 60);
            if (llDisconnectTimeout.getVisibility() == View.VISIBLE) {
                return;
            }
            llDisconnectTimeout.setVisibility(View.VISIBLE);
        } else {
            if (llDisconnectTimeout.getVisibility() == View.GONE) {
                return;
            }
            llDisconnectTimeout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; color is a colour resource id
     * and is read only when showing the bar.
     */
    private void setNetworkStatus(boolean isNetworkStatus, String status, int color) {

        runOnUiThread(() -> {

            if (isNetworkStatus) {
                tvNetworkStatus.setText(status);
                llNetworkStatus.setBackgroundColor(getResources().getColor(color));
                llNetworkStatus.setVisibility(View.VISIBLE);
                if (!dotsNetworkStatus.d()) {
                    dotsNetworkStatus.f();
                }
            } else {
                llNetworkStatus.setVisibility(View.GONE);
                if (!dotsNetworkStatus.c()) {
                    dotsNetworkStatus.b();
                }
            }
        });
    }

    @Override
    public void setQueueTimestamp(long timestamp) {
        QUEUE_TIMESTAMP = timestamp;
    }

    /**
     * Lets the user drag the local preview and double-tap it to switch cameras; the touch listener
     * returns false so the click listener still receives the taps.
     */
    public void setDrag() {

        localRender.setOnTouchListener((view, event) -> {

            if (view.getId() != R.id.local_video_view) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Remember the initial position.
                    dX = moveableLocalRendererLayout.getX() - event.getRawX();
                    dY = moveableLocalRendererLayout.getY() - event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // setDuration(0) moves the frame at once: with the frame at x 100 and the
                    // touch at 150, dX is -50, so a move to 300 puts the frame at 250.
                    moveableLocalRendererLayout.animate()
                            .x(event.getRawX() + dX)
                            .y(event.getRawY() + dY)
                            .setDuration(0)
                            .start();
                    break;
                default:
                    break;
            }

            return false;
        });

        // The first tap arms a 500 ms window; a second tap inside it switches camera, with the
        // view disabled until the switch reports back.
        localRender.setOnClickListener(v -> {
            if (!doubleClicked) {
                doubleClicked = true;
                new Handler(Looper.getMainLooper()).postDelayed(() -> doubleClicked = false, 500);
            } else {
                if (SC != null) {
                    localRender.setEnabled(false);
                    SC.toggleCam(new IWebRTCCompletion() {
                        @Override
                        public void onSuccess(SessionDescription sdp) {
                            localRender.setEnabled(true);
                        }

                        @Override
                        public void onFailure(Error error) {
                            localRender.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates the audio manager once, binds both renderers to one shared EGL context, puts the
     * local preview above the remote video and builds SC only when none exists. It runs from
     * onCreate and again from answerWithSessionDescription after dispose has nulled the renderers,
     * which is why the views are looked up on every call.
     */
    private void initVideoChannel() {

        Log.i(CallActivity.class.getName(), "Init video channel");

        // Initialize the audio manager if necessary
        if (audioManager == null) {
            audioManager = AppRTCAudioManager.create(getApplicationContext());
            Log.i(CallActivity.class.getName(), "Starting the audio manager...");
            audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
                @Override
                public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> set) {
                    onAudioManagerDevicesChanged(audioDevice, set);
                }
            });
        }

        localRender = findViewById(R.id.local_video_view);
        remoteRender = findViewById(R.id.remote_video_view);
        localRender.setVisibility(View.VISIBLE);
        remoteRender.setVisibility(View.VISIBLE);
        if (moveableLocalRendererLayout != null) {
            moveableLocalRendererLayout.setVisibility(View.VISIBLE);
        }

        if (rootEglBase == null) {
            rootEglBase = EglBase.create();
        }

        localRender.init(rootEglBase.getEglBaseContext(), null);
        remoteRender.init(rootEglBase.getEglBaseContext(), null);

        remoteRender.setOnClickListener(v -> {
        });

        // Places the local SurfaceView's surface above the remote one, so the preview stays
        // visible over the full-screen video.
        localRender.setZOrderMediaOverlay(true);
        updateVideoView();

        if (SC == null) {
            initialiseSignalling(this, localRender, remoteRender, rootEglBase.getEglBaseContext(), this);
        }

        setDrag();
    }

    /**
     * Posts one refresh 420000 ms (seven minutes) later, removing any earlier pending post; if
     * offline at that moment nothing is sent. Both response callbacks are empty, and the post does
     * not repeat.
     */
    final void refreshToken() {
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(() -> {
            if (NetworkConnection.isOnline(CallActivity.this)) {

                Token token = new Token();
                token.setToken(Constants.TOKEN);
                Call tokenCall;
                tokenCall = RestClient.getInstance().refreshToken(token);

                tokenCall.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                    }
                });
            }
        }, 420000);
    }

    /**
     * Runs on each timer tick of a WebRTC call. It asks for four ssrc reports, whose callbacks
     * arrive later, then computes loss from the fields as they stand. Loss percent is lost over
     * received times 100 across audio and video: 6+4 lost against 400+100 received gives 2.0.
     * Above env's threshold an entry is recorded and the alert shown; below it is hidden.
     */
    private void updateAudioVideoStats() {

        if (SC != null && SC.getPeerConnection() != null && SC.getRemoteVideoTrack() != null) {
            SC.getPeerConnection().getStats(reports -> {
                for (StatsReport report : reports) {
                    if (report != null && report.type.equals("ssrc"))
                        remoteVideoStats = report;
                }
            }, SC.getRemoteVideoTrack());

            SC.getPeerConnection().getStats(reports -> {
                for (StatsReport report : reports) {
                    if (report != null && report.type.equals("ssrc"))
                        remoteAudioStats = report;
                }
            }, SC.getRemoteAudioTrack());

            SC.getPeerConnection().getStats(reports -> {
                for (StatsReport report : reports) {
                    if (report != null && report.type.equals("ssrc")) {
                        localVideoStats = report;
                    }
                }
            }, SC.getLocalVideoTrack());

            SC.getPeerConnection().getStats(reports -> {
                for (StatsReport report : reports) {
                    if (report != null && report.type.equals("ssrc")) {
                        localAudioStats = report;
                    }
                }
            }, SC.getLocalAudioTrack());
        }

        // An exception while reading stops the loops and leaves any unread counter at "0".
        if (remoteVideoStats != null && remoteAudioStats != null) {
            String totalPackSent = "0", videoPackLost = "0", videoPackRecvd = "0", audioPackLost = "0", audioPackRecvd = "0";
            try {
                for (StatsReport.Value value : localVideoStats.values) {
                    if (value.name.equals("packetsSent")) {
                        totalPackSent = value.value;
                    }
                }
                for (StatsReport.Value value : remoteVideoStats.values) {
                    if (value.name.equals("packetsLost")) {
                        videoPackLost = value.value;
                    } else if (value.name.equals("packetsReceived")) {
                        videoPackRecvd = value.value;
                    }
                }
                for (StatsReport.Value value : localAudioStats.values) {
                    if (value.name.equals("packetsSent")) {
                        totalPackSent = value.value;
                    }
                }
                for (StatsReport.Value value : remoteAudioStats.values) {
                    if (value.name.equals("packetsLost")) {
                        audioPackLost = value.value;
                    } else if (value.name.equals("packetsReceived")) {
                        audioPackRecvd = value.value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                float totalPackRecvd = Float.valueOf(videoPackRecvd) + Float.valueOf(audioPackRecvd);
                float totalPackLoss = Float.valueOf(videoPackLost) + Float.valueOf(audioPackLost);
                currentPercentLoss = getLossPercent(totalPackRecvd, totalPackLoss);

                if (env != null) {
                    Logger.i("CALL_ACTIVITY", "[PacketLossThreshold:" + env.poorConnAlert.getPacketLossThreshold() + ", prevPercentLoss:" + prevPercentLoss + ", currentPercentLoss:" + currentPercentLoss + "]");

                    Logger.i("CALL_ACTIVITY 2", "[TotalPacketsRecvd:" + (Float.valueOf(videoPackRecvd) + Float.valueOf(audioPackRecvd))
                            + ", TotalPackLoss:" + (Float.valueOf(videoPackLost) + Float.valueOf(audioPackLost))
                            + ", currentPercentLoss:" + currentPercentLoss + "]");

                    if (isShowingDisconnectionView) {
                        hidePoorConnectionAlert();
                    } else {
                        if (currentPercentLoss > env.poorConnAlert.getPacketLossThreshold()) {

                            if (poorCallStatsList == null) {
                                poorCallStatsList = new ArrayList<>();
                            }

                            // callTime is the elapsed call time in milliseconds, duration_cal
                            // minus the time left, as in the timer display.
                            millisUntilFinished = remainingTime;

                            long callTime = duration_cal - millisUntilFinished;

                            float percentCallTime = currentPercentLoss / callTime * 100;


                            poorCallStatsList.add(new PoorCallStats((long) totalPackRecvd, (long) totalPackLoss,
                                    currentPercentLoss, callTime, Calendar.getInstance().getTimeInMillis(), percentCallTime));

                            showPoorConnectionAlert();

                            // The recorded value moves to prevPercentLoss and the current value
                            // resets to -1; a loss exactly at the threshold leaves the alert as it
                            // was.
                            prevPercentLoss = currentPercentLoss;
                            currentPercentLoss = -1;
                        } else if (currentPercentLoss < env.poorConnAlert.getPacketLossThreshold()) {
                            hidePoorConnectionAlert();
                        }
                        Logger.i(CallActivity.class.getName(), "packet loss percent: " + totalPackRecvd + "% " + totalPackLoss + "%");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The remote video track is re-added on every tick that it exists.
        if (SC != null && SC.getRemoteVideoTrack() != null) {
            SC.addRemoteVideoTrack();
        }

    }

    /**
     * Same ratio as getLossPercent truncated to a whole number, e.g. 10 lost against 400 received
     * gives 2.
     */
    private long getPercent(float totalCount, float loss) {
        return (long) ((loss / totalCount) * 100);
    }

    /**
     * Starts a countdown of startTime ms with a one-second tick, stored in cdt. Each tick restores
     * the buttons if still hidden, sends a heartbeat when the remaining seconds are a multiple of
     * 15 and stats on multiples of 5, drives the disconnect countdown and shows elapsed time.
     * onFinish ends the call only if unsubscribed during a call with nothing on the back stack.
     */
    public void startTimer() {

        Log.i(CallActivity.class.getName(), "Timer is starting, remaining time is " + (remainingTime / 1000) + "sec");

        cdt = new CountDownTimer(startTime, 1000) {

            @Override
            public void onTick(final long millisLeft) {

                if (toggleMuteButton.getVisibility() != View.VISIBLE) {
                    hideProgress();
                }

                long secondsLeft = millisLeft / 1000;

                if (secondsLeft % 15 == 0 && QUEUE_STATE.equals("call_in_progress")) {
                    if (rtcClient != null) {
                        rtcClient.heartbeat();
                    }
                }


                if (secondsLeft % 5 == 0 && QUEUE_STATE.equals("call_in_progress") && videoChannel == VideoChannel.WEB_RTC) {
                    //publish quality

                    if (rtcClient != null) {
                        try {
                            Log.i(CallActivity.class.getName(), remoteVideoStats.toString() + "\n" + remoteAudioStats.toString() + "\n" + localVideoStats.toString() + "\n" + localAudioStats.toString());
                            rtcClient.publishStat(remoteVideoStats, remoteAudioStats, localVideoStats, localAudioStats,
                                    false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Each tick while unsubscribed shows localTimeoutSec and then decrements it, 50,
                // 49, down to 0, after which the panel is hidden.
                if (videoChannel != VideoChannel.PHONE_CALL && rtcClient != null && !rtcClient.isSubscribed()
                        && localTimeoutSec >= 0 && QUEUE_STATE.equals("call_in_progress")) {
                    setNetworkDisconnected(true, localTimeoutSec--);
                } else {
                    setNetworkDisconnected(false, 0);
                }
                if (videoChannel == VideoChannel.WEB_RTC) {
                    updateAudioVideoStats();
                }
                // Hours are dropped from the minutes: elapsedMillis 3725000, which is 1 h 2 min 5
                // s, shows 02:05.
                remainingTime = millisLeft;
                long elapsedMillis = (duration_cal - remainingTime);

                String hms = String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMillis)),
                        TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)));
                timer.setText(hms);
            }

            @Override
            public void onFinish() {

                Log.i(getClass().getName(), "Time is up, waiting for event for the call to be ended.");

                if (!rtcClient.isSubscribed() && isCallStarted && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    disconnect();
                }
            }

        };
        cdt.start();
    }

    /**
     * Fetches the profile only when online. On success the body goes through Gson into
     * Constants.USER and is stored as JSON under user_info; on an error response the server's
     * detail message is shown, empty if there is no body. The failure callback has an empty body.
     */
    private void getProfile() {

        Call<Object> call;

        call = RestClient.getInstance().getProfileJson();

        if (NetworkConnection.isOnline(this)) {

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    if (response.isSuccessful()) {
                        Gson gson = new Gson();
                        String res = gson.toJson(response.body());
                        Logger.d(getClass().getName(), "ress \n" + res);

                        Constants.USER = gson.fromJson(res, User.class);
                        TinyDB.getInstance().putString("user_info", gson.toJson(Constants.USER));
                    } else {
                        String msg = "";
                        try {
                            if (response.errorBody() != null && !response.isSuccessful()) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                msg = jObjError.getString("detail");
                            }
                            DialogUtil.showErrorDialog(CallActivity.this, msg);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Non-cancelable prompt: rate now sets Constants.OPEN_PLAYSTORE and records the rating through
     * patchProfile, later just finishes. Each env text is set in its own try, so one missing value
     * does not block the others.
     */
    private void showPlayStoreRatingDialog() {

        final Dialog promptDialog = new Dialog(CallActivity.this);
        promptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        promptDialog.setContentView(R.layout.dialog_play_store_rating);

        promptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promptDialog.setCancelable(false);

        TextView titleTxtView = (TextView) promptDialog.findViewById(R.id.text_view_error_title);
        TextView messageTxtView = (TextView) promptDialog.findViewById(R.id.text_view_error_message);

        Button btnRateNow = (Button) promptDialog.findViewById(R.id.button_error_dialog_one);
        Button dontRate = (Button) promptDialog.findViewById(R.id.button_error_dialog_two);

        btnRateNow.setOnClickListener(v -> {
            promptDialog.dismiss();
            Constants.OPEN_PLAYSTORE = true;

            patchProfile();
        });

        dontRate.setOnClickListener(v -> {
            promptDialog.dismiss();
            finishCall();
        });

        titleTxtView.setTypeface(fontBold);
        messageTxtView.setTypeface(font);
        btnRateNow.setTypeface(font);
        dontRate.setTypeface(font);

        if (env.playStoreRatingDialog != null) {
            try {
                titleTxtView.setText(env.playStoreRatingDialog.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                messageTxtView.setText(env.playStoreRatingDialog.getDesc());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                btnRateNow.setText(env.playStoreRatingDialog.getBtnRateNow());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                dontRate.setText(env.playStoreRatingDialog.getBtnRateLater());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            dontRate.setBackground(Utility.getCustomDrawableShape(getBackgroundColor(), getActiveColor()));
            dontRate.setTextColor(getActiveColor());
            btnRateNow.setBackgroundColor(getActiveColor());
            btnRateNow.setTextColor(getBackgroundColor());
        } catch (Exception e) {
            e.printStackTrace();
        }

        promptDialog.show();
    }

    /**
     * Sends {"profile":{"app_store_rating":true}} as UTF-8 JSON. finishCall runs after any
     * response or failure; when offline nothing is sent, progress is hidden and the activity stays
     * open.
     */
    private void patchProfile() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("app_store_rating", true);


            JSONObject objectAddress = new JSONObject();
            objectAddress.put("profile", obj);

            showProgress();
            String data = objectAddress.toString();
            RequestBody body = null;
            try {
                body = RequestBody.create(MediaType.parse("application/json"), data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Call<Object> call = null;
            RestClient restClient = RestClient.getInstance();
            call = restClient.patchProfile(body);

            if (NetworkConnection.isOnline(getApplicationContext())) {
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {


                        if (response.isSuccessful()) {
                            Logger.d(getClass().getName(), "ress--------- \n" + response.body());
                        } else {
                            hideProgress();
                        }
                        finishCall();
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        finishCall();
                        try {
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                hideProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishCall() {

        restartMain();
    }

    /**
     * Whole minutes from one minute up, whole seconds below that: 125000 gives "2 minutes", 60000
     * gives "1 minute", 45000 gives "45 seconds".
     */
    private String getStrSecMin(long duration) {
        if (duration >= 60000) {
            long minutes = duration / 60000;
            return minutes > 1 ? minutes + " minutes" : minutes + " minute";
        } else {
            long sec = duration / 1000;
            return sec > 1 ? sec + " seconds" : sec + " second";
        }
    }

    /**
     * Toggles the call controls: if shifted down they slide back to 0, otherwise they slide down
     * out of view over 300 ms. With a 40 px label, a 120 px button bar and a 24 px margin, the
     * label moves 204 px and the bar 144 px.
     */
    private void showHideCallButtons() {

        Resources r = getResources();
        float pat = r.getDimensionPixelSize(R.dimen.call_buttons_bottom_margin);


        buttonsCallContainer.clearAnimation();
        drname.clearAnimation();
        drname.animate().translationY(drname.getTranslationY() > 0f ? 0f :
                (drname.getHeight() * 2) + buttonsCallContainer.getHeight() + pat)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator()).start();

        buttonsCallContainer.animate()
                .translationY(buttonsCallContainer.getTranslationY() > 0f ? 0f :
                        buttonsCallContainer.getHeight() + pat)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @Override
    public void showClinicClosedDialog(ClinicInfo clinic_info) {


        User u = getCurrentUser();

        final AlertDialog al = new AlertDialog.Builder(this).create();
        View alertview = this.getLayoutInflater().inflate(R.layout.clinic_closed_dialog, null);
        FontManager.setContainerTypeface(alertview, font);

        TextView contentTxtView = (TextView) alertview.findViewById(R.id.closedTxt);

        try {
            if (clinic_info.getTimings().isHoliday()) {
                contentTxtView.setText(clinic_info.getTimings().getMessage());
            } else {
                String openingTime = DateUtils.getFormattedDateTime(clinic_info.getTimings().getOpeningTime(), "HH:mm:ss", "hh:mm a");
                String closingTime = DateUtils.getFormattedDateTime(clinic_info.getTimings().getClosingTime(), "HH:mm:ss", "hh:mm a");
                contentTxtView.setText(env.appMaintenanceClinicClosedNew.replace("opening_time", openingTime).replace("closing_time", closingTime));
            }
        } catch (Exception e) {
            contentTxtView.setText(env.appMaintenanceClinicClose);
            e.printStackTrace();
        }

        TextView okTxt = (TextView) alertview.findViewById(R.id.okBtn);
        okTxt.setText(env.appEditProfileOk);
        okTxt.setOnClickListener(v -> al.dismiss());
        try {
            contentTxtView.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            contentTxtView.setTextColor(contentTxtView.getTextColors().withAlpha(200));
            okTxt.setTextColor(Color.parseColor(env.colors.getTintLight()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        al.setView(alertview);

        ColorDrawable c = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable d = new InsetDrawable(c, 80);

        al.getWindow().setBackgroundDrawable(d);
        al.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        al.show();
    }

    /**
     * && binds tighter than ||, so the prompt is skipped when the user has already rated or when
     * either rating is 3 or lower. Ratings 5 and 4 with no earlier store rating show the dialog; 5
     * and 3 finish at once.
     */
    public void showRatingPlayStoreDialogIfRequired(int callRating, int doctorRating) {

        User u = getCurrentUser();
        if (u != null && u.getProfile() != null
                && u.getProfile().isAppStoreRating() || callRating <= 3 || doctorRating <= 3) {
            finishCall();
            return;
        }
        showPlayStoreRatingDialog();
    }

}
