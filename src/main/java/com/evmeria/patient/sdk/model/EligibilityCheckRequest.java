/*
 * Request body for an eligibility check, pairing a card number with a numeric server id under the
 * keys card_number and server_id.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EligibilityCheckRequest {
    @SerializedName("card_number")
    @Expose
    public String cardNumber;
    /**
     * This is a boxed Integer, so an unset id stays null, and by default Gson leaves it out of the
     * JSON rather than sending 0.
     */
    @SerializedName("server_id")
    @Expose
    public Integer serverId;

    public String getCardNumber() {
        return cardNumber;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

}
