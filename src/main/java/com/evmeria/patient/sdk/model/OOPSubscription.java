/*
 * Holds one subscription record that Gson maps to and from JSON. The record has an expiry time, an
 * id, a nested subscription item and a primary-subscriber flag, each reached directly or through a
 * plain getter and setter.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OOPSubscription {

    @SerializedName("expired_at")
    @Expose
    public String expiredAt;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Filled from the JSON key subscription rather than from a key matching the field name.
     */
    @SerializedName("subscription")
    @Expose
    public OOPSubscriptionItem oopSubscriptionItem;
    /**
     * Primitive, so a missing or null primary_subscriber key leaves it false rather than null.
     */
    @SerializedName("primary_subscriber")
    @Expose
    public boolean primarySubscriber;

    public String getExpiredAt() {
        return expiredAt;
    }

    public Integer getId() {
        return id;
    }

    public OOPSubscriptionItem getOopSubscriptionItem() {
        return oopSubscriptionItem;
    }

    public boolean isPrimarySubscriber() {
        return primarySubscriber;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOopSubscriptionItem(OOPSubscriptionItem oopSubscriptionItem) {
        this.oopSubscriptionItem = oopSubscriptionItem;
    }

    public void setPrimarySubscriber(boolean primarySubscriber) {
        this.primarySubscriber = primarySubscriber;
    }
}
