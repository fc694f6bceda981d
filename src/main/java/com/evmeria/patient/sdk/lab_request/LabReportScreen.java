/*
 * Gson model for the lab report screen's texts: the navigation title, and a suffix that
 * LabReportsFragment appends to the patient's first name in its header.
 */
package com.evmeria.patient.sdk.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabReportScreen implements Serializable {
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("view_name_suffix")
    @Expose
    public String viewNameSuffix;

    /**
     * Fixed serial version keeps Java-serialized copies compatible.
     */
    public final static long serialVersionUID = 4288298155450912219L;

    public String getTitle() {
        return title;
    }

    public String getViewNameSuffix() {
        return viewNameSuffix;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewNameSuffix(String viewNameSuffix) {
        this.viewNameSuffix = viewNameSuffix;
    }

}
