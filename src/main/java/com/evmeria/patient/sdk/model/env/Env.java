/*
 * Maps the env JSON onto public fields for Gson, one field per key, with no methods of its own.
 * Most fields are display texts stored as Strings. The rest are ints and floats, string lists,
 * lists of menu entries, nested objects parsed by their own model classes, and three raw
 * JsonObject trees. Screens read the fields directly, as EditProfileFragment does in
 * setUpJsonTexts and updateProfile. A field whose key is absent keeps its Java default: null for
 * objects and lists, 0 for ints and 0.0 for floats.
 */
package com.evmeria.patient.sdk.model.env;

import com.evmeria.patient.sdk.lab_request.LabReportScreen;
import com.evmeria.patient.sdk.model.FollowUpLab;
import com.evmeria.patient.sdk.model.env.new_connection.ConnectionChecking;
import com.evmeria.patient.sdk.model.env.new_connection.ConnectionFail;
import com.evmeria.patient.sdk.model.env.new_connection.ConnectionSuccess;
import com.evmeria.patient.sdk.model.lab_request.LabConsultList;
import com.evmeria.patient.sdk.model.lab_request.LabReportUserSelection;
import com.evmeria.patient.sdk.model.lab_request.LabRequestJSON;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The env that the server sends as JSON (texts, colours, menu, timers, queue messages,
 * testimonials), parsed by Gson in LoadingActivity.downloadHAHJson.
 */
public class Env {

    @SerializedName("app_account_joined_on")
    @Expose
    public String appAccountJoinedOn;
    /**
     * A String field takes a JSON string as it is, and a JSON number or boolean as its text: 5
     * becomes "5" and true becomes "true". JSON null and a missing key both leave null, while an
     * empty string stays "". Code that tests only for null will therefore still show an empty
     * text. An object or array under a String key makes the whole parse fail.
     */
    @SerializedName("app_account_title")
    @Expose
    public String appAccountTitle;
    /**
     * Env has only the implicit no-argument constructor and no field initialisers, so before
     * parsing every field is null, 0 or 0.0. The fields are public and not final, so code holding
     * an Env can replace a value after it is read.
     */
    @SerializedName("app_add_card_error_required")
    @Expose
    public String appAddCardErrorRequired;
    /**
     * Among keys starting with app_, only eleven fields are not Strings. They are
     * appConfirmPaymentOop (a ConfirmPaymentOop); appEmiratesIdMissingReasons, appQueueMessages
     * and appSubscriptionArray (string lists); appPreCallTestThreshold and appPreCallTestTimeSecs
     * (ints); appRatingDefaultCall and appRatingDefaultDoctor (floats); appStepOnePatients (an
     * Item list); and appViewThankYouCallback and appWaitingView (JsonObject).
     */
    @SerializedName("app_add_card_info")
    @Expose
    public String appAddCardInfo;
    @SerializedName("app_add_card_title")
    @Expose
    public String appAddCardTitle;
    @SerializedName("app_add_document_custom_title")
    @Expose
    public String appAddDocumentCustomTitle;
    @SerializedName("app_average_time_message")
    @Expose
    public String appAverageTimeMessage;
    /**
     * Each of these texts is stored exactly as received. Nothing in this class fills in
     * placeholders or formats them, so any substitution happens where the text is used.
     */
    @SerializedName("app_call_android_call_heads_up_notif_text")
    @Expose
    public String appCallAndroidCallHeadsUpNotifText;
    @SerializedName("app_call_android_call_heads_up_notif_title")
    @Expose
    public String appCallAndroidCallHeadsUpNotifTitle;
    @SerializedName("app_call_android_call_in_call_notif_text")
    @Expose
    public String appCallAndroidCallInCallNotifText;
    @SerializedName("app_call_android_call_in_call_notif_title")
    @Expose
    public String appCallAndroidCallInCallNotifTitle;
    @SerializedName("app_call_local_disconnection_message")
    @Expose
    public String appCallLocalDisconnectionMessage;
    @SerializedName("app_call_not_in_queue_anymore")
    @Expose
    public String appCallNotInQueueAnymore;
    @SerializedName("app_call_rating_popup_rate_call")
    @Expose
    public String appCallRatingPopupRateCall;
    @SerializedName("app_call_rating_popup_rate_doctor")
    @Expose
    public String appCallRatingPopupRateDoctor;
    @SerializedName("app_call_rating_popup_submit")
    @Expose
    public String appCallRatingPopupSubmit;
    @SerializedName("app_call_rating_popup_title")
    @Expose
    public String appCallRatingPopupTitle;
    @SerializedName("app_call_tap_to_extend")
    @Expose
    public String appCallTapToExtend;
    @SerializedName("app_child_document_list")
    @Expose
    public String appChildDocumentList;
    @SerializedName("app_child_profile_title")
    @Expose
    public String appChildProfileTitle;
    /**
     * Three separate values under three keys. The class does not pick one of them, so choosing is
     * left to the code that reads them.
     */
    @SerializedName("app_cms_font_dev")
    @Expose
    public String appCmsFontDev;
    @SerializedName("app_cms_font_live")
    @Expose
    public String appCmsFontLive;
    @SerializedName("app_cms_font_staging")
    @Expose
    public String appCmsFontStaging;
    @SerializedName("app_confirm_payment_add_promo")
    @Expose
    public String appConfirmPaymentAddPromo;
    @SerializedName("app_confirm_payment_add_promo_empty")
    @Expose
    public String appConfirmPaymentAddPromoEmpty;
    @SerializedName("app_confirm_payment_card_add_label")
    @Expose
    public String appConfirmPaymentCardAddLabel;
    @SerializedName("app_confirm_payment_card_expiry")
    @Expose
    public String appConfirmPaymentCardExpiry;
    @SerializedName("app_confirm_payment_confirm")
    @Expose
    public String appConfirmPaymentConfirm;
    @SerializedName("app_confirm_payment_consent_check_text")
    @Expose
    public String appConfirmPaymentConsentCheckText;
    @SerializedName("app_confirm_payment_corporate_sub_label")
    @Expose
    public String appConfirmPaymentCorporateSubLabel;
    @SerializedName("app_confirm_payment_current_plan_label")
    @Expose
    public String appConfirmPaymentCurrentPlanLabel;
    @SerializedName("app_confirm_payment_current_plan_payg")
    @Expose
    public String appConfirmPaymentCurrentPlanPAYG;
    @SerializedName("app_confirm_payment_error_select_plan")
    @Expose
    public String appConfirmPaymentErrorSelectPlan;
    @SerializedName("app_confirm_payment_method_label")
    @Expose
    public String appConfirmPaymentMethodLabel;
    @SerializedName("app_confirm_payment_multiple_subs_title")
    @Expose
    public String appConfirmPaymentMultipleSubsTitle;
    /**
     * Unlike its String neighbours, this key holds a nested object, which Gson builds as a
     * ConfirmPaymentOop using that class's own key mapping. A missing key leaves the whole field
     * null, so a reader has to check it before reaching its members. A string in its place makes
     * parsing fail.
     */
    @SerializedName("app_confirm_payment_oop")
    @Expose
    public ConfirmPaymentOop appConfirmPaymentOop;
    @SerializedName("app_confirm_payment_oop_desc")
    @Expose
    public String appConfirmPaymentOopDesc;
    @SerializedName("app_confirm_payment_oop_plans_link")
    @Expose
    public String appConfirmPaymentOopPlansLink;
    @SerializedName("app_confirm_payment_promo_add_placeholder")
    @Expose
    public String appConfirmPaymentPromoAddPlaceholder;
    @SerializedName("app_confirm_payment_promo_added")
    @Expose
    public String appConfirmPaymentPromoAdded;
    @SerializedName("app_confirm_payment_promo_credits_label")
    @Expose
    public String appConfirmPaymentPromoCreditsLabel;
    @SerializedName("app_confirm_payment_session_time_unit")
    @Expose
    public String appConfirmPaymentSessionTimeUnit;
    @SerializedName("app_confirm_payment_time_desc")
    @Expose
    public String appConfirmPaymentTimeDesc;
    @SerializedName("app_confirm_payment_title")
    @Expose
    public String appConfirmPaymentTitle;
    @SerializedName("app_confirm_payment_use_credits_label")
    @Expose
    public String appConfirmPaymentUseCreditsLabel;
    @SerializedName("app_confirm_payment_view_consent_form")
    @Expose
    public String appConfirmPaymentViewConsentForm;
    /**
     * Three failure texts under separate keys. The JSON may carry any subset, and each absent one
     * is simply null, without affecting the others.
     */
    @SerializedName("app_consult_call_failure")
    @Expose
    public String appConsultCallFailure;
    @SerializedName("app_consult_call_network_failure")
    @Expose
    public String appConsultCallNetworkFailure;
    @SerializedName("app_consult_call_server_failure")
    @Expose
    public String appConsultCallServerFailure;
    /**
     * The delete-photo texts are a title, a description and two button keys. Because each key is
     * separate, a JSON carrying the title but not the buttons still parses and leaves the button
     * texts null.
     */
    @SerializedName("app_delete_photo_pop_up_button_negative")
    @Expose
    public String appDeletePhotoPopUpButtonNegative;
    @SerializedName("app_delete_photo_pop_up_button_positive")
    @Expose
    public String appDeletePhotoPopUpButtonPositive;
    @SerializedName("app_delete_photo_pop_up_description")
    @Expose
    public String appDeletePhotoPopUpDescription;
    @SerializedName("app_delete_photo_pop_up_title")
    @Expose
    public String appDeletePhotoPopUpTitle;
    @SerializedName("app_documents_back_required_error")
    @Expose
    public String appDocumentsBackRequiredError;
    @SerializedName("app_documents_front_required_error")
    @Expose
    public String appDocumentsFrontRequiredError;
    @SerializedName("app_documents_upload_success")
    @Expose
    public String appDocumentsUploadSuccess;
    /**
     * Keys in this group are spelled in more than one way, app_ereferral_ and app_ereferal_. Each
     * is matched letter for letter, so a new key in this group must copy the server's exact
     * spelling rather than its neighbours'.
     */
    @SerializedName("app_ereferral_emirates_id")
    @Expose
    public String appEReferralEmiratesId;
    @SerializedName("app_ereferral_emirates_id_title")
    @Expose
    public String appEReferralEmiratesIdTitle;
    @SerializedName("app_ereferral_insurance_title")
    @Expose
    public String appEReferralInsuranceTitle;
    @SerializedName("app_ereferral_passport")
    @Expose
    public String appEReferralPassport;
    @SerializedName("app_ereferral_passport_title")
    @Expose
    public String appEReferralPassportTitle;
    @SerializedName("app_ereferral_upload_title")
    @Expose
    public String appEReferralUploadTitle;
    @SerializedName("app_edit_profile_country_code_popup_title")
    @Expose
    public String appEditProfileCountryCodePopupTitle;
    /**
     * This field and appEditProfileEscortName, appEditProfileNeuronId, appEditProfileNext,
     * appEditProfileStaffId and appEditProfileTitle are read by
     * EditProfileFragment.setUpJsonTexts. They supply the title, the two id hints, the check box
     * label, the escort name hint and the button text. A null in any of the five non-title fields
     * reaches setText or setHint, which show nothing.
     */
    @SerializedName("app_edit_profile_escort_leave")
    @Expose
    public String appEditProfileEscortLeave;
    @SerializedName("app_edit_profile_escort_name")
    @Expose
    public String appEditProfileEscortName;
    @SerializedName("app_edit_profile_neuron_id")
    @Expose
    public String appEditProfileNeuronId;
    @SerializedName("app_edit_profile_next")
    @Expose
    public String appEditProfileNext;
    @SerializedName("app_edit_profile_ok")
    @Expose
    public String appEditProfileOk;
    @SerializedName("app_edit_profile_remove_picture_alert_cancel")
    @Expose
    public String appEditProfileRemovePictureAlertCancel;
    @SerializedName("app_edit_profile_remove_picture_alert_ok")
    @Expose
    public String appEditProfileRemovePictureAlertOk;
    @SerializedName("app_edit_profile_staff_id")
    @Expose
    public String appEditProfileStaffId;
    @SerializedName("app_edit_profile_title")
    @Expose
    public String appEditProfileTitle;
    /**
     * A JSON array of strings becomes a List in array order. A missing key leaves null, while an
     * empty array gives an empty list, so a loop over it must handle null separately from empty.
     */
    @SerializedName("app_emirates_id_missing_reasons")
    @Expose
    public List<String> appEmiratesIdMissingReasons;
    @SerializedName("app_ereferal_fullname_error_required")
    @Expose
    public String appEreferalFullnameErrorRequired;
    @SerializedName("app_ereferal_label_done")
    @Expose
    public String appEreferalLabelDone;
    @SerializedName("app_ereferal_nationality_error_required")
    @Expose
    public String appEreferalNationalityErrorRequired;
    @SerializedName("app_ereferal_thank_you_ok")
    @Expose
    public String appEreferalThankYouOk;
    @SerializedName("app_ereferal_thank_you_title")
    @Expose
    public String appEreferalThankYouTitle;
    @SerializedName("app_ereferral_fullname")
    @Expose
    public String appEreferralFullname;
    @SerializedName("app_ereferral_insurance")
    @Expose
    public String appEreferralInsurance;
    @SerializedName("app_ereferral_nationality")
    @Expose
    public String appEreferralNationality;
    @SerializedName("app_ereferral_upload_add_backside")
    @Expose
    public String appEreferralUploadAddBackside;
    @SerializedName("app_ereferral_upload_add_frontside")
    @Expose
    public String appEreferralUploadAddFrontside;
    /**
     * app_extend_payment_capture_failure_* and app_payment_capture_failure_* are parallel pairs of
     * separate keys. Filling one pair never fills the other.
     */
    @SerializedName("app_extend_payment_capture_failure_text")
    @Expose
    public String appExtendPaymentCaptureFailureText;
    @SerializedName("app_extend_payment_capture_failure_title")
    @Expose
    public String appExtendPaymentCaptureFailureTitle;
    @SerializedName("app_follow_up_bad_label")
    @Expose
    public String appFollowUpBadLabel;
    @SerializedName("app_follow_up_good_label")
    @Expose
    public String appFollowUpGoodLabel;
    @SerializedName("app_follow_up_how_you_feel")
    @Expose
    public String appFollowUpHowYouFeel;
    @SerializedName("app_follow_up_ok_label")
    @Expose
    public String appFollowUpOkLabel;
    @SerializedName("app_follow_up_selemo")
    @Expose
    public String appFollowUpSelemo;
    @SerializedName("app_follow_up_title")
    @Expose
    public String appFollowUpTitle;
    /**
     * Several keys end in _android. They are matched like any other key, and no field here maps
     * the same keys without that suffix.
     */
    @SerializedName("app_followup_message_body_android")
    @Expose
    public String appFollowupMessageBodyAndroid;
    @SerializedName("app_followup_message_title_android")
    @Expose
    public String appFollowupMessageTitleAndroid;
    @SerializedName("app_followup_title_android")
    @Expose
    public String appFollowupTitleAndroid;
    @SerializedName("app_generic_network_error")
    @Expose
    public String appGenericNetworkError;
    @SerializedName("app_get_free_credits_title")
    @Expose
    public String appGetFreeCreditsTitle;
    @SerializedName("app_health_assessment")
    @Expose
    public String appHealthAssessment;
    /**
     * The processing and ready texts come under separate keys for each of the two document kinds,
     * four fields in all. Which one applies is not decided here.
     */
    @SerializedName("app_health_eprescription_processing_android")
    @Expose
    public String appHealthEPrescriptionProcessingAndroid;
    @SerializedName("app_health_eprescription_ready_android")
    @Expose
    public String appHealthEPrescriptionReadyAndroid;
    @SerializedName("app_health_ereferral_processing_android")
    @Expose
    public String appHealthEReferralProcessingAndroid;
    @SerializedName("app_health_ereferral_ready_android")
    @Expose
    public String appHealthEReferralReadyAndroid;
    @SerializedName("app_health_historyof_illness")
    @Expose
    public String appHealthHistoryofIllness;
    @SerializedName("app_health_medicine")
    @Expose
    public String appHealthMedicine;
    @SerializedName("app_health_plan")
    @Expose
    public String appHealthPlan;
    /**
     * A String, not a number: a JSON value 30 is stored as the text "30". Any use as a count or
     * duration needs a parse step that copes with null and with text that is not a number.
     */
    @SerializedName("app_healthcheck_timer")
    @Expose
    public String appHealthcheckTimer;
    @SerializedName("app_history_desc")
    @Expose
    public String appHistoryDesc;
    @SerializedName("app_history_details_reference")
    @Expose
    public String appHistoryDetailsReference;
    @SerializedName("app_history_doctor")
    @Expose
    public String appHistoryDoctor;
    @SerializedName("app_history_dr")
    @Expose
    public String appHistoryDr;
    @SerializedName("app_history_followup_button_title")
    @Expose
    public String appHistoryFollowupButtonTitle;
    @SerializedName("app_history_followup_desc")
    @Expose
    public String appHistoryFollowupDesc;
    @SerializedName("app_history_followup_finished_desc")
    @Expose
    public String appHistoryFollowupFinishedDesc;
    @SerializedName("app_history_followup_isfollowup_desc")
    @Expose
    public String appHistoryFollowupIsfollowupDesc;
    @SerializedName("app_history_followup_title")
    @Expose
    public String appHistoryFollowupTitle;
    @SerializedName("app_history_followupview_report")
    @Expose
    public String appHistoryFollowupviewReport;
    @SerializedName("app_history_no_report_error")
    @Expose
    public String appHistoryNoReportError;
    @SerializedName("app_history_no_report_error_unsuccessful")
    @Expose
    public String appHistoryNoReportErrorUnsuccessful;
    @SerializedName("app_history_patient")
    @Expose
    public String appHistoryPatient;
    @SerializedName("app_history_see_doctor")
    @Expose
    public String appHistorySeeDoctor;
    @SerializedName("app_history_title")
    @Expose
    public String appHistoryTitle;
    @SerializedName("app_home_see_doctor")
    @Expose
    public String appHomeSeeDoctor;
    /**
     * Also text rather than a number, so the same parsing caution as for appHealthcheckTimer
     * applies.
     */
    @SerializedName("app_leave_enable_timer")
    @Expose
    public String appLeaveEnableTimer;
    /**
     * Three maintenance texts under separate keys. app_maintenance_clinic_close and
     * app_maintenance_clinic_closed_new are distinct keys and fill distinct fields.
     */
    @SerializedName("app_maintenance_clinic_close")
    @Expose
    public String appMaintenanceClinicClose;
    @SerializedName("app_maintenance_clinic_closed_new")
    @Expose
    public String appMaintenanceClinicClosedNew;
    @SerializedName("app_maintenance_msg")
    @Expose
    public String appMaintenanceMsg;
    @SerializedName("app_my_account_payment_card_holder_title")
    @Expose
    public String appMyAccountPaymentCardHolderTitle;
    @SerializedName("app_my_account_payment_card_number_title")
    @Expose
    public String appMyAccountPaymentCardNumberTitle;
    @SerializedName("app_my_account_payment_cvc")
    @Expose
    public String appMyAccountPaymentCvc;
    @SerializedName("app_my_account_payment_expiry_title")
    @Expose
    public String appMyAccountPaymentExpiryTitle;
    @SerializedName("app_my_account_payment_lock_message")
    @Expose
    public String appMyAccountPaymentLockMessage;
    @SerializedName("app_my_account_payment_save")
    @Expose
    public String appMyAccountPaymentSave;
    @SerializedName("app_my_account_payment_scan_card")
    @Expose
    public String appMyAccountPaymentScanCard;
    /**
     * Eleven labels under the app_my_health_my_payment_details_ prefix, each its own String. The
     * field names drop the underscores but keep the key's words in order.
     */
    @SerializedName("app_my_health_my_payment_details_amount_charged")
    @Expose
    public String appMyHealthMyPaymentDetailsAmountCharged;
    @SerializedName("app_my_health_my_payment_details_doctor")
    @Expose
    public String appMyHealthMyPaymentDetailsDoctor;
    @SerializedName("app_my_health_my_payment_details_duration")
    @Expose
    public String appMyHealthMyPaymentDetailsDuration;
    @SerializedName("app_my_health_my_payment_details_initial_fee")
    @Expose
    public String appMyHealthMyPaymentDetailsInitialFee;
    @SerializedName("app_my_health_my_payment_details_patient")
    @Expose
    public String appMyHealthMyPaymentDetailsPatient;
    @SerializedName("app_my_health_my_payment_details_payment")
    @Expose
    public String appMyHealthMyPaymentDetailsPayment;
    @SerializedName("app_my_health_my_payment_details_promo_credits")
    @Expose
    public String appMyHealthMyPaymentDetailsPromoCredits;
    @SerializedName("app_my_health_my_payment_details_reference")
    @Expose
    public String appMyHealthMyPaymentDetailsReference;
    @SerializedName("app_my_health_my_payment_details_total_fee")
    @Expose
    public String appMyHealthMyPaymentDetailsTotalFee;
    @SerializedName("app_my_health_my_payment_details_transactions")
    @Expose
    public String appMyHealthMyPaymentDetailsTransactions;
    @SerializedName("app_my_health_my_payment_details_wallet_credits")
    @Expose
    public String appMyHealthMyPaymentDetailsWalletCredits;
    @SerializedName("app_my_health_payment_title")
    @Expose
    public String appMyHealthPaymentTitle;
    /**
     * The app_my_history_ texts (eleven keys) and the app_history_ texts above are separate key
     * families. A text in one family never stands in for a missing one in the other.
     */
    @SerializedName("app_my_history_confirm_slc")
    @Expose
    public String appMyHistoryConfirmSlc;
    @SerializedName("app_my_history_consent")
    @Expose
    public String appMyHistoryConsent;
    @SerializedName("app_my_history_details_consulted_at")
    @Expose
    public String appMyHistoryDetailsConsultedAt;
    @SerializedName("app_my_history_details_doctor_license")
    @Expose
    public String appMyHistoryDetailsDoctorLicense;
    @SerializedName("app_my_history_details_no_pdf")
    @Expose
    public String appMyHistoryDetailsNoPdf;
    @SerializedName("app_my_history_details_payment_at")
    @Expose
    public String appMyHistoryDetailsPaymentAt;
    @SerializedName("app_my_history_details_payment_at_nil")
    @Expose
    public String appMyHistoryDetailsPaymentAtNil;
    @SerializedName("app_my_history_download_slc")
    @Expose
    public String appMyHistoryDownloadSlc;
    @SerializedName("app_my_history_dr")
    @Expose
    public String appMyHistoryDr;
    @SerializedName("app_my_history_ereferral_required")
    @Expose
    public String appMyHistoryEreferralRequired;
    @SerializedName("app_my_history_process_slc")
    @Expose
    public String appMyHistoryProcessSlc;
    @SerializedName("app_myaccount_payment_card_number_error")
    @Expose
    public String appMyaccountPaymentCardNumberError;
    @SerializedName("app_myaccount_payment_cvc_error")
    @Expose
    public String appMyaccountPaymentCvcError;
    @SerializedName("app_myaccount_payment_expiry_date_error")
    @Expose
    public String appMyaccountPaymentExpiryDateError;
    @SerializedName("app_myaccount_payment_saved_alert")
    @Expose
    public String appMyaccountPaymentSavedAlert;
    /**
     * Age units come under two keys, one for months and one for years. This class holds them as
     * plain texts and does no age arithmetic.
     */
    @SerializedName("app_myhealth_child_age_months")
    @Expose
    public String appMyhealthChildAgeMonths;
    @SerializedName("app_myhealth_child_age_years")
    @Expose
    public String appMyhealthChildAgeYears;
    @SerializedName("app_myhealth_my_history")
    @Expose
    public String appMyhealthMyHistory;
    @SerializedName("app_myhealth_payment")
    @Expose
    public String appMyhealthPayment;
    @SerializedName("app_myhealth_report_title")
    @Expose
    public String appMyhealthReportTitle;
    /**
     * Shown by EditProfileFragment.updateProfile in an error dialog when NetworkConnection reports
     * the device offline.
     */
    @SerializedName("app_network_connetion_error")
    @Expose
    public String appNetworkConnetionError;
    @SerializedName("app_network_status_connected")
    @Expose
    public String appNetworkStatusConnected;
    @SerializedName("app_network_status_waiting_room")
    @Expose
    public String appNetworkStatusWaitingRoom;
    @SerializedName("app_oop_package_prepaid")
    @Expose
    public String appOopPackagePrepaid;
    @SerializedName("app_parent_document_list")
    @Expose
    public String appParentDocumentList;
    @SerializedName("app_payment_capture_failure_text")
    @Expose
    public String appPaymentCaptureFailureText;
    @SerializedName("app_payment_capture_failure_title")
    @Expose
    public String appPaymentCaptureFailureTitle;
    @SerializedName("app_payment_failure_ok")
    @Expose
    public String appPaymentFailureOk;
    @SerializedName("app_payment_history_desc")
    @Expose
    public String appPaymentHistoryDesc;
    @SerializedName("app_payment_history_dr")
    @Expose
    public String appPaymentHistoryDr;
    @SerializedName("app_payment_history_dr_unknown")
    @Expose
    public String appPaymentHistoryDrUnknown;
    @SerializedName("app_payment_history_payg")
    @Expose
    public String appPaymentHistoryPayg;
    @SerializedName("app_payment_history_see_doctor")
    @Expose
    public String appPaymentHistorySeeDoctor;
    @SerializedName("app_payment_history_sub")
    @Expose
    public String appPaymentHistorySub;
    @SerializedName("app_payment_history_title")
    @Expose
    public String appPaymentHistoryTitle;
    @SerializedName("app_payment_history_wallet_credit_message")
    @Expose
    public String appPaymentHistoryWalletCreditMessage;
    @SerializedName("app_permission_settings_popup_camera_permission")
    @Expose
    public String appPermissionSettingsPopupCameraPermission;
    @SerializedName("app_permission_settings_popup_storage_permission")
    @Expose
    public String appPermissionSettingsPopupStoragePermission;
    @SerializedName("app_permission_settings_popup_title")
    @Expose
    public String appPermissionSettingsPopupTitle;
    @SerializedName("app_phone_call_button_title")
    @Expose
    public String appPhoneCallButtonTitle;
    @SerializedName("app_phone_call_message")
    @Expose
    public String appPhoneCallMessage;
    @SerializedName("app_popup_approved_description")
    @Expose
    public String appPopupApprovedDescription;
    @SerializedName("app_popup_approved_heading")
    @Expose
    public String appPopupApprovedHeading;
    @SerializedName("app_popup_rejected_description")
    @Expose
    public String appPopupRejectedDescription;
    @SerializedName("app_popup_rejected_heading")
    @Expose
    public String appPopupRejectedHeading;
    @SerializedName("app_popup_rejected_okay")
    @Expose
    public String appPopupRejectedOkay;
    /**
     * Gson reads a JSON number, or a string holding an integer, into this int. A missing key or
     * JSON null leaves 0, because Gson does not assign null to a primitive. A fraction such as
     * 2.5, or a non-numeric string, fails the whole parse.
     */
    @SerializedName("app_pre_call_test_threshold")
    @Expose
    public int appPreCallTestThreshold;
    /**
     * The same int rules as the threshold above apply: absent means 0, which cannot be told apart
     * from a 0 sent on purpose.
     */
    @SerializedName("app_pre_call_test_time_secs")
    @Expose
    public int appPreCallTestTimeSecs;
    @SerializedName("app_promo_button_apply")
    @Expose
    public String appPromoButtonApply;
    /**
     * Messages keep the JSON array's order. The field is null when the key is absent, an empty
     * array gives an empty list, and a null entry inside the array stays null in the list.
     */
    @SerializedName("app_queue_messages")
    @Expose
    public List<String> appQueueMessages;
    @SerializedName("app_quick_signup_popup_button_no")
    @Expose
    public String appQuickSignupPopupButtonNo;
    @SerializedName("app_quick_signup_popup_button_yes")
    @Expose
    public String appQuickSignupPopupButtonYes;
    @SerializedName("app_quick_signup_popup_description")
    @Expose
    public String appQuickSignupPopupDescription;
    @SerializedName("app_quick_signup_popup_heading")
    @Expose
    public String appQuickSignupPopupHeading;
    /**
     * Read as a double and narrowed to float, so 4, 4.5 and "4.5" all parse. A missing key leaves
     * 0.0, the same as a zero sent on purpose.
     */
    @SerializedName("app_rating_default_call")
    @Expose
    public float appRatingDefaultCall;
    @SerializedName("app_rating_default_doctor")
    @Expose
    public float appRatingDefaultDoctor;
    @SerializedName("app_rating_rate_call")
    @Expose
    public String appRatingRateCall;
    @SerializedName("app_rating_rate_doctor")
    @Expose
    public String appRatingRateDoctor;
    @SerializedName("app_rating_title")
    @Expose
    public String appRatingTitle;
    @SerializedName("app_remove_document_popup_desc")
    @Expose
    public String appRemoveDocumentPopupDesc;
    @SerializedName("app_remove_document_popup_no")
    @Expose
    public String appRemoveDocumentPopupNo;
    @SerializedName("app_remove_document_popup_title")
    @Expose
    public String appRemoveDocumentPopupTitle;
    @SerializedName("app_remove_document_popup_yes")
    @Expose
    public String appRemoveDocumentPopupYes;
    @SerializedName("app_resend_email_description")
    @Expose
    public String appResendEmailDescription;
    @SerializedName("app_select_country_title")
    @Expose
    public String appSelectCountryTitle;
    @SerializedName("app_select_person_desc")
    @Expose
    public String appSelectPersonDesc;
    @SerializedName("app_select_person_title")
    @Expose
    public String appSelectPersonTitle;
    /**
     * Twelve keys under app_slc_payment_, all Strings. Failure and success are each split into
     * title, body and ok keys.
     */
    @SerializedName("app_slc_payment_amount_charged")
    @Expose
    public String appSlcPaymentAmountCharged;
    @SerializedName("app_slc_payment_card_holder_title")
    @Expose
    public String appSlcPaymentCardHolderTitle;
    @SerializedName("app_slc_payment_confirm")
    @Expose
    public String appSlcPaymentConfirm;
    @SerializedName("app_slc_payment_expiry_title")
    @Expose
    public String appSlcPaymentExpiryTitle;
    @SerializedName("app_slc_payment_failure_body")
    @Expose
    public String appSlcPaymentFailureBody;
    @SerializedName("app_slc_payment_failure_ok")
    @Expose
    public String appSlcPaymentFailureOk;
    @SerializedName("app_slc_payment_failure_title")
    @Expose
    public String appSlcPaymentFailureTitle;
    @SerializedName("app_slc_payment_slctitle")
    @Expose
    public String appSlcPaymentSLCTitle;
    @SerializedName("app_slc_payment_successful_body")
    @Expose
    public String appSlcPaymentSuccessfulBody;
    @SerializedName("app_slc_payment_successful_ok")
    @Expose
    public String appSlcPaymentSuccessfulOk;
    @SerializedName("app_slc_payment_successful_title")
    @Expose
    public String appSlcPaymentSuccessfulTitle;
    @SerializedName("app_slc_payment_title_desc")
    @Expose
    public String appSlcPaymentTitleDesc;
    @SerializedName("app_step_one_no_selection")
    @Expose
    public String appStepOneNoSelection;
    /**
     * Uses the same Item type as the menu_items of each AppAccountMenuV2 in menu, so a change to
     * Item's key mapping changes how both lists parse.
     */
    @SerializedName("app_step_one_patients")
    @Expose
    public List<Item> appStepOnePatients;
    @SerializedName("app_step_one_service_provide_text")
    @Expose
    public String appStepOneServiceProvideText;
    @SerializedName("app_step_one_title")
    @Expose
    public String appStepOneTitle;
    @SerializedName("app_step_photo_attach_photo")
    @Expose
    public String appStepPhotoAttachPhoto;
    @SerializedName("app_step_photo_attach_photo_max")
    @Expose
    public String appStepPhotoAttachPhotoMax;
    @SerializedName("app_step_photo_take_photo")
    @Expose
    public String appStepPhotoTakePhoto;
    @SerializedName("app_step_photo_upload_limit_popup_header")
    @Expose
    public String appStepPhotoUploadLimitPopupHeader;
    @SerializedName("app_step_photo_upload_limit_popup_ok")
    @Expose
    public String appStepPhotoUploadLimitPopupOk;
    @SerializedName("app_step_photo_upload_photo")
    @Expose
    public String appStepPhotoUploadPhoto;
    /**
     * Approval pending, expired and required each come as their own set of keys. This class does
     * not group them; each set is just adjacent fields.
     */
    @SerializedName("app_subscription_approval_pending_approve_button")
    @Expose
    public String appSubscriptionApprovalPendingApproveButton;
    @SerializedName("app_subscription_approval_pending_desc")
    @Expose
    public String appSubscriptionApprovalPendingDesc;
    @SerializedName("app_subscription_approval_pending_reject_button")
    @Expose
    public String appSubscriptionApprovalPendingRejectButton;
    @SerializedName("app_subscription_approval_pending_title")
    @Expose
    public String appSubscriptionApprovalPendingTitle;
    /**
     * Another plain string list: array order is kept, and the field is null if the key is absent.
     */
    @SerializedName("app_subscription_array")
    @Expose
    public List<String> appSubscriptionArray;
    @SerializedName("app_subscription_change_prorata")
    @Expose
    public String appSubscriptionChangeProrata;
    @SerializedName("app_subscription_confirm_payment_amount")
    @Expose
    public String appSubscriptionConfirmPaymentAmount;
    @SerializedName("app_subscription_confirm_payment_button_title")
    @Expose
    public String appSubscriptionConfirmPaymentButtonTitle;
    @SerializedName("app_subscription_confirm_payment_desc")
    @Expose
    public String appSubscriptionConfirmPaymentDesc;
    @SerializedName("app_subscription_confirm_payment_family_benefits")
    @Expose
    public String appSubscriptionConfirmPaymentFamilyBenefits;
    @SerializedName("app_subscription_confirm_payment_membership")
    @Expose
    public String appSubscriptionConfirmPaymentMembership;
    @SerializedName("app_subscription_confirm_payment_terms")
    @Expose
    public String appSubscriptionConfirmPaymentTerms;
    @SerializedName("app_subscription_confirm_payment_title")
    @Expose
    public String appSubscriptionConfirmPaymentTitle;
    @SerializedName("app_subscription_confirm_payment_title_see_doctor")
    @Expose
    public String appSubscriptionConfirmPaymentTitleSeeDoctor;
    @SerializedName("app_subscription_confirm_payment_valid_from")
    @Expose
    public String appSubscriptionConfirmPaymentValidFrom;
    @SerializedName("app_subscription_confirm_payment_valid_until")
    @Expose
    public String appSubscriptionConfirmPaymentValidUntil;
    @SerializedName("app_subscription_expired_cancel")
    @Expose
    public String appSubscriptionExpiredCancel;
    @SerializedName("app_subscription_expired_desc")
    @Expose
    public String appSubscriptionExpiredDesc;
    @SerializedName("app_subscription_expired_ok")
    @Expose
    public String appSubscriptionExpiredOk;
    @SerializedName("app_subscription_expired_title")
    @Expose
    public String appSubscriptionExpiredTitle;
    @SerializedName("app_subscription_family_adult_me")
    @Expose
    public String appSubscriptionFamilyAdultMe;
    @SerializedName("app_subscription_family_benefits")
    @Expose
    public String appSubscriptionFamilyBenefits;
    @SerializedName("app_subscription_family_header")
    @Expose
    public String appSubscriptionFamilyHeader;
    @SerializedName("app_subscription_individual_benefits")
    @Expose
    public String appSubscriptionIndividualBenefits;
    @SerializedName("app_subscription_individual_button_upgrade")
    @Expose
    public String appSubscriptionIndividualButtonUpgrade;
    @SerializedName("app_subscription_individual_header")
    @Expose
    public String appSubscriptionIndividualHeader;
    @SerializedName("app_subscription_payg_desc")
    @Expose
    public String appSubscriptionPaygDesc;
    @SerializedName("app_subscription_renewal")
    @Expose
    public String appSubscriptionRenewal;
    @SerializedName("app_subscription_required_cancel")
    @Expose
    public String appSubscriptionRequiredCancel;
    @SerializedName("app_subscription_required_desc")
    @Expose
    public String appSubscriptionRequiredDesc;
    @SerializedName("app_subscription_required_ok")
    @Expose
    public String appSubscriptionRequiredOk;
    @SerializedName("app_subscription_required_title")
    @Expose
    public String appSubscriptionRequiredTitle;
    @SerializedName("app_subscription_select_current")
    @Expose
    public String appSubscriptionSelectCurrent;
    @SerializedName("app_subscription_select_current_desc")
    @Expose
    public String appSubscriptionSelectCurrentDesc;
    @SerializedName("app_subscription_select_current_short_description")
    @Expose
    public String appSubscriptionSelectCurrentShortDescription;
    @SerializedName("app_subscription_select_plan_button_title")
    @Expose
    public String appSubscriptionSelectPlanButtonTitle;
    @SerializedName("app_subscription_select_plan_desc")
    @Expose
    public String appSubscriptionSelectPlanDesc;
    @SerializedName("app_subscription_select_plan_option_family")
    @Expose
    public String appSubscriptionSelectPlanOptionFamily;
    @SerializedName("app_subscription_select_plan_option_individual")
    @Expose
    public String appSubscriptionSelectPlanOptionIndividual;
    @SerializedName("app_subscription_select_plan_option_title")
    @Expose
    public String appSubscriptionSelectPlanOptionTitle;
    @SerializedName("app_subscription_selected_important_info_desc")
    @Expose
    public String appSubscriptionSelectedImportantInfoDesc;
    @SerializedName("app_subscription_title")
    @Expose
    public String appSubscriptionTitle;
    @SerializedName("app_thankyou_choosing")
    @Expose
    public String appThankyouChoosing;
    @SerializedName("app_thankyou_doctor_report")
    @Expose
    public String appThankyouDoctorReport;
    @SerializedName("app_thankyou_finish")
    @Expose
    public String appThankyouFinish;
    @SerializedName("app_thankyou_title")
    @Expose
    public String appThankyouTitle;
    @SerializedName("app_underage_error_body")
    @Expose
    public String appUnderageErrorBody;
    @SerializedName("app_underage_error_ok")
    @Expose
    public String appUnderageErrorOk;
    @SerializedName("app_underage_error_title")
    @Expose
    public String appUnderageErrorTitle;
    @SerializedName("app_unknown_issue")
    @Expose
    public String appUnknownIssue;
    @SerializedName("app_upload_add_front_passport")
    @Expose
    public String appUploadAddFrontPassport;
    @SerializedName("app_upload_document_eid_custom_title")
    @Expose
    public String appUploadDocumentEidCustomTitle;
    @SerializedName("app_upload_document_isurance_id_custom_title")
    @Expose
    public String appUploadDocumentIsuranceIdCustomTitle;
    @SerializedName("app_upload_document_passport_custom_title")
    @Expose
    public String appUploadDocumentPassportCustomTitle;
    @SerializedName("app_upload_eid_missing_check")
    @Expose
    public String appUploadEidMissingCheck;
    @SerializedName("app_upload_eid_unavailability_label")
    @Expose
    public String appUploadEidUnavailabilityLabel;
    /**
     * Three title and message pairs, six Strings in all, each parsed on its own.
     */
    @SerializedName("app_videocall_audio_only_message")
    @Expose
    public String appVideocallAudioOnlyMessage;
    @SerializedName("app_videocall_audio_only_title")
    @Expose
    public String appVideocallAudioOnlyTitle;
    @SerializedName("app_videocall_connection_issue_message")
    @Expose
    public String appVideocallConnectionIssueMessage;
    @SerializedName("app_videocall_connection_issue_title")
    @Expose
    public String appVideocallConnectionIssueTitle;
    @SerializedName("app_videocall_toggle_video_message")
    @Expose
    public String appVideocallToggleVideoMessage;
    @SerializedName("app_videocall_toggle_video_title")
    @Expose
    public String appVideocallToggleVideoTitle;
    /**
     * Kept as a raw Gson JsonObject rather than mapped onto fields, so no key inside it is checked
     * at parse time. Code that uses it looks inner values up by name and gets null for a name that
     * is missing. The field itself is null when its key is absent.
     */
    @SerializedName("app_view_thank_you_callback")
    @Expose
    public JsonObject appViewThankYouCallback;
    /**
     * The app_waiting_ texts sit around one non-String field, appWaitingView. Giving one of these
     * String keys an object value would fail the parse, while appWaitingView accepts any object.
     */
    @SerializedName("app_waiting_desc")
    @Expose
    public String appWaitingDesc;
    @SerializedName("app_waiting_dr")
    @Expose
    public String appWaitingDr;
    @SerializedName("app_waiting_leave")
    @Expose
    public String appWaitingLeave;
    @SerializedName("app_waiting_leave_cancel")
    @Expose
    public String appWaitingLeaveCancel;
    @SerializedName("app_waiting_read_ready")
    @Expose
    public String appWaitingReadReady;
    @SerializedName("app_waiting_read_ready_end")
    @Expose
    public String appWaitingReadReadyEnd;
    @SerializedName("app_waiting_room_cannot_leave_dc")
    @Expose
    public String appWaitingRoomCannotLeaveDC;
    @SerializedName("app_waiting_room_doctor_not_availabe")
    @Expose
    public String appWaitingRoomDoctorNotAvailabe;
    @SerializedName("app_waiting_room_doctor_not_availabe_button")
    @Expose
    public String appWaitingRoomDoctorNotAvailabeButton;
    @SerializedName("app_waiting_room_leave_popup_text_corporate")
    @Expose
    public String appWaitingRoomLeavePopupTextCorporate;
    @SerializedName("app_waiting_room_leave_popup_title")
    @Expose
    public String appWaitingRoomLeavePopupTitle;
    @SerializedName("app_waiting_title")
    @Expose
    public String appWaitingTitle;
    /**
     * A raw JsonObject, like appViewThankYouCallback, with the same lookup rules.
     */
    @SerializedName("app_waiting_view")
    @Expose
    public JsonObject appWaitingView;
    @SerializedName("app_waiting_wait")
    @Expose
    public String appWaitingWait;
    @SerializedName("app_waiting_wait_finding")
    @Expose
    public String appWaitingWaitFinding;
    @SerializedName("app_waiting_wait_found")
    @Expose
    public String appWaitingWaitFound;
    /**
     * Eight Strings under the app_wallet_ prefix, each null when its key is missing.
     */
    @SerializedName("app_wallet_credit")
    @Expose
    public String appWalletCredit;
    @SerializedName("app_wallet_credit_popup_button_no")
    @Expose
    public String appWalletCreditPopupButtonNo;
    @SerializedName("app_wallet_credit_popup_button_yes")
    @Expose
    public String appWalletCreditPopupButtonYes;
    @SerializedName("app_wallet_message")
    @Expose
    public String appWalletMessage;
    @SerializedName("app_wallet_pop_up_title")
    @Expose
    public String appWalletPopUpTitle;
    @SerializedName("app_wallet_remove_card_message")
    @Expose
    public String appWalletRemoveCardMessage;
    @SerializedName("app_wallet_remove_card_title")
    @Expose
    public String appWalletRemoveCardTitle;
    @SerializedName("app_wallet_title")
    @Expose
    public String appWalletTitle;
    @SerializedName("app_wamp_cannot_connect")
    @Expose
    public String appWampCannotConnect;
    @SerializedName("app_who_is_patient_select_child")
    @Expose
    public String appWhoIsPatientSelectChild;
    /**
     * These three keys begin with appmy_, appresend_ and appresent_ rather than app_, and are
     * matched exactly as written.
     */
    @SerializedName("appmy_payment_history_title")
    @Expose
    public String appmyPaymentHistoryTitle;
    @SerializedName("appresend_button_title")
    @Expose
    public String appresendButtonTitle;
    @SerializedName("appresent_button_ok")
    @Expose
    public String appresentButtonOk;
    /**
     * Built with CameraCheck's five keys. A missing camera_check key leaves this whole field null.
     * A camera_check object missing some of its keys still yields a CameraCheck whose matching
     * members are null.
     */
    @SerializedName("camera_check")
    @Expose
    public CameraCheck cameraCheck;
    @SerializedName("colors")
    @Expose
    public Colors colors;
    /**
     * connection_check and the three new_connection types below are separate nested objects, each
     * parsed by its own class. Any one of them can be absent, and therefore null, without
     * affecting the others.
     */
    @SerializedName("connection_check")
    @Expose
    public ConnectionCheck connectionCheck;
    @SerializedName("connection_checking")
    @Expose
    public ConnectionChecking connectionChecking;
    @SerializedName("connection_fail")
    @Expose
    public ConnectionFail connectionFail;
    @SerializedName("connection_success")
    @Expose
    public ConnectionSuccess connectionSuccess;
    @SerializedName("consent")
    @Expose
    public Consent consent;
    /**
     * The Java name copies the key with its underscore, but as everywhere here, Gson matches the
     * annotation, not the field name.
     */
    @SerializedName("followup_lab")
    @Expose
    public FollowUpLab followup_lab;
    /**
     * The key begins with get_app_, and the field name keeps that get prefix. It is a plain String
     * field, not a getter.
     */
    @SerializedName("get_app_myaccount_save_payment_error")
    @Expose
    public String getAppMyaccountSavePaymentError;
    /**
     * Home, like the other nested types below, is built from the object under its key using that
     * type's own annotated fields.
     */
    @SerializedName("home")
    @Expose
    public Home home;
    /**
     * The lab fields take their types from several packages (model.lab_request, lab_request and
     * model). Each is parsed by that class's own mapping, so a change there changes what these
     * keys accept.
     */
    @SerializedName("lab_consult_list")
    @Expose
    public LabConsultList labConsultList;
    @SerializedName("lab_report_screen")
    @Expose
    public LabReportScreen labReportScreen;
    @SerializedName("lab_report_user_selection")
    @Expose
    public LabReportUserSelection labReportUserSelection;
    @SerializedName("lab_request")
    @Expose
    public LabRequestJSON labRequest;
    /**
     * Each array element becomes an AppAccountMenuV2 holding a header and its menu_items, kept in
     * the server's order. Nothing here sorts, filters or drops empty sections.
     */
    @SerializedName("menu")
    @Expose
    public List<AppAccountMenuV2> menu;
    /**
     * mic_check is parsed alongside camera_check into its own MicCheck object. The two are
     * independent, and either may be null.
     */
    @SerializedName("mic_check")
    @Expose
    public MicCheck micCheck;
    /**
     * An int like the pre-call values: a missing key gives 0, not an unlimited count.
     */
    @SerializedName("photo_upload_limit")
    @Expose
    public int photoUploadLimit;
    /**
     * A nested object. When it is present but empty ({}), Gson still creates the object with all
     * its members at their defaults, so a non-null field does not mean any text was sent.
     */
    @SerializedName("play_store_rating_dialog")
    @Expose
    public PlayStoreRatingDialog playStoreRatingDialog;
    @SerializedName("poor_conn_alert")
    @Expose
    public PoorConnAlert poorConnAlert;
    @SerializedName("sdk_branding")
    @Expose
    public SdkBranding sdkBranding;
    /**
     * A third raw JsonObject, whose inner keys are left unchecked at parse time. The field name
     * copies the key's underscores.
     */
    @SerializedName("sdk_error_code")
    @Expose
    public JsonObject sdk_error_code;
    @SerializedName("select_patient")
    @Expose
    public SelectPatient selectPatient;
    /**
     * Two independent arrays. Nothing in this class ties their lengths together, so code pairing
     * them by index has to allow for one being shorter.
     */
    @SerializedName("testinomial_array")
    @Expose
    public List<String> testinomialArray;
    @SerializedName("testinomial_by_array")
    @Expose
    public List<String> testinomialByArray;
    /**
     * Text like the other timer values, so any numeric use needs its own parse.
     */
    @SerializedName("testinomial_timer")
    @Expose
    public String testinomialTimer;
    @SerializedName("upload_doc_error_emirates_id")
    @Expose
    public String uploadDocErrorEmiratesID;
    /**
     * upload_document and upload_photo_pop_up are nested objects, separate from flat upload_
     * Strings such as upload_doc_error_emirates_id above. Like the other nested fields, each is
     * null when its key is absent.
     */
    @SerializedName("upload_document")
    @Expose
    public UploadDocument uploadDocument;
    @SerializedName("upload_photo_pop_up")
    @Expose
    public UploadPhotoPopUp uploadPhotoPopUp;
}
