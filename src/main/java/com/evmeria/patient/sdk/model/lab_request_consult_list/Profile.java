/*
 * Binds one JSON profile object to public fields through Gson and also supports Java
 * serialization. Gson matches keys by each @SerializedName string, not by field or accessor names,
 * and any key missing from the JSON leaves its field null, boxed numbers included. The health,
 * phone_number and white_label_data keys are built recursively as Health, PhoneNumber and
 * WhiteLabelData, while untyped keys land in Object fields. Every getter and setter only reads or
 * writes its public field, so both access styles see the same state.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Profile implements Serializable {
    /**
     * Java serialization checks this value when reading; changing it makes instances written
     * earlier fail with InvalidClassException.
     */
    public final static long serialVersionUID = -2494932140358241583L;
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
    public Health health;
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
    public PhoneNumber phoneNumber;
    @SerializedName("staff_id")
    @Expose
    public Object staffId;
    @SerializedName("white_label_data")
    @Expose
    public WhiteLabelData whiteLabelData;

    public Integer getAppLaunchCount() {
        return appLaunchCount;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public List<Object> getDocuments() {
        // Returns the stored list itself, so changes the caller makes alter this profile.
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

    public Health getHealth() {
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

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public Object getStaffId() {
        return staffId;
    }

    public WhiteLabelData getWhiteLabelData() {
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

    public void setHealth(Health health) {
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

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStaffId(Object staffId) {
        this.staffId = staffId;
    }

    public void setWhiteLabelData(WhiteLabelData whiteLabelData) {
        this.whiteLabelData = whiteLabelData;
    }
}
