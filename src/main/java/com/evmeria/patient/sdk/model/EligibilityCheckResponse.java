/*
 * Reply to an eligibility check, adding an eligible flag and a FOB number to the fields inherited
 * from GenericResponse.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EligibilityCheckResponse extends GenericResponse {
    /**
     * This is a primitive boolean, so a reply without the key reads as false, the same as an
     * explicit ineligible answer.
     */
    @SerializedName("eligible")
    @Expose
    public boolean eligible;
    /**
     * Gson matches keys case-sensitively, so the reply must use the uppercase key FOB for this
     * field to be filled.
     */
    @SerializedName("FOB")
    @Expose
    public Integer fob;

    public Integer getFob() {
        return fob;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public void setFob(Integer fob) {
        this.fob = fob;
    }

}
