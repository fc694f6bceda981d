/*
 * Wraps a single boolean, read from the camelCase key provideSLC, which defaults to false when the
 * key is absent.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SLC {

    @Expose
    @SerializedName("provideSLC")
    public boolean provideSLC;

    public boolean isProvideSLC() {
        return provideSLC;
    }

    public void setProvideSLC(boolean provideSLC) {
        this.provideSLC = provideSLC;
    }
}
