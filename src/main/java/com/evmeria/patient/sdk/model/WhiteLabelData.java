/*
 * Holds identity and group data read from JSON: payer, principal, beneficiary and dependency ids,
 * identity and card numbers, group details and family counts. Every field is boxed or a String, so
 * any key the server omits reads as null, never as 0 or false. Getters and setters only pass
 * references through, and nothing here validates the ids or links them to one another.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhiteLabelData implements Serializable {

    /**
     * Boxed and null when absent; Gson's default toJson leaves null fields out, so an unset id is
     * omitted from outgoing JSON rather than sent as null.
     */
    @SerializedName("beneficiary_id")
    @Expose
    public Integer beneficiaryId;
    @SerializedName("dependency_id")
    @Expose
    public Integer dependencyId;
    /**
     * Read from "government_id_number"; the short Java name differs from the JSON key, so the
     * annotation alone ties the two together.
     */
    @SerializedName("government_id_number")
    @Expose
    public String govtIdNum;
    /**
     * Kept as a String, so any leading zeros in the digits survive where a number type would drop
     * them.
     */
    @SerializedName("last_card_number")
    @Expose
    public String lastCardNumber;
    @SerializedName("payer_id")
    @Expose
    public Integer payerId;
    @SerializedName("payer_name")
    @Expose
    public String payerName;
    @SerializedName("principal_id")
    @Expose
    public Integer principalId;
    @SerializedName("relation")
    @Expose
    public String relation;
    @SerializedName("group_name")
    @Expose
    public String groupName;
    /**
     * A count that is null when absent; a caller that wants to treat null as 0 must do so itself.
     */
    @SerializedName("child_count")
    @Expose
    public Integer childCount;
    /**
     * An integer code rather than text; this class defines no mapping for its values.
     */
    @SerializedName("marital_status")
    @Expose
    public Integer maritalStatus;
    @SerializedName("nextcare_user_id")
    @Expose
    public Integer nextcareUserId;
    /**
     * Stored as the server's text, with no date parsing or format check here.
     */
    @SerializedName("group_enrollment_date")
    @Expose
    public String groupEnrollmentDate;

    public Integer getBeneficiaryId() {
        return beneficiaryId;
    }

    public Integer getChildCount() {
        return childCount;
    }

    public Integer getDependencyId() {
        return dependencyId;
    }

    public String getGovtIdNum() {
        return govtIdNum;
    }

    public String getGroupEnrollmentDate() {
        return groupEnrollmentDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLastCardNumber() {
        return lastCardNumber;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public Integer getNextcareUserId() {
        return nextcareUserId;
    }

    public Integer getPayerId() {
        return payerId;
    }

    public String getPayerName() {
        return payerName;
    }

    public Integer getPrincipalId() {
        return principalId;
    }

    public String getRelation() {
        return relation;
    }

    public void setBeneficiaryId(Integer beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public void setDependencyId(Integer dependencyId) {
        this.dependencyId = dependencyId;
    }

    public void setGovtIdNum(String govtIdNum) {
        this.govtIdNum = govtIdNum;
    }

    public void setGroupEnrollmentDate(String groupEnrollmentDate) {
        this.groupEnrollmentDate = groupEnrollmentDate;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLastCardNumber(String lastCardNumber) {
        this.lastCardNumber = lastCardNumber;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setNextcareUserId(Integer nextcareUserId) {
        this.nextcareUserId = nextcareUserId;
    }

    public void setPayerId(Integer payerId) {
        this.payerId = payerId;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setPrincipalId(Integer principalId) {
        this.principalId = principalId;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
