/*
 * Holds payment card details read through Gson, with every field a string. It is Serializable, so
 * it can travel as a single object.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing a field makes earlier serialized forms unreadable.
 */
public class PaymentDetails implements Serializable {

    @Expose
    @SerializedName("card_id")
    public String cardId;
    /**
     * Month and year are kept as separate strings exactly as received, and nothing here checks
     * their range or format.
     */
    @Expose
    @SerializedName("expiry_month")
    public String expiryMonth;
    @Expose
    @SerializedName("expiry_year")
    public String expiryYear;
    @Expose
    @SerializedName("last4")
    public String last4;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("payment_method")
    public String paymentMethod;

    public String getCardId() {
        return cardId;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getLast4() {
        return last4;
    }

    public String getName() {
        return name;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
