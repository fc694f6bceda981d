/*
 * Wraps the single file value of a JSON photo entry read by Gson.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable {
    @SerializedName("file")
    @Expose
    public String file;
}
