/*
 * Abstract base that gives every subclass two JSON keys, a list of OOPSubscription entries and one
 * Subscription. It cannot be instantiated itself, so Gson must be given a concrete subclass to
 * read into. Gson includes superclass fields, so both keys appear in each subclass's JSON.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class Subscriber {

    /**
     * Null, not an empty list, when oop_subscription is absent.
     */
    @Expose
    @SerializedName("oop_subscription")
    public List<OOPSubscription> oopSubscription;
    @Expose
    @SerializedName("subscription")
    public Subscription subscription;

    public List<OOPSubscription> getOopSubscription() {
        return oopSubscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setOopSubscription(List<OOPSubscription> oopSubscription) {
        this.oopSubscription = oopSubscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
