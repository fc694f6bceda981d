/*
 * Holds a single String from the "alias" key, null when the key is absent. The class is
 * Serializable.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NameAliasPair implements Serializable {

    @Expose
    @SerializedName("alias")
    public String alias;

    public String getAlias() {
        return alias;
    }
}
