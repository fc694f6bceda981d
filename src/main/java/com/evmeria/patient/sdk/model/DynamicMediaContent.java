/*
 * Holds sixteen string entries, one per app section, which Gson fills from a JSON object using the
 * snake_case key named in each field's SerializedName. Every field is public and also has a plain
 * getter and setter, so reads and writes through either route reach the same value. Nothing here
 * is validated or derived. A key missing from the JSON leaves its field null, and callers must
 * allow for that. Being Serializable, an instance can be passed whole wherever Java serialization
 * is used.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes that value and makes previously serialized copies
 * unreadable.
 */
public class DynamicMediaContent implements Serializable{

    /**
     * The three onboarding entries map to keys ending in one, two and three. Gson matches on the
     * key strings only, so the order of declaration here has no effect.
     */
    @SerializedName("boarding_one")
    @Expose
    public String boardingOne;
    @SerializedName("boarding_three")
    @Expose
    public String boardingThree;
    @SerializedName("boarding_two")
    @Expose
    public String boardingTwo;
    @SerializedName("faqs")
    @Expose
    public String faqs;
    @SerializedName("home")
    @Expose
    public String home;
    /**
     * The image and the video for the same section are separate keys, so one can be present while
     * the other is null.
     */
    @SerializedName("how_it_works_image")
    @Expose
    public String howItWorksImage;
    @SerializedName("how_it_works_video")
    @Expose
    public String howItWorksVideo;
    @SerializedName("our_doctors")
    @Expose
    public String ourDoctors;
    @SerializedName("pricing")
    @Expose
    public String pricing;
    @SerializedName("share_credit")
    @Expose
    public String shareCredit;
    /**
     * The four testimonial slots are fixed fields rather than a list, so a fifth testimonial key
     * in the JSON would be ignored on parsing.
     */
    @SerializedName("testimonial_four")
    @Expose
    public String testimonialFour;
    @SerializedName("testimonial_one")
    @Expose
    public String testimonialOne;
    @SerializedName("testimonial_three")
    @Expose
    public String testimonialThree;
    @SerializedName("testimonial_two")
    @Expose
    public String testimonialTwo;
    @SerializedName("what_we_treat")
    @Expose
    public String whatWeTreat;
    @SerializedName("who_we_are")
    @Expose
    public String whoWeAre;

    /**
     * Each getter returns its field as is, which is null when the JSON lacked that key.
     */
    public String getBoardingOne() {
        return boardingOne;
    }

    public String getBoardingThree() {
        return boardingThree;
    }

    public String getBoardingTwo() {
        return boardingTwo;
    }

    public String getFaqs() {
        return faqs;
    }

    public String getHome() {
        return home;
    }

    public String getHowItWorksImage() {
        return howItWorksImage;
    }

    public String getHowItWorksVideo() {
        return howItWorksVideo;
    }

    public String getOurDoctors() {
        return ourDoctors;
    }

    public String getPricing() {
        return pricing;
    }

    public String getShareCredit() {
        return shareCredit;
    }

    public String getTestimonialFour() {
        return testimonialFour;
    }

    public String getTestimonialOne() {
        return testimonialOne;
    }

    public String getTestimonialThree() {
        return testimonialThree;
    }

    public String getTestimonialTwo() {
        return testimonialTwo;
    }

    public String getWhatWeTreat() {
        return whatWeTreat;
    }

    public String getWhoWeAre() {
        return whoWeAre;
    }

    /**
     * Each setter replaces its field without any check, and null is accepted.
     */
    public void setBoardingOne(String boardingOne) {
        this.boardingOne = boardingOne;
    }

    public void setBoardingThree(String boardingThree) {
        this.boardingThree = boardingThree;
    }

    public void setBoardingTwo(String boardingTwo) {
        this.boardingTwo = boardingTwo;
    }

    public void setFaqs(String faqs) {
        this.faqs = faqs;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setHowItWorksImage(String howItWorksImage) {
        this.howItWorksImage = howItWorksImage;
    }

    public void setHowItWorksVideo(String howItWorksVideo) {
        this.howItWorksVideo = howItWorksVideo;
    }

    public void setOurDoctors(String ourDoctors) {
        this.ourDoctors = ourDoctors;
    }

    public void setPricing(String pricing) {
        this.pricing = pricing;
    }

    public void setShareCredit(String shareCredit) {
        this.shareCredit = shareCredit;
    }

    public void setTestimonialFour(String testimonialFour) {
        this.testimonialFour = testimonialFour;
    }

    public void setTestimonialOne(String testimonialOne) {
        this.testimonialOne = testimonialOne;
    }

    public void setTestimonialThree(String testimonialThree) {
        this.testimonialThree = testimonialThree;
    }

    public void setTestimonialTwo(String testimonialTwo) {
        this.testimonialTwo = testimonialTwo;
    }

    public void setWhatWeTreat(String whatWeTreat) {
        this.whatWeTreat = whatWeTreat;
    }

    public void setWhoWeAre(String whoWeAre) {
        this.whoWeAre = whoWeAre;
    }

}
