/*
 * Holds the doctor attached to a consult: first and last names, an avatar and a nested
 * DoctorProfile, each bound to its JSON key by Gson.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Doctor implements Serializable {

    /**
     * Typed as Object, so Gson chooses the runtime type from the JSON: a string stays a String, an
     * object becomes a map and a number becomes a Double. Callers must check the type before
     * casting.
     */
    @SerializedName("avatar")
    @Expose
    public Object avatar;
    /**
     * Bound to the profile key and null when that key is absent.
     */
    @SerializedName("profile")
    @Expose
    public DoctorProfile doctorProfile;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;

    /**
     * @return The avatar
     */
    public Object getAvatar() {
        return avatar;
    }

    /**
     * @param avatar The avatar
     */
    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    /**
     * @return The doctorProfile
     */
    public DoctorProfile getDoctorProfile() {
        return doctorProfile;
    }

    /**
     * @param doctorProfile The doctorProfile
     */
    public void setDoctorProfile(DoctorProfile doctorProfile) {
        this.doctorProfile = doctorProfile;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

}
