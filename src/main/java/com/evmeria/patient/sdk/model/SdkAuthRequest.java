/*
 * Collects the identity and contract fields of an SDK authentication request, which Gson writes
 * under the snake_case keys beside each field. Every numeric field is a boxed Integer, so an unset
 * value stays null rather than 0. With Gson's default settings, null fields are left out of the
 * output, so a request carries only the keys that were given a non-null value. Nothing here
 * validates or formats values before they are sent.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SdkAuthRequest {

    @Expose
    @SerializedName("contract_id")
    public Integer contractId;
    @Expose
    @SerializedName("date_of_birth")
    public String dateOfBirth;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("external_user_id")
    public Integer externalUserId;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    /**
     * Gender is sent as a number, not a string, and this class defines no mapping from numbers to
     * values.
     */
    @Expose
    @SerializedName("gender")
    public Integer gender;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("mcontract_id")
    public Integer mcontractId;
    @Expose
    @SerializedName("nextcare_beneficiary_id")
    public Integer nextcareBeneficiaryId;
    /**
     * sessionId is the only string among the request's identifiers; all the others are Integer.
     */
    @Expose
    @SerializedName("session_id")
    public String sessionId;

    public Integer getContractId() {
        return contractId;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public Integer getExternalUserId() {
        return externalUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getMcontractId() {
        return mcontractId;
    }

    public Integer getNextcareBeneficiaryId() {
        return nextcareBeneficiaryId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setContractId(Integer contractId) {
        this.contractId = contractId;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternalUserId(Integer externalUserId) {
        this.externalUserId = externalUserId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMcontractId(Integer mcontractId) {
        this.mcontractId = mcontractId;
    }

    public void setNextcareBeneficiaryId(Integer nextcareBeneficiaryId) {
        this.nextcareBeneficiaryId = nextcareBeneficiaryId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
