/*
 * Serves as the entry point a host app uses to start the patient SDK, keeping its inputs in static
 * fields that the static helpers and other SDK classes read. The constructor stores the context,
 * configuration, user map, deep-link map and lifecycle callback, so it must run before
 * startSDKHome or postEventLog, which call getConnectLifecycle. startSDKHome decrypts the bundled
 * license, fills Constants, records locale, promo and patient choice in preferences and TinyDB,
 * then launches LoadingActivity. makeConsultCall posts a consult request and either saves the
 * returned consult ID or disposes the RTC client and shows an error dialog, while the postEventLog
 * overloads send events and echo them to the host callback.
 */
package com.evmeria.patient.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmeria.patient.sdk.activities.CallActivity;
import com.evmeria.patient.sdk.activities.LoadingActivity;
import com.evmeria.patient.sdk.activities.SdkCoreActivity;
import com.evmeria.patient.sdk.model.Configuration;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.GenericResponse;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.model.license.LicenseInfo;
import com.evmeria.patient.sdk.model.sdk_parameters.Parameter;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AESEnDecryption;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.PreferenceManager;
import com.evmeria.patient.sdk.util.TinyDB;
import com.evmeria.patient.sdk.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state is static, so each new instance replaces the context, configuration, maps and
 * callback seen by every static method here and by classes that read Constants and TinyDB.
 */
public final class HAHConnect {
    public static final String TAG = "HAHConnect";
    public int nextcareBeneficiaryId;
    /**
     * Used by startSDKHome to read the license asset, write preferences and start LoadingActivity.
     */
    public static Context mContext;
    public int externalUserId;
    public String firstName;
    public String lastName;
    public String dob;
    public int gender;
    public String email;
    public String id;
    public String token;
    public String sessionId;
    /**
     * Also copied into Constants.configuration and passed to LoadingActivity as the "config"
     * extra.
     */
    public static Configuration configuration;
    public List<Parameter> parameterList = new ArrayList<>();
    /**
     * Gets onError when startSDKHome runs offline and HAHEventPosted on each event log; it is null
     * until an instance has been built.
     */
    public static ConnectLifecycle connectLifecycle;
    public int mContractId;
    public int contractId;
    public Gson gson = new Gson();
    /**
     * startSDKHome reads the keys "language", "promo_code", "is_child" and "child" from this map.
     */
    public static HashMap<String, Object> usersMap;
    public static HAHConnect client;
    /**
     * Shared by both postEventLog overloads, which overwrite it on every call before sending it.
     */
    public static RequestBody bodyRequest;
    /**
     * Filtered in place by startSDKHome and then sent to LoadingActivity as the "deep_linking"
     * extra.
     */
    public static HashMap<String, Object> deepLinkingMap;
    public static HashMap<String, Object> child_usersMap;
    /**
     * Key used by startSDKHome to decrypt the license asset.
     */
    public static String ENC_KEY;

    /**
     * All statics are assigned before the null checks, so a call that throws still replaces the
     * shared values; only TinyDB.dbContext waits until the context, configuration and user map
     * have all passed.
     */
    public HAHConnect(Context mHAHContext, Configuration mConfiguration, HashMap<String, Object> userDetailsMap, HashMap<String, Object> deepLinkMap, ConnectLifecycle connect) {
        mContext = mHAHContext;
        connectLifecycle = connect;
        configuration = mConfiguration;
        usersMap = userDetailsMap;
        deepLinkingMap = deepLinkMap;
        Constants.configuration = configuration;
        ENC_KEY = EnvUtil.getJSON_PrivateKey();

        if (mContext == null) {
            throw new NullPointerException("Context cannot be null!");
        } else if (configuration == null) {
            throw new NullPointerException("configuration cannot be null!");
        } else if (usersMap == null) {
            throw new NullPointerException("User Map cannot be null!");
        }
        // startSDKHome calls TinyDB.getInstance afterwards, so the context is handed to TinyDB
        // here first.
        TinyDB.dbContext = mContext;
    }

    private void testingEvent() {
    }

    /**
     * Calling createNotificationChannel again with the same ID does not add a second channel;
     * Android then only updates name and description, so later changes to sound, vibration or
     * importance do not reach devices where the channel already exists.
     */
    public static final String CHANNEL_ID = "Callback Notifications";
    public static final String CHANNEL_NAME = "Notify Callback";
    public static final String CHANNEL_DESC = "Notify Callback from Doctor";
    public static NotificationManager notificationManager;

    /**
     * NotificationChannel exists only from API 26, which is why startSDKHome calls this only on
     * Android O or later.
     */
    public static void createNotificationChannel(Context mContext) {
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(CHANNEL_DESC);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // The first value is the delay before vibrating and the rest alternate vibrate and pause
        // in milliseconds: wait 100, vibrate 200, pause 300, vibrate 400, and so on.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        AudioAttributes att = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                .build();

        // The sound is the raw resource "ice" looked up through the host app's package name, so it
        // must be present in the app's merged resources.
        notificationChannel.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/ice"), att);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static ConnectLifecycle getConnectLifecycle() {
        return connectLifecycle;
    }

    /**
     * The request is built before the connectivity check but enqueued only when online; offline,
     * only the network-error dialog is shown.
     */
    public static void makeConsultCall(Env env, Activity context, RequestBody bodyRequest) {
        Call<CreateConsultResponse> call = RestClient.getInstance().postConsultant(bodyRequest);
        if (NetworkConnection.isOnline(context)) {
            call.enqueue(new Callback<CreateConsultResponse>() {
                @Override
                public void onResponse(Call<CreateConsultResponse> call, Response<CreateConsultResponse> response) {
                    if (response.isSuccessful()) {
                        Logger.d(getClass().getName(), "ress \n" + response.body().toString());
                        final CreateConsultResponse consultResponse = response.body();
                        try {
                            Logger.e("CONSULL:", "CALL CONSULT ID : " + consultResponse.getId());
                            // The ID goes to the static CallActivity.CONSULT_ID for the running
                            // call and, as text, into preferences under "consult_id"; an ID of 42
                            // is stored as "42".
                            CallActivity.CONSULT_ID = consultResponse.getId();
                            String consultId = String.valueOf(consultResponse.getId());
                            PreferenceManager.getInstance(context).edit().putString("consult_id", consultId).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Message precedence: appConsultCallFailure by default, replaced by the
                        // "detail" field of a JSON error body, then by appConsultCallServerFailure
                        // for status 500. A 400 with {"detail":"No doctor"} shows "No doctor"; a
                        // 500 with that body shows the server-failure text.
                        String errorMsg = env.appConsultCallFailure;

                        Logger.i("TAG", "Dispose from makeConsultCall()");
                        SdkCoreActivity.rtcClient.dispose();

                        try {
                            if (response.errorBody() != null) {
                                // An OkHttp response body can be read only once; a body that is
                                // not JSON throws here, is caught below, and the default message
                                // stays.
                                String errorBody = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(errorBody);
                                // The check is on the raw text, so a body that mentions "detail"
                                // without having that key makes getString throw, and the default
                                // message is kept.
                                if (errorBody.contains("detail")) {
                                    errorMsg = jsonObject.getString("detail");
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (response.code() == 500) {
                            errorMsg = env.appConsultCallServerFailure;
                        }

                        Logger.i("TAG", "Dispose from makeConsultCall() isSuccessful:false");
                        SdkCoreActivity.rtcClient.dispose();

                        // The dismiss listener is empty, so closing this dialog triggers no
                        // further action.
                        Dialog popup = Utility.getDialog(context, null
                                , errorMsg, null, null, null, new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                            }
                                        }
                        );
                        try {
                            popup.show();
                            popup.getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.popup_width),
                                    context.getResources().getDimensionPixelSize(R.dimen.popup_height));
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CreateConsultResponse> call, Throwable t) {
                    // Fall back to the stored activity when the caller is gone
                    Activity activity = (context == null || context.isFinishing()) ?
                            (Activity) Constants.CM : context;
                    try {
                        // A failure with exactly this parse-error message shows no dialog. A null
                        // message shows the dialog.
                        if (!"java.lang.IllegalStateException: Expected an int but was BEGIN_OBJECT at line 1 column 43 path $.child".equals(t.getMessage())) {
                            // The view lambda sends the same request body again through
                            // makeConsultCall on the chosen activity; each failed retry reaches
                            // this handler again and shows a new dialog. The DialogInterface
                            // lambda disposes SdkCoreActivity.rtcClient.
                            Dialog popup = Utility.getDialog(activity, null
                                    , env.appConsultCallNetworkFailure, "Retry", "End",
                                    view -> makeConsultCall(env, activity, bodyRequest),
                                    dialogInterface -> {
                                        Logger.i("TAG", "Dispose from makeConsultCall() Retry");
                                        SdkCoreActivity.rtcClient.dispose();
                                    });
                            popup.show();
                            popup.getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.popup_width),
                                    context.getResources().getDimensionPixelSize(R.dimen.popup_height));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            DialogUtil.showErrorDialog(context, env.appNetworkConnetionError);
        }
    }

    /**
     * The notification channel is created before anything else so that later notifications find
     * it. Offline, the host gets onError and nothing is launched; a JSONException from reading
     * child data propagates to the caller.
     */
    public void startSDKHome() throws JSONException {
        if (mContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(mContext);
            }
        }
        CallActivity.finishAll = false;
        if (NetworkConnection.isOnline(mContext)) {
            String decryptStr = "";
            LicenseInfo licenseInfo = null;
            // The license asset HAH_AUTHENTICATION.txt is decrypted with ENC_KEY, and trim removes
            // surrounding whitespace before it is parsed as JSON.
            String strLic = LoadingActivity.loadJSONFromAsset(mContext, "HAH_AUTHENTICATION.txt");
            decryptStr = AESEnDecryption.decrypt(strLic, ENC_KEY);
            decryptStr = decryptStr.trim();
            try {
                // Malformed JSON becomes an IllegalArgumentException; empty text makes Gson return
                // null, which the check below turns into a NullPointerException.
                licenseInfo = new GsonBuilder().create().fromJson(decryptStr, LicenseInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("License file is not correct");
            }
            if (licenseInfo == null) {
                throw new NullPointerException("License file is incorrect");
            }

            id = licenseInfo.getApplicationId();
            // License values are published through Constants for the other SDK classes, and TOKEN
            // and EnvUtil.env are cleared so each start begins with no token and no loaded
            // environment.
            Constants.DOMAIN_INFO = licenseInfo.getDomainInfo();
            Constants.SDK_API_KEY = licenseInfo.getPrivateKey();
            Constants.APP_ID = licenseInfo.getAppId();
            Constants.TOKEN = "";

            EnvUtil.env = null;
            if (usersMap != null) {
                // A missing language falls back to "en"; a value that is not a String throws
                // ClassCastException.
                String usr_locale = (String) usersMap.get("language");
                if (usr_locale == null) {
                    usr_locale = "en";
                }
                PreferenceManager.getInstance(mContext).edit().putString("user_locale", usr_locale).apply();
            }
            if (usersMap != null) {
                // A non-empty promo code is stored, and otherwise any stored one is removed so a
                // code from an earlier start does not carry over.
                if (!TextUtils.isEmpty((String) usersMap.get("promo_code"))) {
                    TinyDB.getInstance().putString(Constants.PROMO_CODE, (String) usersMap.get("promo_code"));
                } else {
                    TinyDB.getInstance().remove(Constants.PROMO_CODE);
                }

                // "is_child" must be present, or this throws NullPointerException; equals(true)
                // compares against Boolean.TRUE, so only a Boolean true matches and the string
                // "true" does not.
                if (usersMap.get("is_child").equals(true)) {
                    if (usersMap.get("child") != null) {
                        JSONArray child_data = new JSONArray();
                        // "child" must be a JSONArray whose first object has string first_name,
                        // last_name and date_of_birth; only index 0 is read, and an empty array
                        // throws JSONException out of this method.
                        child_data = (JSONArray) usersMap.get("child");
                        Constants.CHILD_FIRST_NAME = (String) child_data.getJSONObject(0).get("first_name");
                        Constants.CHILD_LAST_NAME = (String) child_data.getJSONObject(0).get("last_name");
                        Constants.CHILD_DOB = (String) child_data.getJSONObject(0).get("date_of_birth");
                        TinyDB.getInstance().putString(Constants.MEORCHILD, "");
                        TinyDB.getInstance().putString(Constants.MEORCHILD, "child");
                    }
                } else {
                    TinyDB.getInstance().putString(Constants.MEORCHILD, "");
                }
                TinyDB.getInstance().putString(Constants.MEORCHILD, "me");
            }
            if(deepLinkingMap!=null){
                // Drop entries whose value class has no simple name
                List<String> extraKeys = new ArrayList<>();
                // getSimpleName is empty for anonymous classes, so those entries are dropped. Keys
                // are collected first and removed after the loop, because removing during entrySet
                // iteration would throw ConcurrentModificationException; a null value would throw
                // NullPointerException here.
                for(Map.Entry<String,Object> single_deeplinkingMap : deepLinkingMap.entrySet() ){
                    String className = single_deeplinkingMap.getValue().getClass().getSimpleName();
                    if(className.equalsIgnoreCase("")){
                        extraKeys.add(String.valueOf(single_deeplinkingMap.getKey()));
                    }
                }
                if(extraKeys.size()>0){
                    for(String removableKey : extraKeys){
                        deepLinkingMap.remove(removableKey);
                    }
                }
            }
            // The deep-link map and the configuration travel as Intent extras, so their contents
            // must be serializable.
            Intent intent = new Intent(mContext, LoadingActivity.class);
            intent.putExtra("deep_linking", deepLinkingMap);
            intent.putExtra("config", configuration);
            mContext.startActivity(intent);
        }
        else {
            connectLifecycle.onError("Internet is not connection!");
        }
    }

    /**
     * postEventLog("login", 3) sends {"user":"login","event":3}. The host is told through
     * HAHEventPosted before the request is sent, whatever the server answers, and both the
     * response and the failure are ignored.
     */
    public static void postEventLog(String eventName, int eventId) {
        JSONObject event_info = new JSONObject();
        try {
            event_info.put("user", eventName);
            event_info.put("event", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json");
        bodyRequest = RequestBody.create(JSON, event_info.toString());
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("user",eventName);
        objectHashMap.put("event",eventId);
        getConnectLifecycle().HAHEventPosted(objectHashMap);
        Call<GenericResponse> call = RestClient.getInstance().postEventLog(bodyRequest);
        call.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {

            }
        });
    }

    /**
     * org.json's put with a null value removes the key, so a null jsonData leaves json_data out of
     * the body, while the map passed to HAHEventPosted still holds a null entry.
     */
    public static void postEventLog(String eventName, int eventId, JSONObject jsonData) {

        JSONObject event_info = new JSONObject();
        try {
            event_info.put("user", eventName);
            event_info.put("event", eventId);
            event_info.put("json_data", jsonData);
            MediaType JSON = MediaType.parse("application/json");
            bodyRequest = RequestBody.create(JSON, event_info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("user",eventName);
        objectHashMap.put("event",eventId);
        objectHashMap.put("json_data",jsonData);
        getConnectLifecycle().HAHEventPosted(objectHashMap);
        Call<GenericResponse> call = RestClient.getInstance().postEventLog(bodyRequest);
        call.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Implemented by the host app; in this class onError reports the offline start and
     * HAHEventPosted receives each logged event's fields.
     */
    public interface ConnectLifecycle {
        void onSuccess();

        void onError(String errorMessage);

        void HAHEventPosted(HashMap<String, Object> object);

        void onClose();
    }

}
