/*
 * Gson model of one country entry with its ISO codes, description, numeric ids and payment type.
 * The JSON keys mix casing and Gson matches names exactly, so each @SerializedName must stay as
 * written.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    /**
     * Numeric fields are boxed Integers, so a missing key leaves null rather than 0. Unboxing such
     * a value into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("languageid")
    public Integer languageid;

    /**
     * The two ISO code fields come from distinct keys, CountryCodeISO and CountryCodeISO2. The
     * trailing 2 alone decides which field a JSON value fills.
     */
    @Expose
    @SerializedName("CountryCodeISO")
    public String countryCodeISO;

    @Expose
    @SerializedName("CountryCodeISO2")
    public String countryCodeISO2;

    @Expose
    @SerializedName("Countryid")
    public Integer countryid;

    @Expose
    @SerializedName("CountryDescription")
    public String countryDescription;

    /**
     * paymentType holds the numeric code and paymentTypeDescription its text. They are separate
     * fields, and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("PaymentType")
    public Integer paymentType;

    @Expose
    @SerializedName("PaymentTypeDescription")
    public String paymentTypeDescription;

    public String getCountryCodeISO() {
        return countryCodeISO;
    }

    public String getCountryCodeISO2() {
        return countryCodeISO2;
    }

    public String getCountryDescription() {
        return countryDescription;
    }

    public Integer getCountryid() {
        return countryid;
    }

    public Integer getLanguageid() {
        return languageid;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeDescription() {
        return paymentTypeDescription;
    }

    public void setCountryCodeISO(String countryCodeISO) {
        this.countryCodeISO = countryCodeISO;
    }

    public void setCountryCodeISO2(String countryCodeISO2) {
        this.countryCodeISO2 = countryCodeISO2;
    }

    public void setCountryDescription(String countryDescription) {
        this.countryDescription = countryDescription;
    }

    public void setCountryid(Integer countryid) {
        this.countryid = countryid;
    }

    public void setLanguageid(Integer languageid) {
        this.languageid = languageid;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentTypeDescription(String paymentTypeDescription) {
        this.paymentTypeDescription = paymentTypeDescription;
    }
}
