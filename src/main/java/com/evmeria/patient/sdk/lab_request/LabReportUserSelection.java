/*
 * Gson model for the person-selection screen's texts. LabReportPersonSelectFragment uses navTitle
 * for the navigation bar and uses title and desc for its heading and subheading, catching any
 * exception when the configuration is absent.
 */
package com.evmeria.patient.sdk.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabReportUserSelection implements Serializable {
    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("nav_title")
    @Expose
    public String navTitle;

    @SerializedName("title")
    @Expose
    public String title;

    /**
     * Fixed serial version keeps Java-serialized copies compatible.
     */
    public final static long serialVersionUID = 1288866640009260467L;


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
