/*
 * Holds a prorated amount and an updated price mapped by Gson from JSON.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProratedResponse implements Serializable {

    @Expose
    @SerializedName("prorated_amount")
    public Double proratedAmount;
    /**
     * Read from updated_price although the field is named updatePrice. As a Double it is null when
     * the key is missing.
     */
    @Expose
    @SerializedName("updated_price")
    public Double updatePrice;

    public Double getProratedAmount() {
        return proratedAmount;
    }

    public Double getUpdatePrice() {
        return updatePrice;
    }

    public void setProratedAmount(Double proratedAmount) {
        this.proratedAmount = proratedAmount;
    }

    public void setUpdatePrice(Double updatePrice) {
        this.updatePrice = updatePrice;
    }
}
