package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country of the asset json/countryCodes.json. Ordered by name, so a one-letter divider entry
 * (no code, no dial code) sorts ahead of the countries that start with its letter.
 */
public class CountryCode implements Comparable<CountryCode> {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("dial_code")
    @Expose
    public String dialCode;
    @SerializedName("code")
    @Expose
    public String code;

    public CountryCode(String name, String dialCode, String code) {
        this.name = name;
        this.dialCode = dialCode;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int compareTo(CountryCode other) {
        return name.compareTo(other.name);
    }
}
