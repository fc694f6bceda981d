/*
 * Gson reads "count" and "results" only. Unlike History, no next field is mapped, so a "next" key
 * in the response is skipped.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the subscription payment history.
 */
public class SubscriptionHistory {

    /**
     * An Integer, so it is null rather than 0 when the key is absent.
     */
    @Expose
    @SerializedName("count")
    public Integer count;
    @Expose
    @SerializedName("results")
    public List<SubscriptionPaymentResult> results = null;

    public Integer getCount() {
        return count;
    }

    public List<SubscriptionPaymentResult> getResults() {
        return results;
    }
}
