/*
 * Mirrors ReceivedRequest for the sending side: it holds a Receiver instead of a Sender and uses a
 * boxed Integer id and status. It is Serializable, so writing it through Java serialization also
 * writes the Receiver, which must then be serializable when not null.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SentRequest implements Serializable {

    @Expose
    @SerializedName("created_at")
    public String createdAt;
    /**
     * Boxed, so an absent id or status is null, and unboxing it into an int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("receiver")
    public Receiver receiver;
    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
