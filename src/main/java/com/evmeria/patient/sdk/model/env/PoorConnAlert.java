/*
 * Pairs a packet-loss threshold with an alert message; an instance is built by Gson from JSON or
 * through the two-argument constructor.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PoorConnAlert implements Serializable {

    public final static long serialVersionUID = 4885562483358859138L;
    /**
     * The threshold is a boxed Integer, so it is null when the key is missing or the JSON value is
     * null. Unboxing it into an int then throws a NullPointerException, so callers must check
     * first. A JSON number with a fractional part fails to parse into this field.
     */
    @SerializedName("packet_loss_threshold")
    @Expose
    public Integer packetLossThreshold;
    @SerializedName("alert_message")
    @Expose
    public String alertMessage;

    public PoorConnAlert() {
    }

    public PoorConnAlert(Integer packetLossThreshold, String alertMessage) {
            this.packetLossThreshold = packetLossThreshold;
            this.alertMessage = alertMessage;
    }

    /**
     * 
     * @return
     *     The packetLossThreshold
     */
    public Integer getPacketLossThreshold() {
            return packetLossThreshold;
    }

    /**
     * 
     * @param packetLossThreshold
     *     The packet_loss_threshold
     */
    public void setPacketLossThreshold(Integer packetLossThreshold) {
            this.packetLossThreshold = packetLossThreshold;
    }

    /**
     * 
     * @return
     *     The alertMessage
     */
    public String getAlertMessage() {
            return alertMessage;
    }

    /**
     * 
     * @param alertMessage
     *     The alert_message
     */
    public void setAlertMessage(String alertMessage) {
            this.alertMessage = alertMessage;
    }

}
