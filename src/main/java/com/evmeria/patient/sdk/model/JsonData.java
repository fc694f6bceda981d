/*
 * Holds one string that Gson reads from or writes as the JSON key "patient type", with the space
 * included.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonData {
    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    @SerializedName("patient type")
    @Expose
    public String patientType;
}
