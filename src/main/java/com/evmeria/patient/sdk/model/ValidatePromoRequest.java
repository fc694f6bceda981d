/*
 * Request body that pairs a package id with a promo code for validation.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidatePromoRequest implements Serializable {

    /**
     * "package" is a reserved word in Java, so the field takes another name while the JSON key
     * stays "package".
     */
    @SerializedName("package")
    @Expose
    public Integer packageId;
    @SerializedName("promo")
    @Expose
    public String promo;

    public Integer getPackageId() {
        return packageId;
    }

    public String getPromo() {
        return promo;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

}
