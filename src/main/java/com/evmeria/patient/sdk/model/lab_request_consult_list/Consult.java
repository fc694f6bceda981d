/*
 * Holds one consultation record as Gson decodes it from JSON. Each field is bound to the exact key
 * in its @SerializedName, so Java field names can be renamed freely while the key strings must
 * match the payload. Nested objects decode into their own classes, and keys whose shape is left
 * open land in Object fields. The getters and setters only read and assign the public fields, and
 * Serializable lets an instance also pass through Java serialization.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Consult implements Serializable {

    /**
     * Fields use boxed types or references, so a key that is missing or sent as null leaves the
     * field null. Unboxing such a field throws NullPointerException, for example int s =
     * getStatus() when status is null.
     */
    @SerializedName("child")
    @Expose
    public Child child;
    @SerializedName("doctor")
    @Expose
    public Doctor doctor;
    /**
     * excellent_call is one of several Boolean flags here, each with three states: true, false and
     * null. Boolean.TRUE.equals(getExcellentCall()) treats null as false without risking a
     * NullPointerException.
     */
    @SerializedName("excellent_call")
    @Expose
    public Boolean excellentCall;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string stays a String,
     * an object becomes a map and null stays null. Under Gson's default settings a number becomes
     * a Double, so check the runtime type before casting.
     */
    @SerializedName("ended_at")
    @Expose
    public Object endedAt;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("isFollowUp")
    @Expose
    public Boolean isFollowUp;
    @SerializedName("patient")
    @Expose
    public Patient patient;
    /**
     * Gson reads and writes fields, not getters, so the getter name getPDoctorRating has no effect
     * on the JSON key p_doctor_rating.
     */
    @SerializedName("p_doctor_rating")
    @Expose
    public Integer pDoctorRating;
    @SerializedName("read")
    @Expose
    public Boolean read;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("completed_via_phone")
    @Expose
    public Boolean completedViaPhone;
    @SerializedName("is_test_required")
    @Expose
    public Boolean isTestRequired;
    /**
     * created_at stays the unparsed String from the JSON, whereas ended_at and started_at are
     * Object; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("reference")
    @Expose
    public String reference;
    @SerializedName("followup")
    @Expose
    public Followup followup;
    @SerializedName("consent_form_pdf")
    @Expose
    public String consentFormPdf;
    /**
     * Integer fields such as this one reject a JSON number with a fractional part, for example
     * 12.5. That error fails decoding of the whole Consult rather than rounding the value.
     */
    @SerializedName("duration_secs")
    @Expose
    public Integer durationSecs;
    @SerializedName("started_at")
    @Expose
    public Object startedAt;
    /**
     * DoctorNotes declares no fields, so the content under doctor_notes is dropped; only a
     * non-null reference shows that the key held an object.
     */
    @SerializedName("doctor_notes")
    @Expose
    public DoctorNotes doctorNotes;
    @SerializedName("has_doctor_report")
    @Expose
    public Boolean hasDoctorReport;
    @SerializedName("doctor_notes_duration_secs")
    @Expose
    public Integer doctorNotesDurationSecs;
    @SerializedName("doctor_notes_submitted_at")
    @Expose
    public Object doctorNotesSubmittedAt;
    /**
     * doctor_notes_private decodes into DoctorNotesPrivate, which keeps the diagnosis, reasons and
     * outcome, unlike the field-less DoctorNotes above.
     */
    @SerializedName("doctor_notes_private")
    @Expose
    public DoctorNotesPrivate doctorNotesPrivate;
    @SerializedName("doctor_notes_pdf")
    @Expose
    public String doctorNotesPdf;
    @SerializedName("d_call_quality_rating")
    @Expose
    public Integer dCallQualityRating;
    @SerializedName("p_call_quality_rating")
    @Expose
    public Integer pCallQualityRating;
    /**
     * pre_data holds an Integer, so a JSON object or array under that key fails decoding.
     */
    @SerializedName("pre_data")
    @Expose
    public Integer preData;
    @SerializedName("p_doctor_comment")
    @Expose
    public Object pDoctorComment;
    /**
     * Like the other Object fields, a nested consultation here arrives as a generic map, not as
     * another Consult.
     */
    @SerializedName("parent_consultation")
    @Expose
    public Object parentConsultation;
    @SerializedName("incomplete_call")
    @Expose
    public Boolean incompleteCall;

    /**
     * Changing this value makes previously serialized Consult instances fail to deserialize with
     * InvalidClassException.
     */
    public final static long serialVersionUID = 1563169479937787089L;

    /**
     * Each accessor below only reads or assigns its public field, with no validation, copying or
     * defaulting, so direct field access and the accessors behave the same.
     */
    public Child getChild() {
        return child;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Boolean getExcellentCall() {
        return excellentCall;
    }

    public void setExcellentCall(Boolean excellentCall) {
        this.excellentCall = excellentCall;
    }

    public Object getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(Object endedAt) {
        this.endedAt = endedAt;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getIsFollowUp() {
        return isFollowUp;
    }

    public void setIsFollowUp(Boolean isFollowUp) {
        this.isFollowUp = isFollowUp;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public Integer getPDoctorRating() {
        return pDoctorRating;
    }

    public void setPDoctorRating(Integer pDoctorRating) {
        this.pDoctorRating = pDoctorRating;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getCompletedViaPhone() {
        return completedViaPhone;
    }

    public void setCompletedViaPhone(Boolean completedViaPhone) {
        this.completedViaPhone = completedViaPhone;
    }

    public Boolean getIsTestRequired() {
        return isTestRequired;
    }

    public void setIsTestRequired(Boolean isTestRequired) {
        this.isTestRequired = isTestRequired;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Followup getFollowup() {
        return followup;
    }

    public void setFollowup(Followup followup) {
        this.followup = followup;
    }

    public String getConsentFormPdf() {
        return consentFormPdf;
    }

    public void setConsentFormPdf(String consentFormPdf) {
        this.consentFormPdf = consentFormPdf;
    }

    public Integer getDurationSecs() {
        return durationSecs;
    }

    public void setDurationSecs(Integer durationSecs) {
        this.durationSecs = durationSecs;
    }

    public Object getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Object startedAt) {
        this.startedAt = startedAt;
    }

    public DoctorNotes getDoctorNotes() {
        return doctorNotes;
    }

    public void setDoctorNotes(DoctorNotes doctorNotes) {
        this.doctorNotes = doctorNotes;
    }

    public Boolean getHasDoctorReport() {
        return hasDoctorReport;
    }

    public void setHasDoctorReport(Boolean hasDoctorReport) {
        this.hasDoctorReport = hasDoctorReport;
    }

    public Integer getDoctorNotesDurationSecs() {
        return doctorNotesDurationSecs;
    }

    public void setDoctorNotesDurationSecs(Integer doctorNotesDurationSecs) {
        this.doctorNotesDurationSecs = doctorNotesDurationSecs;
    }

    public Object getDoctorNotesSubmittedAt() {
        return doctorNotesSubmittedAt;
    }

    public void setDoctorNotesSubmittedAt(Object doctorNotesSubmittedAt) {
        this.doctorNotesSubmittedAt = doctorNotesSubmittedAt;
    }

    public DoctorNotesPrivate getDoctorNotesPrivate() {
        return doctorNotesPrivate;
    }

    public void setDoctorNotesPrivate(DoctorNotesPrivate doctorNotesPrivate) {
        this.doctorNotesPrivate = doctorNotesPrivate;
    }

    public String getDoctorNotesPdf() {
        return doctorNotesPdf;
    }

    public void setDoctorNotesPdf(String doctorNotesPdf) {
        this.doctorNotesPdf = doctorNotesPdf;
    }

    public Integer getDCallQualityRating() {
        return dCallQualityRating;
    }

    public void setDCallQualityRating(Integer dCallQualityRating) {
        this.dCallQualityRating = dCallQualityRating;
    }

    public Integer getPCallQualityRating() {
        return pCallQualityRating;
    }

    public void setPCallQualityRating(Integer pCallQualityRating) {
        this.pCallQualityRating = pCallQualityRating;
    }

    public Integer getPreData() {
        return preData;
    }

    public void setPreData(Integer preData) {
        this.preData = preData;
    }

    public Object getPDoctorComment() {
        return pDoctorComment;
    }

    public void setPDoctorComment(Object pDoctorComment) {
        this.pDoctorComment = pDoctorComment;
    }

    public Object getParentConsultation() {
        return parentConsultation;
    }

    public void setParentConsultation(Object parentConsultation) {
        this.parentConsultation = parentConsultation;
    }

    public Boolean getIncompleteCall() {
        return incompleteCall;
    }

    public void setIncompleteCall(Boolean incompleteCall) {
        this.incompleteCall = incompleteCall;
    }

}
