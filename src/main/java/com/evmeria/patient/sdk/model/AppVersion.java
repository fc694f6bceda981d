/*
 * Gson model for one app version: a version string plus the blocked and suggested flags, each
 * bound to the JSON key of the same name.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersion implements Serializable {

    /**
     * Primitive booleans default to false, so a response that omits blocked or suggested reads as
     * neither.
     */
    @Expose
    @SerializedName("blocked")
    public boolean blocked;

    @Expose
    @SerializedName("suggested")
    public boolean suggested;

    @Expose
    @SerializedName("version")
    public String version;

    public String getVersion() {
        return version;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
