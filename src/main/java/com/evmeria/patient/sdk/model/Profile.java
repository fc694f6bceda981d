/*
 * Holds a profile record as Gson maps it to and from JSON. It covers birth date, documents,
 * identity type and URL, nationality, ids, establishment details, nested health, phone and
 * white-label data, and an app-store rating flag. Each field is public and also has a plain getter
 * and setter that neither copy nor check values. Java serialization of a whole profile succeeds
 * only if the nested Health, PhoneNumber, WhiteLabelData and UploadDocumentResponse values are
 * serializable or null.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the derived id, and older
 * serialized profiles can no longer be read.
 */
public class Profile implements Serializable {

    /**
     * Kept as the raw string from JSON; no date parsing or format check happens here.
     */
    @Expose
    @SerializedName("date_of_birth")
    public String dateOfBirth;
    /**
     * Stored and returned as the same list reference, so changes made through getDocuments alter
     * this profile.
     */
    @Expose
    @SerializedName("documents")
    public List<UploadDocumentResponse> documents;
    /**
     * Stored as given text; nothing here requires it or ties it to the id fields.
     */
    @Expose
    @SerializedName("emirates_missing_reason")
    public String emiratesMissingReason;
    /**
     * gender, idType and establishmentType are Integers. Each is null when its key is absent and
     * must be checked before unboxing, and compared with equals rather than ==.
     */
    @Expose
    @SerializedName("gender")
    public Integer gender;
    @Expose
    @SerializedName("id_type")
    public Integer idType;
    @Expose
    @SerializedName("id_url")
    public String idUrl;
    @Expose
    @SerializedName("mrn")
    public String mrn;
    @Expose
    @SerializedName("nationality")
    public String nationality;
    @Expose
    @SerializedName("neuron_id")
    public String neuronId;
    /**
     * Primitive, so a missing or null app_store_rating key reads as false.
     */
    @Expose
    @SerializedName("app_store_rating")
    public boolean appStoreRating;
    @Expose
    @SerializedName("establishment_name")
    public String establishmentName;

    @Expose
    @SerializedName("establishment_type")
    public Integer establishmentType;
    @Expose
    @SerializedName("health")
    public Health health;
    @Expose
    @SerializedName("phone_number")
    public PhoneNumber phoneNumber;

    @Expose
    @SerializedName("staff_id")
    public String staffId;

    /**
     * Nested object mapped from white_label_data, null when the key is missing.
     */
    @Expose
    @SerializedName("white_label_data")
    public WhiteLabelData whiteLabelData;

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public List<UploadDocumentResponse> getDocuments() {
        return documents;
    }

    public String getEmiratesMissingReason() {
        return emiratesMissingReason;
    }

    public String getEstablishmentName() {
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

    public Integer getIdType() {
        return idType;
    }

    public String getIdUrl() {
        return idUrl;
    }

    public String getMrn() {
        return mrn;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNeuronId() {
        return neuronId;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public String getStaffId() {
        return staffId;
    }

    public WhiteLabelData getWhiteLabelData() {
        return whiteLabelData;
    }

    public boolean isAppStoreRating() {
        return appStoreRating;
    }

    public void setAppStoreRating(boolean appStoreRating) {
        this.appStoreRating = appStoreRating;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDocuments(List<UploadDocumentResponse> documents) {
        this.documents = documents;
    }

    public void setEmiratesMissingReason(String emiratesMissingReason) {
        this.emiratesMissingReason = emiratesMissingReason;
    }

    public void setEstablishmentName(String establishmentName) {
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

    public void setIdType(Integer idType) {
        this.idType = idType;
    }

    public void setIdUrl(String idUrl) {
        this.idUrl = idUrl;
    }

    public void setMrn(String mrn) {
        this.mrn = mrn;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNeuronId(String neuronId) {
        this.neuronId = neuronId;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setWhiteLabelData(WhiteLabelData whiteLabelData) {
        this.whiteLabelData = whiteLabelData;
    }
}
