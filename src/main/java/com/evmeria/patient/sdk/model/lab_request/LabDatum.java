/*
 * Models one "lab_data" entry of a lab request. Gson copies each JSON key into the public field
 * named by its @SerializedName and parses testRequired into a nested TestRequired object, while
 * the getters and setters expose the fields one to one. Every field is a reference type, so any
 * key absent from the JSON leaves its field null, and nothing here validates or converts the
 * values.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is POJO class , keeps the information of a "lab_data" entry while parsing lab request/result.
 */
public class LabDatum implements Serializable {

    /**
     * Stays fixed so that LabDatum instances serialized earlier still load. A non-null
     * TestRequired is written along with this object, so TestRequired must stay Serializable or
     * serializing a LabDatum fails.
     */
    public static final long serialVersionUID = -1755170340260001268L;


    /**
     * "clinicalDetails":
     */
    @Expose
    @SerializedName("clinicalDetails")
    public String clinicalDetails;

    /**
     * "drugHistory":
     */
    @Expose
    @SerializedName("drugHistory")
    public String drugHistory;

    /**
     * "fasting":
     */
    @Expose
    @SerializedName("fasting")
    public String fasting;

    /**
     * "fastingHours":
     */
    @Expose
    @SerializedName("fastingHours")
    public String fastingHours;

    /**
     * "pregnant":
     */
    @Expose
    @SerializedName("pregnant")
    public String pregnant;

    /**
     * "pregnantRemarks":
     */
    @Expose
    @SerializedName("pregnantRemarks")
    public String pregnantRemarks;

    /**
     * "specimenType":
     */
    @Expose
    @SerializedName("specimenType")
    public String specimenType;

    /**
     * "specimenTypeText":
     */
    @Expose
    @SerializedName("specimenTypeText")
    public String specimenTypeText;

    /**
     * "testName":
     */
    @Expose
    @SerializedName("testName")
    public String testName;

    /**
     * "testRequired":
     */
    @Expose
    @SerializedName("testRequired")
    public TestRequired testRequired;

    public String getClinicalDetails() {
        return clinicalDetails;
    }

    public String getDrugHistory() {
        return drugHistory;
    }

    /**
     * Kept as a String rather than a Boolean, so callers compare its text instead of testing a
     * flag.
     */
    public String getFasting() {
        return fasting;
    }

    /**
     * Also stored as text, so a caller that needs a number must parse it and handle a null or
     * non-numeric value.
     */
    public String getFastingHours() {
        return fastingHours;
    }

    public String getPregnant() {
        return pregnant;
    }

    public String getPregnantRemarks() {
        return pregnantRemarks;
    }

    public String getSpecimenType() {
        return specimenType;
    }

    public String getSpecimenTypeText() {
        return specimenTypeText;
    }

    public String getTestName() {
        return testName;
    }

    /**
     * Returns the nested object as parsed, or null when "testRequired" is missing; the list inside
     * it may be null as well.
     */
    public TestRequired getTestRequired() {
        return testRequired;
    }

    public void setClinicalDetails(String clinicalDetails) {
        this.clinicalDetails = clinicalDetails;
    }

    public void setDrugHistory(String drugHistory) {
        this.drugHistory = drugHistory;
    }

    public void setFasting(String fasting) {
        this.fasting = fasting;
    }

    public void setFastingHours(String fastingHours) {
        this.fastingHours = fastingHours;
    }

    public void setPregnant(String pregnant) {
        this.pregnant = pregnant;
    }

    public void setPregnantRemarks(String pregnantRemarks) {
        this.pregnantRemarks = pregnantRemarks;
    }

    public void setSpecimenType(String specimenType) {
        this.specimenType = specimenType;
    }

    public void setSpecimenTypeText(String specimenTypeText) {
        this.specimenTypeText = specimenTypeText;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setTestRequired(TestRequired testRequired) {
        this.testRequired = testRequired;
    }
}
