/*
 * Describes one named entry parsed from JSON: its name, whether it is required, a subroot flag and
 * the error code string tied to it. Parameter holds a list of these, and the class is Serializable
 * so it can travel inside Parameter when Parameters is parcelled.
 */
package com.evmeria.patient.sdk.model.sdk_parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Field implements Serializable {
    public final static long serialVersionUID = -7691024435308527393L;

    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("required")
    @Expose
    public Boolean required;
    @SerializedName("subroot")
    @Expose
    public Boolean subroot;

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getName() {
        return this.name;
    }

    public Boolean getRequired() {
        return this.required;
    }

    public Boolean getSubroot() {
        return this.subroot;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setRequired(final Boolean required) {
        this.required = required;
    }

    public void setSubroot(final Boolean subroot) {
        this.subroot = subroot;
    }
}
