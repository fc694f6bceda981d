package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the prompt that asks before an added promo is removed.
 */
public class AlertDeletePromo {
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
}
