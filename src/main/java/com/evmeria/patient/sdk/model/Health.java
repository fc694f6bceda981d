/*
 * Holds a patient's health profile: lists of allergies, current medication, family history,
 * long-term conditions and past history, plus blood group, height, weight and two lifestyle flags.
 * The class has an implicit no-argument constructor, so when Gson parses JSON the field
 * initializers below run first. Any key absent from the JSON keeps that initial value. Missing
 * lists therefore come back null, not empty, and callers that iterate them must check for null.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Health implements Serializable{
    /**
     * The explicit null initializers match Java's default and change nothing; each list stays null
     * until JSON or a setter supplies one.
     */
    @SerializedName("allergies")
    @Expose
    public List<String> allergies = null;
    @SerializedName("blood_group")
    @Expose
    public String bloodGroup;
    @SerializedName("current_medication")
    @Expose
    public List<String> currentMedication = null;
    @SerializedName("family_history")
    @Expose
    public List<String> familyHistory = null;
    /**
     * An absent height key leaves 0, which cannot be told apart from a real zero. Height is a
     * whole number, while weight is a double.
     */
    @SerializedName("height")
    @Expose
    public int height = 0;
    @SerializedName("long_term_conditions")
    @Expose
    public List<String> longTermConditions = null;
    /**
     * The Java name differs from its JSON key past_medical_history, and the SerializedName keeps
     * parsing working if the field is renamed again.
     */
    @SerializedName("past_medical_history")
    @Expose
    public List<String> pastMedication = null;
    @SerializedName("weight")
    @Expose
    public double weight = 0;
    /**
     * Both lifestyle flags default to false, so a missing key reads the same as an explicit false.
     */
    @SerializedName("lifestyle_smoking")
    @Expose
    public boolean lifeStyleSmoking = false;
    @SerializedName("lifestyle_alcohol")
    @Expose
    public boolean lifeStyleAlcohol = false;

    /**
     * Each list getter returns the stored list itself, so edits made through it change this
     * object.
     */
    public List<String> getAllergies() {
        return allergies;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public List<String> getCurrentMedication() {
        return currentMedication;
    }

    public List<String> getFamilyHistory() {
        return familyHistory;
    }

    public int getHeight() {
        return height;
    }

    public List<String> getLongTermConditions() {
        return longTermConditions;
    }

    public List<String> getPastMedication() {
        return pastMedication;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isLifeStyleAlcohol() {
        return lifeStyleAlcohol;
    }

    public boolean isLifeStyleSmoking() {
        return lifeStyleSmoking;
    }

    public void setAllergies(List<String> allergies) {
        this.allergies = allergies;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setCurrentMedication(List<String> currentMedication) {
        this.currentMedication = currentMedication;
    }

    public void setFamilyHistory(List<String> familyHistory) {
        this.familyHistory = familyHistory;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLifeStyleAlcohol(boolean lifeStyleAlcohol) {
        this.lifeStyleAlcohol = lifeStyleAlcohol;
    }

    public void setLifeStyleSmoking(boolean lifeStyleSmoking) {
        this.lifeStyleSmoking = lifeStyleSmoking;
    }

    public void setLongTermConditions(List<String> longTermConditions) {
        this.longTermConditions = longTermConditions;
    }

    public void setPastMedication(List<String> pastMedication) {
        this.pastMedication = pastMedication;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
