/*
 * Gson model of one consultation as its JSON describes it. It holds ids and status, patient, child
 * and doctor, raw timestamps and duration, ratings, device and speed-test data, and doctor notes.
 * It also holds follow-up, lab request, e-prescriptions, referrals, sick leaves and payment
 * options. Fields bind to snake_case keys except isFollowUp and eRx. The public fields can be used
 * directly or through accessors that only read or write them. Java serialization of this
 * Serializable class needs every nested object it holds to be serializable too; otherwise it
 * throws NotSerializableException.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmeria.patient.sdk.model.lab_request.LabRequest;

import java.io.Serializable;
import java.util.List;

public class ConsultResponse implements Serializable {
    /**
     * id is a boxed Long, so it is null when the key is absent. Comparing two ids with == compares
     * references, not values.
     */
    @Expose
    @SerializedName("id")
    public Long id;

    /**
     * child and patient share the User type; which role an object plays comes from the key it was
     * read from.
     */
    @Expose
    @SerializedName("child")
    public User child;

    @Expose
    @SerializedName("patient")
    public User patient;

    @Expose
    @SerializedName("doctor")
    public Doctor doctor;

    /**
     * Timestamps stay as the raw strings from JSON; this class does no parsing or time zone
     * handling.
     */
    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("started_at")
    public String startedAt;

    @Expose
    @SerializedName("ended_at")
    public String endedAt;

    /**
     * This is a primitive int, so a missing duration_secs reads as 0, the same as a zero-second
     * call.
     */
    @Expose
    @SerializedName("duration_secs")
    public int durationSecs;

    @Expose
    @SerializedName("speed_test")
    public SpeedTest speedTest;

    /**
     * status and both ratings are boxed Integers. An absent key yields null, and unboxing that
     * null into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    public Integer status;

    @Expose
    @SerializedName("p_doctor_rating")
    public Integer pDoctorRating;

    @Expose
    @SerializedName("p_call_quality_rating")
    public Integer pCallQualityRating;

    @Expose
    @SerializedName("p_device_info")
    public DeviceInfo deviceInfo;

    @Expose
    @SerializedName("doctor_notes")
    public DoctorNotes doctorNotes;

    @Expose
    @SerializedName("doctor_notes_pdf")
    public String doctorNotesPdf;

    @Expose
    @SerializedName("has_doctor_report")
    public boolean hasDoctorReport;

    /**
     * parentConsultation and followUp are nested objects filled from their own JSON keys, and they
     * stay null when those keys are absent.
     */
    @Expose
    @SerializedName("parent_consultation")
    public ParentConsultation parentConsultation;

    @Expose
    @SerializedName("reference")
    public String reference;

    /**
     * incompleteCall and hasDoctorReport are primitive booleans, so both read false when their
     * keys are absent.
     */
    @Expose
    @SerializedName("incomplete_call")
    public boolean incompleteCall;

    @Expose
    @SerializedName("pre_data")
    public PreData preData;

    @Expose
    @SerializedName("followup")
    public FollowUp followUp;

    /**
     * The false initializer equals the boolean default, so the flag reads false when the key is
     * absent.
     */
    @Expose
    @SerializedName("is_test_required")
    public boolean isLabTestRequired = false;

    @Expose
    @SerializedName("lab_request")
    public LabRequest labRequest;

    /**
     * These lists stay null, not empty, when their keys are missing, so check for null before
     * iterating. The getters return the field itself, so changes made to a returned list show up
     * here.
     */
    @Expose
    @SerializedName("eRx")
    public List<Eprescription> ePrescription;

    @Expose
    @SerializedName("e_referrals")
    public List<Ereferral> eReferrals;

    /**
     * Unlike most keys here, this one is camelCase; its setter is the boolean overload of
     * setFollowUp.
     */
    @Expose
    @SerializedName("isFollowUp")
    public boolean isFollowUp;

    @Expose
    @SerializedName("read")
    public boolean read;

    /**
     * usePromo is text while useWallet is a primitive flag. A missing use_promo therefore gives
     * null, but a missing use_wallet gives false.
     */
    @Expose
    @SerializedName("use_promo")
    public String usePromo;

    @Expose
    @SerializedName("use_wallet")
    public boolean useWallet;

    @Expose
    @SerializedName("sick_leaves")
    public List<SLCObj> sickLeaves;

    public User getChild() {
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

    public FollowUp getFollowUp() {
        return followUp;
    }

    public Long getId() {
        return id;
    }

    public LabRequest getLabRequest() {
        return labRequest;
    }

    /**
     * getPCallQualityRating and getpCallQualityRating read the same field, as do the two
     * doctor-rating getters. Their setter pairs also write the same fields, so either spelling
     * works.
     */
    public Integer getPCallQualityRating() {
        return pCallQualityRating;
    }

    public Integer getPDoctorRating() {
        return pDoctorRating;
    }

    public ParentConsultation getParentConsultation() {
        return parentConsultation;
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

    public SpeedTest getSpeedTest() {
        return speedTest;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUsePromo() {
        return usePromo;
    }

    /**
     * getUseWallet and isUseWallet both return the same field.
     */
    public boolean getUseWallet() {
        return useWallet;
    }

    public List<Eprescription> getePrescription() {
        return ePrescription;
    }

    public List<Ereferral> geteReferrals() {
        return eReferrals;
    }

    public Integer getpCallQualityRating() {
        return pCallQualityRating;
    }

    public Integer getpDoctorRating() {
        return pDoctorRating;
    }

    public boolean isFollowUp() {
        return isFollowUp;
    }

    public boolean isHasDoctorReport() {
        return hasDoctorReport;
    }

    public boolean isIncompleteCall() {
        return incompleteCall;
    }

    public boolean isLabTestRequired() {
        return isLabTestRequired;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isUseWallet() {
        return useWallet;
    }

    public void setChild(User child) {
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
     * setFollowUp is overloaded: this version stores the FollowUp object, and the boolean version
     * sets isFollowUp. A literal null argument resolves to this version, since null cannot be a
     * boolean.
     */
    public void setFollowUp(FollowUp followUp) {
        this.followUp = followUp;
    }

    public void setFollowUp(boolean followUp) {
        isFollowUp = followUp;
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

    public void setLabRequest(LabRequest labRequest) {
        this.labRequest = labRequest;
    }

    public void setLabTestRequired(boolean labTestRequired) {
        isLabTestRequired = labTestRequired;
    }

    public void setPCallQualityRating(Integer pCallQualityRating) {
        this.pCallQualityRating = pCallQualityRating;
    }

    public void setPDoctorRating(Integer pDoctorRating) {
        this.pDoctorRating = pDoctorRating;
    }

    public void setParentConsultation(ParentConsultation parentConsultation) {
        this.parentConsultation = parentConsultation;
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

    public void setSpeedTest(SpeedTest speedTest) {
        this.speedTest = speedTest;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUsePromo(String usePromo) {
        this.usePromo = usePromo;
    }

    public void setUseWallet(boolean useWallet) {
        this.useWallet = useWallet;
    }

    public void setePrescription(List<Eprescription> ePrescription) {
        this.ePrescription = ePrescription;
    }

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
