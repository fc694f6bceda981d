/*
 * Gson model of one medicine: five text fields, each read from the JSON key in its annotation and
 * returned by a getter. Values stay unparsed strings, and any of them is null when its key is
 * missing.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Medication implements Serializable {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("dosage")
    public String dosage;
    @Expose
    @SerializedName("usage")
    public String usage;
    @Expose
    @SerializedName("duration")
    public String duration;
    @Expose
    @SerializedName("frequency")
    public String frequency;

    public String getName() {
        return name;
    }

    public String getDosage() {
        return dosage;
    }

    public String getUsage() {
        return usage;
    }

    public String getDuration() {
        return duration;
    }

    public String getFrequency() {
        return frequency;
    }
}
