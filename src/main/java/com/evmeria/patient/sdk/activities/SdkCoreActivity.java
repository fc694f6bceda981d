/*
 * Base activity for the SDK screens. It themes the UI from an environment config, builds the
 * consult-creation request body, and relays WebRTC peer-connection events to a call manager and
 * the shared signalling client. onCreate sets the layout direction, the TinyDB store, env, the
 * ViewPump interceptor, fonts and the current user, and later methods read these fields, so they
 * assume onCreate has run. getConsultObject merges flags that other screens left in TinyDB into
 * the stored consult request, then clears those flags. The peer-connection callbacks post offers
 * and ICE candidates to rtcClient on the UI thread, and pass ICE state to cm when one is set.
 */
package com.evmeria.patient.sdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.apprtc.PeerConnectionEvents;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.DocumentType;
import com.evmeria.patient.sdk.model.PreData;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.TinyDB;
import com.evmeria.patient.sdk.wamp.CallManager;
import com.evmeria.patient.sdk.wamp.WAppRTCClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.HostActivity;
import unnamed.InterceptedResponse;
import unnamed.Interceptor;
import unnamed.ViewPump;
import unnamed.ViewPumpContextWrapper;

public abstract class SdkCoreActivity extends HostActivity implements PeerConnectionEvents {

    public TinyDB tinydb;
    public Gson gson;
    public User user;
    /**
     * Static, so one signalling client is shared by every activity that extends this class.
     * initWamp, setCallManager and the SDP and ICE callbacks all dereference it, so it must be
     * assigned before they run.
     */
    public static WAppRTCClient rtcClient;
    public Typeface font, fontBold;
    public Env env;
    public ViewGroup vg_BrandingView;
    public CallManager cm;
    /**
     * Holds the request between setConsultRequest and getConsultObject; getConsultRequest
     * dereferences it, so it must be set first.
     */
    public CreateConsultResponse consultRequest;

    /**
     * Runs on each view inflated through ViewPump once injectViewPump has registered it. Only
     * ProgressBars are changed; every other view passes through as inflated.
     */
    public class ThemeInterceptor implements Interceptor {

        private ThemeInterceptor() {}

        @NotNull
        @Override
        public InterceptedResponse intercept(@NotNull Interceptor.Chain chain) {
            InterceptedResponse interceptedResponse = chain.proceed(chain.request());
            final View moddedView = interceptedResponse.getView();
            if (moddedView != null) {
                // env is reloaded from EnvUtil for every inflated view, which also replaces the
                // activity's env field.
                env = EnvUtil.getEnv(getApplicationContext());
                if (moddedView instanceof ProgressBar) {
                    ProgressBar progress = (ProgressBar) moddedView;
                    if(env==null||env.colors==null)
                        return interceptedResponse;
                    // LightingColorFilter multiplies each channel by the first colour and adds the
                    // second. Multiplying by black zeroes the drawable's own colour, so the result
                    // is exactly the active tint. A malformed tint string makes parseColor throw.
                    progress.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, Color.parseColor(env.colors.getTintActiveLight())));
                }
            }

            return interceptedResponse;
        }


    }

    /**
     * Installs ThemeInterceptor as the static ViewPump configuration. onCreate calls this after
     * super.onCreate, so views a subclass inflates later are themed.
     */
    private void injectViewPump() {
        ViewPump.Builder builder = ViewPump.builder();

        builder.addInterceptor(new ThemeInterceptor());

        ViewPump viewPump = builder.build();
        ViewPump.init(viewPump);
    }

    @Override
    public void attachBaseContext(Context newBase) {

        // Wrapping the base context routes this activity's layout inflation through ViewPump,
        // which is what lets ThemeInterceptor see each view.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Each colour getter reads one entry of env.colors and falls back to the same fixed literal
     * when env or its colours are absent. A malformed configured string makes Color.parseColor
     * throw IllegalArgumentException.
     */
    public int getBackgroundColor() {
        return Color.parseColor(env != null && env.colors != null ?  env.colors.getBaseBackgroundLight() : "#123456");
    }

    public int getInactiveButtonColor() {
        return Color.parseColor(env!=null&&env.colors!=null? env.colors.getTintInactiveLight():"#123456");
    }

    public int getOutlinedButtonColor() {
        return Color.parseColor(env!=null&&env.colors!=null? env.colors.getTintLight():"#123456");

    }

    public int getActiveColor() {
        return Color.parseColor(env!=null&&env.colors!=null?env.colors.getActiveTitleLight():"#123456");
    }

    public int getTextColor() {
        return Color.parseColor(env!=null&&env.colors!=null?env.colors.getDescNormalTextLight():"#123456");
    }

    public int getModerateTextColor() {
        return Color.parseColor(env!=null&&env.colors!=null?env.colors.getDescModerateTextLight():"#123456");
    }



    /**
     * Looks up the branding container and the serviced-by label in the given activity's layout.
     * Any failure, such as a null env, is caught and only printed; vg_BrandingView keeps whatever
     * findViewById returned.
     */
    public void initBrandingView(Activity activity) {
        try {
            vg_BrandingView = activity.findViewById(R.id.layout_hah);

            TextView tv_by = activity.findViewById(R.id.tv_serviced_by);
            ImageView header_logo = activity.findViewById(R.id.ivLogo);
            if (env.sdkBranding != null) {
                tv_by.setText(env.sdkBranding.getServiceBy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the tree depth first and disables every Button it reaches at any depth. A null or
     * non-ViewGroup root is ignored. enableAllButtons reverses it.
     */
    public void disableOtherButtons(View vg, Button activeBtn) {
        if (vg == null) return;

        if (!(vg instanceof ViewGroup)) {
            return;
        }

        final ViewGroup parent = (ViewGroup) vg;

        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                // recursively call this method
                disableOtherButtons(child, activeBtn);
            }
            if (child instanceof Button) {
                ((Button) child).setEnabled(false);
            }
        }
    }

    /**
     * Recursively re-enables every Button under vg. A null vg or a plain View does nothing.
     */
    public void enableAllButtons(final View vg)
    {
        if (vg == null) return;

        if (!(vg instanceof ViewGroup)) {
            return;
        }

        final ViewGroup parent = (ViewGroup) vg;

        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);

            if (child instanceof ViewGroup) {
                enableAllButtons(child);
            }
            if (child instanceof Button) {
                ((Button) child).setEnabled(true);
            }
        }
    }

    /**
     * Both visibility toggles do nothing until initBrandingView has found the container. Hiding
     * uses GONE, so the layout reclaims the space.
     */
    public void showBrandingView() {
        if (vg_BrandingView != null) {
            vg_BrandingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBrandingView() {
        if (vg_BrandingView != null) {
            vg_BrandingView.setVisibility(View.GONE);
        }
    }

    /**
     * When no view has focus, getCurrentFocus returns null and the resulting exception is
     * swallowed, so the call does nothing instead of crashing.
     */
    public void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Update the Configuration
        Configuration config = getResources().getConfiguration(); //Original Config
        // Layout direction follows the locale code from EnvUtil, so a right-to-left language
        // mirrors the layout even when the device locale differs.
        config.setLayoutDirection (new Locale(EnvUtil.getLocale(getApplicationContext())));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // The application context is stored on TinyDB before getInstance is first called here.
        // tinydb and TinyDB.getInstance() are used interchangeably later in this class.
        TinyDB.dbContext = getApplicationContext();
        tinydb = TinyDB.getInstance();
        env = EnvUtil.getEnv(this);
        injectViewPump();

        try {
            // If loading a bundled font throws, the exception is printed and that field, plus
            // fontBold if it was not reached, stays null.
            font = FontManager.getTypeface(this, "fonts/font_regular");
            fontBold = FontManager.getTypeface(this, "fonts/font_bold");
        } catch ( Exception e) {
            e.printStackTrace();
        }
        gson = new Gson();
        user = Constants.USER;
        // A company font replaces only the regular font, and only if its file already sits in the
        // app's external files directory. The file name is the URL's last path segment, so a URL
        // ending in /fonts/brand.ttf looks for brand.ttf there.
        if (Constants.PROVIDER_DETAILS != null && Constants.PROVIDER_DETAILS.getCompanyFont() != null) {

            final String fontUrl = Constants.PROVIDER_DETAILS.getCompanyFont();
            final String fontName = fontUrl.substring(fontUrl.lastIndexOf('/') + 1);
            final String fontFilePath = getExternalFilesDir(null) + File.separator + fontName;

            if (new File(fontFilePath).exists()) {
                font = Typeface.createFromFile(fontFilePath);
            }

        }
    }

    /**
     * Starts the signalling session with the current user's id and the stored token; user and
     * rtcClient must both be non-null.
     */
    public void initWamp() {
        String uid = String.valueOf(user.getId());
        rtcClient.initialise(uid, Constants.TOKEN);
    }

    /**
     * Builds the JSON body for consult creation from the stored request plus flags in TinyDB. It
     * then resets the promo code, follow_up and is_followup entries, so a second call sees a
     * non-follow-up request with no promo.
     */
    public RequestBody getConsultObject() {

        CreateConsultResponse request = getConsultRequest();

        PreData preData = request.getPreData();

        // Both branches map MEORCHILD the same way. Empty or missing becomes me, then self. child
        // sets child and, when child_id is non-empty, parses it as a long, so a non-numeric
        // child_id throws NumberFormatException. Any other value leaves preData unchanged. Only
        // the follow-up branch copies follow_up.
        if (TinyDB.getInstance().getBoolean("is_followup", false)) {
            String meOrChild = TinyDB.getInstance().getString(Constants.MEORCHILD);
            if (meOrChild == null || meOrChild.equals("")) {
                meOrChild = "me";
            }
            if (meOrChild.equals("me")) {
                preData.setIsPatientSelfOrChild("self");
            } else if (meOrChild.equals("child")) {
                preData.setIsPatientSelfOrChild("child");
                if(!TinyDB.getInstance().getString("child_id").equalsIgnoreCase(""))
                    preData.setChildId(Long.parseLong(TinyDB.getInstance().getString("child_id")));
            }

            request.setFollow_up(TinyDB.getInstance().getInt("follow_up"));
            request.setFollowUp(TinyDB.getInstance().getBoolean("is_followup"));
            request.setPreData(preData);



        } else {

            request.setFollowUp(TinyDB.getInstance().getBoolean("is_followup"));

            String val = TinyDB.getInstance().getString(Constants.MEORCHILD);
            if (val == null || val.equals("")) {
                val = "me";
            }
            if (val.equals("me")) {
                preData.setIsPatientSelfOrChild("self");
            } else if (val.equals("child")) {
                preData.setIsPatientSelfOrChild("child");
                if(!TinyDB.getInstance().getString("child_id").equalsIgnoreCase(""))
                    preData.setChildId(Long.parseLong(TinyDB.getInstance().getString("child_id")));
            }

        }

        // Normalises whatever the branches left, so a preData that arrived with me or an empty
        // value is still sent as self.
        if (preData.getIsPatientSelfOrChild() == null || preData.getIsPatientSelfOrChild().equalsIgnoreCase("") || preData.getIsPatientSelfOrChild().equalsIgnoreCase("me")){
            preData.setIsPatientSelfOrChild("self");
            request.setPreData(preData);
        }

        //adding if wallet is true
        try {
            // If reading the wallet flag throws, the exception is printed and the request keeps
            // its previous wallet value.
            request.setUseWallet(tinydb.getBoolean("wallet"));
        }catch (Exception e){
            e.printStackTrace();
        }
        //adding promo if it is there and not a follow-up
        if(!tinydb.getBoolean("is_followup")) {
            String userPromoCode = tinydb.getString(Constants.PROMO_CODE);
            if (!userPromoCode.isEmpty()) {
                request.setUsePromo(userPromoCode);
            } else{
                request.setUsePromo("");
            }
        } else {
            request.setUsePromo("");
        }

        JSONObject consultationObj = null;
        try {
            String jsonRequest = gson.toJson(request);
            consultationObj = new JSONObject(jsonRequest);
            //remove follow_up and use_promo field if it is not applicable
            if(!TinyDB.getInstance().getBoolean("is_followup")){
                if(consultationObj.has("follow_up"))
                    consultationObj.remove("follow_up");
            }
            if(consultationObj.has("use_promo") && (consultationObj.getString("use_promo") == null
                    || consultationObj.getString("use_promo").equalsIgnoreCase("")) ){
                consultationObj.remove("use_promo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TinyDB.getInstance().putString(Constants.PROMO_CODE,"");
        TinyDB.getInstance().putString("follow_up","");
        TinyDB.getInstance().putBoolean("is_followup",false);

        RequestBody requestBody = null;

        try {
            // The body is UTF-8 bytes with an application/json media type. UTF-8 support is
            // required on every Java platform, so this catch is not reached in practice.
            requestBody = RequestBody.create(MediaType.parse("application/json"), consultationObj.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return requestBody;
    }

    /**
     * The log line dereferences request and its preData, so passing null throws before the field
     * is set.
     */
    public void setConsultRequest(CreateConsultResponse request)

    {
        Logger.e("SET CONSULT", request.getPreData().getIsPatientSelfOrChild()+":"+request.getPreData().getChildId());
        consultRequest = request;
    }

    /**
     * Throws if no request has been set, because the log reads preData before returning.
     */
    public CreateConsultResponse getConsultRequest() {
        Logger.e("GET CONSULT", consultRequest.getPreData().getIsPatientSelfOrChild()+":"+consultRequest.getPreData().getChildId());
        return consultRequest;
    }

    public synchronized User getCurrentUser() {
        return user;
    }

    /**
     * Keeps cm for the ICE and error callbacks below and gives the same manager to the shared
     * rtcClient.
     */
    public void setCallManager(CallManager cm) {
        this.cm = cm;
        rtcClient.setCallManager(cm);
    }

    @Override
    public void updateVideos() {
        if (cm != null) cm.updateVideos();
    }

    /**
     * The offer is posted to the UI thread before sending, as ICE candidates are below, so these
     * callbacks drive rtcClient only from that thread.
     */
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        Logger.d(getClass().getName(),"WAMP sdp " + sdp.description);
        Logger.d(getClass().getName(),"WAMP sdp " + sdp);
        runOnUiThread(() -> rtcClient.sendOfferSdp(sdp));

    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        Logger.i(getClass().getName(),"WAMP onIceCandidate " + candidate);
        runOnUiThread(() -> rtcClient.sendCandidates(candidate));

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        Logger.i(getClass().getName(),"WAMP onIceCandidatesRemoved ");
    }

    /**
     * ICE state changes and errors reach cm only when setCallManager has supplied one; otherwise
     * they are just logged.
     */
    @Override
    public void onIceConnected() {
        Logger.i(getClass().getName(),"WAMP onIceConnected ");
        if (cm != null)
            cm.iceConnected();
    }

    @Override
    public void onIceDisconnected() {
        Logger.w(getClass().getName(),"WAMP onIceDisconnected ");
        if (cm != null)
            cm.iceDisconnected();
    }

    @Override
    public void onPeerConnectionClosed() {
        Logger.d(getClass().getName(), "WAMP closed ");
    }

    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports) {
        Logger.d(getClass().getName(),"WAMP reports " + reports);
    }

    @Override
    public void onCameraError(String description) {

    }

    @Override
    public void onPeerConnectionError(String description) {
        Logger.e(getClass().getName(),"WAMP description " + description);
        if (cm != null)
            cm.reportErrorr(description);
    }

    /**
     * Fetches document types asynchronously and caches the list as a JSON string under doc_types.
     * Unsuccessful responses and failures leave the previous cached value untouched.
     */
    public void getDocumentTypes(){
        Call<List<DocumentType>> docApi = RestClient.getInstance().getDocumentTypes();
        docApi.enqueue(new Callback<List<DocumentType>>() {
            @Override
            public void onResponse(Call<List<DocumentType>> call, Response<List<DocumentType>> response) {

                if(response.isSuccessful()){
                   TinyDB.getInstance().putString("doc_types",gson.toJson(response.body()));
                }
            }
            @Override
            public void onFailure(Call<List<DocumentType>> call, Throwable t) {}
        });
    }

    /**
     * Passing zero for both animation ids turns off the enter and exit animations for the pending
     * activity change.
     */
    @Override
    public void onPause() {
        super.onPause();
        // disable the exit/entry transitions
        overridePendingTransition(0, 0);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
