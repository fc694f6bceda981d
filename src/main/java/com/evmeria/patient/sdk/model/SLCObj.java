package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sick-leave certificate of a consult: status 0 while it is processed, 2 when its PDF is at url.
 */
public class SLCObj implements Serializable {

    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("url")
    public String url;

    public Integer getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
