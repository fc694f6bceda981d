/*
 * Holds a doctor's licence number and licence expiry as two strings, bound to license_number and
 * license_expire_at and nested inside Doctor under the profile key.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorProfile implements Serializable {

    /**
     * The field name differs from its key license_expire_at, and the expiry is kept as a raw
     * string that is neither parsed nor compared here.
     */
    @SerializedName("license_expire_at")
    @Expose
    public String licenseExpiry;
    @SerializedName("license_number")
    @Expose
    public String licenseNumber;

    /**
     * @return The licenseExpiry
     */
    public String getLicenseExpiry() {
        return licenseExpiry;
    }

    /**
     * @param licenseExpiry The license_expire_at
     */
    public void setLicenseExpiry(String licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
    }

    /**
     * @return The licenseNumber
     */
    public String getLicenseNumber() {
        return licenseNumber;
    }

    /**
     * @param licenseNumber The license_number
     */
    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }
}
