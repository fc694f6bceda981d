/*
 * Records how a patient rates a follow-up and then routes them to a comment screen. The follow-up
 * id arrives in the arguments under follow_up_id. Tapping one of three mood buttons stores a rate
 * of 2, 3 or 4 in sel and calls followUp, which PATCHes follow_up_rate with empty notes through
 * RestClient. On success, openFollow uses that same sel to open the matching screen and passes
 * both sel and the id in its arguments. The static sendNotes is the second step, called from
 * FollowupGoodFragment; it reads those two argument keys and sends the typed notes.
 */
package com.evmeria.patient.sdk.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.HostActivity;

public class FollowupFragment extends SdkCoreFragmentv2
{
    /**
     * Id of the follow-up being rated, read from the arguments in onViewCreated. followUp parses
     * it with Long.valueOf, so it must hold a decimal number before any button is tapped; null or
     * non-numeric text throws NumberFormatException before any request is made.
     */
    public String followId;
    /**
     * Rate from the last tapped button: 2 bad, 3 okay, 4 good, and 0 before any tap. openFollow
     * reads it again inside the response callback, so it uses the value the field holds when the
     * answer arrives.
     */
    public int sel = 0;
    public String comment = "";
    public Gson gson = new Gson();
    public TextView title, subtitle, badLabel, okLabel, goodLabel;
    public LinearLayout bad, okay, good;
    public ImageView imgBad, imgGood, imgGreat;
    public ScrollView rootLayout;
    public JSONObject params;

    @Override
    public int getLayoutName() {
        return R.layout.fragment_followup;
    }

    /**
     * Views are looked up through the host activity, not through this fragment's view, so these
     * ids must be present in the activity's current view tree when this runs.
     */
    @Override
    public void initViews() {
        imgBad = getActivity().findViewById(R.id.imgBad);
        imgGood = getActivity().findViewById(R.id.imgGood);
        imgGreat = getActivity().findViewById(R.id.imgGreat);
        title = getActivity().findViewById(R.id.howfeel);
        subtitle= getActivity().findViewById(R.id.selemo);
        badLabel= getActivity().findViewById(R.id.t2);
        okLabel= getActivity().findViewById(R.id.t3);
        goodLabel= getActivity().findViewById(R.id.t4);
        bad= getActivity().findViewById(R.id.badbutton);
        okay= getActivity().findViewById(R.id.okaybutton);
        good= getActivity().findViewById(R.id.goodbutton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        showBottomBar();
        hideBrandingView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, followId stays null and the first tap fails when followUp parses it.
        if (getArguments() != null){
            followId = getArguments().getString("follow_up_id");
        }
        // An empty string is not "close", so the action bar shows the back arrow.
        setIndicator("");

        // Each button only sets the rate and sends it; the next screen is chosen only after the
        // server answers.
        bad.setOnClickListener(view1 -> {
            sel = 2;
            followUp();
        });

        okay.setOnClickListener(view1 -> {
            sel = 3;
            followUp();
        });

        good.setOnClickListener(view1 -> {
            sel = 4;
            followUp();
        });
    }

    /**
     * Rate 2 goes to its own screen, while rates 3 and 4 share FollowupGoodFragment.
     */
    private void gotoBad(){
        Bundle b = new Bundle();
        b.putInt("sel",2);
        b.putString("follow_up_id", followId);
        Fragment frag = new FollowupBadFragment();
        frag.setArguments(b);
        replaceFragment(frag, true, true);
    }

    /**
     * Okay opens the same screen as Good; the sel of 3 in the arguments is what makes that screen
     * show the okay icon and label.
     */
    private void gotoOkay(){
        Bundle b = new Bundle();
        b.putInt("sel",3);
        b.putString("follow_up_id", followId);
        Fragment frag = new FollowupGoodFragment();
        frag.setArguments(b);
        replaceFragment(frag, true, true);
    }

    private void gotoGood(){
        Bundle b = new Bundle();
        b.putInt("sel",4);
        b.putString("follow_up_id", followId);
        Fragment frag = new FollowupGoodFragment();
        frag.setArguments(b);
        replaceFragment(frag, true, true);
    }

    /**
     * Any value other than 2, 3 or 4, such as the initial 0, opens nothing.
     */
    private void openFollow(int sel){
        if(sel == 2){
            gotoBad();
        } else if(sel == 3) {
            gotoOkay();
        } else if(sel == 4) {
            gotoGood();
        }
    }

    public void followUp(){
        showProgress();
        params = new JSONObject();
        try {
            // Notes are reset to empty, so this first request carries only the rate; the comment
            // is sent later through sendNotes.
            comment = "";
            params.put("follow_up_rate", sel);
            params.put("follow_up_notes", comment);
        } catch (Exception e) {
        }
        String mMyJSON = params.toString();
        RequestBody body = null;
        try {
            // The JSON text is sent as UTF-8 bytes with an application/json media type.
            body = RequestBody.create(MediaType.parse("application/json"), mMyJSON.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The call is built before the connectivity check but is only enqueued when
        // NetworkConnection reports the device online; otherwise the connection error dialog is
        // shown instead.
        Call<Object> call = RestClient.getInstance().patchFollowUp(Long.valueOf(followId), body);
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        Logger.d(getClass().getName(), "ress \n" + response);
                        hideProgress();
                        showSnack("Success");
                        // The screen changes only after the server accepts the rate.
                        openFollow(sel);
                    } else {
                        hideProgress();
                        String errMsg = "";
                        try {
                            // When there is no error body, errMsg stays empty and the dialog is
                            // shown with an empty message.
                            if ((response.errorBody() != null)) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                // If the body has no "detail" string, getString throws
                                // JSONException and the general error is shown.
                                errMsg = jObjError.getString("detail");
                            }
                            DialogUtil.showErrorDialog(getActivity(), errMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Transport failures such as timeouts end here with the generic network
                    // message.
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                    hideProgress();
                }
            });
        }else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Done on the Good and Bad screens: the typed comment goes as follow_up_notes with the same
     * rate (both from the screen's arguments) through the same call as followUp. Once the server
     * accepts it the screen is left as back leaves it.
     */
    public static void sendNotes(final SdkCoreFragmentv2 screen, String notes) {
        screen.showProgress();
        JSONObject params = new JSONObject();
        try {
            // getArguments must be non-null; getInt returns 0 when sel is absent, and follow_up_id
            // must parse as a long on the next line.
            params.put("follow_up_rate", screen.getArguments().getInt("sel"));
            params.put("follow_up_notes", notes);
        } catch (JSONException e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        // Offline requests are not checked first here; they reach onFailure and show the generic
        // error.
        RestClient.getInstance().patchFollowUp(Long.valueOf(screen.getArguments().getString("follow_up_id")), body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Progress is hidden first, whatever the outcome of the response.
                screen.hideProgress();
                if (response.isSuccessful()) {
                    // The null check skips navigation when the screen has been detached before the
                    // answer arrived.
                    if (screen.getActivity() != null) {
                        screen.getActivity().onBackPressed();
                    }
                } else {
                    try {
                        // An error body that can't be read or parsed, or that lacks a detail
                        // string, falls through to the generic error dialog.
                        DialogUtil.showErrorDialog(screen.getActivity(), new JSONObject(response.errorBody().string()).getString("detail"));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        DialogUtil.showErrorDialog(screen.getActivity(), screen.env.appGenericNetworkError);
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                screen.hideProgress();
                DialogUtil.showErrorDialog(screen.getActivity(), screen.env.appGenericNetworkError);
            }
        });
    }

    /**
     * All visible texts come from env rather than string resources.
     */
    @Override
    public void setUpJsonTexts() {
        changeTitle(env.appFollowUpTitle);
        title.setText(env.appFollowUpHowYouFeel);
        subtitle.setText(env.appFollowUpSelemo);
        badLabel.setText(env.appFollowUpBadLabel);
        okLabel.setText(env.appFollowUpOkLabel);
        goodLabel.setText(env.appFollowUpGoodLabel);
    }

    @Override
    public void setUpTheme() {
        title.setTypeface(font);
        subtitle.setTypeface(font);
        badLabel.setTypeface(font);
        okLabel.setTypeface(font);
        goodLabel.setTypeface(font);
    }

    // Picks the close or back-arrow icon for the action bar
    @SuppressLint("NewApi")
    public void setIndicator(String actionBarType) {
        // Any value other than "close", ignoring case, gives the back arrow; the cast requires the
        // host activity to be a HostActivity.
        if (actionBarType.equalsIgnoreCase("close")) {
            ((HostActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        } else {
            ((HostActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

    }

}
