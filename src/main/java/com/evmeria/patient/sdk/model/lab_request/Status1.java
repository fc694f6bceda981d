/*
 * Holds a title, a description and a button text, filled by Gson from "title", "desc" and
 * "btn_text"; any absent key leaves its field null.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is POJO class , keeps the information of the "status_1" object.
 */
public class Status1 implements Serializable {

    /**
     * Java serialization compares this value on reading, so altering it stops earlier stored
     * copies from loading.
     */
    public static final long serialVersionUID = 128775176468533917L;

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
     * Returned as parsed and possibly null, so a caller must handle null before displaying it.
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
