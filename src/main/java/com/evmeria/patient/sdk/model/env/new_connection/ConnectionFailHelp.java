/*
 * Holds help content for a failed connection: a title, a description, a contact-button label and a
 * list of suggestion strings, each mapped from a JSON key via @SerializedName. It is filled either
 * by Gson or by the four-argument constructor, and the accessors pass the fields through
 * unchanged.
 */
package com.evmeria.patient.sdk.model.env.new_connection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConnectionFailHelp implements Serializable {
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("button_contact_title")
    public String buttonContactTitle;
    /**
     * Stays null until JSON containing array_suggestion is parsed or a list is supplied, so
     * callers must check before iterating. Java serialization also requires the supplied List
     * implementation to be serializable.
     */
    @Expose
    @SerializedName("array_suggestion")
    public List<String> arraySuggestion = null;

    public static final long serialVersionUID = -6066734905168223702L;

    public ConnectionFailHelp() {
    }

    public ConnectionFailHelp(String title, String desc, String buttonContactTitle, List<String> arraySuggestion) {
        this.title = title;
        this.desc = desc;
        this.buttonContactTitle = buttonContactTitle;
        // The list reference is stored as given, not copied, so later changes made by the caller
        // show through getArraySuggestion.
        this.arraySuggestion = arraySuggestion;
    }

    public List<String> getArraySuggestion() {
        return arraySuggestion;
    }

    public String getButtonContactTitle() {
        return buttonContactTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setArraySuggestion(List<String> arraySuggestion) {
        this.arraySuggestion = arraySuggestion;
    }

    public void setButtonContactTitle(String buttonContactTitle) {
        this.buttonContactTitle = buttonContactTitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
