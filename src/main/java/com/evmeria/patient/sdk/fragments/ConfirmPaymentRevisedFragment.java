/*
 * Drives the payment-confirmation screen shown before a consultation: it works out which plan pays
 * for the call (a corporate subscription, an out-of-pocket subscription, or pay-as-you-go) and
 * records the choice as flags in tinydb (is_corporate_user, is_oop_user, is_payg_user,
 * oop_for_call). For pay-as-you-go it shows the price, the saved card, wallet credits and a promo
 * field, and getTotalAmount combines the pricing, promoResponse and wallet fields into the amount
 * due. The fields and tinydb keys are shared between the network callbacks, the dialogs and the
 * confirm button. The confirm button requires consent, requires a row to be picked when several
 * plans are active, and requires a card when money is owed before it calls subscribe().
 */
package com.evmeria.patient.sdk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.checkout.CardValidator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.EnterPaymentActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.model.OOPSubscription;
import com.evmeria.patient.sdk.model.OOPSubscriptionItem;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.Pricing;
import com.evmeria.patient.sdk.model.PromoValidationResponse;
import com.evmeria.patient.sdk.model.Subscriber;
import com.evmeria.patient.sdk.model.ValidatePromoRequest;
import com.evmeria.patient.sdk.model.Wallet;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.SubscriptionUtil;
import com.evmeria.patient.sdk.util.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;
import unnamed.CheckBoxTint;

public class ConfirmPaymentRevisedFragment extends SdkCoreFragment {
  /**
   * Request code for EnterPaymentActivity; onActivityResult only redraws the card row when a
   * result comes back with this code and RESULT_OK.
   */
  public static final int REQ_PAYMENT = 1000;
  /**
   * Tag for the corporate row in the multiple-subscriptions list; out-of-pocket rows are tagged
   * with their Integer item id, so the row click listener tells the two kinds apart by comparing
   * the tag with this String.
   */
  public static final String CORP_TAG = "corp";

  public View view;
  public Button btnConfirm;
  public SwitchCompat switchUseWalletCredits;
  public CheckBox cbConsent;
  public TextView tvTitle;
  public TextView tvSeeSubscriptionPlans;
  public TextView tvCurrentPlanLabel;
  public TextView tvCurrentPlan;
  public TextView tvCurrentPlanMins;
  public TextView tvCurrentPlanDesc;
  public TextView tvCurrentPlanPrice;
  public TextView tvPaymentMethod;
  public TextView tvCard;
  public TextView tvUseWalletCredits;
  public TextView tvWalletCredits;
  public TextView tvPromoCredits;
  public TextView tvAddPromoCode;
  public ImageView removePromoCode;
  public TextView tvTotalAmountLabel;
  public TextView tvTotalAmount;
  public TextView tvViewConsent;
  public LinearLayout llCurrentPlan;
  public LinearLayout llMultipleSubs;
  public LinearLayout llFollowup;
  public LinearLayout llPaymentMethod;
  public LinearLayout llWalletCredits;
  public LinearLayout llPromoCredits;
  public LinearLayout llTotalAmount;
  public TextView tvFollowup;
  public TextView tvFollowupDesc;

  public Wallet wallet;
  public Subscriber subscriber;
  public Pricing pricing;
  /**
   * Holds the last value computed by updateTotalAmount; the confirm handler calls getTotalAmount()
   * again instead of reading this field.
   */
  public Double totalAmount;
  /**
   * True only after applyPromoCode runs, which in this class always happens after promoResponse
   * has been assigned, so getTotalAmount can read promoResponse whenever this is true;
   * removePromoCode sets it back to false.
   */
  public boolean promoApplied;
  /**
   * Set when any row in the multiple-subscriptions list is tapped; while hasMultipleSubs is true
   * and this is false, confirming only shows a toast.
   */
  public boolean subscriptionSelected;
  public boolean hasMultipleSubs;
  public PromoValidationResponse promoResponse;
  /**
   * Read only by updatePaymentMixpanel; it is set by both promo validation paths and cleared when
   * the promo is removed.
   */
  public Boolean isPromoUsed = false;
  /**
   * Kept in a field so the click listener of the invalid-promo dialog built in promoCode can
   * dismiss the same dialog.
   */
  public AppDialog dialog;


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_confirm_payment_revised, container, false);
    FontManager.setContainerTypeface(view, font);

    // Defaults the flow to pay-as-you-go before initViews runs; initViews overwrites this flag
    // with false when it finds an active corporate or out-of-pocket plan, so this write has to
    // come first.
    tinydb.putBoolean("is_payg_user", true);

    changeTitle(env.appSubscriptionConfirmPaymentTitleSeeDoctor);
    initViews();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    hideBottomBar();

    // Returning from the end of a call flow: clear the first set flag and close the host activity.
    if (tinydb.getBoolean("fromLeaveWaitingRoom") || tinydb.getBoolean("thankyou") || tinydb.getBoolean("callQuality")) {
        // Only the first true flag, checked in the order fromLeaveWaitingRoom, thankyou,
        // callQuality, is reset; if both thankyou and callQuality are true, callQuality stays true
        // and a later onResume would close the activity again.
        tinydb.putBoolean(tinydb.getBoolean("fromLeaveWaitingRoom") ? "fromLeaveWaitingRoom" : (tinydb.getBoolean("thankyou") ? "thankyou" : "callQuality"), false);
      ((SdkMainActivity) getContext()).finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // getCard rereads card_details from tinydb, so the card row shows whatever is stored there
    // once the card-entry screen returns; subscribe() is not called here, so the user has to press
    // confirm again.
    if (resultCode == Activity.RESULT_OK && requestCode == REQ_PAYMENT) {
      getCard();
    }
  }

  /**
   * Binds the views and their texts, then chooses the plan: it picks the subscriber (child or
   * user), counts active subscriptions, and either hides every payment section for a follow-up,
   * builds a selectable list when more than one plan is active, or fills the single corporate,
   * out-of-pocket or pay-as-you-go layout.
   */
  private void initViews() {
    btnConfirm = view.findViewById(R.id.btn_confirm_payment_confirm);
    switchUseWalletCredits = view.findViewById(R.id.switch_confirm_payment_use_wallet_credits);
    cbConsent = view.findViewById(R.id.cb_confirm_payment_consent);
    tvTitle = view.findViewById(R.id.tv_confirm_payment_title);
    tvCurrentPlanLabel = view.findViewById(R.id.tv_confirm_payment_current_plan_label);
    tvCurrentPlan = view.findViewById(R.id.tv_confirm_payment_current_plan);
    tvCurrentPlanPrice = view.findViewById(R.id.tv_confirm_payment_current_plan_price);
    tvCurrentPlanMins = view.findViewById(R.id.tv_confirm_payment_current_plan_mins);
    tvCurrentPlanDesc = view.findViewById(R.id.tv_confirm_payment_current_plan_desc);
    tvSeeSubscriptionPlans = view.findViewById(R.id.tv_confirm_payment_see_plans);
    tvPaymentMethod = view.findViewById(R.id.tv_confirm_payment_payment_method);
    tvCard = view.findViewById(R.id.tv_confirm_payment_card);
    tvUseWalletCredits = view.findViewById(R.id.tv_confirm_payment_use_wallet_credits);
    tvWalletCredits = view.findViewById(R.id.tv_confirm_payment_wallet_credits);
    tvPromoCredits = view.findViewById(R.id.tv_confirm_payment_promo_credits);
    tvAddPromoCode = view.findViewById(R.id.tv_confirm_payment_add_promo_code);
    removePromoCode = view.findViewById(R.id.removePromoCode);
    tvTotalAmountLabel = view.findViewById(R.id.tv_confirm_payment_total_amount_label);
    tvTotalAmount = view.findViewById(R.id.tv_confirm_payment_total_amount);
    tvViewConsent = view.findViewById(R.id.tv_confirm_payment_view_consent);
    llPaymentMethod = view.findViewById(R.id.ll_confirm_payment_payment_method);
    llWalletCredits = view.findViewById(R.id.ll_confirm_payment_wallet_credits);
    llPromoCredits = view.findViewById(R.id.ll_confirm_payment_promo_credits);
    llTotalAmount = view.findViewById(R.id.ll_confirm_payment_total_amount);
    llCurrentPlan = view.findViewById(R.id.ll_confirm_payment_current_plan);
    llMultipleSubs = view.findViewById(R.id.ll_confirm_payment_multiple_subs);
    llFollowup = view.findViewById(R.id.ll_confirm_payment_followup);
    tvFollowup = view.findViewById(R.id.tv_confirm_payment_followup);
    tvFollowupDesc = view.findViewById(R.id.tv_confirm_payment_followup_desc);

    tvViewConsent.setOnClickListener(v -> replaceFragment(ConsentFragment.newInstance(false, false), true, true));

    tvCurrentPlanPrice.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_regular"));
    tvCurrentPlanMins.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_regular"));
    tvWalletCredits.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_regular"));
    tvCard.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_regular"));
    tvAddPromoCode.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_regular"));

    tvTotalAmount.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_bold"));
    tvTotalAmountLabel.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_regular"));
    btnConfirm.setText(env.appConfirmPaymentConfirm);
    tvCurrentPlanLabel.setText(env.appConfirmPaymentCurrentPlanLabel);
    tvCurrentPlan.setText(env.appConfirmPaymentCurrentPlanPAYG);
    tvSeeSubscriptionPlans.setText(env.appConfirmPaymentOopPlansLink);
    tvPaymentMethod.setText(env.appConfirmPaymentMethodLabel);
    tvUseWalletCredits.setText(env.appConfirmPaymentUseCreditsLabel);
    tvPromoCredits.setText(env.appConfirmPaymentPromoCreditsLabel);
    tvAddPromoCode.setHint(env.appConfirmPaymentPromoAddPlaceholder);

    tvViewConsent.setText(Html.fromHtml(env.appConfirmPaymentViewConsentForm));
    cbConsent.setText(env.appConfirmPaymentConsentCheckText);

    tvFollowup.setText(env.appFollowupMessageTitleAndroid);
    tvFollowupDesc.setText(env.appFollowupMessageBodyAndroid);

    cbConsent.setTextColor(getTextColor());
    tvViewConsent.setTextColor(Color.parseColor(env.colors.getActiveTitleLight()));

    int[][] states = new int[][] {{-getActiveColor()}, {getActiveColor()}};
    int[] colors = new int[] {getResources().getColor(R.color.greyDarkDisabled), getActiveColor()};
    ColorStateList myList = new ColorStateList(states, colors);

    CheckBoxTint.setTint(cbConsent, myList);

    tvSeeSubscriptionPlans.setOnClickListener(v -> {
        tinydb.putBoolean("is_call_flow", true);
      replaceFragment(new MySubscriptionFragment(), true, true);
    });

    // Only changes the button's clickability and colours; the confirm handler also checks
    // cbConsent.isChecked() itself, so a tap without consent does nothing.
    cbConsent.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        btnConfirm.setClickable(true);
        btnConfirm.setBackgroundColor(Color.parseColor(env.colors.getActiveTitleLight()));
        btnConfirm.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
      } else {
        btnConfirm.setClickable(false);
        btnConfirm.setBackgroundResource(R.drawable.bordered_button_grey_light);
      }
    });

    // Checks run in this order: network, consent, plan selection. Only the pay-as-you-go path
    // records analytics, may demand a card and stores the wallet switch; the other paths go
    // straight to subscribe().
    btnConfirm.setOnClickListener(v -> {
      if (NetworkConnection.isOnline(getContext())) {
        if (cbConsent.isChecked()) {
            if (hasMultipleSubs && !subscriptionSelected) {
            Toast.makeText(getContext(), env.appConfirmPaymentErrorSelectPlan, Toast.LENGTH_SHORT).show();
          } else {
              if (tinydb.getBoolean("is_payg_user")){
                  updatePaymentMixpanel();
                  PaymentDetails paymentDetails = gson.fromJson(tinydb.getString("card_details"), PaymentDetails.class);
                  // A card is demanded only when something is still owed. For example, with a
                  // price of 50 and 60 wallet credits and the switch on, getTotalAmount returns 0
                  // and the call goes ahead without a card. A null parse result or an empty last4
                  // both count as no card.
                  if (getTotalAmount() > 0 && (paymentDetails == null || paymentDetails.getLast4().equals(""))) {
                      // Returning here skips subscribe(); on return, onActivityResult only
                      // refreshes the card row.
                      startActivityForResult(new Intent(getContext(), EnterPaymentActivity.class), REQ_PAYMENT);
                      return;
                  }

                  callAppsflyerEvent();

                  // Stores the wallet switch state under the key wallet right before subscribe()
                  // runs.
                  tinydb.putBoolean("wallet", switchUseWalletCredits.isChecked());
              }else {
                  callAppsflyerEventSubscription();
              }
            subscribe();
          }
        }
      } else {
        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
      }
    });

      // A stored promo code is validated automatically only outside follow-ups and only until
      // called_promocode is set; that flag is written when the user accepts the invalid-promo
      // dialog in promoCode, so a rejected code is not validated again.
      if (!tinydb.getBoolean("is_followup")) {
          if (tinydb.getString(Constants.PROMO_CODE) != null && !tinydb.getBoolean("called_promocode")) {
              tvAddPromoCode.setText(tinydb.getString(Constants.PROMO_CODE));
              promoCode(tinydb.getString(Constants.PROMO_CODE));
          } else {
              tvAddPromoCode.setEnabled(true);
          }
      }
    tvAddPromoCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addPromoCode();
      }
    });
    removePromoCode.setOnClickListener(v -> removePromoCode());

    // A child is used only when MEORCHILD is "child" and the child id resolves; otherwise the
    // account user pays. The comparison throws if MEORCHILD returns null.
    if (tinydb.getString(Constants.MEORCHILD).equalsIgnoreCase("child")) {
        subscriber = SubscriptionUtil.getChildById(Long.valueOf(tinydb.getString("child_id")), getUser());
      if (subscriber == null)
        subscriber = getUser();
    } else {
      subscriber = getUser();
    }

    // Counts plans that can pay for the call: an unexpired corporate subscription counts as one,
    // plus one for each unexpired out-of-pocket subscription. For example, an active corporate
    // plan and two out-of-pocket plans, one of them expired, give 2, which leads to the selection
    // list.
    boolean hasCorp = subscriber.getSubscription() != null && !Utility.isCorpSubExpired(subscriber);
    int noOfSubs = hasCorp ? 1 : 0;
    for (OOPSubscription item : subscriber.getOopSubscription()) {
      if (!Utility.isOopSubExpired(item.getOopSubscriptionItem())) {
        noOfSubs++;
      }
    }

      // A follow-up shows only the follow-up message; the plan, payment, wallet, promo and total
      // sections are all hidden, and no pricing, card or wallet data is loaded.
      if (tinydb.getBoolean("is_followup")) {
        tvTitle.setText(env.appFollowupTitleAndroid);
        llFollowup.setVisibility(View.VISIBLE);
      llCurrentPlan.setVisibility(View.GONE);
      llMultipleSubs.setVisibility(View.GONE);
      llPaymentMethod.setVisibility(View.GONE);
      llWalletCredits.setVisibility(View.GONE);
      llPromoCredits.setVisibility(View.GONE);
      llTotalAmount.setVisibility(View.GONE);
      tvSeeSubscriptionPlans.setVisibility(View.GONE);
    } else {
      tvTitle.setText(env.appConfirmPaymentTitle);
      llFollowup.setVisibility(View.GONE);

      // The fragment's fields survive when its view is recreated from the back stack, so an
      // earlier promo can already be applied here and keeps its remove icon.
      if (promoApplied)
        removePromoCode.setVisibility(View.VISIBLE);
      else
        removePromoCode.setVisibility(View.INVISIBLE);

      // With more than one active plan the user must pick one; each row's tag carries the choice,
      // and the tinydb flags are written only when a row is tapped.
      if (noOfSubs > 1) {
        tvCurrentPlanLabel.setText(env.appConfirmPaymentMultipleSubsTitle);
        hasMultipleSubs = true;
        view.findViewById(R.id.view_confirm_payment_current_plan_separator).setVisibility(View.GONE);
        llCurrentPlan.setVisibility(View.GONE);
        llMultipleSubs.setVisibility(View.VISIBLE);
        // Clears old rows so a recreated view does not show each plan twice.
        llMultipleSubs.removeAllViews();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSeeSubscriptionPlans.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);

        // Works like a radio group: every check mark is reset, the tapped row is marked, and the
        // plan flags are written from its tag. Tapping another row later overwrites the flags.
        View.OnClickListener itemClickListener = v -> {
          subscriptionSelected = true;
          for (int i = 0; i < llMultipleSubs.getChildCount(); i++) {
            View item = llMultipleSubs.getChildAt(i);
            ImageView check = item.findViewById(R.id.iv_multiple_sub_item_check);
            check.setImageResource(0);
            check.setBackgroundResource(R.drawable.bordered_grey_circle);
          }

          ImageView selectedCheck = v.findViewById(R.id.iv_multiple_sub_item_check);
          selectedCheck.setImageResource(R.drawable.ic_action_name);
          selectedCheck.setBackgroundResource(R.drawable.green_circle);

          // OOP rows carry Integer tags, so equals with the String tag is false for them and they
          // reach the Integer cast in the else branch.
          if (v.getTag().equals(CORP_TAG)) {
            tinydb.putBoolean("is_corporate_user", true);
              tinydb.putBoolean("is_payg_user", false);
              tinydb.putBoolean("is_oop_user", false);
          } else {
              tinydb.putInt("oop_for_call", (Integer) v.getTag());
              tinydb.putBoolean("is_corporate_user", false);
              tinydb.putBoolean("is_payg_user", false);
              tinydb.putBoolean("is_oop_user", true);
          }
        };

        // The corporate row is added first, then the unexpired out-of-pocket rows in the order the
        // subscriber lists them.
        if (hasCorp) {
          View layout = LayoutInflater.from(getContext()).inflate(R.layout.confirm_payment_multiple_sub_item, null);
          layout.setTag(CORP_TAG);
          ((TextView) layout.findViewById(R.id.tv_multiple_sub_item_title)).setText(env.appConfirmPaymentCorporateSubLabel);
          ((TextView) layout.findViewById(R.id.tv_multiple_sub_item_desc)).setText(subscriber.getSubscription().getCompany().getName());
          ImageView check = layout.findViewById(R.id.iv_multiple_sub_item_check);

          layout.setOnClickListener(itemClickListener);
          llMultipleSubs.addView(layout);
        }

        for (OOPSubscription subscription : subscriber.getOopSubscription()) {
          if (!Utility.isOopSubExpired(subscription.getOopSubscriptionItem())) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.confirm_payment_multiple_sub_item, null);
              layout.setTag(subscription.getOopSubscriptionItem().getId());
            ((TextView) layout.findViewById(R.id.tv_multiple_sub_item_title)).setText(subscription.getOopSubscriptionItem().getPackage().getType() == 0 ? env.appSubscriptionSelectPlanOptionIndividual : env.appSubscriptionSelectPlanOptionFamily);
            ((TextView) layout.findViewById(R.id.tv_multiple_sub_item_desc)).setText(env.appConfirmPaymentOopDesc);
            ImageView check = layout.findViewById(R.id.iv_multiple_sub_item_check);

            layout.setOnClickListener(itemClickListener);
            llMultipleSubs.addView(layout);
          }
        }

        FontManager.setContainerTypeface(llMultipleSubs, font);
      } else if (subscriber.getSubscription() != null && !Utility.isCorpSubExpired(subscriber)) {
        tvCurrentPlan.setText(env.appConfirmPaymentCorporateSubLabel);
        tvCurrentPlanDesc.setText(subscriber.getSubscription().getCompany().getName());

        tinydb.putBoolean("is_corporate_user", true);
          tinydb.putBoolean("is_payg_user", false);
          tinydb.putBoolean("is_oop_user", false);
      } else if (subscriber.getOopSubscription() != null && subscriber.getOopSubscription().size() > 0 && !Utility.isOopSubExpired(subscriber.getOopSubscription().get(0).getOopSubscriptionItem())) {
        OOPSubscriptionItem subscriptionItem = subscriber.getOopSubscription().get(0).getOopSubscriptionItem();

          tinydb.putBoolean("is_corporate_user", false);
          tinydb.putBoolean("is_payg_user", false);
          tinydb.putBoolean("is_oop_user", true);
          tinydb.putInt("oop_for_call", subscriber.getOopSubscription().get(0).getOopSubscriptionItem().getId());

        tvCurrentPlan.setText(subscriptionItem != null && subscriptionItem.getPackage().getType() == 0 ? env.appSubscriptionIndividualHeader : env.appSubscriptionFamilyHeader);
        tvCurrentPlanDesc.setText(env.appConfirmPaymentOopDesc);
      } else {

        // Pay-as-you-go: only this branch shows the promo row and loads pricing (cached, or
        // fetched when the cache is empty), the card and the wallet. The total computed here uses
        // cached values and is recomputed when pricing arrives or the wallet switch changes.
        tvCurrentPlan.setText(env.appConfirmPaymentCurrentPlanPAYG);
        llPromoCredits.setVisibility(View.VISIBLE);
        if (promoResponse != null) {
          tvAddPromoCode.setText(tinydb.getString(Constants.PROMO_CODE));
          tvAddPromoCode.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.promo_selected, 0);
        }
        pricing = gson.fromJson(tinydb.getString("pricing"), Pricing.class);
        setPricing();
        getCard();
        getWalletCredits();
        updateTotalAmount();
      }
    }

    // Registered after every branch, so toggling the switch always recomputes the total.
    // getTotalAmount subtracts credits only while the switch is on.
    switchUseWalletCredits.setOnCheckedChangeListener((buttonView, isChecked) -> updateTotalAmount());
  }

  /**
   * Always makes the payment row visible. With no stored card the row becomes an "add card" link
   * that opens EnterPaymentActivity; otherwise it shows last4, the expiry label and month/year,
   * and tapping it asks whether to delete the card.
   */
  private void getCard() {
    llPaymentMethod.setVisibility(View.VISIBLE);
    PaymentDetails paymentDetails = gson.fromJson(tinydb.getString("card_details"), PaymentDetails.class);
    if (paymentDetails == null || paymentDetails.getLast4().equalsIgnoreCase("")) {
      tvCard.setText(env.appConfirmPaymentCardAddLabel);
      tvCard.setTextColor(getActiveColor());
      tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.add_card_icon, 0, 0, 0);
      tvCard.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), EnterPaymentActivity.class), REQ_PAYMENT));
    } else {
      tvCard.setOnClickListener(v -> showRemoveCardDialog());

      String last4digits = paymentDetails.getLast4();
      String expiry = paymentDetails.getExpiryMonth() + "/" + paymentDetails.getExpiryYear();

      tvCard.setTextColor(getResources().getColor(R.color.warmGrey));
      tvCard.setText(last4digits + " " + env.appConfirmPaymentCardExpiry + " " + expiry);

      // The stored method name is matched case-insensitively against CardValidator.Cards enum
      // names; a name that matches none of them leaves the brand icon as it was.
      if (paymentDetails.getPaymentMethod().equalsIgnoreCase(CardValidator.Cards.VISA.name())) {
        tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card_visa, 0, R.drawable.delete_card_icon, 0);
      } else if (paymentDetails.getPaymentMethod().equalsIgnoreCase(CardValidator.Cards.AMEX.name())) {
        tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card_american_express, 0, R.drawable.delete_card_icon, 0);
      } else if (paymentDetails.getPaymentMethod().equalsIgnoreCase(CardValidator.Cards.DINERSCLUB.name())) {
        tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card_diners_club, 0, R.drawable.delete_card_icon, 0);
      } else if (paymentDetails.getPaymentMethod().equalsIgnoreCase(CardValidator.Cards.DISCOVER.name())) {
        tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card_discover, 0, R.drawable.delete_card_icon, 0);
      } else if (paymentDetails.getPaymentMethod().equalsIgnoreCase(CardValidator.Cards.JCB.name())) {
        tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card_jcb, 0, R.drawable.delete_card_icon, 0);
      } else if (paymentDetails.getPaymentMethod().equalsIgnoreCase(CardValidator.Cards.MASTERCARD.name())) {
        tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card_mastercard, 0, R.drawable.delete_card_icon, 0);
      } else if (paymentDetails.getPaymentMethod().equalsIgnoreCase(CardValidator.Cards.MAESTRO.name())) {
        tvCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.card_maestro, 0, R.drawable.delete_card_icon, 0);
      }
    }
  }

  /**
   * Starts from the prepaid call price (0 without pricing). An applied promo replaces the price
   * with the discounted price instead of subtracting from it, clamped at 0. Wallet credits are
   * then subtracted, also clamped at 0. For example, price 100, discounted price 80 and credits 30
   * with the switch on give 50; credits of 90 give 0.
   */
  private double getTotalAmount() {
    double amount = pricing != null ? pricing.getCallPrepaidPrice() : 0;

    if (promoApplied) {
      amount = promoResponse.getCallPrepaidDiscountedPrice();
      if (amount < 0) {
        amount = 0;
      }
    }

    if (wallet != null && switchUseWalletCredits.isChecked()) {
      // Credits are stored as a string; a non-numeric value makes parseDouble throw
      // NumberFormatException.
      amount -= Double.parseDouble(wallet.getCredits());
      amount = amount < 0 ? 0 : amount;
    }

    return amount;
  }

  /**
   * Fetches pricing when setPricing finds none. The call object is built before the online check
   * but is only enqueued when online. A successful response is cached under pricing and then
   * redrawn; an error response shows its detail field.
   */
  private void getPricingDetails() {
    Call<Pricing> pricingCall = RestClient.getInstance().getPricing();

    if (NetworkConnection.isOnline(getContext())) {
      pricingCall.enqueue(new Callback<Pricing>() {
        @Override
        public void onFailure(Call<Pricing> call, Throwable t) {
          hideProgress();
          DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
        }

        @Override
        public void onResponse(Call<Pricing> call, Response<Pricing> response) {
            hideP();
          if (response.isSuccessful()) {
            Logger.d(getClass().getName(), "ress \n" + response);
            pricing = response.body();
              // Cached so that initViews can read it the next time without a request.
              tinydb.putString("pricing", gson.toJson(pricing));
            updateTotalAmount();
            // setPricing runs after pricing has been assigned, so it takes its non-null branch
            // rather than requesting pricing again.
            setPricing();
          } else {
            try {
              String message = "";
              if (response.errorBody() != null) {
                JSONObject obj = new JSONObject(response.errorBody().string());
                message = obj.getString("detail");
              }
              DialogUtil.showErrorDialog(getActivity(), message);
            } catch (JSONException e) {
              e.printStackTrace();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
    } else {
        hideProgress();
      DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
    }
  }

  /**
   * Opens a dialog where the user types a code. Submitting validates it on the server. On success
   * the code is stored, applied to the total, and the dialog closes itself. On failure the first
   * message of the error body's promo array, or a generic text, appears inside the dialog and the
   * apply button is enabled again.
   */
  private void addPromoCode() {
    AppDialog promoDialog = new AppDialog.AppDialogBuilder(getContext()).create();
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.promo_code_dialog, null);
    FontManager.setContainerTypeface(dialogView, font);
    TextView tvTitle = dialogView.findViewById(R.id.dialog_title);
    tvTitle.setText(env.appConfirmPaymentAddPromo);
    EditText etPromoCode = dialogView.findViewById(R.id.et_promo_code_dialog);
    TextView errorTxt = dialogView.findViewById(R.id.tv_promo_code_error);
    ProgressBar progressBar = dialogView.findViewById(R.id.progressBar_cyclic);

    View btnCancel = dialogView.findViewById(R.id.btn_promo_dialog_close);
    btnCancel.setOnClickListener(v -> promoDialog.dismiss());


    Button btnSubmit = dialogView.findViewById(R.id.btn_promo_code_dialog_apply);
    btnSubmit.setText(env.appPromoButtonApply);
    btnSubmit.setBackgroundColor(Color.parseColor(env.colors.getActiveTitleLight()));
    btnSubmit.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
    // Same view id as btnCancel, looked up again as an ImageView so its drawable can be tinted.
    ImageView imageClose = dialogView.findViewById(R.id.btn_promo_dialog_close);

    Utility.setViewDrawableColor(imageClose, getActiveColor());
    btnSubmit.setOnClickListener(v -> {
      String promoCode = etPromoCode.getText().toString();
      // An empty field sends no request; it only shows a toast.
      if (promoCode.length() > 0) {
        progressBar.setVisibility(View.VISIBLE);
        btnSubmit.setEnabled(false);

        ValidatePromoRequest validatePromoRequest = new ValidatePromoRequest();
        validatePromoRequest.setPromo(promoCode);

        String body = gson.toJson(validatePromoRequest);
        RequestBody reqBody = null;
        try {
          // The code is sent as the JSON form of ValidatePromoRequest, encoded as UTF-8 bytes.
          reqBody = RequestBody.create(MediaType.parse("application/json"), body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        Call<PromoValidationResponse> promoValidationResponseCall = RestClient.getInstance().validatePromo(reqBody);

        promoValidationResponseCall.enqueue(new Callback<PromoValidationResponse>() {
          @Override
          public void onFailure(Call<PromoValidationResponse> call, Throwable t) {
            hideP();
            errorTxt.setText(env.appUnknownIssue);
            errorTxt.setTextColor(getResources().getColor(R.color.salmon));
            errorTxt.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            btnSubmit.setEnabled(true);
          }

          @Override
          public void onResponse(Call<PromoValidationResponse> call, Response<PromoValidationResponse> response) {
              hideP();
            if (response.isSuccessful()) {
              progressBar.setVisibility(View.GONE);
              errorTxt.setText(env.appConfirmPaymentPromoAdded);
              errorTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
              if (response.body() != null) {
                try {
                  promoResponse = response.body();
                    tinydb.putString(Constants.PROMO_CODE,promoCode);
                    isPromoUsed = true;
                  applyPromoCode(promoCode);
                    // Dismisses after 10*100 = 1000 ms, so the added message stays visible for
                    // about a second. The isShowing check skips dismissing when the user has
                    // already closed the dialog.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (promoDialog.isShowing()) {
                            promoDialog.dismiss();
                        }
                    }, 10*100);

                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            } else {
              String errorMessage = env.appUnknownIssue;
              try {
                // Any body that is not shaped as an object with a non-empty promo array lands in
                // the catch, and the generic message is kept.
                JsonObject jsonObject = new JsonParser().parse(response.errorBody().string()).getAsJsonObject();
                JsonArray promoArray = jsonObject.getAsJsonArray("promo");
                errorMessage = promoArray.get(0).getAsString();
              } catch (Exception e) {
                e.printStackTrace();
              }
              errorTxt.setText(errorMessage);
              errorTxt.setTextColor(getResources().getColor(R.color.salmon));
              btnSubmit.setEnabled(true);
              progressBar.setVisibility(View.GONE);
            }
                // Runs for both success and error responses; onFailure shows the text on its own.
                errorTxt.setVisibility(View.VISIBLE);
          }
        });
      } else {
        Toast.makeText(getContext(), env.appConfirmPaymentAddPromoEmpty, Toast.LENGTH_SHORT).show();
      }
    });

    promoDialog.setView(dialogView);
    ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
    // The transparent inset leaves a 40-pixel margin around the dialog content.
    InsetDrawable inset = new InsetDrawable(back, 40);
    promoDialog.getWindow().setBackgroundDrawable(inset);
    promoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    promoDialog.show();
  }

  /**
   * Deletion happens only after the user confirms and only when online; the progress indicator
   * shown here is hidden again in deleteCreditCard's callbacks.
   */
  public void showRemoveCardDialog() {
    AppDialog promptDialog = new AppDialog.AppDialogBuilder(getContext()).create();
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.remove_card_dialog, null);
    FontManager.setContainerTypeface(dialogView, font);
    ((TextView) dialogView.findViewById(R.id.title)).setText(env.appWalletRemoveCardTitle);
    ((TextView) dialogView.findViewById(R.id.msgTxt)).setText(env.appWalletRemoveCardMessage);
    TextView btnNo = dialogView.findViewById(R.id.btnNo);
    btnNo.setText(env.appEditProfileRemovePictureAlertCancel);
    btnNo.setOnClickListener(v -> promptDialog.dismiss());
    TextView btnYes = dialogView.findViewById(R.id.btnYes);
    btnYes.setText(env.appEditProfileRemovePictureAlertOk);
    btnYes.setOnClickListener(v -> {
      promptDialog.dismiss();
      if (NetworkConnection.isOnline(getContext())) {
        showProgress();
        deleteCreditCard();
      } else {
          hideP();
        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
      }
    });
    promptDialog.setView(dialogView);
    ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
    InsetDrawable inset = new InsetDrawable(back, 80);
    promptDialog.getWindow().setBackgroundDrawable(inset);
    promptDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    promptDialog.show();
  }

  /**
   * On success card_details is cleared and getCard redraws the row as an "add card" link, so the
   * next paid confirmation opens EnterPaymentActivity.
   */
  public void deleteCreditCard() {
    Call<Object> objectCall = RestClient.getInstance().deleteCard();

    objectCall.enqueue(new Callback<Object>() {
      @Override
      public void onResponse(Call<Object> call, Response<Object> response) {
          hideP();
        if (response.isSuccessful()) {
          tinydb.putString("card_details", "");
          getCard();
        } else {
          try {
            String message = "";
            if (response.errorBody() != null) {
              JSONObject obj = new JSONObject(response.errorBody().string());
              // Walks every key of the error object; each string value, or the first element of an
              // array value, overwrites message, so the key the iterator yields last wins.
              Iterator<?> keys = obj.keys();

              while (keys.hasNext()) {
                String key = keys.next().toString();
                Object value = obj.get(key);
                if (value instanceof JSONArray) {
                  message = obj.getJSONArray(key).getString(0);
                } else if (value instanceof String) {
                  message = obj.getString(key);
                }
              }
            }
            DialogUtil.showErrorDialog(getActivity(), message);
          } catch (JSONException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(Call<Object> call, Throwable t) {
          hideP();
        DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
      }
    });
  }

  /**
   * Shows cached wallet credits from tinydb first, then refreshes them from the server. Only the
   * success callback updates the visible wallet row, and it does not recompute the total.
   */
  private void getWalletCredits() {
      wallet = gson.fromJson(tinydb.getString("wallet_details"), Wallet.class);

    showProgress();
    Call<Wallet> walletCall = RestClient.getInstance().getWalletCredits();

    if (NetworkConnection.isOnline(getContext())) {
      walletCall.enqueue(new Callback<Wallet>() {
        @Override
        public void onFailure(Call<Wallet> call, Throwable t) {
            hideP();
          DialogUtil.showErrorDialog(getActivity(), t.getMessage());
        }

        @Override
        public void onResponse(Call<Wallet> call, Response<Wallet> response) {
            hideP();
          if (response.isSuccessful()) {
            wallet = response.body();
              tinydb.putString("wallet_details", gson.toJson(wallet));
            setWallet(wallet);
          } else {
            try {
              String message = "";
              if (response.errorBody() != null) {
                JSONObject obj = new JSONObject(response.errorBody().string());
                message = obj.getString("detail");
              }
              DialogUtil.showErrorDialog(getActivity(), message);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
    } else {
        hideP();
      DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
    }
  }


  /**
   * Shows the credits row only when the whole-number part of the credits is above zero. For
   * example, 12.75 is shown as 12 with the currency. A balance of 0.5 truncates to 0 and hides the
   * row, although getTotalAmount still works with the exact value.
   */
  private void setWallet(Wallet wallet) {
    if (wallet != null) {
      int amount = (int) Double.parseDouble(wallet.getCredits());

      if (amount > 0) {
        llWalletCredits.setVisibility(View.VISIBLE);
        String walletCredit = amount + " " + wallet.getCurrency();
        tvWalletCredits.setText("(" + walletCredit + ")");
        return;
      }
    }

    llWalletCredits.setVisibility(View.GONE);
  }


  /**
   * Fills the plan section from the pricing object. Duration is stored in seconds, so 900 shows as
   * 15 units. The price text is skipped for corporate users, and price and minutes are hidden
   * unless pay-as-you-go. Without pricing it starts getPricingDetails, whose success calls back
   * here.
   */
  private void setPricing() {
    llTotalAmount.setVisibility(View.VISIBLE);
    if (pricing != null) {
      String currency = pricing.getCurrency();
      int callDuration = pricing.getCallPrepaidDuration() / 60;
      String price = Constants.removeDouble(pricing.getCallPrepaidPrice());
      tvCurrentPlanMins.setText("/" + callDuration + env.appConfirmPaymentSessionTimeUnit);
      if (!tinydb.getBoolean("is_corporate_user")) {
        tvCurrentPlanPrice.setText(price + " " + currency);
      }

      if (!tinydb.getBoolean("is_payg_user")) {
        tvCurrentPlanMins.setVisibility(View.GONE);
        tvCurrentPlanPrice.setVisibility(View.GONE);
      }

      // Substitutes the minute count for the <time> placeholder in the description text.
      tvCurrentPlanDesc.setText(env.appConfirmPaymentTimeDesc.replace("<time>", callDuration + ""));
    } else {
      getPricingDetails();
    }
  }

  private void updateTotalAmount() {
    // The amount is formatted with Constants.removeDouble; "AED" is shown as the currency until
    // pricing is available.
    double total = getTotalAmount();
    totalAmount = getTotalAmount();
    tvTotalAmount.setText(Constants.removeDouble(total) + " " + (pricing != null? pricing.getCurrency() : "AED"));
  }

  private void removePromoCode() {
    // Only acts when a promo is applied. Confirming clears the in-memory state, the field and the
    // stored PROMO_CODE that getConsultObject() sends; promoResponse stays as it is.
    if (promoApplied) {
      AppDialog promoDialog = new AppDialog.AppDialogBuilder(getContext()).create();
      LayoutInflater inflater = getActivity().getLayoutInflater();
      View dialogView = inflater.inflate(R.layout.remove_card_dialog, null);
      FontManager.setContainerTypeface(dialogView, font);
      TextView title = dialogView.findViewById(R.id.title);
      TextView msg = dialogView.findViewById(R.id.msgTxt);
      TextView btnNo = dialogView.findViewById(R.id.btnNo);
      TextView btnYes = dialogView.findViewById(R.id.btnYes);

      title.setText(env.appConfirmPaymentOop.getAlertDeletePromo().getTitle());
      msg.setText(env.appConfirmPaymentOop.getAlertDeletePromo().getDesc());
      btnNo.setText(env.appConfirmPaymentOop.getAlertDeletePromo().getBtnNo());
      btnYes.setText(env.appConfirmPaymentOop.getAlertDeletePromo().getBtnYes());

      btnNo.setOnClickListener(v -> promoDialog.dismiss());
      btnYes.setOnClickListener(v -> {
        promoDialog.dismiss();
          isPromoUsed = false;
        promoApplied = false;
        tinydb.putString(Constants.PROMO_CODE, "");
        removePromoCode.setVisibility(View.INVISIBLE);
        tvAddPromoCode.setText("");
        // With promoApplied now false, getTotalAmount returns the undiscounted price again.
        updateTotalAmount();
      });
      promoDialog.setView(dialogView);
      ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
      InsetDrawable inset = new InsetDrawable(back, 80);
      promoDialog.getWindow().setBackgroundDrawable(inset);
      promoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
      promoDialog.show();
    }
  }

  /**
   * Leaves the progress indicator showing when Constants.MAKE_CALL_FROM_MAIN is true; otherwise
   * hides it.
   */
  final void hideP() {

      if(!Constants.MAKE_CALL_FROM_MAIN){
          hideProgress();
      }
  }


  /**
   * Validates a code silently, with no dialog; initViews calls it with the stored code. Success
   * applies the code the same way the dialog does. On rejection, a dialog offers to drop the code,
   * and accepting clears the stored code and sets called_promocode. An empty code does nothing.
   */
  public void promoCode(String code) {
      if (code.length() > 0) {
          ValidatePromoRequest validatePromoRequest = new ValidatePromoRequest();
          validatePromoRequest.setPromo(code);

          String body = gson.toJson(validatePromoRequest);
          RequestBody reqBody = null;
          try {
              reqBody = RequestBody.create(MediaType.parse("application/json"), body.getBytes("UTF-8"));
          } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
          }
          Call<PromoValidationResponse> promoValidationResponseCall = RestClient.getInstance().validatePromo(reqBody);

          promoValidationResponseCall.enqueue(new Callback<PromoValidationResponse>() {
              @Override
              public void onFailure(Call<PromoValidationResponse> call, Throwable t) {
                  hideP();
              }

              @Override
              public void onResponse(Call<PromoValidationResponse> call, Response<PromoValidationResponse> response) {
                  hideP();
                  if (response.isSuccessful()) {
                      if (response.body() != null) {
                          promoResponse = response.body();
                          tinydb.putString(Constants.PROMO_CODE, code);
                          isPromoUsed = true;
                          applyPromoCode(code);
                          new Handler(Looper.getMainLooper()).postDelayed(() -> {
                          }, 10*100);
                      }
                  } else {
                      // The parsed message is not passed on; the invalid-promo dialog below shows
                      // its own configured texts.
                      String errorMessage = env.appUnknownIssue;
                      try {
                          JsonObject jsonObject = new JsonParser().parse(response.errorBody().string()).getAsJsonObject();
                          JsonArray promoArray = jsonObject.getAsJsonArray("promo");
                          errorMessage = promoArray.get(0).getAsString();
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                      try {

                          if(!tvAddPromoCode.getText().equals("")){
                              dialog = Utility.getDialog(getActivity(), env.appConfirmPaymentOop.getAlertInvalidPromo().getTitle(),
                                      env.appConfirmPaymentOop.getAlertInvalidPromo().getDesc(), env.appConfirmPaymentOop.getAlertInvalidPromo().getBtnYes(), env.appConfirmPaymentOop.getAlertInvalidPromo().getBtnNo(), new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              tinydb.putBoolean("called_promocode", true);
                                              tinydb.putString(Constants.PROMO_CODE, "");
                                              tvAddPromoCode.setText("");
                                              dialog.dismiss();
                                          }
                                      }, null);
                          }
                          if (!requireActivity().isFinishing()){
                              dialog.show();
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                      // Re-enables the promo field after a rejection so the user can enter another
                      // code.
                      tvAddPromoCode.setEnabled(true);
                  }
              }
          });
      }
  }

  /**
   * promoApplied must be set before updateTotalAmount so the recomputed total uses the discounted
   * price from promoResponse.
   */
  final void applyPromoCode(String promoCode) {
    promoApplied = true;
    tvAddPromoCode.setText(promoCode);
    updateTotalAmount();
    removePromoCode.setVisibility(View.VISIBLE);
  }

    /**
     * Builds the analytics properties for a pay-as-you-go payment: the stored promo code when
     * isPromoUsed is true, otherwise a fixed text saying that no code was used.
     */
    public void updatePaymentMixpanel(){
        if(isPromoUsed){
            try {
                JSONObject properties = new JSONObject();
                properties.put("Payment type", "PAYG");
                properties.put("Promo code",tinydb.getString(Constants.PROMO_CODE));
                properties.put("Promo code used", isPromoUsed);

            } catch(JSONException e) {
                e.printStackTrace();
            }
        }else {
            try {
                JSONObject properties = new JSONObject();
                properties.put("Payment type","PAYG");
                properties.put("Promo code used",isPromoUsed);
                properties.put("Promo code", "No promo code used");

            } catch(JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void callAppsflyerEvent(){

    }

    public void callAppsflyerEventSubscription(){

    }
}
