/*
 * Four display strings read from the JSON keys title, desc, btn_yes and btn_no: a title, a
 * description and two button labels. There is no logic here, and a missing key leaves its field
 * null.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvalidPromo {
    /**
     * The yes and no labels are independent, and either one may be null when its key is absent.
     */
    @SerializedName("btn_no")
    @Expose
    public String btnNo;
    @SerializedName("btn_yes")
    @Expose
    public String btnYes;
    @SerializedName("desc")
    @Expose
    public String desc;
    @SerializedName("title")
    @Expose
    public String title;

    public String getBtnNo() {
        return btnNo;
    }

    public String getBtnYes() {
        return btnYes;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnNo(String btnNo) {
        this.btnNo = btnNo;
    }

    public void setBtnYes(String btnYes) {
        this.btnYes = btnYes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
