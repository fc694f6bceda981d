/*
 * Holds a consultation record as Gson maps it from JSON, with each field bound to its snake_case
 * key by @SerializedName and nested objects for the doctor, notes, device info, pre-data and speed
 * test. The getters and setters only read or write the public fields, so nothing here checks,
 * converts or derives a value. Boxed fields stay null when a key is missing, while int and boolean
 * fields fall back to 0 and false, so an absent value and a zero or false value look the same.
 * Java serialization of an instance also needs every non-null nested object to be serializable.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreateConsultResponse implements Serializable {

    /**
     * Boxed, so a missing or null child key leaves null here rather than 0, and callers that unbox
     * it must check for null first.
     */
    @SerializedName("child")
    @Expose
    public Integer child;
    /**
     * Timestamps such as created_at, started_at and ended_at are kept as the raw JSON strings;
     * nothing here parses or compares them.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("p_device_info")
    @Expose
    public DeviceInfo deviceInfo;
    @SerializedName("doctor")
    @Expose
    public Doctor doctor;
    @SerializedName("doctor_notes")
    @Expose
    public DoctorNotes doctorNotes;

    /**
     * Primitive, so a missing duration_secs reads as 0, the same as a zero-length call.
     */
    @SerializedName("duration_secs")
    @Expose
    public int durationSecs;
    @SerializedName("ended_at")
    @Expose
    public String endedAt;
    /**
     * Filled only from the follow_up key and kept apart from the boolean isFollowUp, which has its
     * own key; nothing here keeps the two in step.
     */
    @SerializedName("follow_up")
    @Expose
    public int follow_up;
    /**
     * Boxed Long, so it is null when the id key is absent or null.
     */
    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("oop_subscription")
    @Expose
    public Integer oopSubscription;
    @SerializedName("pre_data")
    @Expose
    public PreData preData;
    @SerializedName("reference")
    @Expose
    public String reference;
    @SerializedName("started_at")
    @Expose
    public String startedAt;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("subscription")
    @Expose
    public Integer subscription;
    @SerializedName("use_promo")
    @Expose
    public String usePromo;
    /**
     * useWallet, incompleteCall, isFollowUp and hasDoctorReport are primitives, so any of these
     * keys that is missing reads as false.
     */
    @SerializedName("use_wallet")
    @Expose
    public boolean useWallet;
    @SerializedName("incomplete_call")
    @Expose
    public boolean incompleteCall;
    @SerializedName("speed_test")
    @Expose
    public SpeedTest speedTest;

    /**
     * Bound to the camelCase key isFollowUp, unlike the snake_case keys around it, so a JSON
     * follow_up value never reaches this field.
     */
    @SerializedName("isFollowUp")
    @Expose
    public boolean isFollowUp;

    @SerializedName("has_doctor_report")
    @Expose
    public boolean hasDoctorReport;

    @SerializedName("doctor_notes_pdf")
    @Expose
    public String doctorNotesPdf;

    /**
     * Both rating fields are boxed, so a missing rating stays null. Each has two getter and two
     * setter spellings, and all of them touch the same field.
     */
    @SerializedName("p_doctor_rating")
    @Expose
    public Integer pDoctorRating;

    @SerializedName("p_call_quality_rating")
    @Expose
    public Integer pCallQualityRating;

    /**
     * Both lists stay null, not empty, when their keys are absent, so check for null before
     * iterating.
     */
    @SerializedName("e_referrals")
    @Expose
    public List<Ereferral> eReferrals;

    @SerializedName("sick_leaves")
    @Expose
    public List<SLCObj> sickLeaves;

    public Integer getChild() {
        return child;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public DoctorNotes getDoctorNotes() {
        return doctorNotes;
    }

    public String getDoctorNotesPdf() {
        return doctorNotesPdf;
    }

    public int getDurationSecs() {
        return durationSecs;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public int getFollow_up() {
        return follow_up;
    }

    public Long getId() {
        return id;
    }

    public Integer getOopSubscription() {
        return oopSubscription;
    }

    /**
     * Returns the same field as getpCallQualityRating; the two spellings are interchangeable.
     */
    public Integer getPCallQualityRating() {
        return pCallQualityRating;
    }

    public Integer getPDoctorRating() {
        return pDoctorRating;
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

    public SpeedTest getSpeedTest() {
        return speedTest;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSubscription() {
        return subscription;
    }

    public String getUsePromo() {
        return usePromo;
    }

    /**
     * getUseWallet and isUseWallet both return useWallet.
     */
    public boolean getUseWallet() {
        return useWallet;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it change this object.
     */
    public List<Ereferral> geteReferrals() {
        return eReferrals;
    }

    public Integer getpCallQualityRating() {
        return pCallQualityRating;
    }

    public Integer getpDoctorRating() {
        return pDoctorRating;
    }

    /**
     * Reads only the boolean isFollowUp; the int follow_up is read separately through
     * getFollow_up.
     */
    public boolean isFollowUp() {
        return isFollowUp;
    }

    public boolean isHasDoctorReport() {
        return hasDoctorReport;
    }

    public boolean isIncompleteCall() {
        return incompleteCall;
    }

    public boolean isUseWallet() {
        return useWallet;
    }

    public void setChild(Integer child) {
        this.child = child;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setDoctorNotes(DoctorNotes doctorNotes) {
        this.doctorNotes = doctorNotes;
    }

    public void setDoctorNotesPdf(String doctorNotesPdf) {
        this.doctorNotesPdf = doctorNotesPdf;
    }

    public void setDurationSecs(int durationSecs) {
        this.durationSecs = durationSecs;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    /**
     * Despite its parameter name, this sets the boolean isFollowUp; the int follow_up changes only
     * through setFollow_up.
     */
    public void setFollowUp(boolean follow_up) {
        isFollowUp = follow_up;
    }

    public void setFollow_up(int follow_up) {
        this.follow_up = follow_up;
    }

    public void setHasDoctorReport(boolean hasDoctorReport) {
        this.hasDoctorReport = hasDoctorReport;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIncompleteCall(boolean incompleteCall) {
        this.incompleteCall = incompleteCall;
    }

    public void setOopSubscription(Integer oopSubscription) {
        this.oopSubscription = oopSubscription;
    }

    public void setPCallQualityRating(Integer pCallQualityRating) {
        this.pCallQualityRating = pCallQualityRating;
    }

    public void setPDoctorRating(Integer pDoctorRating) {
        this.pDoctorRating = pDoctorRating;
    }

    public void setPreData(PreData preData) {
        this.preData = preData;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSickLeaves(List<SLCObj> sickLeaves) {
        this.sickLeaves = sickLeaves;
    }

    public void setSpeedTest(SpeedTest speedTest) {
        this.speedTest = speedTest;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubscription(Integer subscription) {
        this.subscription = subscription;
    }

    public void setUsePromo(String usePromo) {
        this.usePromo = usePromo;
    }

    public void setUseWallet(boolean useWallet) {
        this.useWallet = useWallet;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void seteReferrals(List<Ereferral> eReferrals) {
        this.eReferrals = eReferrals;
    }

    public void setpCallQualityRating(Integer pCallQualityRating) {
        this.pCallQualityRating = pCallQualityRating;
    }

    public void setpDoctorRating(Integer pDoctorRating) {
        this.pDoctorRating = pDoctorRating;
    }
}
