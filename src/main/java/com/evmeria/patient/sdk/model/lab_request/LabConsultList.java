/*
 * Carries three display texts for the lab consult list. They are either read by Gson from
 * "nav_title", "no_result" and "view_lab" or passed to the three-argument constructor, and the
 * setters can overwrite them afterwards.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class holds the texts of the lab consult list.
 */
public class LabConsultList implements Serializable {

    public static final long serialVersionUID = -3906702160961820031L;

    /**
     * Gson can build the object through this no-argument constructor, after which any key missing
     * from the JSON leaves its field null.
     */
    public LabConsultList() {
    }

    /**
     * Fills all three texts at once, in the order navTitle, noResult, viewLab, and stores null
     * arguments as given.
     */
    public LabConsultList(String navTitle, String noResult, String viewLab) {
        this.navTitle = navTitle;
        this.noResult = noResult;
        this.viewLab = viewLab;
    }

    /**
     * "nav_title":
     */
    @Expose
    @SerializedName("nav_title")
    public String navTitle;

    /**
     * "no_result":
     */
    @Expose
    @SerializedName("no_result")
    public String noResult;

    /**
     * "view_lab":
     */
    @Expose
    @SerializedName("view_lab")
    public String viewLab;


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
