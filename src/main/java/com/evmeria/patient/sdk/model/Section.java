/*
 * Groups a list of Question objects under one section, together with the section's own id and its
 * parent and template ids. Gson fills questions from the JSON array in array order, and nothing
 * here sorts them by Question's displayOrder.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section {

    /**
     * This is the only key here in camelCase rather than snake_case. It is boxed, so it is null
     * when the JSON omits it.
     */
    @Expose
    @SerializedName("isSelected")
    public Boolean isSelected;
    /**
     * The ids are primitive longs, so a missing parent_id reads as 0, which callers cannot tell
     * apart from a real id of 0.
     */
    @Expose
    @SerializedName("parent_id")
    public long parentId;
    /**
     * Null, not an empty list, when the questions key is absent.
     */
    @Expose
    @SerializedName("questions")
    public List<Question> questions = null;
    @Expose
    @SerializedName("section_id")
    public long sectionId;
    @Expose
    @SerializedName("section_name")
    public String sectionName;
    @Expose
    @SerializedName("template_id")
    public long templateId;

    public Boolean getIsSelected() {
        return isSelected;
    }

    public long getParentId() {
        return parentId;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public long getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
}
