/*
 * Carries one question entry as Gson reads it from JSON: numeric id and ordering values, its text,
 * and a selection flag. The getters and setters only read and write the public fields.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

    /**
     * The primitive longs default to 0 when their keys are absent, so a missing display_order
     * sorts the same as an explicit 0.
     */
    @Expose
    @SerializedName("display_order")
    public long displayOrder;
    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("question")
    public String question;
    /**
     * Boxed, so it has three states: true, false, or null when the key is absent. Unboxing a null
     * in an if-test throws NullPointerException.
     */
    @Expose
    @SerializedName("selected")
    public Boolean selected;
    @Expose
    @SerializedName("text")
    public String text;

    public long getDisplayOrder() {
        return displayOrder;
    }

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public void setDisplayOrder(long displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }
}
