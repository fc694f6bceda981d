/*
 * Has the same three texts as Status1, read from "title", "desc" and "btn_text", but as a separate
 * type, so the two cannot be swapped inside LabRequestJSON.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is POJO class , keeps the information of the "status_2" object.
 */
public class Status2 implements Serializable {

    /**
     * Fixed so that earlier serialized Status2 objects still deserialize; changing it makes
     * reading them fail.
     */
    public static final long serialVersionUID = -668600554983323262L;

    /**
     * "btn_text":
     */
    @Expose
    @SerializedName("btn_text")
    public String btnText;

    /**
     * "desc":
     */
    @Expose
    @SerializedName("desc")
    public String desc;

    /**
     * "title":
     */
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * No default text is applied, so this returns null whenever "btn_text" was absent from the
     * JSON.
     */
    public String getBtnText() {
        return btnText;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
