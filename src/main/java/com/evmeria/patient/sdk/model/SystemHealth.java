/*
 * Carries a single count read from the JSON key "doctor_available".
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemHealth implements Serializable {
    /**
     * Primitive int, so a response that lacks the key yields 0, the same as an explicit zero.
     */
    @SerializedName("doctor_available")
    @Expose
    public int doctorsAvailable;

    public int getDoctorsAvailable() {
        return doctorsAvailable;
    }

    public void setDoctorsAvailable(int doctorsAvailable) {
        this.doctorsAvailable = doctorsAvailable;
    }
}
