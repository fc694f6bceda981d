/*
 * Gson model of a consent reply: the success key lands in isSuccessful and the data key in
 * consentData, both as strings.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsentObject {
    /**
     * Because this field is a String, Gson stores a JSON boolean here as the text true or false.
     * Checks must compare text, not booleans.
     */
    @Expose
    @SerializedName("success")
    public String isSuccessful;

    @Expose
    @SerializedName("data")
    public String consentData;

    public String getConsentData() {
        return consentData;
    }

    public String getIsSuccessful() {
        return isSuccessful;
    }

    public void setConsentData(String consentData) {
        this.consentData = consentData;
    }

    public void setIsSuccessful(String isSuccessful) {
        this.isSuccessful = isSuccessful;
    }
}
