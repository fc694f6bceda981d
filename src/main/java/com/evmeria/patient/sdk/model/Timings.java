/*
 * Describes one day's schedule read from JSON: a date, opening and closing times, a holiday flag
 * and a message. Dates and times remain strings as sent, and nothing here parses them or checks
 * that opening comes before closing.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Timings implements Serializable {

    @SerializedName("closing_time")
    @Expose
    public String closingTime;
    @SerializedName("date")
    @Expose
    public String date;
    /**
     * Read from "is_holiday"; because it is primitive, a missing key gives false, the same as an
     * explicit false.
     */
    @SerializedName("is_holiday")
    @Expose
    public boolean holiday;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("opening_time")
    @Expose
    public String openingTime;

    public String getClosingTime() {
        return closingTime;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    /**
     * Named isHoliday rather than getHoliday, following the bean convention for boolean
     * properties.
     */
    public boolean isHoliday() {
        return holiday;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }
}
