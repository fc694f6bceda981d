/*
 * Describes an account as Gson reads it from JSON, adding personal details, family links, referral
 * data and login flags to the fields inherited from Subscriber. Gson also fills inherited fields,
 * so a JSON key used both here and in Subscriber would make Gson reject the class. Lists stay
 * null, not empty, when their keys are absent, and the primitive flags and id fall back to false
 * and 0.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * If Subscriber is not itself serializable, Java serialization skips its fields and needs a
 * no-argument constructor on Subscriber when reading the object back.
 */
public class User extends Subscriber implements Serializable {
    /**
     * Typed as Object, so Gson stores whatever shape arrives, a string as a String or an object as
     * a map, and callers must check the type before using it.
     */
    @SerializedName("avatar")
    @Expose
    public Object avatar;

    /**
     * Initialised to null explicitly; it stays null when "children" is missing, so iterate only
     * after a null check.
     */
    @SerializedName("children")
    @Expose
    public List<Child> children = null;

    @SerializedName("country")
    @Expose
    public String country;

    @SerializedName("date_joined")
    @Expose
    public String dateJoined;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("first_name")
    @Expose
    public String firstName;

    @SerializedName("first_time_login")
    @Expose
    public boolean firstTimeLogin;

    @SerializedName("has_set_password")
    @Expose
    public boolean hasSetPassword;

    /**
     * Primitive long, so a missing id reads as 0; unlike the Integer ids in other models, it never
     * returns null.
     */
    @SerializedName("id")
    @Expose
    public long id;

    @SerializedName("insurer_subscription")
    @Expose
    public InsurerSubscription insurerSubscription;

    /**
     * The field shares its name with the getter isLiveUser(), which Java allows because fields and
     * methods live in separate namespaces.
     */
    @SerializedName("is_live_user")
    @Expose
    public boolean isLiveUser;

    @SerializedName("language")
    @Expose
    public String language;

    @SerializedName("last_name")
    @Expose
    public String lastName;

    @SerializedName("nationality")
    @Expose
    public String nationality;

    @SerializedName("password")
    @Expose
    public String password;

    @SerializedName("profile")
    @Expose
    public Profile profile;

    @SerializedName("received_requests")
    @Expose
    public List<ReceivedRequest> receivedRequests = null;

    @SerializedName("referral_code")
    @Expose
    public String referralCode;

    @SerializedName("referral_url")
    @Expose
    public String referralUrl;

    @SerializedName("role")
    @Expose
    public String role;

    /**
     * Null when absent, like the other list fields; the setters store the caller's list reference
     * directly, so later changes to that list show through the getter.
     */
    @SerializedName("sent_requests")
    @Expose
    public List<SentRequest> sentRequests = null;

    @SerializedName("spouses")
    @Expose
    public List<Spouse> spouses = null;

    public Object getAvatar() {
        return avatar;
    }

    public List<Child> getChildren() {
        return children;
    }

    public String getCountry() {
        return country;
    }

    public String getDateJoined() {
        return dateJoined;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    public InsurerSubscription getInsurerSubscription() {
        return insurerSubscription;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPassword() {
        return password;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<ReceivedRequest> getReceivedRequests() {
        return receivedRequests;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public String getRole() {
        return role;
    }

    public List<SentRequest> getSentRequests() {
        return sentRequests;
    }

    public List<Spouse> getSpouses() {
        return spouses;
    }

    public boolean isFirstTimeLogin() {
        return firstTimeLogin;
    }

    /**
     * Bean-style name built from the field hasSetPassword; returns false when the key was absent.
     */
    public boolean isHasSetPassword() {
        return hasSetPassword;
    }

    public boolean isLiveUser() {
        return isLiveUser;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setChildren(List<Child> children) {
        this.children = children;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateJoined(String dateJoined) {
        this.dateJoined = dateJoined;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }

    public void setHasSetPassword(boolean hasSetPassword) {
        this.hasSetPassword = hasSetPassword;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Named setLiveUser so it pairs with isLiveUser(); the plain assignment reaches the field
     * because the parameter has a different name.
     */
    public void setLiveUser(boolean liveUser) {
        isLiveUser = liveUser;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setReceivedRequests(List<ReceivedRequest> receivedRequests) {
        this.receivedRequests = receivedRequests;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSentRequests(List<SentRequest> sentRequests) {
        this.sentRequests = sentRequests;
    }

    public void setSpouses(List<Spouse> spouses) {
        this.spouses = spouses;
    }
}
