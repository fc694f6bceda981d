/*
 * Describes a consultation exchanged through Gson: its doctor, timing strings, id and a
 * lab-request flag. It implements Serializable, so it can pass through Java object serialization.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParentConsultation implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after fields change. Without it, Java
     * serialization derives the id from the class shape.
     */
    public static final long serialVersionUID = -7611799614689014934L;

    @Expose
    @SerializedName("created_at")
    public String createdAt;
    /**
     * Java serialization of this object fails unless the Doctor value held here is Serializable or
     * null.
     */
    @Expose
    @SerializedName("doctor")
    public Doctor doctor;
    @Expose
    @SerializedName("ended_at")
    public String endedAt;
    /**
     * Primitive, so an absent or null key reads as false.
     */
    @Expose
    @SerializedName("has_lab_request")
    public boolean hasLabRequest;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("started_at")
    public String startedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public Integer getId() {
        return id;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public boolean isHasLabRequest() {
        return hasLabRequest;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    public void setHasLabRequest(boolean hasLabRequest) {
        this.hasLabRequest = hasLabRequest;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }
}
