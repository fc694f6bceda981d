package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's consults. next is the URL of the following page, null on the last one.
 */
public class Consults {

    @Expose
    @SerializedName("count")
    public Integer count;
    @Expose
    @SerializedName("next")
    public Object next;
    @Expose
    @SerializedName("results")
    public List<ConsultResponse> results = null;

    public Integer getCount() {
        return count;
    }

    public Object getNext() {
        return next;
    }

    public List<ConsultResponse> getResults() {
        return results;
    }
}
