/*
 * Decodes a diagnosis JSON object into a Primary value and a list of secondary entries, each null
 * when its key is absent.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Diagnosis implements Serializable
{

    @SerializedName("primary")
    @Expose
    public Primary primary;
    /**
     * Elements are untyped, so Gson builds maps, Doubles or Strings for them depending on the JSON
     * value.
     */
    @SerializedName("secondary")
    @Expose
    public List<Object> secondary = null;
    public final static long serialVersionUID = 6785625005985262203L;

    public Primary getPrimary() {
        return primary;
    }

    public void setPrimary(Primary primary) {
        this.primary = primary;
    }

    public List<Object> getSecondary() {
        return secondary;
    }

    public void setSecondary(List<Object> secondary) {
        this.secondary = secondary;
    }

}
