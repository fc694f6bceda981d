/*
 * Holds one payment transaction as Gson reads it from JSON, through public fields with matching
 * getters and setters. It mirrors SubscriptionPaymentResult but types consult as a Consult and has
 * no prorated amount, subscription id or subscription object. Amounts and dates stay strings as
 * sent, and the nested consult, promo and wallet objects are null when their keys are missing.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transaction implements Serializable {
    /**
     * Text rather than a number, so comparing two amounts as strings puts "9.00" after "10.00";
     * parse before doing arithmetic or sorting.
     */
    @SerializedName("amount")
    @Expose
    public String amount;

    /**
     * Gson builds a Consult here from the nested object, and Java serialization writes it along
     * with this transaction, so Consult must be serializable too.
     */
    @SerializedName("consult")
    @Expose
    public Consult consult;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("currency")
    @Expose
    public String currency;

    /**
     * Boxed and null when absent; identifier below is primitive and falls back to 0 instead.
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
     * Free text from the server, null when the key is missing.
     */
    @SerializedName("reason")
    @Expose
    public String reason;

    @SerializedName("total_amount")
    @Expose
    public String totalAmount;

    @SerializedName("type")
    @Expose
    public String type;

    /**
     * Filled only when the JSON includes a "wallet_transaction" object, so check for null before
     * reading its amount.
     */
    @SerializedName("wallet_transaction")
    @Expose
    public WalletTransaction walletTransaction;

    public String getAmount() {
        return amount;
    }

    public Consult getConsult() {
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
     * Returns 0 when the key is absent, which cannot be told apart from a real 0.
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

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public PromoTransaction getPromoTransaction() {
        return promoTransaction;
    }

    public String getReason() {
        return reason;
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

    public void setConsult(Consult consult) {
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

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPromoTransaction(PromoTransaction promoTransaction) {
        this.promoTransaction = promoTransaction;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
