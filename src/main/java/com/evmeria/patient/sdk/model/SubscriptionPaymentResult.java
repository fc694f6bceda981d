/*
 * Holds one subscription payment record as Gson reads it from JSON, with plain getters and setters
 * over public fields. Amounts, fees and dates stay text exactly as sent, so any arithmetic or date
 * handling needs the caller to parse them first. Nested promo, wallet and subscription objects are
 * filled only when their keys appear. Java serialization of this object carries those objects
 * along, so each referenced type must itself be serializable.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionPaymentResult implements Serializable {
    /**
     * Kept as a String, so a value such as "10.50" arrives unchanged but must be parsed before it
     * is compared with or added to totalAmount.
     */
    @SerializedName("amount")
    @Expose
    public String amount;

    /**
     * Typed as Object, so Gson builds generic values here: a JSON object becomes a map and a
     * number becomes a Double, and casting it to a model class fails.
     */
    @SerializedName("consult")
    @Expose
    public Object consult;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("currency")
    @Expose
    public String currency;

    /**
     * Boxed, so it stays null when the JSON has no id key, while identifier below is a primitive
     * and reads 0 in the same case.
     */
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("identifier")
    @Expose
    public int identifier;

    @SerializedName("initial_fee")
    @Expose
    public String initialFee;

    @SerializedName("last4")
    @Expose
    public String last4;

    @SerializedName("payment_method")
    @Expose
    public String paymentMethod;

    @SerializedName("promo_transaction")
    @Expose
    public PromoTransaction promoTransaction;

    /**
     * Unlike the other amounts this is a boxed whole number, so a decimal such as 2.5 in the JSON
     * makes Gson fail to parse the whole response.
     */
    @SerializedName("prorated_amount")
    @Expose
    public Integer proratedAmount;

    @SerializedName("reason")
    @Expose
    public String reason;

    @SerializedName("subscription_id")
    @Expose
    public Integer subscriptionId;

    @SerializedName("total_amount")
    @Expose
    public String totalAmount;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("wallet_transaction")
    @Expose
    public WalletTransaction walletTransaction;

    /**
     * Gson matches this field on the JSON key "subscription", so the Java name can change freely
     * but the annotation value must stay as it is.
     */
    @SerializedName("subscription")
    @Expose
    public OOPSubscriptionItem oopSubscriptionItem;

    public String getAmount() {
        return amount;
    }

    public Object getConsult() {
        return consult;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns 0 both when the JSON holds 0 and when the key is absent, and the two cases cannot be
     * told apart.
     */
    public int getIdentifier() {
        return identifier;
    }

    public String getInitialFee() {
        return initialFee;
    }

    public String getLast4() {
        return last4;
    }

    public OOPSubscriptionItem getOopSubscriptionItem() {
        return oopSubscriptionItem;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public PromoTransaction getPromoTransaction() {
        return promoTransaction;
    }

    public Integer getProratedAmount() {
        return proratedAmount;
    }

    public String getReason() {
        return reason;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getType() {
        return type;
    }

    public WalletTransaction getWalletTransaction() {
        return walletTransaction;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConsult(Object consult) {
        this.consult = consult;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setInitialFee(String initialFee) {
        this.initialFee = initialFee;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public void setOopSubscriptionItem(OOPSubscriptionItem oopSubscriptionItem) {
        this.oopSubscriptionItem = oopSubscriptionItem;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPromoTransaction(PromoTransaction promoTransaction) {
        this.promoTransaction = promoTransaction;
    }

    public void setProratedAmount(Integer proratedAmount) {
        this.proratedAmount = proratedAmount;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSubscriptionId(Integer subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWalletTransaction(WalletTransaction walletTransaction) {
        this.walletTransaction = walletTransaction;
    }
}
