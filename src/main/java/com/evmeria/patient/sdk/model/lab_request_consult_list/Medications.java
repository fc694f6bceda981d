/*
 * Holds medicines, dosage options and instructions as three untyped lists decoded by Gson, each
 * null when its key is absent.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Medications implements Serializable
{

    /**
     * Elements are Object, so each arrives as a map, Double, String, Boolean or list depending on
     * the JSON. Nothing here checks that the three lists have equal length or line up by index.
     */
    @SerializedName("medicines")
    @Expose
    public List<Object> medicines = null;
    @SerializedName("dosage_options")
    @Expose
    public List<Object> dosageOptions = null;
    @SerializedName("instructions")
    @Expose
    public List<Object> instructions = null;
    public final static long serialVersionUID = 3491511752366846099L;

    public List<Object> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<Object> medicines) {
        this.medicines = medicines;
    }

    public List<Object> getDosageOptions() {
        return dosageOptions;
    }

    public void setDosageOptions(List<Object> dosageOptions) {
        this.dosageOptions = dosageOptions;
    }

    public List<Object> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<Object> instructions) {
        this.instructions = instructions;
    }

}
