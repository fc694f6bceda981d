/*
 * Collects symptom and patient details that Gson maps to and from JSON: allergy names, onset and
 * primary symptoms as NameAliasPair lists, photos, a free-text description, a start value and a
 * child id. It is Serializable, so Java serialization of the whole object needs every list element
 * type to be serializable too.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreData implements Serializable {

    /**
     * The explicit null matches the default. A missing key leaves the list null rather than empty,
     * so callers must check before iterating.
     */
    @SerializedName("allergies")
    @Expose
    public List<String> allergies = null;
    /**
     * Long, so it stays null when the key is missing, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("child_id")
    @Expose
    public Long childId;
    /**
     * Kept as a raw string; nothing here limits it to particular values.
     */
    @SerializedName("is_patient_self_or_child")
    @Expose
    public String isPatientSelfOrChild;
    @SerializedName("onset_symptoms")
    @Expose
    public List<NameAliasPair> onsetSymptoms = null;
    /**
     * Has no initializer, unlike the other lists, which changes nothing since fields start as
     * null.
     */
    @SerializedName("photos")
    @Expose
    public List<Photo> photos;
    @SerializedName("primary_symptoms")
    @Expose
    public List<NameAliasPair> primarySymptoms = null;
    @SerializedName("symptoms_description")
    @Expose
    public String symptomDescription;
    @SerializedName("symptom_start")
    @Expose
    public String symptomStart;

    public List<String> getAllergies() {
        return allergies;
    }

    public Long getChildId() {
        return childId;
    }

    public String getIsPatientSelfOrChild() {
        return isPatientSelfOrChild;
    }

    public List<NameAliasPair> getOnsetSymptoms() {
        return onsetSymptoms;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<NameAliasPair> getPrimarySymptoms() {
        return primarySymptoms;
    }

    public String getSymptomDescription() {
        return symptomDescription;
    }

    public String getSymptomStart() {
        return symptomStart;
    }

    public void setAllergies(List<String> allergies) {
        this.allergies = allergies;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setIsPatientSelfOrChild(String isPatientSelfOrChild) {
        this.isPatientSelfOrChild = isPatientSelfOrChild;
    }

    public void setOnsetSymptoms(List<NameAliasPair> onsetSymptoms) {
        this.onsetSymptoms = onsetSymptoms;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setPrimarySymptoms(List<NameAliasPair> primarySymptoms) {
        this.primarySymptoms = primarySymptoms;
    }

    public void setSymptomDescription(String symptomDescription) {
        this.symptomDescription = symptomDescription;
    }

    public void setSymptomStart(String symptomStart) {
        this.symptomStart = symptomStart;
    }
}
