package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Doctor implements Serializable {

    /**
     * Declared as Object: the avatar comes as a URL string or as an object of image sizes.
     */
    @SerializedName("avatar")
    @Expose
    public Object avatar;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("profile")
    @Expose
    public Profile_ profile;

    public Object getAvatar() {
        return avatar;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Profile_ getProfile() {
        return profile;
    }
}
