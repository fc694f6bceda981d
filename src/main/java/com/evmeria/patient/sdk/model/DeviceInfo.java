/*
 * Carries six descriptive strings about the client device and its connection, mapped to JSON keys
 * such as connection_type and app_version. The only constructor takes all six in field order, and
 * the getters and setters read and write them directly.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    @SerializedName("os")
    @Expose
    public String os;
    @SerializedName("device")
    @Expose
    public String device;
    @SerializedName("connection_type")
    @Expose
    public String connectionType;
    @SerializedName("network")
    @Expose
    public String network;
    @SerializedName("app_version")
    @Expose
    public String appVersion;
    @SerializedName("model")
    @Expose
    public String model;

    /**
     * Arguments are assigned by position, so callers must pass os, device, connectionType,
     * network, appVersion and model in that order; a swap still compiles because all six are
     * Strings. With no no-arg constructor, Gson creates deserialized instances without running
     * this constructor, so their fields come only from the JSON.
     */
    public DeviceInfo(String os, String device, String connectionType, String network, String appVersion, String model) {
        this.os = os;
        this.device = device;
        this.connectionType = connectionType;
        this.network = network;
        this.appVersion = appVersion;
        this.model = model;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getDevice() {
        return device;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork() {
        return network;
    }

    public String getOs() {
        return os;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOs(String os) {
        this.os = os;
    }

}
