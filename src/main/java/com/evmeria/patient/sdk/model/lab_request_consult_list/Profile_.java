/*
 * Binds a second profile shape to public fields through Gson, with keys such as account_type,
 * bio_long, license_number, restricted_by_schedule and time_zone, and supports Java serialization.
 * It shares only date_of_birth, gender and phone_number with Profile, and here phone_number is
 * plain text rather than a nested object. Gson ties keys to fields through the @SerializedName
 * strings, so renaming a field or accessor keeps the mapping while editing an annotation string
 * breaks it. Keys missing from the JSON leave their fields null.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Profile_ implements Serializable {
    /**
     * Separate from the other profile classes' values; keep it fixed or instances serialized
     * earlier can no longer be read.
     */
    public final static long serialVersionUID = -609805618805391476L;
    @SerializedName("account_type")
    @Expose
    public Integer accountType;
    @SerializedName("bio_long")
    @Expose
    public String bioLong;
    @SerializedName("bio_short")
    @Expose
    public String bioShort;
    @SerializedName("date_of_birth")
    @Expose
    public String dateOfBirth;
    @SerializedName("e_sig")
    @Expose
    public String eSig;
    @SerializedName("gender")
    @Expose
    public Integer gender;
    @SerializedName("languages_spoken")
    @Expose
    public List<Object> languagesSpoken = null;
    @SerializedName("license_expires_at")
    @Expose
    public String licenseExpiresAt;
    @SerializedName("license_number")
    @Expose
    public String licenseNumber;
    @SerializedName("medications")
    @Expose
    public Medications medications;
    @SerializedName("phone_number")
    @Expose
    public String phoneNumber;
    @SerializedName("restricted_by_schedule")
    @Expose
    public Boolean restrictedBySchedule;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("time_zone")
    @Expose
    public String timeZone;

    public Integer getAccountType() {
        return accountType;
    }

    public String getBioLong() {
        return bioLong;
    }

    public String getBioShort() {
        return bioShort;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getESig() {
        return eSig;
    }

    public Integer getGender() {
        return gender;
    }

    public List<Object> getLanguagesSpoken() {
        return languagesSpoken;
    }

    public String getLicenseExpiresAt() {
        return licenseExpiresAt;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public Medications getMedications() {
        return medications;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Boolean getRestrictedBySchedule() {
        return restrictedBySchedule;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setBioLong(String bioLong) {
        this.bioLong = bioLong;
    }

    public void setBioShort(String bioShort) {
        this.bioShort = bioShort;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setESig(String eSig) {
        this.eSig = eSig;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setLanguagesSpoken(List<Object> languagesSpoken) {
        this.languagesSpoken = languagesSpoken;
    }

    public void setLicenseExpiresAt(String licenseExpiresAt) {
        this.licenseExpiresAt = licenseExpiresAt;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setMedications(Medications medications) {
        this.medications = medications;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRestrictedBySchedule(Boolean restrictedBySchedule) {
        this.restrictedBySchedule = restrictedBySchedule;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
