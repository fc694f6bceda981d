/*
 * Holds the user profile and token returned by an SDK authentication call, as Gson reads them from
 * JSON. Every field is boxed or a string, so a key missing from the response leaves its field
 * null, and getters then return null rather than a default.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SdkAuthResponse {

    /**
     * Unboxing age, gender or id into an int when its key was absent throws NullPointerException,
     * so check for null first.
     */
    @Expose
    @SerializedName("age")
    public Integer age;
    @Expose
    @SerializedName("date_created")
    public String dateCreated;
    @Expose
    @SerializedName("email")
    public String email;
    /**
     * familyError is a Boolean, so test it with Boolean.TRUE.equals rather than unboxing, which
     * fails on null.
     */
    @Expose
    @SerializedName("family_error")
    public Boolean familyError;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("gender")
    public Integer gender;
    @Expose
    @SerializedName("id")
    public Integer id;
    /**
     * The token is kept as an opaque string; nothing here decodes, checks or expires it.
     */
    @Expose
    @SerializedName("jwt_token")
    public String jwtToken;
    @Expose
    @SerializedName("last_name")
    public String lastName;

    public Integer getAge() {
        return age;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getFamilyError() {
        return familyError;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getLastName() {
        return lastName;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyError(Boolean familyError) {
        this.familyError = familyError;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
