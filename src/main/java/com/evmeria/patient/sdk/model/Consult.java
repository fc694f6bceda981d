package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The consult a payment transaction belongs to, with its start and end times.
 */
public class Consult implements Serializable {

    @Expose
    @SerializedName("started_at")
    public String startedAt;
    @Expose
    @SerializedName("ended_at")
    public String endedAt;

    public String getStartedAt() {
        return startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }
}
