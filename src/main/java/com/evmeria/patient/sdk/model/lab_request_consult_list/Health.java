/*
 * Holds a health profile decoded by Gson. It has lists for current medication, family history,
 * allergies, past medical history and long-term conditions, plus a height, a blood group and two
 * lifestyle flags. Every field is a reference type, so each one is null when its key is absent,
 * and the accessors pass the stored references straight through.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Health implements Serializable
{

    /**
     * The list getters return the stored list itself, so changes a caller makes to it show in this
     * object. The explicit null initializers match the default, so an absent key yields null, not
     * an empty list.
     */
    @SerializedName("current_medication")
    @Expose
    public List<String> currentMedication = null;
    @SerializedName("family_history")
    @Expose
    public List<String> familyHistory = null;
    /**
     * height has no unit or range check here, and a non-integral JSON number such as 170.5 fails
     * decoding.
     */
    @SerializedName("height")
    @Expose
    public Integer height;
    @SerializedName("blood_group")
    @Expose
    public String bloodGroup;
    /**
     * The lifestyle flags are Boolean with three states: true, false, and null when the key is
     * missing or null.
     */
    @SerializedName("lifestyle_smoking")
    @Expose
    public Boolean lifestyleSmoking;
    @SerializedName("lifestyle_alcohol")
    @Expose
    public Boolean lifestyleAlcohol;
    @SerializedName("allergies")
    @Expose
    public List<String> allergies = null;
    @SerializedName("past_medical_history")
    @Expose
    public List<String> pastMedicalHistory = null;
    @SerializedName("long_term_conditions")
    @Expose
    public List<String> longTermConditions = null;
    public final static long serialVersionUID = -3038164574781604079L;

    public List<String> getCurrentMedication() {
        return currentMedication;
    }

    public void setCurrentMedication(List<String> currentMedication) {
        this.currentMedication = currentMedication;
    }

    public List<String> getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(List<String> familyHistory) {
        this.familyHistory = familyHistory;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public Boolean getLifestyleSmoking() {
        return lifestyleSmoking;
    }

    public void setLifestyleSmoking(Boolean lifestyleSmoking) {
        this.lifestyleSmoking = lifestyleSmoking;
    }

    public Boolean getLifestyleAlcohol() {
        return lifestyleAlcohol;
    }

    public void setLifestyleAlcohol(Boolean lifestyleAlcohol) {
        this.lifestyleAlcohol = lifestyleAlcohol;
    }

    public List<String> getAllergies() {
        return allergies;
    }

    public void setAllergies(List<String> allergies) {
        this.allergies = allergies;
    }

    public List<String> getPastMedicalHistory() {
        return pastMedicalHistory;
    }

    public void setPastMedicalHistory(List<String> pastMedicalHistory) {
        this.pastMedicalHistory = pastMedicalHistory;
    }

    public List<String> getLongTermConditions() {
        return longTermConditions;
    }

    public void setLongTermConditions(List<String> longTermConditions) {
        this.longTermConditions = longTermConditions;
    }

}
