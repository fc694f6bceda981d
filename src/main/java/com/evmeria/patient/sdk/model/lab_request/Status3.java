/*
 * Stores the title, description and button text of the "status_3" object as Gson reads them. The
 * setters replace each value without checks, and a missing key leaves its field null.
 */
package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is POJO class , keeps the information of the "status_3" object.
 */
public class Status3 implements Serializable {

    /**
     * Java serialization checks this value when restoring a stored copy, so it must stay as it is.
     */
    public static final long serialVersionUID = 4990441361270481276L;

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
     * Returns the parsed button text unchanged; callers must allow for null when the key was
     * missing.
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
