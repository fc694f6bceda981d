/*
 * Gson model pairing an optional "nps" score with free-text "comments"; both may be null, and
 * Gson's default settings leave a null one out of the JSON it writes.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NpsRequest {
    @SerializedName("nps")
    @Expose
    public Integer nps;
    @SerializedName("comments")
    @Expose
    public String comments;

    public String getComments() {
        return comments;
    }

    public Integer getNps() {
        return nps;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setNps(Integer nps) {
        this.nps = nps;
    }
}
