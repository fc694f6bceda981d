/*
 * Holds the doctor's written notes for a consult: free-text sections, a medication list, and
 * nested SLC and Templates objects, each bound to its JSON key. The accessors read and write the
 * fields directly.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoctorNotes implements Serializable {
    /**
     * The text sections are kept exactly as sent; none is trimmed or checked here.
     */
    @SerializedName("assessment")
    @Expose
    public String assessment;
    @SerializedName("history_present_illness")
    @Expose
    public String historyPresentIllness;
    @SerializedName("impressions")
    @Expose
    public String impressions;
    /**
     * Starts null, so an absent medications key leaves null rather than an empty list, and the
     * getter hands out this same list reference.
     */
    @SerializedName("medications")
    @Expose
    public List<Medication> medications = null;
    @SerializedName("plan")
    @Expose
    public String plan;
    @SerializedName("slc")
    @Expose
    public SLC slc;
    /**
     * A single Templates object, not a list; it stays null until Gson fills it from the templates
     * key.
     */
    @SerializedName("templates")
    @Expose
    public Templates templates = null;

    public String getAssessment() {
        return assessment;
    }

    public String getHistoryPresentIllness() {
        return historyPresentIllness;
    }

    public String getImpressions() {
        return impressions;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    public String getPlan() {
        return plan;
    }

    public SLC getSlc() {
        return slc;
    }

    public Templates getTemplates() {
        return templates;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public void setHistoryPresentIllness(String historyPresentIllness) {
        this.historyPresentIllness = historyPresentIllness;
    }

    public void setImpressions(String impressions) {
        this.impressions = impressions;
    }

    public void setMedications(List<Medication> medications) {
        this.medications = medications;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setSlc(SLC slc) {
        this.slc = slc;
    }

    public void setTemplates(Templates templates) {
        this.templates = templates;
    }
}
