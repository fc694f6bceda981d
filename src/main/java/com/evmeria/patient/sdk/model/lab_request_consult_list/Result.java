/*
 * Binds one JSON record holding a nested consult, creation and update stamps, an id, a numeric
 * status and two lists of PDF entries, through Gson, and supports Java serialization. Absent keys
 * leave their fields null, and the accessors read and write the public fields directly.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable{
public final static long serialVersionUID = 4244086545370427793L;
@SerializedName("consult")
@Expose
public Consult consult;
@SerializedName("created_at")
@Expose
public String createdAt;
@SerializedName("document_request_pdf")
@Expose
public List<String> documentRequestPdf = null;
@SerializedName("document_result_pdf")
@Expose
public List<DocumentResultPdf> documentResultPdf = null;
@SerializedName("id")
@Expose
public Integer id;
@SerializedName("status")
@Expose
public Integer status;
/**
 * Unlike createdAt this is Object, so it may arrive as null, a string or another JSON shape; check
 * its type before casting.
 */
@SerializedName("updated_at")
@Expose
public Object updatedAt;

public Consult getConsult() {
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

public Integer getStatus() {
return status;
}

public Object getUpdatedAt() {
return updatedAt;
}

public void setConsult(Consult consult) {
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

public void setStatus(Integer status) {
this.status = status;
}

public void setUpdatedAt(Object updatedAt) {
this.updatedAt = updatedAt;
}

}
