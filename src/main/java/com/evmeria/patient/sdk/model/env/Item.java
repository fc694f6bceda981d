/*
 * Pairs a label with a value; an instance is built either by Gson from JSON keys or through the
 * two-argument constructor.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable {

    @SerializedName("label")
    @Expose
    public String label;

    @SerializedName("value")
    @Expose
    public String value;

    public Item(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
