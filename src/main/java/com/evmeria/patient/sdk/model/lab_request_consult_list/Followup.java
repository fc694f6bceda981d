/*
 * Holds one status code that Gson reads from the key status; as a boxed Integer it stays null when
 * that key is absent.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Followup implements Serializable {

    @SerializedName("status")
    @Expose
    public Integer status;

    public Integer getStatus() {
        return status;
    }
}
