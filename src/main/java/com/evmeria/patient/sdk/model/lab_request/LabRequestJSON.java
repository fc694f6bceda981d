/*
 * Groups a section title with five per-status objects read from the keys "status_0" to "status_4",
 * each mapped to its own class. The getters and setters only pass the references through. Fields
 * and methods list status4 before status3, which has no effect because Gson matches by key name.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is POJO class , keeps the section title and the texts for each lab request status.
 */
public class LabRequestJSON implements Serializable{

    /**
     * Must stay unchanged for earlier serialized copies to load. Non-null nested status objects
     * are written together with this one and must themselves be Serializable.
     */
    public static final long serialVersionUID = 4632705212170232507L;

    /**
     * "status_0":
     */
    @Expose
    @SerializedName("status_0")
    public Status0 status0;

    /**
     * "status_1":
     */
    @Expose
    @SerializedName("status_1")
    public Status1 status1;

    /**
     * "status_2":
     */
    @Expose
    @SerializedName("status_2")
    public Status2 status2;

    /**
     * "status_4":
     */
    @Expose
    @SerializedName("status_4")
    public Status4 status4;

    /**
     * "status_3":
     */
    @Expose
    @SerializedName("status_3")
    public Status3 status3;

    /**
     * "section_title":
     */
    @Expose
    @SerializedName("section_title")
    public String sectionTitle;


    /**
     * Null when "section_title" is missing; a missing status key likewise leaves that status field
     * null rather than an empty object.
     */
    public String getSectionTitle() {
        return sectionTitle;
    }

    public Status0 getStatus0() {
        return status0;
    }

    public Status1 getStatus1() {
        return status1;
    }

    public Status2 getStatus2() {
        return status2;
    }

    public Status4 getStatus4() {
        return status4;
    }

    public Status3 getStatus3() {
        return status3;
    }


    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setStatus0(Status0 status0) {
        this.status0 = status0;
    }

    public void setStatus1(Status1 status1) {
        this.status1 = status1;
    }

    public void setStatus2(Status2 status2) {
        this.status2 = status2;
    }

    public void setStatus4(Status4 status4) {
        this.status4 = status4;
    }

    public void setStatus3(Status3 status3) {
        this.status3 = status3;
    }
}
