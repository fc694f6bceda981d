/*
 * Holds five Strings from the env's "camera_check" object, each taken from the key in its
 * annotation. Each is null when its key is missing, and the getters return them unchanged.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CameraCheck {

    @SerializedName("nav_title")
    @Expose
    public String navTitle;
    @SerializedName("check_text")
    @Expose
    public String checkText;
    @SerializedName("button_yes")
    @Expose
    public String buttonYes;
    @SerializedName("button_no")
    @Expose
    public String buttonNo;
    /**
     * A JSON number under any of these keys is kept as its text.
     */
    @SerializedName("toast_no_message")
    @Expose
    public String toastNoMessage;

    public String getNavTitle() {
        return navTitle;
    }

    public String getCheckText() {
        return checkText;
    }

    public String getButtonYes() {
        return buttonYes;
    }

    public String getButtonNo() {
        return buttonNo;
    }

    public String getToastNoMessage() {
        return toastNoMessage;
    }
}
