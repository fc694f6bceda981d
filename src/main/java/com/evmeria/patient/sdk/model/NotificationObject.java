/*
 * Gson model for a device registration record, read from or written as JSON through the key named
 * on each field. Every field is public and has a plain getter and setter, so callers may use
 * either, and no method checks or changes a value. Under Gson's default settings, null fields are
 * left out of written JSON, so a partly filled object sends only the keys that were set.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationObject implements Serializable {
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("date_created")
    @Expose
    public String dateCreated;
    @SerializedName("registration_id")
    @Expose
    public String registrationId;
    @SerializedName("device_id")
    @Expose
    public String deviceId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("application_id")
    @Expose
    public String applicationId;
    /**
     * Starts at 1, so a new object sends 1 unless changed. Gson keeps the 1 when the key is
     * absent, because the implicit no-argument constructor runs this initializer, but an explicit
     * JSON null replaces it with null.
     */
    @SerializedName("device_type")
    @Expose
    public Integer deviceType=1;
    @SerializedName("cloud_message_type")
    @Expose
    public String cloudMessageType;

    /**
     * A String, unlike the Integer deviceType; Gson also accepts a bare JSON number here and
     * stores its text.
     */
    @SerializedName("id")
    @Expose
    public String id;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getCloudMessageType() {
        return cloudMessageType;
    }

    public void setCloudMessageType(String cloudMessageType) {
        this.cloudMessageType = cloudMessageType;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
