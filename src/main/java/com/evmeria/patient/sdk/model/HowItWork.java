/*
 * Describes one how-it-works item: slug, title, description, image URL, display order, and lists
 * of symptoms and FAQ entries. Gson parses the nested arrays into Symptom and FAQSubItems objects.
 * All fields are plain data with getters and setters.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization also requires Symptom and FAQSubItems to
 * be serializable.
 */
public class HowItWork implements Serializable{
    @SerializedName("slug")
    @Expose
    public String slug;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    /**
     * This is a boxed Integer, and nothing in this class sorts by it, so ordering is left to the
     * code that holds a list of items.
     */
    @SerializedName("display_order")
    @Expose
    public Integer displayOrder;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * The list is null when the key is missing, and the explicit null initializer adds nothing
     * beyond Java's default.
     */
    @SerializedName("symptoms")
    @Expose
    public List<Symptom> symptoms = null;

    /**
     * The Java field faqs reads the JSON key faqs_new, not faqs, so the SerializedName must stay
     * if the field is renamed.
     */
    @SerializedName("faqs_new")
    @Expose
    public List<FAQSubItems> faqs;

    public String getDescription() {
        return description;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public List<FAQSubItems> getFaqs() {
        return faqs;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSlug() {
        return slug;
    }

    public List<Symptom> getSymptoms() {
        return symptoms;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setFaqs(List<FAQSubItems> faqs) {
        this.faqs = faqs;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSymptoms(List<Symptom> symptoms) {
        this.symptoms = symptoms;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
