/*
 * Wraps the list of Safetynet entries found under the "safetynets" JSON key.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Templates {
    /**
     * Stays null, not empty, when the key is absent, so callers must check it before iterating.
     */
    @SerializedName("safetynets")
    @Expose
    public List<Safetynet> safetynets = null;

    public List<Safetynet> getSafetynets() {
        return safetynets;
    }

    public void setSafetynets(List<Safetynet> safetynets) {
        this.safetynets = safetynets;
    }
}
