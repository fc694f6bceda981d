/*
 * Holds a doctor's profile details: id, names, area, email, an avatar string, a short bio, spoken
 * languages and a list of DoctorProfileQuestions, each bound to its JSON key. The accessors read
 * and write the fields directly, with no checks or conversion.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoctorProfileDetail implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("area")
    @Expose
    public String area;
    @SerializedName("email")
    @Expose
    public String email;
    /**
     * A String here, unlike the Object avatar in Doctor and the Avatar type in DoctorBio.
     */
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("bio_short")
    @Expose
    public String bioShort;
    /**
     * Both lists start null, so a missing key leaves null rather than an empty list.
     */
    @SerializedName("languages_spoken")
    @Expose
    public List<String> languagesSpoken = null;
    @SerializedName("doctor_questions")
    @Expose
    public List<DoctorProfileQuestions> doctorQuestions = null;
    public Integer getID;

    public String getArea() {
        return area;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBioShort() {
        return bioShort;
    }

    /**
     * Returns doctorQuestions, which is filled from the doctor_questions key; the accessor names
     * follow the element type rather than the field.
     */
    public List<DoctorProfileQuestions> getDoctorProfileQuestions() {
        return doctorQuestions;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getId() {
        return id;
    }

    public List<String> getLanguagesSpoken() {
        return languagesSpoken;
    }

    public String getLastName() {
        return lastName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBioShort(String bioShort) {
        this.bioShort = bioShort;
    }

    public void setDoctorProfileQuestions(List<DoctorProfileQuestions> doctorQuestions) {
        this.doctorQuestions = doctorQuestions;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLanguagesSpoken(List<String> languagesSpoken) {
        this.languagesSpoken = languagesSpoken;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
