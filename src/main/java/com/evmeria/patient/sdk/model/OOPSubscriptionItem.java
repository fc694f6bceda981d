/*
 * Carries a subscription item's details as Gson maps them from JSON: timestamps as raw strings,
 * the count and id as nullable Integers, two reference strings and a nested package. Nothing here
 * parses, validates or relates the values. Every getter returns its field unchanged and every
 * setter overwrites it.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OOPSubscriptionItem {
    /**
     * The JSON key is spelled canceled_at while the field and accessors use cancelledAt. Renaming
     * the field is harmless, but the key must stay as written.
     */
    @SerializedName("canceled_at")
    @Expose
    public String cancelledAt;
    /**
     * Integer, so it stays null when the key is missing and must be checked before unboxing.
     */
    @SerializedName("consultations_count")
    @Expose
    public Integer consultationsCount;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Named oopPackage because package is a reserved word in Java. The accessors are getPackage
     * and setPackage.
     */
    @SerializedName("package")
    @Expose
    public OOPPackage oopPackage;
    @SerializedName("payment_reference")
    @Expose
    public String paymentReference;
    @SerializedName("reference")
    @Expose
    public String reference;
    @SerializedName("renews_at")
    @Expose
    public String renewsAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public String getCancelledAt() {
        return cancelledAt;
    }

    public Integer getConsultationsCount() {
        return consultationsCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public OOPPackage getPackage() {
        return oopPackage;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public String getReference() {
        return reference;
    }

    public String getRenewsAt() {
        return renewsAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCancelledAt(String cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public void setConsultationsCount(Integer consultationsCount) {
        this.consultationsCount = consultationsCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPackage(OOPPackage oopPackage) {
        this.oopPackage = oopPackage;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRenewsAt(String renewsAt) {
        this.renewsAt = renewsAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
