/*
 * Reads the "nps_configuration" integer into a primitive int, so a missing or null value leaves it
 * at 0.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NpsConfigResponse{

    @SerializedName("nps_configuration")
    @Expose
    public int npsConfiguration;

    public int getNpsConfiguration() {
        return npsConfiguration;
    }

    public void setNpsConfiguration(int npsConfiguration) {
        this.npsConfiguration = npsConfiguration;
    }
}
