/*
 * Gson model with one field, the "sections" array read into Section objects. It is null when the
 * key is missing.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Safetynet {

    @Expose
    @SerializedName("sections")
    public List<Section> sections = null;

    public List<Section> getSections() {
        return sections;
    }
}
