/*
 * Holds the four texts of a consent screen: a navigation title, the agreement body, a tip and the
 * label for the next step. Gson fills each from the JSON key in its @SerializedName. Gson sets the
 * public fields directly, and the getters and setters read and write the same fields without any
 * checking.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Consent implements Serializable {

    /**
     * Keep this value fixed so that instances serialized earlier still deserialize; a different
     * value rejects them.
     */
    public final static long serialVersionUID = -6062384261431949819L;

    @SerializedName("nav_title")
    @Expose
    public String navTitle;
    @SerializedName("agreement_text")
    @Expose
    public String agreementText;
    @SerializedName("agreement_tip")
    @Expose
    public String agreementTip;
    /**
     * The key is the bare word next, and the field shares that name.
     */
    @SerializedName("next")
    @Expose
    public String next;

    /**
     * @return The navTitle
     */
    public String getNavTitle() {
        return navTitle;
    }

    /**
     * @param navTitle The nav_title
     */
    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    /**
     * @return The agreementText
     */
    public String getAgreementText() {
        return agreementText;
    }

    /**
     * @param agreementText The agreement_text
     */
    public void setAgreementText(String agreementText) {
        this.agreementText = agreementText;
    }

    /**
     * @return The agreementTip
     */
    public String getAgreementTip() {
        return agreementTip;
    }

    /**
     * @param agreementTip The agreement_tip
     */
    public void setAgreementTip(String agreementTip) {
        this.agreementTip = agreementTip;
    }

    /**
     * @return The next
     */
    public String getNext() {
        return next;
    }

    /**
     * @param next The next
     */
    public void setNext(String next) {
        this.next = next;
    }

}
