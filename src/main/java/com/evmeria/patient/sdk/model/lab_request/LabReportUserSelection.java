/*
 * Holds the title, navigation title and description texts of the lab report user selection, read
 * by Gson from "title", "nav_title" and "desc". The accessors return and replace them without
 * checks.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class holds the texts of the lab report user selection.
 */
public class LabReportUserSelection implements Serializable {

    /**
     * Java serialization checks this value when restoring a stored copy, so it must stay unchanged
     * for older copies to load.
     */
    public static final long serialVersionUID = 1288866640009260467L;

    /**
     * "desc":
     */
    @Expose
    @SerializedName("desc")
    public String desc;

    /**
     * "nav_title":
     */
    @Expose
    @SerializedName("nav_title")
    public String navTitle;

    /**
     * "title":
     */
    @Expose
    @SerializedName("title")
    public String title;


    public String getDesc() {
        return desc;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public String getTitle() {
        return title;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
