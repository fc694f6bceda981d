/*
 * Holds device details as six strings decoded by Gson: device, model, operating system, app
 * version, connection type and carrier.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PDeviceInfo implements Serializable
{

    /**
     * All values stay as raw strings. Nothing here parses the version or checks the connection
     * type against a fixed set, and each field is null when its key is absent.
     */
    @SerializedName("device")
    @Expose
    public String device;
    @SerializedName("model")
    @Expose
    public String model;
    @SerializedName("os")
    @Expose
    public String os;
    @SerializedName("app_version")
    @Expose
    public String appVersion;
    @SerializedName("connection_type")
    @Expose
    public String connectionType;
    @SerializedName("carrier")
    @Expose
    public String carrier;
    /**
     * serialVersionUID pins the serialization format; changing it breaks reading instances
     * serialized before the change.
     */
    public final static long serialVersionUID = -1022739794311619355L;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

}
