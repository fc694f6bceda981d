/*
 * Keeps the three texts of the "status_4" object, read by Gson from "title", "desc" and
 * "btn_text". The accessors pass values through unchanged, and an absent key leaves its field
 * null.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is POJO class , keeps the information of the "status_4" object.
 */
public class Status4 implements Serializable {

    /**
     * Must not change, or Status4 objects serialized earlier fail to load.
     */
    public static final long serialVersionUID = -1840520999991920240L;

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
     * Gives back the text exactly as parsed, which is null when "btn_text" was not in the JSON.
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
