/*
 * Enum of three flavours whose toString returns the lowercase flavour string, so LIVE prints as
 * live.
 */
package com.evmeria.patient.sdk.model;

import java.io.Serializable;

public enum Configuration implements Serializable {

    DEV("dev"),
    STAGING("staging"),
    LIVE("live");

    public String flavour;

    Configuration(String flavour) {
        this.flavour = flavour;
    }

    @Override
    public String toString() {
        return flavour;
    }
}
