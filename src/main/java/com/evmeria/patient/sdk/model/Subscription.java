/*
 * Describes one subscription: the owning Company, start and end dates as unparsed strings, usage
 * and allowance counts, and a spouse flag. Counts and flags are primitives, so missing keys read
 * as 0 or false, while the boxed id reads as null.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription {

    @Expose
    @SerializedName("company")
    public Company company;
    /**
     * The counts are plain ints with no bound checks here, so a negative value, or more
     * consultations taken than maxSessionsPerYear allows, is stored as is.
     */
    @Expose
    @SerializedName("consultations_taken")
    public int consultationsTaken;
    /**
     * The dates are plain strings with no parsing, so comparing them, or checking that the end
     * date follows the start date, is left to callers.
     */
    @Expose
    @SerializedName("end_date")
    public String endDate;
    @Expose
    @SerializedName("has_spouse")
    public boolean hasSpouse;
    /**
     * The id is a boxed Integer, unlike the int counts, so it is null when absent, and unboxing it
     * then throws NullPointerException.
     */
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("max_sessions_per_year")
    public int maxSessionsPerYear;
    @Expose
    @SerializedName("no_of_children_allowed")
    public int noOfChildrenAllowed;
    @Expose
    @SerializedName("start_date")
    public String startDate;

    public Company getCompany() {
        return company;
    }

    public int getConsultationsTaken() {
        return consultationsTaken;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean getHasSpouse() {
        return hasSpouse;
    }

    public Integer getId() {
        return id;
    }

    public int getMaxSessionsPerYear() {
        return maxSessionsPerYear;
    }

    public int getNoOfChildrenAllowed() {
        return noOfChildrenAllowed;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setConsultationsTaken(int consultationsTaken) {
        this.consultationsTaken = consultationsTaken;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHasSpouse(boolean hasSpouse) {
        this.hasSpouse = hasSpouse;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMaxSessionsPerYear(int maxSessionsPerYear) {
        this.maxSessionsPerYear = maxSessionsPerYear;
    }

    public void setNoOfChildrenAllowed(int noOfChildrenAllowed) {
        this.noOfChildrenAllowed = noOfChildrenAllowed;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
