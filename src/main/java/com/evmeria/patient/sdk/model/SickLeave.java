/*
 * Carries sick-leave fields tied to a consultation through its numeric consult id, plus an escort
 * flag and an escort name.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SickLeave {

    @Expose
    @SerializedName("consult")
    public Long consult;
    /**
     * All three fields are boxed or strings, so an absent key gives null. Nothing here requires
     * escortName to be set when escortLeaveRequired is true.
     */
    @Expose
    @SerializedName("escort_leave_required")
    public Boolean escortLeaveRequired;
    @Expose
    @SerializedName("escort_name")
    public String escortName;

    public Long getConsult() {
        return consult;
    }

    public Boolean getEscortLeaveRequired() {
        return escortLeaveRequired;
    }

    public String getEscortName() {
        return escortName;
    }

    public void setConsult(Long consult) {
        this.consult = consult;
    }

    public void setEscortLeaveRequired(Boolean escortLeaveRequired) {
        this.escortLeaveRequired = escortLeaveRequired;
    }

    public void setEscortName(String escortName) {
        this.escortName = escortName;
    }
}
