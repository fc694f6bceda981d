/*
 * Holds one snapshot of call packet statistics, set through a single constructor and changed
 * afterwards only by the setters. The class computes nothing. percentLost and perSecondLoss are
 * stored as given and are not checked against packetLost, packetRecvd or millisecondInCall, so
 * callers must supply matching values.
 */
package com.evmeria.patient.sdk.model;

public class PoorCallStats {
    public long packetRecvd;
    public long packetLost;
    public float percentLost;
    /**
     * Only the name marks the unit; nothing converts or checks it.
     */
    public long millisecondInCall;
    public long currentTime;
    public float perSecondLoss;

    /**
     * Arguments follow field order, and swapping packetRecvd and packetLost still compiles, so
     * call sites must match this order exactly.
     */
    public PoorCallStats(long packetRecvd, long packetLost, float percentLost, long millisecondInCall, long currentTime, float perSecondLoss) {
        this.packetRecvd = packetRecvd;
        this.packetLost = packetLost;
        this.percentLost = percentLost;
        this.millisecondInCall = millisecondInCall;
        this.currentTime = currentTime;
        this.perSecondLoss = perSecondLoss;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getMillisecondInCall() {
        return millisecondInCall;
    }

    public long getPacketLost() {
        return packetLost;
    }

    public long getPacketRecvd() {
        return packetRecvd;
    }

    public float getPerSecondLoss() {
        return perSecondLoss;
    }

    public float getPercentLost() {
        return percentLost;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setMillisecondInCall(long millisecondInCall) {
        this.millisecondInCall = millisecondInCall;
    }

    public void setPacketLost(long packetLost) {
        this.packetLost = packetLost;
    }

    public void setPacketRecvd(long packetRecvd) {
        this.packetRecvd = packetRecvd;
    }

    public void setPerSecondLoss(float perSecondLoss) {
        this.perSecondLoss = perSecondLoss;
    }

    public void setPercentLost(float percentLost) {
        this.percentLost = percentLost;
    }
}
