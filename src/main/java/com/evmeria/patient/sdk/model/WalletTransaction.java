/*
 * Records one wallet movement read from JSON: amount and currency as strings, plus a numeric type
 * code.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletTransaction implements Serializable {
    /**
     * A string amount that callers must parse; nothing here ties it to the currency field.
     */
    @SerializedName("amount")
    @Expose
    public String amount;

    @SerializedName("currency")
    @Expose
    public String currency;

    /**
     * Boxed Integer, so an absent type reads as null rather than 0; this class does not define
     * what each code means.
     */
    @SerializedName("type")
    @Expose
    public Integer type;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
