/*
 * Bridges a Flutter UI to the native HAHConnect SDK over two method channels.
 * configureFlutterEngine registers a handler on the "/channel" channel for two calls. getCertInfo
 * answers with the SHA-1 hex of the app's first signing certificate, built by
 * getPackageSignatureHash and getSignatureSha1Hex. startHah maps Dart arguments into a
 * configuration, a user-info map and optional deep-linking data, then launches the SDK home
 * screen. The "/event" channel is created first and shared with EventForwarder, which relays SDK
 * events back to Dart, so startHah relies on configureFlutterEngine having already set
 * eventChannel.
 */
package com.lanmerex.benefits;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.google.common.io.BaseEncoding;
import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.model.Configuration;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity
{

    /**
     * Outgoing channel to Dart; it is assigned in configureFlutterEngine before the handler that
     * reads it is registered, and it is handed to each EventForwarder.
     */
    public MethodChannel eventChannel;
    /**
     * Holds the most recent SDK session; each startHah call replaces it with a new instance.
     */
    public HAHConnect hahConnect;

    /**
     * Returns the lowercase hex SHA-1 of the package's first signing certificate. It returns null
     * when the package is not found, has no signatures, or its first entry is null. Only
     * signatures[0] is hashed, so any further certificates are ignored.
     */
    public static String getPackageSignatureHash(PackageManager packageManager, String packageName)
    {
        try
        {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0 || info.signatures[0] == null)
            {
                return null;
            }
            else
            {
                return getSignatureSha1Hex(info.signatures[0]);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    /**
     * Hashes the certificate's encoded bytes with SHA-1 and renders the 20-byte digest as 40
     * lowercase hex characters; a digest starting with bytes 0x0A 0xFF encodes as "0aff...".
     * Returns null if the SHA1 algorithm is unavailable.
     */
    public static String getSignatureSha1Hex(Signature sig)
    {
        final byte[] sigBytes = sig.toByteArray();
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("SHA1");
            final byte[] dataBytes = digest.digest(sigBytes);
            return BaseEncoding.base16().lowerCase().encode(dataBytes);
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine)
    {
        super.configureFlutterEngine(flutterEngine);
        // Created before the handler is registered so that the startHah branch can pass it to
        // EventForwarder.
        eventChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.lanmerex.benefits/event");

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.lanmerex.benefits/channel")
                .setMethodCallHandler(
                        (call, result) ->
                        {
                            // Method names are matched exactly; anything other than getCertInfo or
                            // startHah gets notImplemented.
                            if (call.method.equals("getCertInfo"))
                            {
                                // When the hash cannot be computed this is null, and Dart receives
                                // that null as a success value rather than an error.
                                String certInfo = getPackageSignatureHash(getPackageManager(), getPackageName());
                                result.success(certInfo);
                            } else if (call.method.equals("startHah"))
                            {
                                try
                                {
                                    String configurationName = call.argument("configuration");
                                    // Unknown values fall back to staging
                                    Configuration configuration = Configuration.STAGING;
                                    // The staging case re-assigns the default, so only dev and
                                    // live change the outcome.
                                    switch (configurationName)
                                    {
                                        case "dev":
                                            configuration = Configuration.DEV;
                                            break;
                                        case "staging":
                                            configuration = Configuration.STAGING;
                                            break;
                                        case "live":
                                            configuration = Configuration.LIVE;
                                            break;
                                    }

                                    // Every key is put even when Dart omitted the argument, in
                                    // which case its value is null; each key uses the same name as
                                    // its argument.
                                    HashMap<String, Object> userInfo = new HashMap<>();
                                    userInfo.put("first_name", call.argument("first_name"));
                                    userInfo.put("last_name", call.argument("last_name"));
                                    userInfo.put("email", call.argument("email"));
                                    userInfo.put("date_of_birth", call.argument("date_of_birth"));
                                    userInfo.put("country", call.argument("country"));
                                    userInfo.put("government_id_number", call.argument("government_id_number"));
                                    userInfo.put("gender", call.argument("gender"));
                                    userInfo.put("code", call.argument("code"));
                                    userInfo.put("number", call.argument("number"));
                                    userInfo.put( "insurance_front", call.argument("insurance_front"));
                                    userInfo.put( "insurance_back", call.argument("insurance_back"));
                                    userInfo.put( "eid_front", call.argument("eid_front"));
                                    userInfo.put( "eid_back", call.argument("eid_back"));
                                    userInfo.put("nationality", call.argument("nationality"));
                                    userInfo.put("is_child", call.argument("is_child"));
                                    userInfo.put("promo_code", call.argument("promo_code"));

                                    // When is_child is true, the single child map from Dart is
                                    // wrapped in a one-element JSONArray, so the SDK receives a
                                    // list under "child" rather than a map.
                                    if (((boolean) call.argument("is_child")))
                                    {
                                        JSONArray children = new JSONArray();
                                        children.put(new JSONObject((Map) call.argument("child")));
                                        userInfo.put("child", children);
                                    }

                                    boolean addDeepLinking = false;

                                    // If add_deep_linking is missing or not a boolean, the failed
                                    // unboxing or cast is swallowed here and the flag stays false,
                                    // so startHah still proceeds without deep-linking data.
                                    try
                                    {
                                        addDeepLinking = call.argument("add_deep_linking");
                                    }
                                    catch (Exception ignored)
                                    {
                                    }

                                    // Stays null unless the flag is set, and is passed to the SDK
                                    // constructor either way.
                                    HashMap deepLinkingData = null;

                                    if (addDeepLinking)
                                    {
                                        // Each deep-linking key comes from the matching
                                        // notification_-prefixed argument, so notification_user_id
                                        // becomes user_id.
                                        deepLinkingData = new HashMap<>();
                                        deepLinkingData.put("type", call.argument("notification_type"));
                                        deepLinkingData.put("exchange_token", call.argument("notification_exchange_token"));
                                        deepLinkingData.put("follow_up_id", call.argument("notification_follow_up_id"));
                                        deepLinkingData.put("consult_id", call.argument("notification_consult_id"));
                                        deepLinkingData.put("email", call.argument("notification_email"));
                                        deepLinkingData.put("message", call.argument("notification_message"));
                                        deepLinkingData.put("doctor_id", call.argument("notification_doctor_id"));
                                        deepLinkingData.put("doctor_bio", call.argument("notification_doctor_bio"));
                                        deepLinkingData.put("user_id", call.argument("notification_user_id"));
                                    }

                                    // The SDK instance must exist before startSDKHome is called,
                                    // and Dart is answered only after the launch call returns.
                                    hahConnect = new HAHConnect(this, configuration, userInfo, deepLinkingData, new EventForwarder(eventChannel));

                                    hahConnect.startSDKHome();
                                    result.success(null);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    // Any exception in startHah, including a failed argument cast,
                                    // reaches Dart as error code "hah" with the exception message.
                                    result.error("hah", e.getMessage(), null);
                                }
                            } else
                            {
                                result.notImplemented();
                            }
                        }
                );
    }

    /**
     * Adapter for HAHConnect lifecycle callbacks. Success, error and close are only logged, while
     * posted events are forwarded to Dart over the channel given at construction.
     */
    public static class EventForwarder implements HAHConnect.ConnectLifecycle
    {

        public final MethodChannel channel;

        public EventForwarder(MethodChannel channel)
        {
            this.channel = channel;
        }

        @Override
        public void onSuccess()
        {
            Log.d("HAHConnect", "Callback Success");
        }

        @Override
        public void onError(String s)
        {
            Log.d("HAHConnect", "Callback Error: " + s);
        }

        @Override
        public void onClose()
        {
            Log.d("HAHConnect", "Callback Close");
        }

        /**
         * Prints each entry, then invokes "event" on Dart with a one-entry map from the integer
         * "event" value to the string form of "json_data". An empty string is used when json_data
         * is absent, so {event=5, json_data=X} becomes {5: "X"}.
         */
        @Override
        public void HAHEventPosted(HashMap<String, Object> event)
        {
            try
            {
                System.out.println("EVENT RECEIVED: ");
                for (Map.Entry<String, Object> item : event.entrySet())
                {
                    System.out.println("EVENT ENTRY: " + item.getKey() + ": " + item.getValue());
                }
                Map<Integer, String> data = new HashMap<>();
                // The cast needs an Integer under "event"; a missing or differently typed value
                // throws, and the event is dropped after the stack trace is printed.
                int eventNumber = (int) event.get("event");
                Object jsonDataObject = event.get("json_data");
                String jsonData;
                if (jsonDataObject != null)
                {
                    jsonData = jsonDataObject.toString();
                } else
                {
                    jsonData = "";
                }
                data.put(eventNumber, jsonData);

                channel.invokeMethod("event", data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
