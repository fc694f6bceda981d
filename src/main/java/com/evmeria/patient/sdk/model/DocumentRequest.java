/*
 * Groups a boxed child id, an int type code and a DocInformation so that Gson can write them as
 * JSON under child_id, type and information.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentRequest {

    /**
     * Gson omits null fields by default, so leaving childId null drops child_id from the output,
     * while the int type is always written, as 0 if it was never set.
     */
    @SerializedName("child_id")
    @Expose
    public Long childId;
    @SerializedName("information")
    @Expose
    public DocInformation information;
    @SerializedName("type")
    @Expose
    public int type;

    public Long getChildId() {
        return childId;
    }

    public DocInformation getInformation() {
        return information;
    }

    public int getType() {
        return type;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setInformation(DocInformation information) {
        this.information = information;
    }

    public void setType(int type) {
        this.type = type;
    }
}
