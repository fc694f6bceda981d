/*
 * Carries clinic info, a credit count, account flags, a status flag and a waiting time as read
 * through Gson. Accessor names differ from some fields: for example, getMaintenanceUser reads
 * isMaintenanceUser.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreCallValues implements Serializable {

    @SerializedName("clinic_info")
    @Expose
    public ClinicInfo clinicInfo;
    /**
     * Primitive int, so a missing credits key reads as 0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("credits")
    @Expose
    public int credits;
    @SerializedName("email_verified")
    @Expose
    public boolean emailVerified;
    @SerializedName("is_maintenance_user")
    @Expose
    public boolean isMaintenanceUser;

    @SerializedName("status")
    @Expose
    public boolean status;

    @SerializedName("waiting_time_cbr")
    public int waitingTimeCbr;

    public ClinicInfo getClinicInfo() {
        return clinicInfo;
    }

    public int getCredits() {
        return credits;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    public boolean getMaintenanceUser() {
        return isMaintenanceUser;
    }

    public boolean getStatus() {
        return status;
    }

    public int getWaitingTimeCbr() {
        return waitingTimeCbr;
    }

    public void setClinicInfo(ClinicInfo clinicInfo) {
        this.clinicInfo = clinicInfo;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setMaintenanceUser(boolean isMaintenanceUser) {
        this.isMaintenanceUser = isMaintenanceUser;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setWaitingTimeCbr(int waitingTimeCbr) {
        this.waitingTimeCbr = waitingTimeCbr;
    }
}
