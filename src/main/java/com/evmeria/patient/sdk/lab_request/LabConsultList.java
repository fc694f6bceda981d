/*
 * Holds three display strings for a lab consultation list screen. Gson fills each field from the
 * JSON key in its annotation, and @Expose keeps the field in use when Gson is set to skip
 * unexposed fields.
 */
package com.evmeria.patient.sdk.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabConsultList implements Serializable {
    @SerializedName("nav_title")
    @Expose
    public String navTitle;

    @SerializedName("no_result")
    @Expose
    public String noResult;

    @SerializedName("view_lab")
    @Expose
    public String viewLab;

    /**
     * Fixed serial version so Java-serialized copies stay readable across compatible class
     * changes.
     */
    public final static long serialVersionUID = -3906702160961820031L;


    /**
     * No-argument constructor lets reflection-based tools build an empty instance before setting
     * fields.
     */
    public LabConsultList(){super();}

    public LabConsultList(String navTitle, String noResult, String viewLab) {
        this.navTitle = navTitle;
        this.noResult = noResult;
        this.viewLab = viewLab;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getViewLab() {
        return viewLab;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public void setNoResult(String noResult) {
        this.noResult = noResult;
    }

    public void setViewLab(String viewLab) {
        this.viewLab = viewLab;
    }
}
