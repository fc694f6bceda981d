/*
 * Collects two ids and an optional escort name, labels and styles them from the env texts, fonts
 * and colours, and on Next sends the ids as a JSON PATCH of the profile. The base class supplies
 * rootView, env, font, getUser and the title and progress helpers. setUpJsonTexts and setUpTheme
 * use views that initViews looks up, so they must run after it.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputLayout;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.SickLeave;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.NetworkConnection;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sick-leave request form: the patient's neuron and staff ids, and whether an escort needs leave
 * too, with the escort's name. The ids are saved to the profile; ProfileUpdateCallback then moves
 * on to payment with the sick leave built here.
 */
public class EditProfileFragment extends SdkCoreFragmentv2 {
    public TextInputLayout tilNeuronId, tilStaffId, tilEscortName;
    public CheckBox cbEscortLeave;
    public Button btnNext;
    /**
     * Replaced with a fresh SickLeave on every press of Next, so an escort name typed before the
     * box was unticked is not carried over.
     */
    public SickLeave sickLeave;
    /**
     * From the "consult_id" argument; 0 when opened without one.
     */
    public long consultId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, consultId keeps 0, and the sick leave is then built with consult 0.
        if (getArguments() != null)
            consultId = getArguments().getLong("consult_id");
    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public void initViews() {
        tilNeuronId = rootView.findViewById(R.id.til_edit_profile_neuron_id);
        tilStaffId = rootView.findViewById(R.id.til_edit_profile_staff_id);
        tilEscortName = rootView.findViewById(R.id.til_edit_profile_escort_name);
        cbEscortLeave = rootView.findViewById(R.id.cb_edit_profile_escort_leave);
        btnNext = rootView.findViewById(R.id.btn_edit_profile_next);

        // The ids already on the profile are filled in.
        User user = getUser();
        // Either the user or its profile can be null. In that case the two fields keep whatever
        // the layout gives them.
        if (user != null && user.getProfile() != null) {
            tilNeuronId.getEditText().setText(user.getProfile().getNeuronId());
            tilStaffId.getEditText().setText(user.getProfile().getStaffId());
        }
        // Only later changes toggle the escort name field. Its visibility before the first tap
        // comes from the layout.
        cbEscortLeave.setOnCheckedChangeListener((b, c) -> tilEscortName.setVisibility(c ? View.VISIBLE : View.GONE));
        btnNext.setOnClickListener(v -> updateProfile());
    }

    @Override
    public void setUpJsonTexts() {
        changeTitle(env.appEditProfileTitle);
        tilNeuronId.setHint(env.appEditProfileNeuronId);
        tilStaffId.setHint(env.appEditProfileStaffId);
        cbEscortLeave.setText(env.appEditProfileEscortLeave);
        tilEscortName.setHint(env.appEditProfileEscortName);
        btnNext.setText(env.appEditProfileNext);
    }

    @Override
    public void setUpTheme() {
        FontManager.setContainerTypeface(rootViewGroup, font);
        btnNext.setBackgroundColor(getActiveColor());
        btnNext.setTextColor(getBackgroundColor());
    }

    /**
     * Builds the sick leave for the payment screen and patches the profile with
     * {"profile": {"neuron_id", "staff_id"}}.
     */
    public void updateProfile() {
        sickLeave = new SickLeave();
        sickLeave.setConsult(consultId);
        // The flag always follows the box, but the name is set only when the box is ticked. An
        // unticked box therefore leaves the SickLeave's name unset.
        sickLeave.setEscortLeaveRequired(cbEscortLeave.isChecked());
        if (cbEscortLeave.isChecked())
            sickLeave.setEscortName(tilEscortName.getEditText().getText().toString().trim());

        JSONObject body = new JSONObject();
        try {
            JSONObject profile = new JSONObject();
            // Values are trimmed but not checked. Example: " 12 " and an empty staff field give
            // {"profile":{"neuron_id":"12","staff_id":""}}.
            profile.put("neuron_id", tilNeuronId.getEditText().getText().toString().trim());
            profile.put("staff_id", tilStaffId.getEditText().getText().toString().trim());
            body.put("profile", profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When offline, only the error dialog appears: no progress and no request, although
        // sickLeave has already been rebuilt.
        if (NetworkConnection.isOnline(getContext())) {
            showProgress();
            // The request runs in the background, and ProfileUpdateCallback receives this fragment
            // to handle the reply. showProgress runs before enqueue, so the indicator is up before
            // any reply arrives.
            RestClient.getInstance().patchProfile(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                    .enqueue(new ProfileUpdateCallback(this));
        } else {
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }
}
