/*
 * Carries the texts for a connection-check screen, which Gson reads from a JSON object. There is a
 * title, a status word and a description for each of three states named pending, passed and
 * failed. There are also three check labels, call instructions in two forms, and next-button
 * labels for the passed and failed states. Gson assigns the public fields directly, so the
 * accessors only serve other code. Any absent key leaves its field null.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so an instance can be written as a whole. This succeeds only if the list
 * assigned to callInstructionsArray is itself a serializable List implementation.
 */
public class ConnectionCheck implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after recompiling.
     * Changing it makes those stored forms fail to load with an InvalidClassException.
     */
    public final static long serialVersionUID = -7538787586889588218L;

    /**
     * Each JSON key is matched exactly as written in the annotation, and the Java names can change
     * without affecting parsing.
     */
    @SerializedName("nav_title")
    @Expose
    public String navTitle;

    @SerializedName("title_pending")
    @Expose
    public String titlePending;

    @SerializedName("title_passed")
    @Expose
    public String titlePassed;

    @SerializedName("title_failed")
    @Expose
    public String titleFailed;

    /**
     * check_one to check_three are three separate strings rather than a list, so another check
     * needs its own field and JSON key.
     */
    @SerializedName("check_one")
    @Expose
    public String checkOne;

    @SerializedName("check_two")
    @Expose
    public String checkTwo;

    @SerializedName("check_three")
    @Expose
    public String checkThree;

    @SerializedName("status_pending")
    @Expose
    public String statusPending;

    @SerializedName("status_passed")
    @Expose
    public String statusPassed;

    @SerializedName("status_failed")
    @Expose
    public String statusFailed;

    @SerializedName("desc_pending")
    @Expose
    public String descPending;

    @SerializedName("desc_passed")
    @Expose
    public String descPassed;

    @SerializedName("desc_failed")
    @Expose
    public String descFailed;

    @SerializedName("button_next_passed")
    @Expose
    public String buttonNextPassed;

    /**
     * The instructions exist twice, once as this single string and once as the list in
     * call_instructions_array. Gson fills each from its own key, and nothing keeps the two
     * consistent.
     */
    @SerializedName("call_instructions")
    @Expose
    public String callInstructions;

    /**
     * The explicit null matches the default. When the key is present, Gson replaces it with a list
     * built from the JSON array. A JSON null or a missing key leaves it null, so callers must
     * check before iterating.
     */
    @SerializedName("call_instructions_array")
    @Expose
    public List<String> callInstructionsArray = null;

    /**
     * There is no next-button key for the pending state; only the passed and failed states have
     * one.
     */
    @SerializedName("button_next_failed")
    @Expose
    public String buttonNextFailed;

    /**
     * @return The navTitle
     */
    public String getNavTitle() {
        return navTitle;
    }

    /**
     * @param navTitle The nav_title
     */
    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    /**
     * @return The titlePending
     */
    public String getTitlePending() {
        return titlePending;
    }

    /**
     * @param titlePending The title_pending
     */
    public void setTitlePending(String titlePending) {
        this.titlePending = titlePending;
    }

    /**
     * @return The titlePassed
     */
    public String getTitlePassed() {
        return titlePassed;
    }

    /**
     * @param titlePassed The title_passed
     */
    public void setTitlePassed(String titlePassed) {
        this.titlePassed = titlePassed;
    }

    /**
     * @return The titleFailed
     */
    public String getTitleFailed() {
        return titleFailed;
    }

    /**
     * @param titleFailed The title_failed
     */
    public void setTitleFailed(String titleFailed) {
        this.titleFailed = titleFailed;
    }

    /**
     * @return The checkOne
     */
    public String getCheckOne() {
        return checkOne;
    }

    /**
     * @param checkOne The check_one
     */
    public void setCheckOne(String checkOne) {
        this.checkOne = checkOne;
    }

    /**
     * @return The checkTwo
     */
    public String getCheckTwo() {
        return checkTwo;
    }

    /**
     * @param checkTwo The check_two
     */
    public void setCheckTwo(String checkTwo) {
        this.checkTwo = checkTwo;
    }

    /**
     * @return The checkThree
     */
    public String getCheckThree() {
        return checkThree;
    }

    /**
     * @param checkThree The check_three
     */
    public void setCheckThree(String checkThree) {
        this.checkThree = checkThree;
    }

    /**
     * @return The statusPending
     */
    public String getStatusPending() {
        return statusPending;
    }

    /**
     * @param statusPending The status_pending
     */
    public void setStatusPending(String statusPending) {
        this.statusPending = statusPending;
    }

    /**
     * @return The statusPassed
     */
    public String getStatusPassed() {
        return statusPassed;
    }

    /**
     * @param statusPassed The status_passed
     */
    public void setStatusPassed(String statusPassed) {
        this.statusPassed = statusPassed;
    }

    /**
     * @return The statusFailed
     */
    public String getStatusFailed() {
        return statusFailed;
    }

    /**
     * @param statusFailed The status_failed
     */
    public void setStatusFailed(String statusFailed) {
        this.statusFailed = statusFailed;
    }

    /**
     * @return The descPending
     */
    public String getDescPending() {
        return descPending;
    }

    /**
     * @param descPending The desc_pending
     */
    public void setDescPending(String descPending) {
        this.descPending = descPending;
    }

    /**
     * @return The descPassed
     */
    public String getDescPassed() {
        return descPassed;
    }

    /**
     * @param descPassed The desc_passed
     */
    public void setDescPassed(String descPassed) {
        this.descPassed = descPassed;
    }

    /**
     * @return The descFailed
     */
    public String getDescFailed() {
        return descFailed;
    }

    /**
     * @param descFailed The desc_failed
     */
    public void setDescFailed(String descFailed) {
        this.descFailed = descFailed;
    }

    /**
     * @return The buttonNextPassed
     */
    public String getButtonNextPassed() {
        return buttonNextPassed;
    }

    /**
     * @param buttonNextPassed The button_next_passed
     */
    public void setButtonNextPassed(String buttonNextPassed) {
        this.buttonNextPassed = buttonNextPassed;
    }

    /**
     * @return The callInstructions
     */
    public String getCallInstructions() {
        return callInstructions;
    }

    /**
     * @param callInstructions The call_instructions
     */
    public void setCallInstructions(String callInstructions) {
        this.callInstructions = callInstructions;
    }

    /**
     * @return The callInstructionsArray
     */
    public List<String> getCallInstructionsArray() {
        // Returns the list itself rather than a copy, so edits made through it change this
        // object's state.
        return callInstructionsArray;
    }

    /**
     * @param callInstructionsArray The call_instructions_array
     */
    public void setCallInstructionsArray(List<String> callInstructionsArray) {
        // Stores the caller's list reference, so later changes the caller makes to that list also
        // appear through this object.
        this.callInstructionsArray = callInstructionsArray;
    }

    /**
     * @return The buttonNextFailed
     */
    public String getButtonNextFailed() {
        return buttonNextFailed;
    }

    /**
     * @param buttonNextFailed The button_next_failed
     */
    public void setButtonNextFailed(String buttonNextFailed) {
        this.buttonNextFailed = buttonNextFailed;
    }

}
