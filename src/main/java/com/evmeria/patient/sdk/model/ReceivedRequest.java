/*
 * Holds one received request: its id, a numeric status, the Sender, and created/updated timestamps
 * kept as unparsed strings. It implements Serializable, so writing it with Java serialization
 * fails unless the Sender it holds is also serializable when not null.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceivedRequest implements Serializable {

    @Expose
    @SerializedName("created_at")
    public String createdAt;
    /**
     * These are primitive longs, unlike the boxed Integer id and status in SentRequest, so an
     * absent key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("sender")
    public Sender sender;
    @Expose
    @SerializedName("status")
    public long status;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public Sender getSender() {
        return sender;
    }

    public long getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
