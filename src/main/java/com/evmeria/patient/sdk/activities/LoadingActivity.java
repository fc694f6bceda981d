/*
 * Runs the SDK's startup screen. It makes sure an environment object (colors, texts, error codes)
 * is loaded, downloading and decrypting it if none is held, then reads the caller's configuration
 * and user map and checks a bundled encrypted license against the app's package name. It then
 * walks a chain of network calls in fixed order, each started from the previous one's success
 * callback: SDK parameters, validation of the user map against them, login for a token, profile,
 * then CMS pages and provider details side by side. Results are handed on through static fields in
 * Constants, EnvUtil and TinyDB. A failing step reports through onError, which shows a dialog and
 * forwards the message to the HAHConnect lifecycle; success fires the lifecycle's onSuccess and
 * opens SdkMainActivity, or CallActivity for a callback deep link.
 */
package com.evmeria.patient.sdk.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.interfaces.EnvDownloadListener;
import com.evmeria.patient.sdk.model.Configuration;
import com.evmeria.patient.sdk.model.DoctorBio;
import com.evmeria.patient.sdk.model.LoginResponse;
import com.evmeria.patient.sdk.model.ProviderDetails;
import com.evmeria.patient.sdk.model.SdkAuthResponse;
import com.evmeria.patient.sdk.model.StaticPagesObject;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.model.license.LicenseInfo;
import com.evmeria.patient.sdk.model.sdk_parameters.Parameter;
import com.evmeria.patient.sdk.model.sdk_parameters.Parameters;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AESEnDecryption;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.DownloadManager;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.TinyDB;
import com.evmeria.patient.sdk.wamp.WAppRTCClient;
import com.tuyenmonkey.mkloader.MKLoader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.HostActivity;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;

public class LoadingActivity extends HostActivity {
    public static final String TAG = "LoadingActivity";

    /**
     * Filled from the SDK parameters response in pre_auth and read by validateInputParameters; it
     * stays empty until that call succeeds.
     */
    public List<Parameter> parameterList = new ArrayList<>();
    /**
     * userMap is the caller's user data taken from HAHConnect.usersMap; deepLinkMap comes from the
     * launching intent's deep_linking extra and may be null. afterEnvDownload copies both into
     * Constants, and callBackMethod reads through both references.
     */
    public HashMap<String, Object> userMap, deepLinkMap;
    public Configuration config;
    /**
     * Application id taken from the decrypted license; it is the argument of the provider-details
     * request, so checkLicenseValidation must set it before getProviderDetails runs.
     */
    public String id_2;
    /**
     * Lenient Gson built in onCreate and shared by the provider-details, deep-link, font and CMS
     * steps; checkLicenseValidation and downloadHAHJson build their own non-lenient instances.
     */
    public Gson gson;

    public View bg;
    public MKLoader pb;
    /**
     * Static reference to the latest instance, set in onCreate; it is the Context for the
     * permission-denied toast.
     */
    public static Activity ctx;
    /**
     * Request code sent with the callback permission request; onRequestPermissionsResult acts only
     * on results carrying this same value.
     */
    public int REQUEST_PERMISSIONS = 564;
    /**
     * Permissions needed before CallActivity opens for a callback deep link;
     * onRequestPermissionsResult counts the grant as complete only with one granted result per
     * entry here.
     */
    public String[] permsissionsForCallBack = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_loading);

        // Lenient parsing lets Gson accept slightly malformed JSON in the decrypted provider
        // details and the deep-link doctor bio.
        gson = new GsonBuilder().setLenient().create();

        bg = findViewById(R.id.bg);
        pb = findViewById(R.id.progress);
        // A fixed default color is set first, so the screen has a background even when no
        // environment is loaded or its colors fail to parse.
        bg.setBackgroundColor(Color.parseColor("#9647ff"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        // getInstance yields an environment that is already available, or null. In the non-null
        // branch only the colors are applied and onCreate starts no later loading step; in the
        // null branch the environment is downloaded and the rest of startup follows from its
        // success callback.
        EnvUtil.env = EnvUtil.getInstance();
        if (EnvUtil.env != null) {
            // A missing or unparseable color string throws, and the catch leaves the default
            // colors in place instead of crashing.
            try {
                bg.setBackgroundColor(Color.parseColor(EnvUtil.env.colors.getTintLight()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(Color.parseColor(EnvUtil.env.colors.getNavBaseBackground()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The download runs on a background thread, and the listener methods are called from
            // onPostExecute on the main thread, so the toast and view updates inside them are
            // allowed.
            downloadHAHJson(getApplicationContext(), new EnvDownloadListener() {
                @Override
                public void onEnvError() {
                    // On failure the caller hears about it through the lifecycle, first with
                    // onError and then with onClose, while this activity stays open.
                    Toast.makeText(LoadingActivity.this, "JSON Error", Toast.LENGTH_SHORT).show();
                    HAHConnect.getConnectLifecycle().onError("JSON ERROR");
                    HAHConnect.getConnectLifecycle().onClose();
                }

                @Override
                public void onEnvSuccess() {
                    // afterEnvDownload only starts asynchronous work, so the colors below are
                    // applied right after it returns, well before any of its callbacks run.
                    afterEnvDownload();

                    if (EnvUtil.env != null) {
                        try {
                            bg.setBackgroundColor(Color.parseColor(EnvUtil.env.colors.getTintLight()));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(Color.parseColor(EnvUtil.env.colors.getNavBaseBackground()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the launch inputs and publishes them into Constants. It silently returns, with no
     * lifecycle error, when the intent has no extras, no config extra, or HAHConnect.usersMap is
     * null.
     */
    public void afterEnvDownload() {
        if (getIntent().getExtras() == null) return;

        config = (Configuration) getIntent().getSerializableExtra("config");

        userMap = HAHConnect.usersMap;

        // The deep-link map is optional; a null value is copied into Constants as well.
        deepLinkMap = (HashMap) getIntent().getSerializableExtra("deep_linking");

        if (config == null || userMap == null) return;

        // Constants.configuration set here is the value downloadHAHJson reads to choose its
        // server.
        Constants.configuration = config;
        Constants.userMap = userMap;
        Constants.deepLinkingMap = deepLinkMap;

        // A non-empty deep-link map turns useDeeplink on; an empty or null map leaves whatever
        // value it already had.
        if (deepLinkMap != null && deepLinkMap.size() > 0) {
            Constants.useDeeplink = true;
        }

        checkLicenseValidation();
    }

    /**
     * Decrypts the bundled license asset with HAHConnect.ENC_KEY and maps it to LicenseInfo. A
     * license whose Android package name differs from this app's stops startup with an
     * IllegalArgumentException rather than an error callback.
     */
    private void checkLicenseValidation() {
        String jsonString = loadJSONFromAsset(getApplicationContext(), "HAH_AUTHENTICATION.txt");
        jsonString = AESEnDecryption.decrypt(jsonString, HAHConnect.ENC_KEY).trim();
        Logger.e("STR LIC", "license file decrypted");

        Gson gson = new GsonBuilder().create();
        LicenseInfo licenseInfo = gson.fromJson(jsonString, LicenseInfo.class);

        // The license fields go into Constants before pre_auth, so they are in place for the
        // requests that follow; updateCMS, for one, sends Constants.APP_ID.
        if(validateLicenseInfo(licenseInfo)){
            id_2 = licenseInfo.getApplicationId();
            Constants.DOMAIN_INFO = licenseInfo.getDomainInfo();
            Constants.SDK_API_KEY = licenseInfo.getPrivateKey();
            Constants.APP_ID = licenseInfo.getAppId();
            pre_auth();
        }else{
            throw new IllegalArgumentException("Please check if you have valid HAH_AUTHENTICATION.txt file");
        }
    }

    /**
     * Returns true only for a non-null license whose Android package name equals this app's
     * package name; null or a mismatch gives false.
     */
    private boolean validateLicenseInfo(LicenseInfo licenseInfo) {
        if(licenseInfo != null){
            return getPackageName().equals(licenseInfo.getAndroidPackageName());
        }
        return false;
    }

    /**
     * Reads a whole asset as UTF-8 text with a single read into a buffer sized by available();
     * returns null when the asset cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("" + filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Fetches the encrypted environment JSON for the current locale on a background thread,
     * decrypts and parses it into EnvUtil.env, caches the still-encrypted text, and reports to the
     * listener on the main thread. The static EnvUtil.downloaded flag carries the outcome from
     * doInBackground to onPostExecute.
     */
    public static void downloadHAHJson(final Context context, final EnvDownloadListener listener) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                String urlString = "", inputLine = "", content = "";

                try {
                    String tempLocale = EnvUtil.getLocale(context);

                    // Constants.configuration must already be set. Its toString chooses the
                    // server: live, staging, and any other value falls to the development host. A
                    // null configuration throws here and lands in the catch, which marks the
                    // download as failed.
                    if (Constants.configuration.toString().equalsIgnoreCase("live")) {
                        urlString = "https://app-cloud.vendor.example/api/get-encrypted-json/" + tempLocale + "?app=" + Constants.DOMAIN_INFO;
                    } else if (Constants.configuration.toString().equalsIgnoreCase("staging")) {
                        urlString = "https://staging-cloud.vendor.example/api/get-encrypted-json/" + tempLocale + "?app=" + Constants.DOMAIN_INFO;
                    } else {
                        urlString = "https://dev-cloud.vendor.example/api/get-encrypted-json/" + tempLocale + "?app=" + Constants.DOMAIN_INFO;
                    }
                    if (System.getProperty("hah.server") != null) urlString = urlString.replaceFirst("^https://[^/]+", System.getProperty("hah.server"));

                    Logger.e("ENV URL", urlString + "");
                    URL url = new URL(urlString);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                    // Only HTTP 200 is handled; any other code skips the body and returns without
                    // touching EnvUtil.downloaded, so onPostExecute acts on whatever value it
                    // already held.
                    int responseCode = urlConnection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));

                        try {
                            // Lines are joined with no separator, so line breaks are dropped from
                            // the payload before it is decrypted and cached.
                            while ((inputLine = bufferedReader.readLine()) != null) {
                                content += inputLine;
                            }
                        } finally {
                            bufferedReader.close();
                        }

                        bufferedReader.close();
                        in.close();
                        urlConnection.disconnect();

                        Gson gson = new GsonBuilder().create();
                        // This payload is decrypted with EnvUtil.SK, a different key from the
                        // HAHConnect.ENC_KEY used for the license and provider details.
                        String jsonString = AESEnDecryption.decrypt(content, EnvUtil.SK);
                        jsonString = new String(jsonString.trim());

                        // Text that is not valid JSON ends the task here, before EnvUtil.env is
                        // replaced or the cache file is written.
                        if (!EnvUtil.isJson(jsonString)) {
                            return null;
                        }

                        EnvUtil.env = gson.fromJson(jsonString, Env.class);

                        // the still encrypted payload is cached locally
                        FileOutputStream fOut = new FileOutputStream(new File(context.getFilesDir(),
                                EnvUtil.getLocalFilename(context)), false);

                        // The stream was opened with append false, so an earlier cache file for
                        // this locale is overwritten. downloaded is set only after the write, so a
                        // write error goes to the catch and reports failure.
                        fOut.write(content.getBytes());
                        fOut.close();
                        EnvUtil.downloaded = true;

                        return null;
                    }
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    // Any exception, including URL, I/O and parse errors, marks the download as
                    // failed; the one-second sleep delays the error callback and blocks only the
                    // background thread.
                    EnvUtil.downloaded = false;
                    e.printStackTrace();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            public void onPostExecute(Void o) {
                // Runs on the main thread. currentLocale records the locale the environment now
                // matches, and when env is still null EnvUtil.getEnv is called with the context
                // before onEnvSuccess.
                if (EnvUtil.downloaded) {
                    EnvUtil.currentLocale = EnvUtil.getLocale(context);

                    if (EnvUtil.env == null) {
                        EnvUtil.getEnv(context);
                    }

                    if (listener != null) {
                        listener.onEnvSuccess();
                    }

                } else {
                    if (listener != null) {
                        listener.onEnvError();
                    }
                }
            }
        }.execute();
    }

    /**
     * Turns userMap into the JSON login body and posts it with sdkLogin. Success stores the JWT in
     * Constants.TOKEN and continues with getProfile; an error status is reduced to a message by
     * getError.
     */
    public void authentication() {

        JSONObject object = new JSONObject();

        try {
            if (userMap != null) {
                for (String key : userMap.keySet()) {
                    // phone_number must hold a JSONArray of objects whose code and number keys are
                    // merged into one object, later elements overwriting earlier ones. For
                    // example, [{code: 44}, {number: 7700}] becomes {code: 44, number: 7700}.
                    // Every other key is copied unchanged.
                    if (key.equalsIgnoreCase("phone_number")) {
                        JSONObject phoneObject = new JSONObject();

                        JSONArray tempArray = (JSONArray) userMap.get(key);

                        for (int i = 0; i < tempArray.length(); i++) {
                            JSONObject tempObject = tempArray.getJSONObject(i);

                            if (tempObject.has("code")) {
                                phoneObject.put("code", tempObject.get("code"));
                            }

                            if (tempObject.has("number")) {
                                phoneObject.put("number", tempObject.get("number"));
                            }
                        }

                        object.put(key, phoneObject);
                    } else {
                        object.put(key, userMap.get(key));
                    }
                }
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so one bad entry, such as phone_number not being a
            // JSONArray, stops the copy and the body holds only the keys added before it.
            e.printStackTrace();
        }

        String jsonString = object.toString();
        RequestBody body = null;

        try {
            body = RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonString.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is sent even if building the body failed. Each error branch reports only
        // when a lifecycle is registered.
        RestClient.getInstance().sdkLogin(body).enqueue(new Callback<SdkAuthResponse>() {
            @Override
            public void onResponse(Call<SdkAuthResponse> call, Response<SdkAuthResponse> response) {
                if (response.isSuccessful()) {
                    Constants.TOKEN = response.body().getJwtToken();
                    getProfile();
                } else {
                    try {
                        if (HAHConnect.getConnectLifecycle() != null) {
                            onError(getError(response.errorBody().string()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network or conversion failures report a fixed message instead of a server message.
            @Override
            public void onFailure(Call<SdkAuthResponse> call, Throwable t) {
                t.printStackTrace();
                if (HAHConnect.getConnectLifecycle() != null) {
                    onError("Auth API call failure");
                }
            }
        });

    }

    /**
     * Fetches the signed-in user. On success it stores the user in Constants.USER, starts
     * updateCMS and getProviderDetails side by side, and logs the login analytics event.
     */
    private void getProfile() {
        RestClient.getInstance().getProfile().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {

                    // When usersMap marks a child login (is_child equal to Boolean true), each
                    // child is compared on first name, last name and date of birth with
                    // Constants.CHILD_*. A full match records the child choice and its id in
                    // TinyDB; if several children match, the last one's id is kept.
                    for (int i = 0; i < response.body().getChildren().size(); i++) {
                        if (HAHConnect.usersMap.get("is_child").equals(true)) {
                            if (Constants.CHILD_FIRST_NAME.equals(response.body().getChildren().get(i).getFirstName())
                                    && Constants.CHILD_LAST_NAME.equals(response.body().getChildren().get(i).getLastName())
                                    && Constants.CHILD_DOB.equals(response.body().getChildren().get(i).getProfile().getDateOfBirth())) {
                                TinyDB.getInstance().putString(Constants.MEORCHILD, "");
                                TinyDB.getInstance().putString(Constants.MEORCHILD, "child");
                                TinyDB.getInstance().putString("child_id", "" + response.body().getChildren().get(i).getId());
                            }
                        }
                    }

                    Constants.USER = response.body();
                    // updateCMS runs on its own and its outcome is ignored; only
                    // getProviderDetails carries startup on toward lifecycle success.
                    updateCMS();
                    getProviderDetails();
                    AnalyticsEvents.postToAnalyticsWithoutProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_LOGIN);
                } else {
                    try {
                        if (HAHConnect.getConnectLifecycle() != null) {
                            onError(getError(response.errorBody().string()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                t.printStackTrace();
                if (HAHConnect.getConnectLifecycle() != null) {
                    onError("User API call failure");
                }
            }
        });
    }

    /**
     * Fetches the provider details for id_2, decrypts them with HAHConnect.ENC_KEY, caches the
     * plain JSON in TinyDB and Constants, and then ends startup.
     */
    private void getProviderDetails() {
        RestClient.cloudInstance().getProviderDetails(id_2).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String jsonString = AESEnDecryption.decrypt(response.body(), HAHConnect.ENC_KEY);
                        jsonString = new String(jsonString.trim());
                        Logger.i(TAG, jsonString);
                        TinyDB.dbContext = getApplicationContext();
                        TinyDB.getInstance().putString("provider_details_json", jsonString);
                        Constants.PROVIDER_DETAILS = gson.fromJson(jsonString, ProviderDetails.class);

                        // With no registered lifecycle the details are still stored, but no screen
                        // opens and the activity stays on the loader.
                        if (HAHConnect.getConnectLifecycle() != null) {
                            // Resets call state left on CallActivity and disposes the client from
                            // WAppRTCClient.getInstance; any exception from the dispose is
                            // ignored.
                            CallActivity.destroyed = true;
                            CallActivity.QUEUE_STATE = "not_in_queue";

                            try {
                                WAppRTCClient.getInstance(null).dispose();
                            }catch (Exception e){}

                            Logger.e("ConnectLifecycle", "ConnectLifeCycle.onSuccess() fired");
                            HAHConnect.getConnectLifecycle().onSuccess();

                            if (Constants.deepLinkingMap != null && Constants.useDeeplink) {
                                // type may be a number or a numeric string, because it is parsed
                                // from its String.valueOf form; a missing or non-numeric type
                                // throws NumberFormatException and the outer catch sends it to
                                // onError. A callback type opens CallActivity at once when all
                                // permissions are held, otherwise it requests them and
                                // onRequestPermissionsResult continues. Any other type opens
                                // SdkMainActivity.
                                if(Integer.parseInt(String.valueOf(Constants.deepLinkingMap.get("type"))) == Constants.TYPE_DEEPLINK_CALLBACK){
                                    //OPEN CALL ACTIVITY
                                    if(hasPermissions(getApplicationContext(), permsissionsForCallBack)){
                                        callBackMethod();
                                    }else{
                                        PermissionRequester.requestPermissions(LoadingActivity.this, permsissionsForCallBack, REQUEST_PERMISSIONS);
                                    }
                                }else{
                                    startActivity(new Intent(getApplicationContext(), SdkMainActivity.class));
                                    finish();
                                }
                            }
                            else {
                                // Without deep linking, or once a callback link has been used and
                                // useDeeplink is off, the main SDK screen opens and the loader
                                // finishes.
                                startActivity(new Intent(getApplicationContext(), SdkMainActivity.class));
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Decrypt, parse and deep-link errors all end here and are shown through
                        // onError with the exception's message.
                        e.printStackTrace();
                        onError(e.getMessage());
                    }
                } else {
                    try {
                        if (HAHConnect.getConnectLifecycle() != null) {
                            onError(getError(response.errorBody().string()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (HAHConnect.getConnectLifecycle() != null) {
                    onError("Provider API call failure");
                }
            }
        });
    }

    /**
     * Builds the CallActivity intent from the deep-link map, copying each optional key only when
     * it is present. useDeeplink is cleared first, so a later pass through getProviderDetails
     * opens SdkMainActivity instead.
     */
    private void callBackMethod(){
        Constants.useDeeplink = false;
        Intent intent = new Intent(getApplicationContext(), CallActivity.class);
        intent.putExtra("is_callback", true);

        LoginResponse loginResponse = new LoginResponse();

        if(Constants.deepLinkingMap.containsKey("doctor_id")){
            try{
                // doctor_id must be a boxed Integer; any other type, a numeric string included,
                // throws ClassCastException and ends the flow with a lifecycle error that names
                // the actual type. deepLinkMap and Constants.deepLinkingMap were assigned the same
                // map in afterEnvDownload.
                intent.putExtra("doctor_vidid", (int)deepLinkMap.get("doctor_id"));
            }catch (Exception e){
                e.printStackTrace();
                HAHConnect.getConnectLifecycle().onError("Error: Expecting doctor_id to be integer but found " + deepLinkMap.get("doctor_id").getClass().getSimpleName());
                finish();
                return;
            }
        }

        if(Constants.USER != null){
            // The user id is set statically on CallActivity and passed as a string extra; both are
            // skipped when no user is loaded.
            CallActivity.userId = Integer.parseInt(String.valueOf(Constants.USER.getId()));
            intent.putExtra("user_id", String.valueOf(Constants.USER.getId()));
        }

        if (Constants.deepLinkingMap.containsKey("consult_id")) {
            // consult_id accepts a number or a numeric string, because it is parsed from its
            // String.valueOf form: 42 and "42" both give 42. It is stored on CallActivity, in
            // TinyDB and in the intent.
            String tempConsultId = String.valueOf(Constants.deepLinkingMap.get("consult_id"));

            CallActivity.consultId = Integer.parseInt(tempConsultId);
            TinyDB.getInstance().putString("consult_id", tempConsultId);
            intent.putExtra("consult_id", tempConsultId);
        }

        if(Constants.deepLinkingMap.containsKey("doctor_bio")) {
            String bioJsonString = String.valueOf(Constants.deepLinkingMap.get("doctor_bio"));
            // doctor_bio is expected as a JSON string; the parsed DoctorBio goes in as a
            // Parcelable extra, so the cast needs DoctorBio to implement Parcelable.
            DoctorBio doctorBio = gson.fromJson(bioJsonString, DoctorBio.class);
            intent.putExtra("doctor_bio", (android.os.Parcelable) doctorBio);
        }

        if (Constants.deepLinkingMap.containsKey("token")) {
            // token, session, nextcare_user_id and beneficiary_id are cast to String, so other
            // types throw ClassCastException; the two ids must also be decimal strings for
            // parseInt.
            String tempToken = (String) Constants.deepLinkingMap.get("token");
            loginResponse.setAuthToken(tempToken);
            TinyDB.getInstance().putString(Constants.TOKEN, tempToken);
        }

        if (Constants.deepLinkingMap.containsKey("session")) {
            loginResponse.setSession((String) Constants.deepLinkingMap.get("session"));
        }

        if (Constants.deepLinkingMap.containsKey("nextcare_user_id")) {
            loginResponse.setNextcareUserId(Integer.parseInt((String) Constants.deepLinkingMap.get("nextcare_user_id")));
        }

        if (Constants.deepLinkingMap.containsKey("beneficiary_id")) {
            loginResponse.setBeneficiaryId(Integer.parseInt((String) Constants.deepLinkingMap.get("beneficiary_id")));
        }

        // The LoginResponse is saved as JSON under login_response even when none of its keys were
        // present.
        TinyDB.getInstance().putString("login_response", gson.toJson(loginResponse));

        // These flags start CallActivity in a fresh task and clear the existing one, this loader
        // included, with no transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Returns true below Android M, where permissions are granted at install, and when the context
     * or the array is null; otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (PermissionChecker.checkPermission(context ,permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Names the file after the URL's last path segment in the app's external files directory, so a
     * URL ending in /fonts/main.ttf saves as main.ttf. A non-empty file already there is reused
     * without downloading.
     */
    private void downloadFont(String url) {
        String path = "" + getApplicationContext().getExternalFilesDir(null) + File.separator + url.substring(url.lastIndexOf('/') + 1);
        File file = new File(path);

        if (file.exists() && file.length() != 0) {
            onFontDownload(path);
        } else {
            new MyFontsDownloader().execute(url, path);
        }
    }

    /**
     * First step of the network chain: fetches the SDK parameter definitions, checks userMap
     * against them and, if they pass, calls authentication. When the device is offline the request
     * is never enqueued and nothing is reported.
     */
    private void pre_auth() {
        Call<Parameters> parameterCall = RestClient.getInstance().getSDKParameters();

        if (NetworkConnection.isOnline(getApplicationContext())) {
            parameterCall.enqueue(new Callback<Parameters>() {
                @Override
                public void onResponse(Call<Parameters> call, Response<Parameters> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A null body throws here and is caught below, so it reports the same
                            // failure as an error status.
                            parameterList = response.body().getParameters();

                            if(validateInputParameters()){
                                authentication();
                            }
                        } else {
                            // The raw error body is shown in a toast before the generic failure
                            // goes to onError.
                            String error = response.errorBody().string();
                            if (error != null) {
                                Toast.makeText(LoadingActivity.this, "Error: " + error, Toast.LENGTH_SHORT).show();
                            }

                            if (HAHConnect.getConnectLifecycle() != null) {
                                onError("Auth API call failure");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (HAHConnect.getConnectLifecycle() != null) {
                            onError("Auth API call failure");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Parameters> call, Throwable t) {
                    if (HAHConnect.getConnectLifecycle() != null) {
                        onError("Auth API call failure");
                    }
                }
            });
        }
    }

    /**
     * Pulls a readable message out of an error body. A JSON object's detail field wins over its
     * error field, a JSON array yields its first element, and anything else keeps the default
     * Error. For example {"detail":"Expired"} gives Expired and ["Bad phone"] gives Bad phone.
     */
    private String getError(String responseError) {
        String error_msg = "Error";
        JSONArray array;

        try {
            JSONObject errorObject = new JSONObject(responseError);

            if (errorObject.has("detail")) {
                error_msg = errorObject.getString("detail");
            } else if (errorObject.has("error")) {
                error_msg = errorObject.getString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // Reached only when the text is not a JSON object, so a JSON array is tried next.
                array = new JSONArray(responseError);
                error_msg = array.getString(0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return error_msg;
    }

    /**
     * Downloads one font file off the main thread; execute takes the URL and then the target path.
     * A DownloadManager return code of 0 counts as success, and any other code is reported as an
     * error.
     */
    public class MyFontsDownloader extends AsyncTask<String, Void, Integer> {
        public String path = "";

        @Override
        public Integer doInBackground(String... strings) {
            // The path is kept on the task so onPostExecute can hand it to onFontDownload.
            path = strings[1];
            return DownloadManager.downloadFile(strings[0], new File(path));
        }

        @Override
        public void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (code == 0) {
                onFontDownload(path);
            } else {
                Toast.makeText(getApplicationContext(), "Unable to download font", Toast.LENGTH_SHORT).show();
                onError("Unable to download font");
            }
        }
    }

    /**
     * Records the local font path in the provider details and saves the updated JSON to TinyDB and
     * Constants, then signals success and opens SdkMainActivity without finishing the loader.
     */
    public void onFontDownload(String path) {
        ProviderDetails temp = Constants.getProviderDetails();
        temp.setCompanyFont(path);

        TinyDB.getInstance().putString("provider_details_json", gson.toJson(temp));
        Constants.PROVIDER_DETAILS = temp;

        if (HAHConnect.getConnectLifecycle() != null) {
            Logger.e("ConnectLifecycle", "ConnectLifeCycle.onSuccess() fired");
            HAHConnect.getConnectLifecycle().onSuccess();
            startActivity(new Intent(getApplicationContext(), SdkMainActivity.class));
        }
    }

    /**
     * Shows the raw error code in a toast, then reports it as the dialog title with the
     * environment's generic SDK error text as the message, so EnvUtil.env must be loaded.
     */
    private void showParamError(String errorCode) {
        Toast.makeText(getApplicationContext(), "" + errorCode, Toast.LENGTH_SHORT).show();
        onError(errorCode, EnvUtil.env.sdk_error_code.get("sdk_error_code_error").getAsString());
    }

    /**
     * Checks userMap against each required parameter and stops at the first failure, showing its
     * error code and returning false; optional parameters are skipped. A plain parameter only
     * needs its key present. A subroot parameter needs a JSONArray in which, for each declared
     * field, some object has that field name: with fields code and number, [{code: 1}] fails with
     * the number field's code. A value that is not a JSONArray uses the parameter's own code.
     */
    private boolean validateInputParameters() {
        boolean error = false;

        for (int i = 0; i < parameterList.size(); i++) {
            Parameter parameter = parameterList.get(i);

            if (parameter.getRequired()) {
                if (parameter.getSubroot()) {
                    if (userMap.containsKey(parameter.getName())) {
                        try {
                            JSONArray taker = (JSONArray) userMap.get(parameter.getName());

                            for (int j = 0; j < parameter.getFields().size(); j++) {
                                boolean fieldFound = hasStringInJsonArray(taker, parameter.getFields().get(j).getName());

                                if (!fieldFound) {
                                    showParamError(parameter.getFields().get(j).getErrorCode());
                                    error = true;
                                    return !error;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showParamError(parameter.getErrorCode());
                            error = true;
                            return !error;
                        }
                    } else {
                        showParamError(parameter.getErrorCode());
                        error = true;
                        return !error;
                    }
                } else {
                    if (!userMap.containsKey(parameter.getName())) {
                        showParamError(parameter.getErrorCode());
                        error = true;
                        return !error;
                    }
                }
            }
        }

        return !error;
    }

    /**
     * Returns true when any object in the array has the key, and false for an empty array. A
     * non-object element throws JSONException, which ends the scan and returns false even if a
     * later element would match.
     */
    public boolean hasStringInJsonArray(JSONArray array, String fieldName) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if(object.has(fieldName)){
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Waits one second on a Handler bound to the calling thread's looper, then shows the error
     * dialog and forwards only the message to the lifecycle; the title appears in the dialog and
     * the log. Exceptions, such as a null lifecycle, are logged and dropped.
     */
    private void onError(String title, String error) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    finishActivity1(title, error);
                    Logger.e("ConnectLifecycle", "ConnectLifeCycle.onError() fired : [" + title + "::" + error + "]");
                    HAHConnect.getConnectLifecycle().onError(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Single-message form that leaves the dialog without a title.
     */
    private void onError(String error) {
        onError(null, error);
    }

    /**
     * Shows a dialog with the environment's OK label; the button and any dismissal both finish
     * this activity, so the loader closes once the user acknowledges the error.
     */
    public void finishActivity1(String title, String error) {
        Dialog dialog = DialogUtil.getDialog(this, title, error, EnvUtil.env.appEditProfileOk, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the static CMS pages for the stored user locale, falling back to the device locale,
     * with a body of type patient plus the license app id, and caches them in TinyDB by language.
     * Failures and false statuses are ignored, so startup neither waits for nor fails on this
     * call.
     */
    private void updateCMS() {
        JSONObject jsnobject = new JSONObject();
        okhttp3.RequestBody requestBody = null;
        try {
            jsnobject.put("type", "patient");
            jsnobject.put("app_id", Constants.APP_ID);
            requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsnobject.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        TinyDB.dbContext = getApplicationContext();
        final TinyDB tinyDB = TinyDB.getInstance();

        RestClient.cloudInstance().getContent(TinyDB.getInstance().getString("user_locale", EnvUtil.getLocale(getApplicationContext())),
                requestBody).enqueue(new Callback<StaticPagesObject>() {
            @Override
            public void onResponse(Call<StaticPagesObject> call, Response<StaticPagesObject> response) {
                try {
                    StaticPagesObject staticPagesObject = response.body();
                    if (staticPagesObject != null && staticPagesObject.getStatus()) {
                        Logger.d(getClass().getName(), response.body().toString());

                        // The cache key comes from user_locale with en as its default: ar saves to
                        // staticPagesAr, fr to staticPagesFr, and any other or missing value to
                        // staticPagesEn.
                        if (tinyDB.getString("user_locale", "en").equals("ar")) {
                            tinyDB.putString("staticPagesAr", gson.toJson(staticPagesObject));
                        } else if (tinyDB.getString("user_locale", "en").equals("fr")) {
                            tinyDB.putString("staticPagesFr", gson.toJson(staticPagesObject));
                        } else {
                            tinyDB.putString("staticPagesEn", gson.toJson(staticPagesObject));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StaticPagesObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are ignored here. A grant needs one result per
        // requested permission and every result granted; a cancelled request returns an empty
        // array and counts as denied, leaving the user on the loader with a toast.
        if (requestCode == REQUEST_PERMISSIONS) {
            boolean granted = grantResults.length == permsissionsForCallBack.length;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                callBackMethod();
            }else{
                Toast.makeText(ctx, "Required Permissions not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
