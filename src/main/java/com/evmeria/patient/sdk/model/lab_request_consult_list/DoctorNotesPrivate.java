/*
 * Holds the private part of the doctor notes as Gson decodes it: a nested Diagnosis, a list of
 * reason strings and an outcome string.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoctorNotesPrivate implements Serializable
{

    @SerializedName("diagnosis")
    @Expose
    public Diagnosis diagnosis;
    /**
     * Stays null, not empty, when reasons_for_telehealth is missing, so callers must null-check
     * before iterating.
     */
    @SerializedName("reasons_for_telehealth")
    @Expose
    public List<String> reasonsForTelehealth = null;
    /**
     * outcome is free text; no set of allowed values is enforced here.
     */
    @SerializedName("outcome")
    @Expose
    public String outcome;
    public final static long serialVersionUID = -3415713214154023757L;

    public Diagnosis getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(Diagnosis diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<String> getReasonsForTelehealth() {
        return reasonsForTelehealth;
    }

    public void setReasonsForTelehealth(List<String> reasonsForTelehealth) {
        this.reasonsForTelehealth = reasonsForTelehealth;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

}
