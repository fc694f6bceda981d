/*
 * Gson target for a body with "detail" text and a "status" flag; a missing or null status reads as
 * false because the field is a primitive boolean.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaintenanceResponse implements Serializable {
    @SerializedName("detail")
    @Expose
    public String detail;

    @SerializedName("status")
    @Expose
    public boolean status;
}
