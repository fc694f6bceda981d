/*
 * Immutable request body carrying client and version strings, both fixed by the constructor.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionRequest implements Serializable {

    @SerializedName("client")
    @Expose
    public final String client;

    @SerializedName("version")
    @Expose
    public final String version;

    /**
     * Callers must pass both values here, since there are no setters and the fields are final.
     */
    public VersionRequest(String client, String version) {
        this.client = client;
        this.version = version;
    }
}
