package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This model class is POJO class , keeps the "testRequired" information of a lab data entry.
 */
public class TestRequired  implements Serializable {

    public static final long serialVersionUID = -6078151311468626806L;

    /**
     * The key is matched exactly, spelling and capital H included. Other keys in the object are
     * ignored, and a missing key leaves this list null.
     */
    @SerializedName("Hameatology")
    @Expose
    public List<String> hameatology = null;

    public List<String> getHameatology() {
        return hameatology;
    }
    public void setHameatology(List<String> hameatology) {
        this.hameatology = hameatology;
    }
}
