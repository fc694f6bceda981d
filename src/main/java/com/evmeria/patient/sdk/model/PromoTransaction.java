/*
 * Pairs a promo code with an amount, both kept as strings exactly as Gson reads them from JSON.
 * Any numeric use of amount needs parsing by the caller.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoTransaction implements Serializable {

    @Expose
    @SerializedName("amount")
    public String amount;
    @Expose
    @SerializedName("promo_code")
    public String promoCode;

    public String getAmount() {
        return amount;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
