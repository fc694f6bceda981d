package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The type Login response.
 */
public class LoginResponse implements Serializable {
    /**
     * Gets auth token.
     *
     * @return the auth token
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Gets beneficiary id.
     *
     * @return the beneficiary id
     */
    public Integer getBeneficiaryId() {
        return beneficiaryId;
    }

    /**
     * Gets email verified.
     *
     * @return the email verified
     */
    public Boolean getEmailVerified() {
        return emailVerified;
    }

    /**
     * Gets nextcare user id.
     *
     * @return the nextcare user id
     */
    public Integer getNextcareUserId() {
        return nextcareUserId;
    }

    /**
     * Gets non field errors.
     *
     * @return the non field errors
     */
    public List<String> getNonFieldErrors() {
        return nonFieldErrors;
    }

    /**
     * Gets referrer.
     *
     * @return the referrer
     */
    public Referrer getReferrer() {
        return referrer;
    }

    /**
     * Gets session.
     *
     * @return the session
     */
    public String getSession() {
        return session;
    }


    @SerializedName("token")
    @Expose
    public String authToken;
    
    @SerializedName("beneficiary_id")
    @Expose
    public Integer beneficiaryId;
    
    @SerializedName("email_verified")
    @Expose
    public Boolean emailVerified;

    /**
     * Java serialization of a LoginResponse succeeds only if the Referrer held here is also
     * Serializable.
     */
    @SerializedName("referrer")
    @Expose
    public Referrer referrer;
    @SerializedName("nextcare_user_id")
    @Expose
    public Integer nextcareUserId;
    /**
     * Stays null, not empty, when the body has no "non_field_errors" key, so check for null before
     * iterating.
     */
    @SerializedName("non_field_errors")
    @Expose
    public List<String> nonFieldErrors = null;

    @SerializedName("session")
    @Expose
    public String session;

    /**
     * Is email verified boolean.
     *
     * @return the boolean
     */
    public boolean isEmailVerified() {
        // Unboxes emailVerified, so this throws NullPointerException when "email_verified" was
        // absent or null. getEmailVerified returns the nullable value instead.
        return emailVerified;
    }

    /**
     * Sets auth token.
     *
     * @param authToken the auth token
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Sets beneficiary id.
     *
     * @param beneficiaryId the beneficiary id
     */
    public void setBeneficiaryId(Integer beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    /**
     * Sets email verified.
     *
     * @param emailVerified the email verified
     */
    public void setEmailVerified(Boolean emailVerified) {
        // Overloaded with the primitive setter below. A null argument resolves to this one and
        // clears the flag, while a literal true or false resolves to the primitive one.
        this.emailVerified = emailVerified;
    }

    /**
     * Sets email verified.
     *
     * @param isEmailVerified the email verified
     */
    public void setEmailVerified(boolean isEmailVerified) {
        this.emailVerified = isEmailVerified;
    }

    /**
     * Sets nextcare user id.
     *
     * @param nextcareUserId the nextcare user id
     */
    public void setNextcareUserId(Integer nextcareUserId) {
        this.nextcareUserId = nextcareUserId;
    }

    /**
     * Sets non field errors.
     *
     * @param nonFieldErrors the non field errors
     */
    public void setNonFieldErrors(List<String> nonFieldErrors) {
        this.nonFieldErrors = nonFieldErrors;
    }

    /**
     * Sets referrer.
     *
     * @param referrer the referrer
     */
    public void setReferrer(Referrer referrer) {
        this.referrer = referrer;
    }

    /**
     * Sets session.
     *
     * @param session the session
     */
    public void setSession(String session) {
        this.session = session;
    }
}
