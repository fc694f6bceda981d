/*
 * Gson model for a record that wraps one nested OOPPackage together with its own id, consultation
 * count, reference and timestamps. Gson builds the nested object from the "package" key, so
 * package details are read through getPackage rather than stored flat here. Both timestamps stay
 * as unparsed strings.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OOPCurrentPackageResult implements Serializable {

    @SerializedName("consultations_count")
    @Expose
    public Integer consultationsCount;
    
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    
    @SerializedName("id")
    @Expose
    public Integer id;
    
    @SerializedName("package")
    @Expose
    public OOPPackage oopPackage;
    
    @SerializedName("reference")
    @Expose
    public String reference;
    
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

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

    public String getReference() {
        return reference;
    }

    public String getUpdatedAt() {
        return updatedAt;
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

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
