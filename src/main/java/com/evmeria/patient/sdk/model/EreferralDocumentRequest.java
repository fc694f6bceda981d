/*
 * One requested document, holding its id, a numeric document type and whether it has been
 * fulfilled.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EreferralDocumentRequest {
    /**
     * This is a boxed Integer, so a missing type stays null; the meaning of each number is not
     * defined here.
     */
    @SerializedName("document_type")
    @Expose
    public Integer documentType;
    /**
     * This is a primitive boolean, so a missing key reads as false.
     */
    @SerializedName("fulfilled")
    @Expose
    public boolean fulfilled;
    @SerializedName("id")
    @Expose
    public Integer id;

    public Integer getDocumentType() {
        return documentType;
    }

    public Integer getId() {
        return id;
    }

    public boolean isFulfilled() {
        return fulfilled;
    }

    public void setDocumentType(Integer documentType) {
        this.documentType = documentType;
    }

    public void setFulfilled(boolean fulfilled) {
        this.fulfilled = fulfilled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
