/*
 * Bundles the values for one list entry tagged by viewType, built by one of two constructors
 * rather than by JSON mapping. The two-argument constructor fills only viewType and year and
 * leaves the rest null. The long constructor fills everything except year, which stays null.
 * Readers use viewType to know which set of fields is filled.
 */
package com.evmeria.patient.sdk.model;

import java.util.List;

public class PaymentObject {
    public String year;
    public String drname;
    public String cardno;
    public String dateno;
    public String datetext;
    public String price;
    public String currency;
    public List<Transaction> transactions;
    /**
     * The initial 0 is always overwritten, since both constructors assign viewType.
     */
    public int viewType = 0;

    /**
     * Gives a year-only entry, in which drname, cardno, price, currency and transactions remain
     * null.
     */
    public PaymentObject(int type, String year) {
        this.viewType = type;
        this.year = year;
    }

    /**
     * Keeps transactions as the same reference passed in, so later changes to that list show
     * through getTransactions.
     */
    public PaymentObject(int type, String name, String cardno, String dateno, String dateText, String price, String currency, List<Transaction> transactions) {
        this.viewType = type;
        this.drname = name;
        this.cardno = cardno;
        this.dateno = dateno;
        this.datetext = dateText;
        this.price = price;
        this.currency = currency;
        this.transactions = transactions;
    }

    public String getCardno() {
        return cardno;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDateno() {
        return dateno;
    }

    public String getDatetext() {
        return datetext;
    }

    public String getDrname() {
        return drname;
    }

    public String getPrice() {
        return price;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public int getViewType() {
        return viewType;
    }

    public String getYear() {
        return year;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDateno(String dateno) {
        this.dateno = dateno;
    }

    public void setDatetext(String datetext) {
        this.datetext = datetext;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
