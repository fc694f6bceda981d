/*
 * Represents one parsed lab request: an id, a consult number, a status code, timestamps, and three
 * lists holding lab data entries, result PDF entries and request PDF strings. Gson fills the
 * fields from the JSON keys. The accessors hand out and replace the stored lists themselves, so
 * any change made through a returned list shows up in this object.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This model class is POJO class , keeps the information while parsing lab request/result.
 */
public class LabRequest implements Serializable {

    /**
     * Keeps older serialized LabRequest objects readable; the nested LabDatum and
     * DocumentResultPdf classes carry their own values.
     */
    public static final long serialVersionUID = 6837835574533075246L;
    /**
     * "id":
     */
    @Expose
    @SerializedName("id")
    public Integer id;
    /**
     * "consult":
     */
    @Expose
    @SerializedName("consult")
    public Integer consult;
    /**
     * "status":
     */
    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * "created_at":
     */
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    /**
     * "updated_at":
     */
    @Expose
    @SerializedName("updated_at")
    public Object updatedAt;
    /**
     * "lab_data":
     */
    @Expose
    @SerializedName("lab_data")
    public List<LabDatum> labData = null;
    /**
     * "document_result_pdf":
     */
    @Expose
    @SerializedName("document_result_pdf")
    public List<DocumentResultPdf> documentResultPdf = null;


    /**
     * "document_request_pdf":
     */
    @Expose
    @SerializedName("document_request_pdf")
    public List<String> documentRequestPdf = null;


    /**
     * id, consult and status are boxed Integers that stay null when their keys are missing, so
     * compare them with equals and unbox them only after a null check.
     */
    public Integer getConsult() {
        return consult;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<String> getDocumentRequestPdf() {
        return documentRequestPdf;
    }

    public List<DocumentResultPdf> getDocumentResultPdf() {
        return documentResultPdf;
    }

    public Integer getId() {
        return id;
    }

    public List<LabDatum> getLabData() {
        return labData;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Typed as Object, so Gson picks the runtime type from the JSON value: a string gives a
     * String, a number a Double, an object a map, and null stays null.
     */
    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setConsult(Integer consult) {
        this.consult = consult;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDocumentRequestPdf(List<String> documentRequestPdf) {
        this.documentRequestPdf = documentRequestPdf;
    }

    public void setDocumentResultPdf(List<DocumentResultPdf> documentResultPdf) {
        this.documentResultPdf = documentResultPdf;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLabData(List<LabDatum> labData) {
        this.labData = labData;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }
}
