/*
 * Describes an identity document: its type code, front and back image strings, the holder's full
 * name, identity number and nationality, each bound to a snake_case JSON key. DocumentRequest
 * carries it in its information field, and it has only plain accessors.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocInformation implements Serializable {

    /**
     * Image values are stored as plain strings; their format is not checked here.
     */
    @SerializedName("back_image")
    @Expose
    public String backImage;
    /**
     * Primitive int, so a missing document_type reads as 0 and Gson always writes the field when
     * serializing.
     */
    @SerializedName("document_type")
    @Expose
    public int docType;
    @SerializedName("front_image")
    @Expose
    public String frontImage;
    @SerializedName("full_name")
    @Expose
    public String fullName;
    @SerializedName("identity_number")
    @Expose
    public String identityNumber;
    @SerializedName("nationality")
    @Expose
    public String nationality;

    public String getBackImage() {
        return backImage;
    }

    public int getDocType() {
        return docType;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
