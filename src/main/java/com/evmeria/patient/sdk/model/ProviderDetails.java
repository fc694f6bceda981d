/*
 * Holds four strings describing a provider's display details (font, logo, name and theme colour),
 * which Gson maps to and from the snake_case JSON keys in each @SerializedName. Nothing here
 * parses or checks a value, so each one is stored exactly as received.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderDetails {

    @Expose
    @SerializedName("company_font")
    public String companyFont;
    @Expose
    @SerializedName("company_logo")
    public String companyLogo;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("theme_color")
    public String themeColor;

    public String getCompanyFont() {
        return companyFont;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getName() {
        return name;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setCompanyFont(String companyFont) {
        this.companyFont = companyFont;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }
}
