/*
 * Holds call and sick-leave pricing as mapped by Gson: a cutoff time, prepaid and prolongation
 * durations and prices, a currency and a fee. It only stores values; nothing computes totals or
 * links durations to prices.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pricing implements Serializable {

    /**
     * callCutoffTime and sickLeaveFee are primitive ints and read as 0 when their keys are
     * missing, while the Integer and Double fields stay null.
     */
    @Expose
    @SerializedName("call_cutoff_time")
    public int callCutoffTime;
    @Expose
    @SerializedName("call_prepaid_duration")
    public Integer callPrepaidDuration;
    /**
     * Unboxing a null here, as in double p = getCallPrepaidPrice(), throws NullPointerException.
     */
    @Expose
    @SerializedName("call_prepaid_price")
    public Double callPrepaidPrice;
    @Expose
    @SerializedName("call_prolongation_duration")
    public Integer callProlongationDuration;
    @Expose
    @SerializedName("call_prolongation_price")
    public Double callProlongationPrice;
    /**
     * Stored as sent. The prices carry no currency of their own, so within this class this string
     * is their only unit.
     */
    @Expose
    @SerializedName("currency")
    public String currency;
    /**
     * Unlike the prices this is an int, so Gson rejects a fractional value such as 12.5 with a
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("sick_leave_fee")
    public int sickLeaveFee;

    public int getCallCutoffTime() {
        return callCutoffTime;
    }

    public Integer getCallPrepaidDuration() {
        return callPrepaidDuration;
    }

    public Double getCallPrepaidPrice() {
        return callPrepaidPrice;
    }

    public Integer getCallProlongationDuration() {
        return callProlongationDuration;
    }

    public Double getCallProlongationPrice() {
        return callProlongationPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public int getSickLeaveFee() {
        return sickLeaveFee;
    }

    public void setCallCutoffTime(int callCutoffTime) {
        this.callCutoffTime = callCutoffTime;
    }

    public void setCallPrepaidDuration(Integer callPrepaidDuration) {
        this.callPrepaidDuration = callPrepaidDuration;
    }

    public void setCallPrepaidPrice(Double callPrepaidPrice) {
        this.callPrepaidPrice = callPrepaidPrice;
    }

    public void setCallProlongationDuration(Integer callProlongationDuration) {
        this.callProlongationDuration = callProlongationDuration;
    }

    public void setCallProlongationPrice(Double callProlongationPrice) {
        this.callProlongationPrice = callProlongationPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSickLeaveFee(int sickLeaveFee) {
        this.sickLeaveFee = sickLeaveFee;
    }
}
