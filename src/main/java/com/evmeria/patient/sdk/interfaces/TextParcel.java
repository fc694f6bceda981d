/*
 * Callback that hands a String to the implementer.
 */
package com.evmeria.patient.sdk.interfaces;

public interface TextParcel {
    void onParcel(String text);
}
