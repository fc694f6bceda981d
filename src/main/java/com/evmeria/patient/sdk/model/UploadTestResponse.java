/*
 * Holds one float read from "total_time"; it has no @Expose, so Gson instances that require that
 * annotation skip it.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadTestResponse implements Serializable {
    @SerializedName("total_time")
    public float totalTime;
}
