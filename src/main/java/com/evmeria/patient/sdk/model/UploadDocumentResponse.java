/*
 * Holds the result of a document upload as read from JSON: a boxed id, a name, and nested
 * DocInformation details.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadDocumentResponse implements Serializable {

    /**
     * Boxed, so null means the response carried no id, as opposed to an id of 0.
     */
    @SerializedName("id")
    @Expose
    public Integer id;

    /**
     * Built by Gson from the "information" object, and null when that key is absent.
     */
    @SerializedName("information")
    @Expose
    public DocInformation information;

    @SerializedName("name")
    @Expose
    public String name;

    public Integer getId() {
        return id;
    }

    public DocInformation getInformation() {
        return information;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInformation(DocInformation information) {
        this.information = information;
    }

    public void setName(String name) {
        this.name = name;
    }

}
