/*
 * Holds the title, description, and the try-again and help-support button labels for a
 * connection-failure screen, each bound to a JSON key via @SerializedName. Instances come either
 * from Gson, which uses the empty constructor and then assigns the fields, or from the
 * four-argument constructor. The accessors then read or replace those fields without checks.
 */
package com.evmeria.patient.sdk.model.env.new_connection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectionFail implements Serializable {
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("button_try_again_title")
    public String buttonTryAgainTitle;
    @Expose
    @SerializedName("button_help_support_title")
    public String buttonHelpSupportTitle;

    public static final long serialVersionUID = 564614345719282279L;

    public ConnectionFail() {
    }

    /**
     * The arguments are positional and all String, so swapping two of them still compiles. The
     * order is title, description, try-again label, then help-support label.
     */
    public ConnectionFail(String title, String desc, String buttonTryAgainTitle, String buttonHelpSupportTitle) {
        this.title = title;
        this.desc = desc;
        this.buttonTryAgainTitle = buttonTryAgainTitle;
        this.buttonHelpSupportTitle = buttonHelpSupportTitle;
    }

    public String getButtonHelpSupportTitle() {
        return buttonHelpSupportTitle;
    }

    public String getButtonTryAgainTitle() {
        return buttonTryAgainTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonHelpSupportTitle(String buttonHelpSupportTitle) {
        this.buttonHelpSupportTitle = buttonHelpSupportTitle;
    }

    public void setButtonTryAgainTitle(String buttonTryAgainTitle) {
        this.buttonTryAgainTitle = buttonTryAgainTitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
