/*
 * Wraps a static-pages reply as a status flag, a message and a StaticResponse payload, all read by
 * Gson from one JSON object.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StaticPagesObject implements Serializable {

    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("response")
    public StaticResponse response;
    /**
     * Status is a Boolean that is null when absent, so check it before reading response, which is
     * also null if its key is missing.
     */
    @Expose
    @SerializedName("status")
    public Boolean status;

    public String getMessage() {
        return message;
    }

    public StaticResponse getResponse() {
        return response;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(StaticResponse response) {
        this.response = response;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
