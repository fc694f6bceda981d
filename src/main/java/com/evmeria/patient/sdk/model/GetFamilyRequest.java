/*
 * Request body carrying benifId, contractId, mcontractId and sessionId under snake_case JSON keys.
 * It has plain accessors and no logic.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFamilyRequest {
    @SerializedName("benif_id")
    @Expose
    public String benifId;
    /**
     * contractId is an Integer while mcontractId is a String. They are separate keys, and neither
     * is derived from the other.
     */
    @SerializedName("contract_id")
    @Expose
    public Integer contractId;
    @SerializedName("mcontract_id")
    @Expose
    public String mcontractId;
    /**
     * With Gson's default settings, a null session id is left out of the JSON rather than sent as
     * null.
     */
    @SerializedName("session_id")
    @Expose
    public String sessionId;

    public String getBenifId() {
        return benifId;
    }

    public Integer getContractId() {
        return contractId;
    }

    public String getMcontractId() {
        return mcontractId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setBenifId(String benifId) {
        this.benifId = benifId;
    }

    public void setContractId(Integer contractId) {
        this.contractId = contractId;
    }

    public void setMcontractId(String mcontractId) {
        this.mcontractId = mcontractId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
