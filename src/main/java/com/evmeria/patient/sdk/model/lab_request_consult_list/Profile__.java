/*
 * Carries the same JSON keys as Profile, field for field, but binds health, phone_number and
 * white_label_data to Health_, PhoneNumber_ and WhiteLabelData_. Gson fills the public fields by
 * their @SerializedName strings, and the accessors read and write those same fields with no checks
 * or copying. Absent keys leave fields null, and Java serialization needs every non-null nested
 * value to be Serializable.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Profile__ implements Serializable {
    /**
     * Distinct from Profile's value; altering it breaks reading instances serialized earlier.
     */
    public final static long serialVersionUID = -1312386833373418273L;
    @SerializedName("app_launch_count")
    @Expose
    public Integer appLaunchCount;
    @SerializedName("date_of_birth")
    @Expose
    public String dateOfBirth;
    @SerializedName("documents")
    @Expose
    public List<Object> documents = null;
    @SerializedName("emirates_missing_reason")
    @Expose
    public Object emiratesMissingReason;
    @SerializedName("establishment_name")
    @Expose
    public Object establishmentName;
    @SerializedName("establishment_type")
    @Expose
    public Integer establishmentType;
    @SerializedName("gender")
    @Expose
    public Integer gender;
    @SerializedName("health")
    @Expose
    public Health_ health;
    @SerializedName("mobile_device")
    @Expose
    public Integer mobileDevice;
    @SerializedName("mrn")
    @Expose
    public String mrn;
    @SerializedName("nationality")
    @Expose
    public String nationality;
    @SerializedName("neuron_id")
    @Expose
    public Object neuronId;
    @SerializedName("phone_number")
    @Expose
    public PhoneNumber_ phoneNumber;
    @SerializedName("staff_id")
    @Expose
    public Object staffId;
    @SerializedName("white_label_data")
    @Expose
    public WhiteLabelData_ whiteLabelData;

    public Integer getAppLaunchCount() {
        return appLaunchCount;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public List<Object> getDocuments() {
        // Hands out the live list without copying it.
        return documents;
    }

    public Object getEmiratesMissingReason() {
        return emiratesMissingReason;
    }

    public Object getEstablishmentName() {
        return establishmentName;
    }

    public Integer getEstablishmentType() {
        return establishmentType;
    }

    public Integer getGender() {
        return gender;
    }

    public Health_ getHealth() {
        return health;
    }

    public Integer getMobileDevice() {
        return mobileDevice;
    }

    public String getMrn() {
        return mrn;
    }

    public String getNationality() {
        return nationality;
    }

    public Object getNeuronId() {
        return neuronId;
    }

    public PhoneNumber_ getPhoneNumber() {
        return phoneNumber;
    }

    public Object getStaffId() {
        return staffId;
    }

    public WhiteLabelData_ getWhiteLabelData() {
        return whiteLabelData;
    }

    public void setAppLaunchCount(Integer appLaunchCount) {
        this.appLaunchCount = appLaunchCount;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDocuments(List<Object> documents) {
        this.documents = documents;
    }

    public void setEmiratesMissingReason(Object emiratesMissingReason) {
        this.emiratesMissingReason = emiratesMissingReason;
    }

    public void setEstablishmentName(Object establishmentName) {
        this.establishmentName = establishmentName;
    }

    public void setEstablishmentType(Integer establishmentType) {
        this.establishmentType = establishmentType;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHealth(Health_ health) {
        this.health = health;
    }

    public void setMobileDevice(Integer mobileDevice) {
        this.mobileDevice = mobileDevice;
    }

    public void setMrn(String mrn) {
        this.mrn = mrn;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNeuronId(Object neuronId) {
        this.neuronId = neuronId;
    }

    public void setPhoneNumber(PhoneNumber_ phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStaffId(Object staffId) {
        this.staffId = staffId;
    }

    public void setWhiteLabelData(WhiteLabelData_ whiteLabelData) {
        this.whiteLabelData = whiteLabelData;
    }
}
