package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the lab requests of a patient or child.
 */
public class LabRequestList {

    @SerializedName("count")
    @Expose
    public Integer count;
    @SerializedName("results")
    @Expose
    public List<Result> results = null;

    public Integer getCount() {
        return count;
    }

    public List<Result> getResults() {
        return results;
    }
}
