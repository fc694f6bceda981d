package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of identity document the user can upload, as the server lists them.
 */
public class DocumentType {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
