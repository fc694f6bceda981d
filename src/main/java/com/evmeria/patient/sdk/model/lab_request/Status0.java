package com.evmeria.patient.sdk.model.lab_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class is POJO class , keeps the information of the "status_0" object.
 */
public class Status0 implements Serializable {

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("title")
    public String title;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}
