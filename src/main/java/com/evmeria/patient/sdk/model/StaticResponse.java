/*
 * Carries the text of the static pages (disclaimer, patient charter, privacy policy and terms)
 * plus how-it-works steps, media content and symptoms, filled by Gson from one JSON object. The
 * list and object fields start as null and stay null unless their keys are present.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StaticResponse implements Serializable {

    @Expose
    @SerializedName("disclaimer")
    public String disclaimer;
    @Expose
    @SerializedName("how_it_works")
    public List<HowItWork> howItWorks = null;
    /**
     * The field name differs from its JSON key, media. Renaming the field changes nothing on the
     * wire, but changing the annotation changes which key is read.
     */
    @Expose
    @SerializedName("media")
    public DynamicMediaContent mediaContent = null;
    @Expose
    @SerializedName("patient_charter")
    public String patientCharter;
    @Expose
    @SerializedName("privacy_policy")
    public String privacyPolicy;
    /**
     * Declared as List<Object>, so Gson builds untyped elements: JSON objects arrive as maps,
     * numbers as Double and strings as String. Callers must cast each element.
     */
    @Expose
    @SerializedName("symptoms")
    public List<Object> symptoms = null;
    @Expose
    @SerializedName("terms_conditions")
    public String termsConditions;

    public String getDisclaimer() {
        return disclaimer;
    }

    public List<HowItWork> getHowItWorks() {
        return howItWorks;
    }

    public DynamicMediaContent getMediaContent() {
        return mediaContent;
    }

    public String getPatientCharter() {
        return patientCharter;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public List<Object> getSymptoms() {
        return symptoms;
    }

    public String getTermsConditions() {
        return termsConditions;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setHowItWorks(List<HowItWork> howItWorks) {
        this.howItWorks = howItWorks;
    }

    public void setMediaContent(DynamicMediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setPatientCharter(String patientCharter) {
        this.patientCharter = patientCharter;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setSymptoms(List<Object> symptoms) {
        this.symptoms = symptoms;
    }

    public void setTermsConditions(String termsConditions) {
        this.termsConditions = termsConditions;
    }
}
