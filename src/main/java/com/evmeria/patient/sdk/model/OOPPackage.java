/*
 * Gson model for one package description, used as the nested "package" object in
 * OOPCurrentPackageResult. Each public field maps one snake_case JSON key, and its getter and
 * setter only read or assign it, with no checks and no defaults beyond null. Prices are Double, so
 * a fractional amount such as 49.99 survives parsing and a missing price stays null instead of 0.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the same keys as OOPResult except "renews_at". Like OOPResult, this class
 * implements Serializable.
 */
public class OOPPackage implements Serializable {
    @SerializedName("additional_information")
    @Expose
    public String additionalInformation;
    @SerializedName("allowed_consultations_count")
    @Expose
    public Integer allowedConsultationsCount;
    @SerializedName("allowed_members_count")
    @Expose
    public Integer allowedMembersCount;
    /**
     * The explicit null matches the default: a response without "benefits" leaves null rather than
     * an empty list, so callers must check for null before iterating.
     */
    @SerializedName("benefits")
    @Expose
    public List<String> benefits = null;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * Kept apart from price. Both are Double, so a JSON value such as 19.5 reads as 19.5 and an
     * absent key stays null.
     */
    @SerializedName("display_price")
    @Expose
    public Double displayPrice;
    /**
     * Held as raw text; nothing in this class parses it into a time span.
     */
    @SerializedName("duration")
    @Expose
    public String duration;
    @SerializedName("free_days")
    @Expose
    public Integer freeDays;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * An Integer, unlike the Double prices, so a fractional value here such as 9.5 makes Gson fail
     * the parse.
     */
    @SerializedName("initial_payment")
    @Expose
    public Integer initialPayment;
    /**
     * A boxed Boolean, so it has three states: true, false, and null when the key is missing.
     */
    @SerializedName("is_active")
    @Expose
    public Boolean isActive;
    @SerializedName("marketing_image")
    @Expose
    public String marketingImage;
    @SerializedName("minimum_commitment")
    @Expose
    public Integer minimumCommitment;
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * A whole number from the key "order"; nothing in this class sorts by it.
     */
    @SerializedName("order")
    @Expose
    public Integer order;
    @SerializedName("price")
    @Expose
    public Double price;
    /**
     * Follows the same null-by-default rule as benefits; the field name matches the JSON key's
     * spelling.
     */
    @SerializedName("termsofservice")
    @Expose
    public List<String> termsofservice = null;
    /**
     * A plain Integer code; this class gives no meaning to its values.
     */
    @SerializedName("type")
    @Expose
    public Integer type;
    @SerializedName("type_benefits")
    @Expose
    public Integer typeBenefits;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public Integer getAllowedConsultationsCount() {
        return allowedConsultationsCount;
    }

    public Integer getAllowedMembersCount() {
        return allowedMembersCount;
    }

    public List<String> getBenefits() {
        return benefits;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public Double getDisplayPrice() {
        return displayPrice;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getFreeDays() {
        return freeDays;
    }

    public Integer getId() {
        return id;
    }

    public Integer getInitialPayment() {
        return initialPayment;
    }

    /**
     * Returns the boxed value, so assigning it to a primitive boolean throws NullPointerException
     * when the key was absent.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public String getMarketingImage() {
        return marketingImage;
    }

    public Integer getMinimumCommitment() {
        return minimumCommitment;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    /**
     * Unboxing this to double throws NullPointerException if no price arrived, so check for null
     * before any arithmetic.
     */
    public Double getPrice() {
        return price;
    }

    public List<String> getTermsofservice() {
        return termsofservice;
    }

    public Integer getType() {
        return type;
    }

    public Integer getTypeBenefits() {
        return typeBenefits;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setAllowedConsultationsCount(Integer allowedConsultationsCount) {
        this.allowedConsultationsCount = allowedConsultationsCount;
    }

    public void setAllowedMembersCount(Integer allowedMembersCount) {
        this.allowedMembersCount = allowedMembersCount;
    }

    /**
     * Stores the given list reference itself, so later changes made through the caller's list show
     * up here too.
     */
    public void setBenefits(List<String> benefits) {
        this.benefits = benefits;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayPrice(Double displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFreeDays(Integer freeDays) {
        this.freeDays = freeDays;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInitialPayment(Integer initialPayment) {
        this.initialPayment = initialPayment;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setMarketingImage(String marketingImage) {
        this.marketingImage = marketingImage;
    }

    public void setMinimumCommitment(Integer minimumCommitment) {
        this.minimumCommitment = minimumCommitment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setTermsofservice(List<String> termsofservice) {
        this.termsofservice = termsofservice;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeBenefits(Integer typeBenefits) {
        this.typeBenefits = typeBenefits;
    }

    /**
     * Takes the timestamp as text, with no format check.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
