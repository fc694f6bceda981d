/*
 * Handles the result of a profile update sent from EditProfileFragment, reading and writing that
 * fragment's fields directly. Both outcomes hide the owner's progress indicator first. On success
 * it opens SlcPaymentFragment with the owner's sick leave, as JSON, and its consult id. On an HTTP
 * error it puts the server's field messages on the owner's inputs, or shows a dialog.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileUpdateCallback implements Callback<Object> {
    private final EditProfileFragment owner;

    public ProfileUpdateCallback(EditProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        owner.hideProgress();
        DialogUtil.showErrorDialog(owner.getActivity(), owner.env.appNetworkConnetionError);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        owner.hideProgress();
        if (response.isSuccessful()) {
            Fragment f = new SlcPaymentFragment();
            Bundle b = new Bundle();
            // The sick leave is passed as a JSON string made with the owner's gson, so the next
            // screen has to parse it back.
            b.putString("sick_leave", owner.gson.toJson(owner.sickLeave));
            b.putLong("consultId", owner.consultId);
            f.setArguments(b);
            owner.replaceFragment(f, true, true);
        } else {
            // Only the first message under profile.neuron_id and profile.staff_id reaches the
            // input fields. Other errors and unparsable bodies show the general error message.
            boolean fieldErrorShown = false;
            if (response.errorBody() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    if (jsonObject.has("profile")) {
                        JSONObject obj = jsonObject.getJSONObject("profile");
                        // If neuron_id is set and reading staff_id then throws, the flag is
                        // already true, so no dialog appears.
                        if(obj.has("neuron_id")) {
                            JSONArray arr = obj.getJSONArray("neuron_id");
                            owner.tilNeuronId.setError(arr.getString(0));
                            fieldErrorShown = true;
                        }

                        if(obj.has("staff_id")) {
                            JSONArray arr = obj.getJSONArray("staff_id");
                            owner.tilStaffId.setError(arr.getString(0));
                            fieldErrorShown = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!fieldErrorShown) {
                DialogUtil.showErrorDialog(owner.getActivity(), owner.env.appGenericNetworkError);
            }
        }
    }
}
