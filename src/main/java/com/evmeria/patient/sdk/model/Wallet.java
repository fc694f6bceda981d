/*
 * Holds a wallet balance and its currency, both kept as strings from JSON.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wallet implements Serializable {

    /**
     * Credits stay text such as "25.00", so they must be parsed before any comparison against a
     * price, and they are null when the key is absent.
     */
    @SerializedName("credits")
    @Expose
    public String credits;
    @SerializedName("currency")
    @Expose
    public String currency;

    public String getCredits() {
        return credits;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

}
