/*
 * Describes one named parameter in the "parameters" JSON array, with the same name, required,
 * subroot and error code entries as Field plus a nested list of Field entries. Parameters carries
 * a list of these across Android Parcels, which relies on this class and Field being Serializable.
 */
package com.evmeria.patient.sdk.model.sdk_parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Parameter implements Serializable {
    /**
     * Fixed version id; the Parcel round trip in Parameters uses Java serialization for this
     * class, so writer and reader must agree on it.
     */
    public final static long serialVersionUID = 6267300146022775795L;

    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("fields")
    @Expose
    public List<Field> fields = null;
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

    public List<Field> getFields() {
        return this.fields;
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

    public void setFields(final List<Field> fields) {
        this.fields = fields;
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
