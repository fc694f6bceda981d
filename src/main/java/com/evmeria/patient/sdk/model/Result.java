/*
 * Describes one consultation record as Gson reads it: the patient and an optional child, the
 * doctor, notes and pre-data, referral and sick-leave lists, and timing and status flags. Fields
 * are public and the accessors only pass values through, so callers may use either. It is
 * Serializable, so writing it with Java serialization also writes every non-null nested object and
 * list, and each of those must then be serializable too.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

    /**
     * Both child and patient use User. A missing child key leaves the field null.
     */
    @Expose
    @SerializedName("child")
    public User child;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("doctor")
    public Doctor doctor;
    @Expose
    @SerializedName("doctor_notes")
    public DoctorNotes doctorNotes;
    /**
     * This is a primitive int, so an absent duration_secs reads as 0 and cannot be told apart from
     * a real zero-length duration.
     */
    @Expose
    @SerializedName("duration_secs")
    public int durationSecs;
    /**
     * Stays null, not empty, when e_referrals is absent, so callers must check for null before
     * iterating. The same holds for sickLeaves.
     */
    @Expose
    @SerializedName("e_referrals")
    public List<Ereferral> eReferrals = null;
    /**
     * Both getHasDoctorReport and isHasDoctorReport read this field and return the same value.
     */
    @Expose
    @SerializedName("has_doctor_report")
    public boolean hasDoctorReport;
    @Expose
    @SerializedName("id")
    public long id;
    /**
     * These primitive flags default to false when their keys are absent.
     */
    @Expose
    @SerializedName("incomplete_call")
    public boolean incompleteCall;
    @Expose
    @SerializedName("patient")
    public User patient;
    @Expose
    @SerializedName("pre_data")
    public PreData preData;
    @Expose
    @SerializedName("read")
    public boolean read;
    /**
     * The reference is a plain string. createdAt and startedAt are also unparsed strings, kept in
     * the JSON's own format.
     */
    @Expose
    @SerializedName("reference")
    public String reference;
    @Expose
    @SerializedName("sick_leaves")
    public List<SLCObj> sickLeaves = null;
    @Expose
    @SerializedName("started_at")
    public String startedAt;

    public User getChild() {
        return child;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public DoctorNotes getDoctorNotes() {
        return doctorNotes;
    }

    public int getDurationSecs() {
        return durationSecs;
    }

    public boolean getHasDoctorReport() {
        return hasDoctorReport;
    }

    public long getId() {
        return id;
    }

    public User getPatient() {
        return patient;
    }

    public PreData getPreData() {
        return preData;
    }

    public String getReference() {
        return reference;
    }

    public List<SLCObj> getSickLeaves() {
        return sickLeaves;
    }

    public String getStartedAt() {
        return startedAt;
    }

    /**
     * These accessors follow the field name eReferrals, so callers use geteReferrals and
     * seteReferrals rather than getEReferrals.
     */
    public List<Ereferral> geteReferrals() {
        return eReferrals;
    }

    public boolean isHasDoctorReport() {
        return hasDoctorReport;
    }

    public boolean isIncompleteCall() {
        return incompleteCall;
    }

    public boolean isRead() {
        return read;
    }

    public void setChild(User child) {
        this.child = child;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setDoctorNotes(DoctorNotes doctorNotes) {
        this.doctorNotes = doctorNotes;
    }

    public void setDurationSecs(int durationSecs) {
        this.durationSecs = durationSecs;
    }

    public void setHasDoctorReport(boolean hasDoctorReport) {
        this.hasDoctorReport = hasDoctorReport;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIncompleteCall(boolean incompleteCall) {
        this.incompleteCall = incompleteCall;
    }

    public void setPatient(User patient) {
        this.patient = patient;
    }

    public void setPreData(PreData preData) {
        this.preData = preData;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSickLeaves(List<SLCObj> sickLeaves) {
        this.sickLeaves = sickLeaves;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void seteReferrals(List<Ereferral> eReferrals) {
        this.eReferrals = eReferrals;
    }
}
