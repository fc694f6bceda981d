/*
 * Gson model pairing an open flag with a Timings object, both bound to JSON keys of the same name.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClinicInfo implements Serializable {

    @Expose
    @SerializedName("open")
    public boolean open;

    @Expose
    @SerializedName("timings")
    public Timings timings;

    /**
     * This boolean getter uses the get prefix rather than is. A missing open key reads as false.
     */
    public boolean getOpen() {
        return open;
    }

    public Timings getTimings() {
        return timings;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTimings(Timings timings) {
        this.timings = timings;
    }
}
