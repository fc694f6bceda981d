/*
 * Gson model carrying six call statistics as opaque strings, one for each pair of phase (start,
 * middle, end) and media (audio, video). Nothing here parses or checks them. It does not implement
 * Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallStats {


    @Expose
    @SerializedName("endAudioStats")
    public String endAudioStats;

    @Expose
    @SerializedName("endVideoStats")
    public String endVideoStats;

    @Expose
    @SerializedName("middleAudioStats")
    public String middleAudioStats;

    @Expose
    @SerializedName("middleVideoStats")
    public String middleVideoStats;

    @Expose
    @SerializedName("startAudioStats")
    public String startAudioStats;

    @Expose
    @SerializedName("startVideoStats")
    public String startVideoStats;

    /**
     * The explicit no-argument constructor lets Gson create instances through it. Every field then
     * stays null until it is set or filled from JSON.
     */
    public CallStats() {

    }

    public String getEndAudioStats() {
        return endAudioStats;
    }

    public String getEndVideoStats() {
        return endVideoStats;
    }

    public String getMiddleAudioStats() {
        return middleAudioStats;
    }

    public String getMiddleVideoStats() {
        return middleVideoStats;
    }

    public String getStartAudioStats() {
        return startAudioStats;
    }

    public String getStartVideoStats() {
        return startVideoStats;
    }

    public void setEndAudioStats(String endAudioStats) {
        this.endAudioStats = endAudioStats;
    }

    public void setEndVideoStats(String endVideoStats) {
        this.endVideoStats = endVideoStats;
    }

    public void setMiddleAudioStats(String middleAudioStats) {
        this.middleAudioStats = middleAudioStats;
    }

    public void setMiddleVideoStats(String middleVideoStats) {
        this.middleVideoStats = middleVideoStats;
    }

    public void setStartAudioStats(String startAudioStats) {
        this.startAudioStats = startAudioStats;
    }

    public void setStartVideoStats(String startVideoStats) {
        this.startVideoStats = startVideoStats;
    }
}
