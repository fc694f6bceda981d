/*
 * Holds the texts of a microphone check screen, which Gson maps from JSON. There is a navigation
 * title, a check title, and a message and continue-button label for each of a negative and a
 * positive result. Gson writes the public fields directly and leaves null any field whose key is
 * absent.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MicCheck implements Serializable {

    /**
     * Keeping this constant unchanged lets earlier serialized instances load; a different value
     * makes them incompatible.
     */
    public final static long serialVersionUID = 4970564718765738812L;

    @SerializedName("nav_title")
    @Expose
    public String navTitle;
    @SerializedName("mic_title")
    @Expose
    public String micTitle;
    /**
     * mic_text_negative goes with button_continue_negative, and the two positive keys below form
     * the matching pair. Another outcome would need a new field and key for both its message and
     * its button.
     */
    @SerializedName("mic_text_negative")
    @Expose
    public String micTextNegative;
    @SerializedName("mic_text_positive")
    @Expose
    public String micTextPositive;
    @SerializedName("button_continue_negative")
    @Expose
    public String buttonContinueNegative;
    @SerializedName("button_continue_positive")
    @Expose
    public String buttonContinuePositive;

    /**
     * @return The navTitle
     */
    public String getNavTitle() {
        // Setters store whatever they receive, null included, and getters return it unchanged.
        return navTitle;
    }

    /**
     * @param navTitle The nav_title
     */
    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    /**
     * @return The micTitle
     */
    public String getMicTitle() {
        return micTitle;
    }

    /**
     * @param micTitle The mic_title
     */
    public void setMicTitle(String micTitle) {
        this.micTitle = micTitle;
    }

    /**
     * @return The micTextNegative
     */
    public String getMicTextNegative() {
        return micTextNegative;
    }

    /**
     * @param micTextNegative The mic_text_negative
     */
    public void setMicTextNegative(String micTextNegative) {
        this.micTextNegative = micTextNegative;
    }

    /**
     * @return The micTextPositive
     */
    public String getMicTextPositive() {
        return micTextPositive;
    }

    /**
     * @param micTextPositive The mic_text_positive
     */
    public void setMicTextPositive(String micTextPositive) {
        this.micTextPositive = micTextPositive;
    }

    /**
     * @return The buttonContinueNegative
     */
    public String getButtonContinueNegative() {
        return buttonContinueNegative;
    }

    /**
     * @param buttonContinueNegative The button_continue_negative
     */
    public void setButtonContinueNegative(String buttonContinueNegative) {
        this.buttonContinueNegative = buttonContinueNegative;
    }

    /**
     * @return The buttonContinuePositive
     */
    public String getButtonContinuePositive() {
        return buttonContinuePositive;
    }

    /**
     * @param buttonContinuePositive The button_continue_positive
     */
    public void setButtonContinuePositive(String buttonContinuePositive) {
        this.buttonContinuePositive = buttonContinuePositive;
    }

}
