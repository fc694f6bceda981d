/*
 * Holds one question-and-answer entry for a doctor's profile, together with the owning doctor's
 * id, an active flag and a display order, each bound to a JSON key.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorProfileQuestions implements Serializable {
    @SerializedName("question")
    @Expose
    public String question;
    /**
     * Filled from the JSON id key, so the question's own id lands here and doctorId comes from
     * doctor_id.
     */
    @SerializedName("id")
    @Expose
    public Integer questionId;
    @SerializedName("answer")
    @Expose
    public String answer;
    @SerializedName("doctor_id")
    @Expose
    public Integer doctorId;
    /**
     * isActive and displayOrder are boxed Integers, so absent keys give null; nothing here sorts
     * entries by displayOrder or reads isActive as a boolean.
     */
    @SerializedName("is_active")
    @Expose
    public Integer isActive;
    @SerializedName("display_order")
    @Expose
    public Integer displayOrder;

    public String getAnswer() {
        return answer;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }
}
