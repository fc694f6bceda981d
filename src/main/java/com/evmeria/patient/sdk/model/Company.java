/*
 * Gson model of a company holding only the "name" key. name is null when the key is missing.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {

    @SerializedName("name")
    @Expose
    public String name;

    public String getName() {
        return name;
    }
}
