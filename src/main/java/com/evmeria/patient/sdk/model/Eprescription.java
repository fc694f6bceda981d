/*
 * Models one electronic prescription parsed from JSON: its eRx number, id, numeric status and a
 * list of document requests. The list reuses the EreferralDocumentRequest type, so prescriptions
 * and referrals share one document shape.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Eprescription {
    @SerializedName("document_requests")
    @Expose
    public List<EreferralDocumentRequest> documentRequests;
    /**
     * This field is reached through getERxNumber and setERxNumberNumber; both methods read and
     * write this same field.
     */
    @SerializedName("eRx_number")
    @Expose
    public String eRxNumber;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * This is a primitive int, so a missing status key leaves 0 rather than null.
     */
    @SerializedName("status")
    @Expose
    public int status;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<EreferralDocumentRequest> getDocumentRequests() {
        return documentRequests;
    }

    public String getERxNumber() {
        return eRxNumber;
    }

    public Integer getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setDocumentRequests(List<EreferralDocumentRequest> documentRequests) {
        this.documentRequests = documentRequests;
    }

    public void setERxNumberNumber(String eRxNumber) {
        this.eRxNumber = eRxNumber;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
