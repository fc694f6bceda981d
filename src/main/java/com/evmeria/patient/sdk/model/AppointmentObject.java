/*
 * Hand-built model with no Gson annotations, filled by one of two constructors. The two-argument
 * constructor sets only viewType and year. The long constructor sets viewType and every doctor and
 * appointment field but leaves year null. The getters and setters only read or write the public
 * fields.
 */
package com.evmeria.patient.sdk.model;

public class AppointmentObject {

    /**
     * Defaults to 0, but both constructors overwrite it with their first argument.
     */
    public int viewType = 0;

    public String id;
    public String year;
    public String drname;
    public String dravatar;
    public String dateno;
    public String datetext;
    public String inquiry;

    public boolean highlight;
    /**
     * The getter isRead() shares this field's name. The setter is setRead(boolean), which assigns
     * isRead directly because its parameter is named read.
     */
    public boolean isRead;
    public String drLicenseNumber;

    /**
     * Ratings are primitive ints, so an object built by the two-argument constructor reports 0 for
     * both.
     */
    public int drRating;
    public int callRating;

    public boolean hasDoctorReport;
    /**
     * The empty-string start value survives only in objects built by the two-argument constructor.
     * The long constructor replaces it with its last argument, even when that argument is null.
     */
    public String doctorNotesPdfLink = "";

    public AppointmentObject(int viewType, String year) {
        this.viewType = viewType;
        this.year = year;
    }

    /**
     * Argument order differs from field order: highlight follows drLicenseNumber, and callRating
     * comes before drRating. Two adjacent int arguments can therefore be swapped at a call site
     * without a compile error. For example, passing (4, 5) to mean drRating 4 gives callRating 4
     * and drRating 5.
     */
    public AppointmentObject(int viewType,String drname, String dravatar, String dateno, String datetext, String inquiry, String id, boolean hasDoctorReport, boolean isRead, String drLicenseNumber, boolean highlight, int callRating, int drRating, String doctorNotesPdfLink) {
        this.viewType = viewType;
        this.drname = drname;
        this.dravatar = dravatar;
        this.dateno = dateno;
        this.datetext = datetext;
        this.inquiry = inquiry;
        this.id = id;
        this.hasDoctorReport = hasDoctorReport;
        this.isRead = isRead;
        this.drLicenseNumber = drLicenseNumber;
        this.highlight = highlight;
        this.callRating = callRating;
        this.drRating = drRating;
        this.doctorNotesPdfLink = doctorNotesPdfLink;
    }

    public int getCallRating() {
        return callRating;
    }

    public String getDateno() {
        return dateno;
    }

    public String getDatetext() {
        return datetext;
    }

    public String getDoctorNotesPdfLink() {
        return doctorNotesPdfLink;
    }

    public String getDrLicenseNumber() {
        return drLicenseNumber;
    }

    public int getDrRating() {
        return drRating;
    }

    public String getDravatar() {
        return dravatar;
    }

    public String getDrname() {
        return drname;
    }

    public String getId() {
        return id;
    }

    public String getInquiry() {
        return inquiry;
    }

    public int getViewType() {
        return viewType;
    }

    public String getYear() {
        return year;
    }

    public boolean isHasDoctorReport() {
        return hasDoctorReport;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setCallRating(int callRating) {
        this.callRating = callRating;
    }

    public void setDateno(String dateno) {
        this.dateno = dateno;
    }

    public void setDatetext(String datetext) {
        this.datetext = datetext;
    }

    public void setDoctorNotesPdfLink(String doctorNotesPdfLink) {
        this.doctorNotesPdfLink = doctorNotesPdfLink;
    }

    public void setDrLicenseNumber(String drLicenseNumber) {
        this.drLicenseNumber = drLicenseNumber;
    }

    public void setDrRating(int drRating) {
        this.drRating = drRating;
    }

    public void setDravatar(String dravatar) {
        this.dravatar = dravatar;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public void setHasDoctorReport(boolean hasDoctorReport) {
        this.hasDoctorReport = hasDoctorReport;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInquiry(String inquiry) {
        this.inquiry = inquiry;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
