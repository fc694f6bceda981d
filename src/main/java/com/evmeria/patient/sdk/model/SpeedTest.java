/*
 * Stores download, upload and latency readings as strings, so any units or formatting travel
 * inside the text. Serializable lets instances pass through Java serialization.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpeedTest implements Serializable {

    @Expose
    @SerializedName("download")
    public String download;
    @Expose
    @SerializedName("latency")
    public String latency;
    @Expose
    @SerializedName("upload")
    public String upload;

    /**
     * The parameter order is download, upload, latency, which differs from the field order.
     * Swapping the last two arguments still compiles but stores each value in the wrong field.
     */
    public SpeedTest(String download, String upload, String latency) {
        this.download = download;
        this.upload = upload;
        this.latency = latency;
    }

    public String getDownload() {
        return download;
    }

    public String getLatency() {
        return latency;
    }

    public String getUpload() {
        return upload;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }
}
