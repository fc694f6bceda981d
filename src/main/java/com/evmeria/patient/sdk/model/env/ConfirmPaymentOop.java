/*
 * Holds the display strings for a payment confirmation screen, which Gson fills from a JSON object
 * using the key named in each @SerializedName. Gson writes the public fields directly by
 * reflection, so the getters and setters are not used while parsing. They serve callers that
 * prefer accessors, and both routes read and write the same fields. A key missing from the JSON
 * leaves its field null, and the two nested objects, alertInvalidPromo and alertDeletePromo, are
 * parsed recursively from their own JSON objects. No field depends on another, and no order of
 * calls is needed.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmeria.patient.sdk.model.InvalidPromo;

/**
 * No constructor is declared, so Java supplies the public no-argument one, which Gson calls to
 * create the instance before it assigns the fields.
 */
public class ConfirmPaymentOop {

	@SerializedName("screen_title")
	@Expose
	public String screenTitle;
	@SerializedName("payment_title")
	@Expose
	public String paymentTitle;
	@SerializedName("current_plan_label")
	@Expose
	public String currentPlanLabel;
	/**
	 * The key mixes case as current_plan_PAYG, and JSON key lookup is case-sensitive, so the value
	 * arrives only if the key is spelled exactly as written here.
	 */
	@SerializedName("current_plan_PAYG")
	@Expose
	public String currentPlanPAYG;
	/**
	 * The price is held as a String, so any arithmetic or pairing with the currency label is left
	 * to the caller. Gson also accepts a JSON number for this field and stores its text form.
	 */
	@SerializedName("call_prepaid_price")
	@Expose
	public String callPrepaidPrice;
	@SerializedName("total_amount_label")
	@Expose
	public String totalAmountLabel;
	@SerializedName("currency_label")
	@Expose
	public String currencyLabel;
	@SerializedName("min_label")
	@Expose
	public String minLabel;
	@SerializedName("payment_method_label")
	@Expose
	public String paymentMethodLabel;
	@SerializedName("card_add_label")
	@Expose
	public String cardAddLabel;
	@SerializedName("expiry_label")
	@Expose
	public String expiryLabel;
	/**
	 * These three fields keep underscore names, and their accessors below follow them as
	 * getPromo_title and so on, so callers must use those exact accessor names.
	 */
	@SerializedName("promo_title")
	@Expose
	public String promo_title;
	@SerializedName("promocode_placeholder")
	@Expose
	public String promocode_placeholder;
	@SerializedName("promo_add_placeholder")
	@Expose
	public String promo_add_placeholder;
	/**
	 * alert_title, alert_description and alert_button_title are separate top-level keys rather
	 * than one nested object, unlike the two promo alerts further down.
	 */
	@SerializedName("alert_description")
	@Expose
	public String alertDescription;
	@SerializedName("view_consent_form")
	@Expose
	public String viewConsentForm;
	@SerializedName("consent_check_text")
	@Expose
	public String consentCheckText;
	@SerializedName("alert_title")
	@Expose
	public String alertTitle;
	@SerializedName("alert_button_title")
	@Expose
	public String alertButtonTitle;
	/**
	 * These keys join camel case and underscores, as in confirmPayment_buttonTitle, and the
	 * annotation must reproduce that spelling exactly.
	 */
	@SerializedName("confirmPayment_buttonTitle")
	@Expose
	public String confirmPaymentButtonTitle;
	@SerializedName("confirmPayment_timeDesc")
	@Expose
	public String confirmPaymentTimeDesc;
	/**
	 * The payment failure title and description come from their own keys and do not depend on the
	 * general alert texts above.
	 */
	@SerializedName("alert_payment_failure_title")
	@Expose
	public String alertPaymentFailureTitle;
	@SerializedName("alert_payment_failure_description")
	@Expose
	public String alertPaymentFailureDescription;
	/**
	 * InvalidPromo comes from the parent model package, and Gson builds it from the nested
	 * alert_invalid_promo object. It stays null when that key is absent, so callers must check it
	 * before reading its fields.
	 */
	@SerializedName("alert_invalid_promo")
	@Expose
	public InvalidPromo alertInvalidPromo;
	/**
	 * AlertDeletePromo lives in this package and is parsed the same way from alert_delete_promo.
	 * It is also null when the key is missing.
	 */
	@SerializedName("alert_delete_promo")
	@Expose
	public AlertDeletePromo alertDeletePromo;

	/**
	 * The three alert_promo strings are plain text siblings of the nested promo objects, not
	 * members of them, so they are read straight from the top-level JSON object.
	 */
	@SerializedName("alert_promo_cancel")
	@Expose
	public String alert_promo_cancel;

	@SerializedName("alert_promo_buttonTitle_no")
	@Expose
	public String alert_promo_buttonTitle_no;

	@SerializedName("alert_promo_buttonTitle_yes")
	@Expose
	public String alert_promo_buttonTitle_yes;

	/**
	 * The four remove-card strings share the alert_remove_card key prefix. Their accessors further
	 * down return and assign these fields with no transformation.
	 */
	@SerializedName("alert_remove_card_title")
	@Expose
	public String alertRemoveCardTitle;

	@SerializedName("alert_remove_card_message")
	@Expose
	public String alertRemoveCardMessage;

	@SerializedName("alert_remove_card_buttonAgree")
	@Expose
	public String alertRemoveCardButtonAgree;

	@SerializedName("alert_remove_card_buttonDisagree")
	@Expose
	public String alertRemoveCardButtonDisagree;

	/**
	 * 
	 * @return The screenTitle
	 */
	public String getScreenTitle() {
		// Getters return the field's current value without substituting a default, so a screen
		// string is null whenever the JSON lacked its key and no setter has run.
		return screenTitle;
	}

	/**
	 * 
	 * @param screenTitle
	 *            The screen_title
	 */
	public void setScreenTitle(String screenTitle) {
		// Setters store the value as given, including null or an empty string, with no check. A
		// later getter returns exactly what was set.
		this.screenTitle = screenTitle;
	}

	/**
	 * 
	 * @return The paymentTitle
	 */
	public String getPaymentTitle() {
		return paymentTitle;
	}

	/**
	 * 
	 * @param paymentTitle
	 *            The payment_title
	 */
	public void setPaymentTitle(String paymentTitle) {
		this.paymentTitle = paymentTitle;
	}

	/**
	 * 
	 * @return The currentPlanLabel
	 */
	public String getCurrentPlanLabel() {
		return currentPlanLabel;
	}

	/**
	 * 
	 * @param currentPlanLabel
	 *            The current_plan_label
	 */
	public void setCurrentPlanLabel(String currentPlanLabel) {
		this.currentPlanLabel = currentPlanLabel;
	}

	/**
	 * 
	 * @return The currentPlanPAYG
	 */
	public String getCurrentPlanPAYG() {
		return currentPlanPAYG;
	}

	/**
	 * 
	 * @param currentPlanPAYG
	 *            The current_plan_PAYG
	 */
	public void setCurrentPlanPAYG(String currentPlanPAYG) {
		this.currentPlanPAYG = currentPlanPAYG;
	}

	/**
	 * 
	 * @return The callPrepaidPrice
	 */
	public String getCallPrepaidPrice() {
		return callPrepaidPrice;
	}

	/**
	 * 
	 * @param callPrepaidPrice
	 *            The call_prepaid_price
	 */
	public void setCallPrepaidPrice(String callPrepaidPrice) {
		this.callPrepaidPrice = callPrepaidPrice;
	}

	/**
	 * 
	 * @return The totalAmountLabel
	 */
	public String getTotalAmountLabel() {
		return totalAmountLabel;
	}

	/**
	 * 
	 * @param totalAmountLabel
	 *            The total_amount_label
	 */
	public void setTotalAmountLabel(String totalAmountLabel) {
		this.totalAmountLabel = totalAmountLabel;
	}

	/**
	 * 
	 * @return The currencyLabel
	 */
	public String getCurrencyLabel() {
		return currencyLabel;
	}

	/**
	 * 
	 * @param currencyLabel
	 *            The currency_label
	 */
	public void setCurrencyLabel(String currencyLabel) {
		this.currencyLabel = currencyLabel;
	}

	/**
	 * 
	 * @return The minLabel
	 */
	public String getMinLabel() {
		return minLabel;
	}

	/**
	 * 
	 * @param minLabel
	 *            The min_label
	 */
	public void setMinLabel(String minLabel) {
		this.minLabel = minLabel;
	}

	/**
	 * 
	 * @return The paymentMethodLabel
	 */
	public String getPaymentMethodLabel() {
		return paymentMethodLabel;
	}

	/**
	 * 
	 * @param paymentMethodLabel
	 *            The payment_method_label
	 */
	public void setPaymentMethodLabel(String paymentMethodLabel) {
		this.paymentMethodLabel = paymentMethodLabel;
	}

	/**
	 * 
	 * @return The cardAddLabel
	 */
	public String getCardAddLabel() {
		return cardAddLabel;
	}

	/**
	 * 
	 * @param cardAddLabel
	 *            The card_add_label
	 */
	public void setCardAddLabel(String cardAddLabel) {
		this.cardAddLabel = cardAddLabel;
	}

	/**
	 * 
	 * @return The expiryLabel
	 */
	public String getExpiryLabel() {
		return expiryLabel;
	}

	/**
	 * 
	 * @param expiryLabel
	 *            The expiry_label
	 */
	public void setExpiryLabel(String expiryLabel) {
		this.expiryLabel = expiryLabel;
	}

	/**
	 * The accessors for the underscore-named fields read and assign the same public fields that
	 * Gson fills, with no copying or validation.
	 */
	public String getPromo_title() {
		return promo_title;
	}

	public void setPromo_title(String promo_title) {
		this.promo_title = promo_title;
	}

	public String getPromocode_placeholder() {
		return promocode_placeholder;
	}

	public void setPromocode_placeholder(String promocode_placeholder) {
		this.promocode_placeholder = promocode_placeholder;
	}

	public String getPromo_add_placeholder() {
		return promo_add_placeholder;
	}

	public void setPromo_add_placeholder(String promo_add_placeholder) {
		this.promo_add_placeholder = promo_add_placeholder;
	}

	/**
	 * 
	 * @return The alertDescription
	 */
	public String getAlertDescription() {
		return alertDescription;
	}

	/**
	 * 
	 * @param alertDescription
	 *            The alert_description
	 */
	public void setAlertDescription(String alertDescription) {
		this.alertDescription = alertDescription;
	}

	/**
	 * 
	 * @return The viewConsentForm
	 */
	public String getViewConsentForm() {
		return viewConsentForm;
	}

	/**
	 * 
	 * @param viewConsentForm
	 *            The view_consent_form
	 */
	public void setViewConsentForm(String viewConsentForm) {
		this.viewConsentForm = viewConsentForm;
	}

	/**
	 * 
	 * @return The consentCheckText
	 */
	public String getConsentCheckText() {
		return consentCheckText;
	}

	/**
	 * 
	 * @param consentCheckText
	 *            The consent_check_text
	 */
	public void setConsentCheckText(String consentCheckText) {
		this.consentCheckText = consentCheckText;
	}

	/**
	 * 
	 * @return The alertTitle
	 */
	public String getAlertTitle() {
		return alertTitle;
	}

	/**
	 * 
	 * @param alertTitle
	 *            The alert_title
	 */
	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	/**
	 * 
	 * @return The alertButtonTitle
	 */
	public String getAlertButtonTitle() {
		return alertButtonTitle;
	}

	/**
	 * 
	 * @param alertButtonTitle
	 *            The alert_button_title
	 */
	public void setAlertButtonTitle(String alertButtonTitle) {
		this.alertButtonTitle = alertButtonTitle;
	}

	/**
	 * 
	 * @return The confirmPaymentButtonTitle
	 */
	public String getConfirmPaymentButtonTitle() {
		return confirmPaymentButtonTitle;
	}

	/**
	 * 
	 * @param confirmPaymentButtonTitle
	 *            The confirmPayment_buttonTitle
	 */
	public void setConfirmPaymentButtonTitle(String confirmPaymentButtonTitle) {
		this.confirmPaymentButtonTitle = confirmPaymentButtonTitle;
	}

	/**
	 * 
	 * @return The confirmPaymentTimeDesc
	 */
	public String getConfirmPaymentTimeDesc() {
		return confirmPaymentTimeDesc;
	}

	/**
	 * 
	 * @param confirmPaymentTimeDesc
	 *            The confirmPayment_timeDesc
	 */
	public void setConfirmPaymentTimeDesc(String confirmPaymentTimeDesc) {
		this.confirmPaymentTimeDesc = confirmPaymentTimeDesc;
	}

	/**
	 * 
	 * @return The alertPaymentFailureTitle
	 */
	public String getAlertPaymentFailureTitle() {
		return alertPaymentFailureTitle;
	}

	/**
	 * 
	 * @param alertPaymentFailureTitle
	 *            The alert_payment_failure_title
	 */
	public void setAlertPaymentFailureTitle(String alertPaymentFailureTitle) {
		this.alertPaymentFailureTitle = alertPaymentFailureTitle;
	}

	/**
	 * 
	 * @return The alertPaymentFailureDescription
	 */
	public String getAlertPaymentFailureDescription() {
		return alertPaymentFailureDescription;
	}

	/**
	 * 
	 * @param alertPaymentFailureDescription
	 *            The alert_payment_failure_description
	 */
	public void setAlertPaymentFailureDescription(String alertPaymentFailureDescription) {
		this.alertPaymentFailureDescription = alertPaymentFailureDescription;
	}

	/**
	 * 
	 * @return The alertInvalidPromo
	 */
	public InvalidPromo getAlertInvalidPromo() {
		// Returns the nested instance itself, so any change a caller makes to it is seen by every
		// later reader of this object.
		return alertInvalidPromo;
	}

	/**
	 * 
	 * @param alertInvalidPromo
	 *            The alert_invalid_promo
	 */
	public void setAlertInvalidPromo(InvalidPromo alertInvalidPromo) {
		// Replaces the nested object reference; passing null clears it, and the previous instance
		// is left unchanged.
		this.alertInvalidPromo = alertInvalidPromo;
	}

	/**
	 * 
	 * @return The alertDeletePromo
	 */
	public AlertDeletePromo getAlertDeletePromo() {
		return alertDeletePromo;
	}

	/**
	 * 
	 * @param alertDeletePromo
	 *            The alert_delete_promo
	 */
	public void setAlertDeletePromo(AlertDeletePromo alertDeletePromo) {
		this.alertDeletePromo = alertDeletePromo;
	}

	/**
	 * In this group the setter comes before the getter; member order in the class has no effect on
	 * Gson or on callers.
	 */
	public void setAlert_promo_cancel(String alert_promo_cancel) {
		this.alert_promo_cancel = alert_promo_cancel;
	}

	public String getAlert_promo_cancel() {
		return alert_promo_cancel;
	}

	public void setAlert_promo_buttonTitle_no(String alert_promo_buttonTitle_no) {
		this.alert_promo_buttonTitle_no = alert_promo_buttonTitle_no;
	}

	public String getAlert_promo_buttonTitle_no() {
		return alert_promo_buttonTitle_no;
	}

	public void setAlert_promo_buttonTitle_yes(String alert_promo_buttonTitle_yes) {
		this.alert_promo_buttonTitle_yes = alert_promo_buttonTitle_yes;
	}

	public String getAlert_promo_buttonTitle_yes() {
		return alert_promo_buttonTitle_yes;
	}

	public String getAlertRemoveCardTitle() {
		return alertRemoveCardTitle;
	}

	public void setAlertRemoveCardTitle(String alertRemoveCardTitle) {
		this.alertRemoveCardTitle = alertRemoveCardTitle;
	}

	public String getAlertRemoveCardMessage() {
		return alertRemoveCardMessage;
	}

	public void setAlertRemoveCardMessage(String alertRemoveCardMessage) {
		this.alertRemoveCardMessage = alertRemoveCardMessage;
	}

	public String getAlertRemoveCardButtonAgree() {
		return alertRemoveCardButtonAgree;
	}

	public void setAlertRemoveCardButtonAgree(String alertRemoveCardButtonAgree) {
		this.alertRemoveCardButtonAgree = alertRemoveCardButtonAgree;
	}

	public String getAlertRemoveCardButtonDisagree() {
		return alertRemoveCardButtonDisagree;
	}

	public void setAlertRemoveCardButtonDisagree(String alertRemoveCardButtonDisagree) {
		// Like every setter here, this one accepts null and empty strings unchanged, and nothing
		// keeps a label non-empty.
		this.alertRemoveCardButtonDisagree = alertRemoveCardButtonDisagree;
	}
}
