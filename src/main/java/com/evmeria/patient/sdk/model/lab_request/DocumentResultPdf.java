/*
 * Holds one parsed entry of a "document_result_pdf" array. Gson fills the fields from the matching
 * JSON keys, and the accessors read or replace them without checks, so a field whose key is
 * missing from the JSON stays null.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is used on parsing lab_request/lab_result response. "document_result_pdf" --> Array functionaltiies are handled in this class.
 */
public class DocumentResultPdf implements Serializable {

    /**
     * Java serialization compares this value when it reads back a stored instance, so changing it
     * stops earlier serialized copies from loading.
     */
    public static final long serialVersionUID = -4288238951554525897L;
    /**
     * "fileName":
     */
    @Expose
    @SerializedName("fileName")
    public String fileName;
    /**
     * "link":
     */
    @Expose
    @SerializedName("link")
    public String link;
    /**
     * "publishAt":
     */
    @Expose
    @SerializedName("publishAt")
    public Long publishAt;
    /**
     * "Sputum":
     */
    @Expose
    @SerializedName("Sputum")
    public String sputum;
    /**
     * "testName":
     */
    @Expose
    @SerializedName("testName")
    public String testName;

    public String getFileName() {
        return fileName;
    }

    public String getLink() {
        return link;
    }

    /**
     * Boxed Long, so it is null when "publishAt" is missing, and unboxing it to long then throws
     * NullPointerException.
     */
    public Long getPublishAt() {
        return publishAt;
    }

    /**
     * Gson matches the capitalised "Sputum" key exactly, so a lowercase "sputum" key would leave
     * this field null.
     */
    public String getSputum() {
        return sputum;
    }

    public String getTestName() {
        return testName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPublishAt(Long publishAt) {
        this.publishAt = publishAt;
    }

    public void setSputum(String sputum) {
        this.sputum = sputum;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }
}
