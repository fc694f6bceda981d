/*
 * Models one electronic referral: its id, reference number, speciality, numeric status, a
 * fulfilled flag and the documents requested for it. Gson fills each field from the key named in
 * its SerializedName and parses the nested document_requests array into EreferralDocumentRequest
 * objects.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ereferral {
    @SerializedName("document_requests")
    @Expose
    public List<EreferralDocumentRequest> documentRequests;
    /**
     * This is a primitive boolean, so an absent key reads as false. The referral-level flag is
     * stored separately from the per-document fulfilled flags, and nothing here derives one from
     * the others.
     */
    @SerializedName("fulfilled")
    @Expose
    public boolean fulfilled;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("reference_number")
    @Expose
    public String referenceNumber;
    @SerializedName("speciality")
    @Expose
    public String speciality;
    /**
     * This is a primitive int and defaults to 0 when the key is absent.
     */
    @SerializedName("status")
    @Expose
    public int status;

    /**
     * Returns the stored list itself, which is null when the JSON had no document_requests key.
     */
    public List<EreferralDocumentRequest> getDocumentRequests() {
        return documentRequests;
    }

    public Integer getId() {
        return id;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSpeciality() {
        return speciality;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFulfilled() {
        return fulfilled;
    }

    public void setDocumentRequests(List<EreferralDocumentRequest> documentRequests) {
        this.documentRequests = documentRequests;
    }

    public void setFulfilled(boolean fulfilled) {
        this.fulfilled = fulfilled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
