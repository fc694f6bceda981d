/*
 * Holds an event record: a user string, a numeric event code and an org.json JSONObject payload,
 * each with a plain getter and setter.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The class has no no-argument constructor, so when Gson creates an instance from JSON it
 * allocates the object without running the map constructor.
 */
public class EventLog {

    @SerializedName("user")
    @Expose
    public String user;
    /**
     * This is a boxed Integer and is null until it is set.
     */
    @SerializedName("event")
    @Expose
    public Integer event;
    @SerializedName("json_data")
    @Expose
    public JSONObject jsonData;

    public EventLog(HashMap<String, Object> parameters){

    }

    public String getUser() {
        return user;
    }

    public Integer getEvent() {
        return event;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setEvent(Integer event) {
        this.event = event;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

}
