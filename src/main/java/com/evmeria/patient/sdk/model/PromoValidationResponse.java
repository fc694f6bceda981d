/*
 * Holds the two discounted prices returned by a promo validation, as Gson maps them from JSON.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoValidationResponse implements Serializable {

    /**
     * Both prices are primitive doubles, so a missing key reads as 0.0, which cannot be told apart
     * from a real price of zero.
     */
    @Expose
    @SerializedName("call_prepaid_discounted_price")
    public double callPrepaidDiscountedPrice;
    @Expose
    @SerializedName("subscription_discounted_price")
    public double subscriptionDiscountedPrice;

    public double getCallPrepaidDiscountedPrice() {
        return callPrepaidDiscountedPrice;
    }

    public double getSubscriptionDiscountedPrice() {
        return subscriptionDiscountedPrice;
    }

    public void setCallPrepaidDiscountedPrice(double callPrepaidDiscountedPrice) {
        this.callPrepaidDiscountedPrice = callPrepaidDiscountedPrice;
    }

    public void setSubscriptionDiscountedPrice(double subscriptionDiscountedPrice) {
        this.subscriptionDiscountedPrice = subscriptionDiscountedPrice;
    }
}
