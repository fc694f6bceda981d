/*
 * Builds the patient home screen: a greeting with the user's first name and avatar, and buttons
 * that open consultation history, open the account drawer or start a consultation. The base
 * fragment's hooks (getLayoutName, initViews, setUpJsonTexts, setUpTheme) read views, texts and
 * colours from the shared env configuration. Starting a consultation first fetches pre-call
 * values, then either opens patient selection or shows a clinic-closed or maintenance dialog,
 * depending on the status and on whether the clinic is open. Each resume refetches the consult
 * history, caches it in tinydb and updates the stored set of unread report ids.
 */
package com.evmeria.patient.sdk.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.RoundedImageView;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.Consults;
import com.evmeria.patient.sdk.model.Ereferral;
import com.evmeria.patient.sdk.model.EreferralDocumentRequest;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.squareup.picasso.Picasso;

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

/**
 * The public view fields are filled by initViews and can be used only after it has run.
 */
public class HomeFragment extends SdkCoreFragmentv2{

    public Button btnSeeDoctor, btnMenu;
    public Button btnSeeHistory;
    public TextView tvName, tvDesc;
    public RoundedImageView ivProfilePic;
    public ProgressBar progressBar;
    public View bg;

    public HomeFragment() {

    }

    /**
     * Uppercases only the first character and leaves the rest as it is, so "anna" becomes "Anna"
     * and "mARY" becomes "MARY". A one-character or empty string is uppercased whole, and null is
     * returned as null.
     */
    public static String capitalizeFirstWord(String name) {
        if (name == null) {
            return null;
        } else if (name.length() <= 1) {
            return name.toUpperCase();
        } else {
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        // Views are looked up through the activity rather than the fragment's root view, so this
        // works only once the fragment layout is attached to the activity's view hierarchy, and
        // the ids must be unique there.
        bg = (View) getActivity().findViewById(R.id.bg);
        tvName = (TextView) getActivity().findViewById(R.id.tv_home_name);
        tvDesc = (TextView) getActivity().findViewById(R.id.tv_home_desc);
        btnSeeDoctor = (Button) getActivity().findViewById(R.id.btn_home_see_doctor_now);
        btnSeeHistory = (Button) getActivity().findViewById(R.id.btn_home_consultation_history);
        btnMenu = (Button) getActivity().findViewById(R.id.btn_home_my_account);
        ivProfilePic = (RoundedImageView) getActivity().findViewById(R.id.iv_home_profile_pic);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.progress);

        btnSeeHistory.setOnClickListener(v -> {
            updateAnalytics("List");
            replaceFragment(new AppointmentsFragment(), true, true);
        });
        btnSeeDoctor.setOnClickListener(view -> {
            // The button stays disabled until a response, failure or offline result arrives, so
            // repeated taps cannot queue several pre-call requests; every branch below enables it
            // again.
            showProgress();
            btnSeeDoctor.setEnabled(false);
            String dateText = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", new java.util.Date());
            JSONObject obj = new JSONObject();
            try {
                obj.put("date", dateText);
            } catch (JSONException e) {
                Log.d("MixPanel result", "Failed to create date");
            }
            // The pre-call request is sent only when online; otherwise the progress is hidden and
            // the connection error text from env is shown at once.
            if (NetworkConnection.isOnline(getContext())) {
                Call<PreCallValues> call = RestClient.getInstance().getPreCallValues();
                call.enqueue(new Callback<PreCallValues>() {
                    @Override
                    public void onResponse(final Call<PreCallValues> call,
                                           final Response<PreCallValues> response) {
                        hideProgress();
                        if (response.isSuccessful()) {
                            // A successful response has three outcomes. Status false shows the
                            // maintenance dialog. Status true with a closed clinic shows the
                            // closed dialog with that clinic info. Status true with an open clinic
                            // opens patient selection with the maintenance user from the same
                            // body.
                            if (response.body().getStatus()) {
                                ClinicInfo clinicInfo = response.body()
                                        .getClinicInfo();
                                if (clinicInfo.getOpen()) {
                                    replaceFragment(WhoIsPatientFragment.newInstance(response.body()
                                            .getMaintenanceUser()), true, true);
                                } else {
                                    showClinicClosedDialog(clinicInfo);
                                }
                            } else {
                                showMaintenanceDialog();
                            }
                            btnSeeDoctor.setEnabled(true);
                        } else {
                            btnSeeDoctor.setEnabled(true);
                            try {
                                String errString = "";
                                // An unauthorised response with an error body logs the user out
                                // before the "detail" message is shown. errorBody().string()
                                // consumes the body, so it can be read only once. If the body is
                                // not JSON or has no "detail", the exception is caught and no
                                // dialog appears.
                                if (response != null && response.errorBody() != null) {
                                    errString = (new JSONObject(response.errorBody()
                                            .string())).getString("detail");
                                    if (response.code() == 401) {
                                        logout();
                                    }
                                }
                                DialogUtil.showErrorDialog(getActivity(), errString);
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
                        btnSeeDoctor.setEnabled(true);
                        // Transport failures such as timeouts arrive here rather than in
                        // onResponse, and they show the generic network error text.
                        DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                    }
                });
            } else {
                hideProgress();
                btnSeeDoctor.setEnabled(true);
                DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
            }
        });

        btnMenu.setVisibility(View.VISIBLE);
        btnMenu.setOnClickListener(view -> replaceFragment(new DrawerFragment(),true,true));



    }



    /**
     * The call is built first but enqueued only when online. A successful body is serialised to
     * JSON and parsed back into a new Consults object, which is cached as JSON under
     * "consult_history" and then passed to updateReadUnreadReports.
     */
    private void getConsultHistory() {
        Call<Consults> call = RestClient.getInstance().getConsults(1);
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<Consults>() {
                @Override
                public void onResponse(final Call<Consults> call,
                                       final Response<Consults> response) {
                    hideProgress();
                    // The progress is hidden first, then the callback stops if the fragment is no
                    // longer added, so no dialog or storage work runs once it has left its
                    // activity.
                    if (!isAdded()) {
                        return;
                    }
                    if(response.isSuccessful()){
                        Gson gson = new Gson();
                        String resp = gson.toJson(response.body());
                        Logger.d(getClass().getName(),"ress \n"+resp);
                        Consults consultHistory = gson.fromJson(resp, Consults.class);
                        tinydb.putString("consult_history", gson.toJson(consultHistory));
                        updateReadUnreadReports(consultHistory);
                    }else{
                        try {
                            String errString = "";
                            // The error body is expected to be JSON with a "detail" string. If it
                            // is not, the JSON exception is caught and no dialog appears; with no
                            // error body, the dialog shows an empty message.
                            if (response != null && response.errorBody() != null) {
                                errString = (new JSONObject(response.errorBody()
                                        .string())).getString("detail");
                            }
                            DialogUtil.showErrorDialog(getActivity(), errString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Consults> call, Throwable t) {
                    hideProgress();
                    if (!isAdded()) {
                        return;
                    }
                    Logger.d(getClass().getName(),""+t.getMessage());
                    DialogUtil.showErrorDialog(getActivity(),
                            env.appGenericNetworkError);
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back setting and the avatar load run once per view creation, whereas the consult
        // history refresh in onResume repeats on each return to this screen.
        setBack(true);
        setProfilePicture();
    }

    @Override
    public void setUpJsonTexts() {
        // env is loaded from the context if it has not been set yet; when env.home is missing, the
        // texts keep their layout values.
        if (env == null) {
            env = EnvUtil.getEnv(getContext());
        }
        if(env.home != null){
            changeTitle(env.home.getNavTitle());
            // The greeting is the configured hello text, a space and the capitalised first name,
            // so "Hello" and "anna" give "Hello Anna".
            this.tvName.setText(env.home.getHelloText() + " " + capitalizeFirstWord(getUser().getFirstName()));
            this.tvDesc.setText(env.home.getWelcomeDescription());
            this.btnSeeDoctor.setText(env.home.getSeeDoctor());
            this.btnSeeHistory.setText(env.home.getConsultationHistory());
        }

    }

    @Override
    public void setUpTheme() {

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // colour used from env.colors must be a valid colour value such as "#RRGGBB".
        bg.setBackgroundColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        tvName.setTextColor(Color.parseColor(env.colors.getHomeHello()));
        tvDesc.setTextColor(Color.parseColor(env.colors.getDescEmphasizeTextLight()));
        btnSeeDoctor.setBackgroundColor(Color.parseColor(env.colors.getActiveFillLight()));
        btnSeeDoctor.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btnSeeHistory.setBackgroundColor(Color.parseColor(env.colors.getActiveFillLight()));
        btnSeeHistory.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btnMenu.setBackgroundColor(Color.parseColor(env.colors.getActiveFillLight()));
        btnMenu.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));

        // SRC_IN keeps each icon's shape and replaces its colours with white. The one arrow
        // drawable is reused as the end icon of all three buttons, while img is reassigned for
        // three different start icons.
        Drawable img = getResources().getDrawable(R.drawable.ic_history);
        img.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

        Drawable imgArrow = getResources().getDrawable(R.drawable.whitearrow);
        imgArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

        btnSeeHistory.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, imgArrow, null);


        img = getResources().getDrawable(R.drawable.combined_shape);
        img.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

        btnSeeDoctor.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, imgArrow, null);


        img = getResources().getDrawable(R.drawable.icon_menu);
        img.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

        btnMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, imgArrow, null);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the app bar state list animator that onResume removes, so the app bar gets it
        // back when the home view goes away.
        if (getActivity() instanceof SdkMainActivity) {
           ((SdkMainActivity) getActivity()).setAppBarStateListAnimator();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume means that returning to home refreshes the cached consults and
        // the unread report ids.
        getConsultHistory();
        if (getActivity() instanceof SdkMainActivity) {
            ((SdkMainActivity) getActivity()).removeAppBarStateListAnimator();
        }
        showBrandingView();
    }

    /**
     * Chooses the profile image from the avatar and gender: gender 1 picks the male image and any
     * other non-null value picks the female one. An avatar that converts to Avatar loads its
     * original URL with that gender's placeholder; a String avatar, or one that converts to null,
     * shows that gender's default drawable. A null avatar leaves the layout's image unchanged, as
     * does a null gender when a converted Avatar exists or the avatar is a String.
     */
    private void setProfilePicture() {
        AnalyticsEvents.SetAnalyticsUser(getUser());
        if (getUser().getAvatar() != null) {
            if (!(getUser().getAvatar() instanceof String)) {
                Gson gson = this.gson;
                // Any non-String avatar is written to JSON and read back as Avatar, so its fields
                // are mapped by name.
                Avatar userAvatar = gson.fromJson(gson.toJson(getUser().getAvatar()), Avatar.class);
                if (userAvatar != null) {
                    if(getUser().getProfile().getGender() == null){
                        return;
                    }
                    if (getUser().getProfile().getGender() == 1) {
                        Picasso.with(getContext())
                                .load(userAvatar.getOriginal())
                                .placeholder(R.drawable.avatar_male)
                                .into(ivProfilePic);
                    } else {
                        Picasso.with(getContext())
                                .load(userAvatar.getOriginal())
                                .placeholder(R.drawable.avatar_female)
                                .into(ivProfilePic);
                    }
                } else {
                    if (getUser().getProfile().getGender() == 1) {
                        Picasso.with(getContext())
                                .load(R.drawable.avatar_male)
                                .into(ivProfilePic);
                    } else {
                        Picasso.with(getContext())
                                .load(R.drawable.avatar_female)
                                .into(ivProfilePic);
                    }
                }
            } else {
                if(getUser().getProfile().getGender() != null) {
                    if (getUser().getProfile().getGender() == 1) {
                        ivProfilePic.setImageResource(R.drawable.avatar_male);
                    } else {
                        ivProfilePic.setImageResource(R.drawable.avatar_female);
                    }
                }
            }
        }
    }

    /**
     * Posts the call setup start event with the home route.
     */
    private void updateAnalytics() {
        HashMap<String, Object> properties = new HashMap<>();

        properties.put(AnalyticsEvents.AnalyticsEventsName.Route,
                AnalyticsEvents.AnalyticsEventsName.CallSetUpHome);

        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_CALL_SETUP_START, properties);
    }

    /**
     * Posts a report viewed event with the given name.
     */

    private void updateAnalytics(String analyticsString) {

        HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.Name, analyticsString);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_REPORT_VIEWED, properties);
    }

    /**
     * Merges the stored unread ids with these results, and ids absent from the results keep their
     * stored state. For example, stored {"3","5"} with result 5 read and result 7 unread becomes
     * {"3","7"}. The set drops duplicates and loses order, and nothing is written back when the
     * results are empty.
     */
    public void updateReadUnreadReports(Consults consultHistory){
        // get all the stored unread report ids
        ArrayList<String> data = tinydb.getListString("unread_reports");
        Set<String> allunreadIds = new HashSet<String>(data);
        // add the id of a report if it is unread, remove it if it has been read
        if(consultHistory.getResults().size()>0){
            for(int i=0;i<consultHistory.getResults().size();i++){
                // get the consult id
                String id = String.valueOf(consultHistory.getResults().get(i).getId());
                if(!consultHistory.getResults().get(i).isRead()){
                    allunreadIds.add(id);
                } else{
                    allunreadIds.remove(id);
                }

                if (consultHistory.getResults().get(i).geteReferrals() != null){
                    List<Ereferral> erlist = consultHistory.getResults().get(i).geteReferrals();
                    for(Ereferral ereferral: erlist ){
                        // now check if its document request is null or not
                        if(ereferral.getDocumentRequests()!= null){
                            List<EreferralDocumentRequest> eref = ereferral.getDocumentRequests();
                            for( EreferralDocumentRequest ereferraldoc: eref){
                                ereferraldoc.isFulfilled();
                            }
                        }
                    }

                }

            }
            // The merged set replaces the stored list under "unread_reports".
            tinydb.putListString("unread_reports", new ArrayList<>(allunreadIds));
        }
    }
}
