/*
 * Shows a confirmation screen for one prepaid subscription package and submits its purchase.
 * onCreateView reads the package, prorated amount, benefits and card details that tinydb holds as
 * JSON or strings, fills the labels, and builds the benefit and terms lists through populateViews
 * and populateImportantInfo. onResume fetches wallet credits into the wallet field, and the
 * confirm button does nothing until that fetch has succeeded. The promo dialog validates a code,
 * stores it and redraws the price; confirmSubscriptionCallServer then sends the package, the
 * wallet choice and the stored code. On success getCurrentProfile reloads and saves the user and
 * pops the back stack according to the flow flags found in tinydb.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.GreyViewInstruction;
import com.evmeria.patient.sdk.model.OOPResponse;
import com.evmeria.patient.sdk.model.OOPSubscription;
import com.evmeria.patient.sdk.model.OOPSubscriptionBenefits;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.PromoValidationResponse;
import com.evmeria.patient.sdk.model.ReceivedRequest;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.ValidatePromoRequest;
import com.evmeria.patient.sdk.model.Wallet;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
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
import unnamed.ExpandableListener;

/**
 * Also listens for checked-state changes, so a compound button registered with it records the
 * chosen plan name and id in subscriptionName and subscriptionId.
 */
public class SubscriptionConfirmPayment extends SdkCoreFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code matched in onRequestPermissionsResult. A granted camera result pops back to the
     * subscription list and opens the camera check screen.
     */
    public static final int REQUEST_PERMISSION_CAMERA_CHECK_CALL_FLOW = 1340;
    public View rootLayout;
    /**
     * Set only by onCheckedChanged, and only for a checked button whose text is not "Corporate";
     * the value is parsed from that button's tag.
     */
    public int subscriptionId = 0;
    /**
     * Filled by getWalletCredits as whole credits plus currency, for example "45 EUR". It stays
     * empty until a wallet fetch succeeds and is shown highlighted in the wallet dialog.
     */
    public String walletMessage = "";
    /**
     * Null until getWalletCredits succeeds. While it is null, the confirm button returns without
     * doing anything.
     */
    public Wallet wallet;
    public String subscriptionName = "";
    public OOPSubscriptionBenefits oopSubscriptionBenefits;
    /**
     * Set after a successful purchase: true when the package type is 0, false for any other type.
     */
    public boolean memberType;
    public TextView familyBenefitsTxt;
    public LinearLayout benefitList;
    public TextView termsTxt;
    public LinearLayout termsList;
    public TextView tvTitle;
    public TextView tvMembership;
    public TextView tvValidFrom;
    public TextView tvValidFromTxt;
    public TextView tvValidUntilTxt;
    public TextView tvAmount;
    public TextView tvAmountTxt;
    public TextView tvAmountUnit;
    public TextView tvValidUntil;
    public TextView tvMemberType;
    public TextView cardDetails;
    public View triangle;
    public View triangle2;
    public ExpandableRelativeLayout expandableLayout;
    public ExpandableRelativeLayout expandableLayout1;
    public int rotationAngle = 0;
    public Button btnConfirmPayment;
    public Button addPromoCode;
    /**
     * Parsed once in onCreateView from tinydb "oop_result". The labels, the promo request, the
     * terms list and the purchase body all read its id, type, renewal date, minimum commitment and
     * terms.
     */
    public OOPResponse oopResult;
    /**
     * Comes from the fragment argument "isFromPopUp" and is recorded as the first-time signup
     * property in updateMixPanel.
     */
    public Boolean isFromPopup = false;
    /**
     * Numeric string read from tinydb "prorated_amount". It is parsed as a double for the amount
     * label and is the base amount in populateImportantInfo when no promo applies.
     */
    public String proratedAmount;
    /**
     * Turned on only after a promo code has been validated. updatePaymentMixpanel uses it to
     * decide whether to report the stored code.
     */
    public Boolean isPromoUsed = false;
    /**
     * Stays -1 until the confirm button is pressed. It then holds the whole-number total read from
     * the amount label.
     */
    public int initial_payment = -1;


    @Override
    public boolean shouldAskPermission() {
        // True on Android 6.0 (API 23) and later, the versions where dangerous permissions are
        // granted at runtime.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initViews, because every view lookup there runs against rootLayout.
        rootLayout = inflater.inflate(R.layout.fragment_subscription_confirm, container, false);

        changeTitle(env.appSubscriptionConfirmPaymentTitle);
        initViews();


        tinydb.putBoolean("IS_COMING_FROM_SUBSCRIPTION", false);

        // If this yields null, the member type, dates and amount keep their layout text.
        // populateViews then fails inside its own try block, so the lists stay empty.
        oopResult = gson.fromJson(tinydb.getString("oop_result"), OOPResponse.class);

        tvTitle.setText(env.appSubscriptionConfirmPaymentDesc);
        tvMembership.setText(env.appSubscriptionConfirmPaymentMembership);
        tvValidFrom.setText(env.appSubscriptionConfirmPaymentValidFrom);
        tvValidUntil.setText(env.appSubscriptionConfirmPaymentValidUntil);
        tvAmount.setText(env.appSubscriptionConfirmPaymentAmount);
        familyBenefitsTxt.setText(env.appSubscriptionConfirmPaymentFamilyBenefits);
        termsTxt.setText(env.appSubscriptionConfirmPaymentTerms);
        btnConfirmPayment.setText(env.appSubscriptionConfirmPaymentButtonTitle);


        // Get the data back
        if (this.getArguments() != null) {
            // Bundle.getBoolean gives false when the key is absent, so isFromPopup stays false for
            // callers that do not pass it.
            isFromPopup = this.getArguments().getBoolean("isFromPopUp");
        }

        // set values
        if (oopResult != null) {
            try {
                String memberType = "";
                // Type 1 selects the family label; every other type value is shown as individual.
                if (oopResult.getType() == 1) memberType = env.appSubscriptionSelectPlanOptionFamily;
                else memberType = env.appSubscriptionSelectPlanOptionIndividual;

                tvMemberType.setText(memberType + " - " + oopResult.getDuration() + " " + env.appOopPackagePrepaid);

                // The months array is indexed by Calendar's zero-based month, so Calendar.MONTH 0
                // maps to the array's first entry.
                String[] months = getResources().getStringArray(R.array.months);

                // The valid-from date is the device's current date at the moment the view is
                // created.
                Calendar c = Calendar.getInstance();
                String validFromMonth = months[c.get(Calendar.MONTH)];
                String validFromDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                String validFromYear = String.valueOf(c.get(Calendar.YEAR));
                tvValidFromTxt.setText(validFromMonth + " " + validFromDay + ", " + validFromYear);

                String renewsAt = oopResult.getRenewsAt();

                // renewsAt is expected to begin with a yyyy-MM-dd date. Characters 5 and 6 are the
                // month, so "07" parses to 7 and picks months[6]; characters 8 and 9 are the day
                // and 0 to 3 the year. A shorter or malformed value throws and skips the rest of
                // this block.
                int month = Integer.parseInt(renewsAt.substring(5, 7));

                String validUntilMonth = months[month - 1];
                String validUntilDay = renewsAt.substring(8, 10);
                String validUntilYear = renewsAt.substring(0, 4);
                tvValidUntilTxt.setText(validUntilMonth + " " + validUntilDay + ", " + validUntilYear);

                proratedAmount = tinydb.getString("prorated_amount");

                // Rounded to the nearest whole number, so "149.5" shows as 150. The confirm button
                // parses this label text back as the total, so the label must keep holding a
                // number.
                tvAmountTxt.setText("" + (int) Math.round(Double.parseDouble(proratedAmount)));
                // The leading space separates the currency from the amount in the adjacent view.
                tvAmountUnit.setText(" " + oopResult.getCurrency());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // set fonts
        tvTitle.setTypeface(font);
        tvMembership.setTypeface(font);
        tvValidFrom.setTypeface(font);
        tvValidUntil.setTypeface(font);

        tvValidFromTxt.setTypeface(fontBold);
        tvValidUntilTxt.setTypeface(fontBold);
        tvAmount.setTypeface(font);
        tvAmountTxt.setTypeface(fontBold);
        tvAmountUnit.setTypeface(fontBold);
        tvMemberType.setTypeface(fontBold);
        termsTxt.setTypeface(font);
        familyBenefitsTxt.setTypeface(font);
        btnConfirmPayment.setTypeface(font);
        addPromoCode.setTypeface(font);
        cardDetails.setTypeface(fontBold);

        addPromoCode.setText(env.appConfirmPaymentAddPromo);

        String benefits = tinydb.getString("benefits");
        // Holds the benefit descriptions grouped by package type; populateViews matches them
        // against oopResult's type.
        oopSubscriptionBenefits = gson.fromJson(benefits , OOPSubscriptionBenefits.class);

        // Needs oopResult, oopSubscriptionBenefits and proratedAmount to be set first, which is
        // why it comes after all three are read.
        populateViews();

        // The arrow starts turned 180 degrees. The listener animates it to 180 as the section
        // opens and back to 0 as it closes.
        triangle.setRotation(180.f);
        expandableLayout.setListener(new ExpandableListener() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(triangle, 0f, 180f).start();
            }


            @Override
            public void onPreClose() {
                createRotateAnimator(triangle, 180f, 0f).start();
            }

        });

        // Same arrow behaviour for the second expandable section, which holds the terms list.
        triangle2.setRotation(180.f);
        expandableLayout1.setListener(new ExpandableListener() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(triangle2, 0f, 180f).start();
            }


            @Override
            public void onPreClose() {
                createRotateAnimator(triangle2, 180f, 0f).start();
            }

        });

        btnConfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the first received request is checked. A status of 0 blocks the purchase
                // until it is approved, and an empty list lets the purchase continue.
                if(getUser().getReceivedRequests().size()>0){
                  ReceivedRequest request = getUser().getReceivedRequests().get(0);

                  if (request.getStatus() == 0){
                      DialogUtil.showErrorDialog(getActivity(), "Approve your pending request");
                      return;
                  }
                }


                // Without a fetched wallet the click is ignored, because the balance check below
                // needs it.
                if (wallet == null) return;

                // Credits are truncated to an int, so a balance of "0.75" counts as 0 and no
                // wallet dialog appears. The total is read back from the amount label, so after a
                // promo it is the discounted price.
                int balance = (int) Double.parseDouble(wallet.getCredits());
                int total = new Double(tvAmountTxt.getText().toString()).intValue();
                initial_payment = total;
                // The wallet choice is offered only when both the balance and the price are
                // positive. Otherwise the "wallet" flag is stored as false and the purchase is
                // sent directly.
                if (balance > 0 && total > 0) showWalletDialog();
                else {
                    // just confirm normal
                    tinydb.putBoolean("wallet", false);

                    if (NetworkConnection.isOnline(getContext())) {
                        confirmSubscriptionCallServer();
                    } else {
                        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                    }
                }
            }

        });

        addPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add promo code dialog
                final AppDialog addPromoPopup = new AppDialog.AppDialogBuilder(getContext()).create();
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View addPromoPopupView = inflater.inflate(R.layout.promo_code_dialog, null);
                FontManager.setContainerTypeface(addPromoPopupView, font);
                ((TextView) addPromoPopupView.findViewById(R.id.dialog_title)).setText(env.appConfirmPaymentAddPromo);
                final EditText etPromoCode = (EditText) addPromoPopupView.findViewById(R.id.et_promo_code_dialog);
                // Prefills the field with the last code stored in tinydb, so a code applied
                // earlier shows up again.
                etPromoCode.setText(tinydb.getString(Constants.PROMO_CODE));
                final TextView tvError = (TextView) addPromoPopupView.findViewById(R.id.tv_promo_code_error);
                final ProgressBar progress = (ProgressBar) addPromoPopupView.findViewById(R.id.progressBar_cyclic);
                View ivClose = addPromoPopupView.findViewById(R.id.btn_promo_dialog_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPromoPopup.dismiss();
                    }
                });
                final Button btnApply = (Button) addPromoPopupView.findViewById(R.id.btn_promo_code_dialog_apply);
                btnApply.setText(env.appPromoButtonApply);
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // call promo API
                        final String code = etPromoCode.getText().toString();
                        //check if any text is entered
                        if (code.length() > 0) {
                            progress.setVisibility(View.VISIBLE);
                            // Apply is disabled while the request runs. The error and failure
                            // paths turn it back on; after a success it stays disabled and the
                            // dialog closes shortly after.
                            btnApply.setEnabled(false);
                            ValidatePromoRequest request = new ValidatePromoRequest();
                            request.setPromo(code);
                            // The code is validated against the id of the package on this screen.
                            request.setPackageId(oopResult.getId());

                            String json = gson.toJson(request);
                            RequestBody body = null;
                            try {
                                // The JSON body built from the request object is sent as UTF-8
                                // bytes.
                                body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Call<PromoValidationResponse> call = RestClient.getInstance().validatePromo(body);
                            call.enqueue(new Callback<PromoValidationResponse>() {
                                @Override
                                public void onResponse(Call<PromoValidationResponse> call, Response<PromoValidationResponse> response) {
                                    try {
                                        // On success the status text, the checkmark and a 10dp
                                        // horizontal padding are applied before the body is
                                        // checked for null.
                                        if (response.isSuccessful()) {
                                            progress.setVisibility(View.GONE);

                                            tvError.setText(env.appConfirmPaymentPromoAdded);
                                            tvError.setTextColor(getResources().getColor(R.color.colorPrimary));

                                            addPromoCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark, 0);
                                            addPromoCode.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                            final float scale = getResources().getDisplayMetrics().density;

                                            // Converts 10dp to pixels with rounding; at density
                                            // 2.625 this gives 26.25 + 0.5 = 26.75, which
                                            // truncates to 26.
                                            int pixels = (int) (10 * scale + 0.5f);
                                            addPromoCode.setPadding(pixels, 0, pixels, 0);
                                            if (response.body() != null) {

                                                // The code is stored only when the body is present.
                                                // confirmSubscriptionCallServer later reads this
                                                // stored code and sends it with the purchase.
                                                tinydb.putString(Constants.PROMO_CODE, code);

                                                // show discounted price
                                                applyPromoCode(response.body().getSubscriptionDiscountedPrice());
                                                // Passing the response object makes
                                                // populateImportantInfo use the discounted price
                                                // as-is, without dividing by the minimum commitment.
                                                populateImportantInfo(response.body(), ""+response.body().getSubscriptionDiscountedPrice());

                                                // close dialog
                                                // delay closing the popup for 1 second
                                                isPromoUsed=true;
                                                updateMixpanelPromocode();
                                                // Posts to the main thread and closes the dialog
                                                // after 1000 ms. isShowing is checked because the
                                                // user may already have closed it with the close
                                                // button.
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.postDelayed(() -> {
                                                    if (addPromoPopup.isShowing()) {
                                                        addPromoPopup.dismiss();
                                                    }
                                                }, 1000);
                                            }

                                        } else {
                                            String errorMessage = env.appUnknownIssue;
                                            try {
                                                // The first message in the "promo" array is
                                                // preferred, then the first in "non_field_errors".
                                                // Any other shape, or a body that fails to parse,
                                                // keeps the generic message.
                                                JsonObject jsonObj = new JsonParser().parse(response.errorBody().string()).getAsJsonObject();
                                                if (jsonObj.has("promo")) {
                                                    errorMessage = jsonObj.getAsJsonArray("promo").get(0).getAsString();
                                                } else if (jsonObj.has("non_field_errors")) {
                                                    errorMessage = jsonObj.getAsJsonArray("non_field_errors").get(0).getAsString();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            tvError.setText(errorMessage);
                                            tvError.setTextColor(getResources().getColor(R.color.salmon));
                                            btnApply.setEnabled(true);
                                            progress.setVisibility(View.GONE);
                                        }

                                        // Both branches end with the message view shown, in
                                        // primary colour on success and in salmon on error.
                                        tvError.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<PromoValidationResponse> call, Throwable t) {
                                    // Network failure: shows the generic message and re-enables
                                    // Apply so the user can retry.
                                    tvError.setText(env.appUnknownIssue);
                                    tvError.setTextColor(getResources().getColor(R.color.salmon));
                                    tvError.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.GONE);
                                    btnApply.setEnabled(true);
                                }
                            });


                        } else {
                            Toast.makeText(getContext(), env.appConfirmPaymentAddPromoEmpty, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                addPromoPopup.setView(addPromoPopupView);
                final ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                // A transparent background inset by 80 pixels on every side leaves a margin around
                // the dialog content.
                final InsetDrawable inset = new InsetDrawable(back, 80);
                addPromoPopup.getWindow().setBackgroundDrawable(inset);
                // The window animation style is set on the window attributes before show is
                // called.
                addPromoPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                addPromoPopup.show();
            }
        });

        return rootLayout;
    }

    /**
     * Binds every view field from rootLayout. It must run after inflation and before any field is
     * used.
     */
    private void initViews() {
        expandableLayout = (ExpandableRelativeLayout) rootLayout.findViewById(R.id.expandableLayout);
        expandableLayout1 = (ExpandableRelativeLayout) rootLayout.findViewById(R.id.expandableLayout1);
        tvTitle = (TextView) rootLayout.findViewById(R.id.title);
        familyBenefitsTxt = (TextView) rootLayout.findViewById(R.id.expandableButton);
        termsTxt = (TextView) rootLayout.findViewById(R.id.expandableButton1);
        tvMembership = (TextView) rootLayout.findViewById(R.id.membership);
        tvValidFrom = (TextView) rootLayout.findViewById(R.id.tv_valid_from);
        tvValidFromTxt = (TextView) rootLayout.findViewById(R.id.tv_valid_from_text);
        tvValidUntilTxt = (TextView) rootLayout.findViewById(R.id.tv_valid_until_text);
        tvAmount = (TextView) rootLayout.findViewById(R.id.tv_amount);
        tvAmountTxt = (TextView) rootLayout.findViewById(R.id.amount_text);
        tvAmountUnit = (TextView) rootLayout.findViewById(R.id.amount_unit_text);
        tvMemberType = (TextView) rootLayout.findViewById(R.id.member_type);
        tvValidUntil = (TextView) rootLayout.findViewById(R.id.tv_valid_until);
        triangle = rootLayout.findViewById(R.id.triangle);
        triangle2 = rootLayout.findViewById(R.id.triangle2);
        benefitList = (LinearLayout) rootLayout.findViewById(R.id.benefitList);
        termsList = (LinearLayout) rootLayout.findViewById(R.id.termsList);
        btnConfirmPayment = (Button) rootLayout.findViewById(R.id.btn_finish);
        cardDetails = (TextView) rootLayout.findViewById(R.id.cardDetails);
        addPromoCode = (Button) rootLayout.findViewById(R.id.btn_add_promo_code);
    }


    /**
     * Both buttons submit the purchase; they differ only in the "wallet" flag they store first,
     * which confirmSubscriptionCallServer sends as use_wallet. Each button starts the call and
     * then dismisses the dialog.
     */
    public void showWalletDialog() {
        final AppDialog walletPopup = new AppDialog.AppDialogBuilder(getActivity()).create();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View walletPopupView = inflater.inflate(R.layout.dialog_two_btn, null);
        FontManager.setContainerTypeface(walletPopupView, font);
        TextView walletPeriod = (TextView) walletPopupView.findViewById(R.id.dialog_title);
        TextView walletMsg = (TextView) walletPopupView.findViewById(R.id.dialog_description);
        TextView proceedBtn = (TextView) walletPopupView.findViewById(R.id.positive_button);
        TextView skipBtn = (TextView) walletPopupView.findViewById(R.id.negative_button);

        walletPeriod.setText(env.appWalletPopUpTitle);

        // The "<amount>" placeholder is removed, and the header is split on newlines. The first
        // part goes above the credit amount and the second, if present, below it; any further
        // parts are dropped.
        String walletHeader = env.appWalletMessage.replace("<amount>", "");
        String[] subText = walletHeader.split("\n");

        String currencyMsg = subText[0] + "\n\n" + walletMessage + "\n\n" + (subText.length > 1 ? subText[1] : "");
        SpannableString ss = new SpannableString(currencyMsg);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.salmon));
        // With subText[0] "Use?" (length 4) and walletMessage "30 EUR" (length 6), the text runs
        // "Use?", newline at 4, newline at 5, amount at 6 to 11. The span then covers 5 to 12: the
        // second newline and the whole amount.
        ss.setSpan(fcs, subText[0].length() + 1, subText[0].length() + 1 + walletMessage.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The same range gets 1.3 times the text size, so the credit amount stands out in both
        // colour and size.
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.3f);
        ss.setSpan(relativeSizeSpan, subText[0].length() + 1, subText[0].length() + 1 + walletMessage.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        walletMsg.setText(ss);
        proceedBtn.setText(env.appWalletCreditPopupButtonYes);
        skipBtn.setText(env.appWalletCreditPopupButtonNo);
        //ok

        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tinydb.putBoolean("wallet", true);

                if (NetworkConnection.isOnline(getContext())) {
                    confirmSubscriptionCallServer();
                } else {
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }
                walletPopup.dismiss();

            }
        });
        //cancel
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tinydb.putBoolean("wallet", false);

                if (NetworkConnection.isOnline(getContext())) {
                    confirmSubscriptionCallServer();
                } else {
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }
                walletPopup.dismiss();

            }
        });

        walletPopup.setView(walletPopupView);

        final ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        final InsetDrawable inset = new InsetDrawable(back, 80);
        walletPopup.getWindow().setBackgroundDrawable(inset);
        walletPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        walletPopup.show();
    }

    /**
     * Adds the description lines of every benefit group whose type equals the package type, then
     * the package's own benefits. The list is appended to and never cleared, so a second call
     * would duplicate it. A null anywhere throws into the catch and leaves partial lists.
     */
    public void populateViews() {
        try {
            for (int i = 0; i < oopSubscriptionBenefits.getBenefit().size(); i++) {
                if (oopSubscriptionBenefits.getBenefit().get(i).getType() == oopResult.getType()) {
                    for (int j = 0; j < oopSubscriptionBenefits.getBenefit().get(i).getDescription().size(); j++) {
                        GreyViewInstruction benefit = new GreyViewInstruction(getActivity());
                        benefit.setTitle(oopSubscriptionBenefits.getBenefit().get(i).getDescription().get(j));
                        benefitList.addView(benefit);
                    }
                }
            }
            for (int i = 0; i < oopResult.getBenefits().size(); i++) {
                GreyViewInstruction benefit = new GreyViewInstruction(getActivity());
                benefit.setTitle(oopResult.getBenefits().get(i));
                benefitList.addView(benefit);
            }
            // Passes oopResult rather than a promo response, so the amount is taken from
            // proratedAmount and divided by the minimum commitment.
            populateImportantInfo(oopResult, proratedAmount);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the terms list from scratch, so the second call after a promo replaces the list
     * rather than extending it. The last entry is a payment line built from the next payment date,
     * the amount and the card.
     */
    public void populateImportantInfo(Object obj, String amount) {
        String last4 = "";
        String paymentMethod = "";
        // Card details are optional. When they are absent the card label is left as it is and the
        // "<card>" placeholder becomes a single space.
        PaymentDetails details = gson.fromJson(tinydb.getString("card_details"), PaymentDetails.class);
        if (details != null) {
            last4 = details.getLast4();
            paymentMethod = details.getPaymentMethod();
            cardDetails.setText("(" + paymentMethod.toUpperCase() + " " + last4 + ")");
        }

        String startDate = "";

        // The renewal date is sliced the same way as in onCreateView and rebuilt as yyyy-MM-dd, so
        // Calendar can roll over month and year boundaries when a day is added.
        String renewsAt = oopResult.getRenewsAt();

        String month = renewsAt.substring(5,7);
        String day = renewsAt.substring(8,10);
        String year = renewsAt.substring(0, 4);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c still holds the current time, so the shown date becomes
            // tomorrow.
            c.setTime(dateFormat.parse(year + "-" + month + "-" + day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // next payment is due the day after renewal
        c.add(Calendar.DATE, 1);
        // Adding a day to the last day of a month gives the first of the next month, and Calendar
        // moves the year when the month wraps. The result is formatted like the valid-from label.
        startDate = months[c.get(Calendar.MONTH)].concat(" " + c.get(Calendar.DAY_OF_MONTH)).concat(", " + c.get(Calendar.YEAR));

        int minCommit = oopResult.getMinimumCommitment();

        int totalAmount = 0;

        if (obj instanceof PromoValidationResponse) {
            // A promo price is rounded and not divided, so 99.6 becomes 100. The conversion to a
            // string and back does not change the value.
            totalAmount = (int) Math.round(Double.parseDouble(Double.toString(((PromoValidationResponse) obj).getSubscriptionDiscountedPrice())));
        } else {
            // Without a promo the amount is rounded and then integer-divided by a minimum
            // commitment above 1. So "300" with a commitment of 3 gives 100, and "100" with 3
            // gives 33, dropping the remainder.
            totalAmount = (int) Math.round(Double.parseDouble(amount));

            if (minCommit > 1) {
                totalAmount = totalAmount / minCommit;
            }
        }

        String totalAmountString = Integer.toString(totalAmount);

        // Clearing first keeps repeated calls from stacking duplicate terms.
        termsList.removeAllViews();

        for (int i = 0; i < oopResult.getTermsofservice().size(); i++) {
            GreyViewInstruction desc = new GreyViewInstruction(getActivity());
            desc.setTitle(oopResult.getTermsofservice().get(i));
            termsList.addView(desc);
        }

        // payment info
        GreyViewInstruction paymentInfo = new GreyViewInstruction(getActivity());
        // Fills the "<date>", "<amount>" and "<card>" placeholders; a placeholder that is missing
        // from the template is simply left out.
        paymentInfo.setTitle(env.appSubscriptionSelectedImportantInfoDesc.replace("<date>", startDate).replace("<amount>", totalAmountString).replace("<card>", paymentMethod + " " + last4));
        termsList.addView(paymentInfo);
    }

    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        // Animates the view's rotation property between the two angles over 300 ms. Callers must
        // call start on the returned animator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        return animator;
    }


    private void applyPromoCode(double price) {
        // discount price
        tvAmountTxt.setText(Constants.removeDouble(price));
        // The success branch sets a background colour just before this call. Setting the resource
        // here replaces that colour, so only the bordered green drawable remains.
        addPromoCode.setBackgroundResource(R.drawable.bordered_button_green);
        addPromoCode.setText(env.appConfirmPaymentPromoAdded);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The superclass is called first so that it and any child fragments still see the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case REQUEST_PERMISSION_CAMERA_CHECK_CALL_FLOW:

                // Only the first result is read to decide whether permission was granted.
                boolean permission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permission) {
                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named after
                    // MySubscriptionFragment is popped as well. The camera check screen then
                    // replaces the current fragment.
                    getActivity().getSupportFragmentManager().popBackStack(MySubscriptionFragment.class.getSimpleName(), 1);
                    replaceFragment(new CameraCheckFragment(), false, true);
                } else {
                    boolean showRationale = false;

                    for (int i = 0; i < permissions.length; i++) {
                        String perStr = permissions[i];
                        // The settings dialog appears only when camera was denied and the system
                        // no longer allows a rationale for it, as after "Don't ask again". In
                        // every other denied case nothing is shown.
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(perStr)) {
                            if (Manifest.permission.CAMERA.equals(perStr)) showRationale = true;
                        }
                    }
                    if (showRationale) showSettingsDialog(env.appPermissionSettingsPopupCameraPermission);
                }
                break;
        }
    }

    /**
     * The single OK button closes the dialog and opens this app's page in the system settings.
     * That page is where a permission refused with "Don't ask again" can still be granted.
     */
    public void showSettingsDialog(String message) {

        final AppDialog settingsPopUp = new AppDialog.AppDialogBuilder(getActivity(), R.style.DialogTheme).create();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View settingsPopUpView = inflater.inflate(R.layout.dialog_settings, null);
        FontManager.setContainerTypeface(settingsPopUpView, font);
        TextView tvTitle = (TextView) settingsPopUpView.findViewById(R.id.dialog_title);
        TextView tvMessage = (TextView) settingsPopUpView.findViewById(R.id.dialog_description);
        TextView btnOK = (TextView) settingsPopUpView.findViewById(R.id.positive_button);
        tvTitle.setText(env.appPermissionSettingsPopupTitle);

        tvMessage.setText(message);
        btnOK.setText(getString(R.string.ok));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPopUp.dismiss();
                //navigate to app settings screen
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                // NEW_TASK lets the settings screen open as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        settingsPopUp.setView(settingsPopUpView);

        final ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        final InsetDrawable inset = new InsetDrawable(back, 80);
        settingsPopUp.getWindow().setBackgroundDrawable(inset);
        settingsPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        settingsPopUp.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        if (tinydb.getBoolean("is_call_flow"))
            hideBottomBar();
        else showBottomBar();

        getWalletCredits();

    }

    /**
     * Enqueues the wallet request only when online; offline it hides progress and shows the
     * connection error. On success it fills the wallet, walletMessage and the cached
     * "wallet_details".
     */
    public void getWalletCredits() {

        Call<Wallet> call = RestClient.getInstance().getWalletCredits();

        if (NetworkConnection.isOnline(getContext())) {

            call.enqueue(new Callback<Wallet>() {
                @Override
                public void onResponse(Call<Wallet> call, Response<Wallet> response) {
                    try {
                        if (response.isSuccessful()) {
                            hideProgress();
                            Gson gson2 = new Gson();
                            gson2.toJson(response.body());
                            Logger.d(getClass().getName(), "ress \n" + response);
                            wallet = response.body();
                            // Credits are truncated before the currency is appended, so "45.9"
                            // with currency "EUR" becomes "45 EUR".
                            walletMessage = (int) Double.parseDouble(wallet.getCredits()) + " " + wallet.getCurrency();
                            tinydb.putString("wallet_details", gson2.toJson(wallet));

                        } else {
                            hideProgress();
                            String errorMsg = "";
                            try {
                                if (response != null && response.errorBody() != null) {
                                    // Only the "detail" field is read. A missing key throws a
                                    // JSONException, which skips the dialog; a null error body
                                    // shows a dialog with an empty message.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    errorMsg = jObjError.getString("detail");
                                }
                                DialogUtil.showErrorDialog(getActivity(), errorMsg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Wallet> call, Throwable t) {
                    // The dialog shows the throwable's own message, not a localized one.
                    DialogUtil.showErrorDialog(getActivity(), t.getMessage());
                    hideProgress();
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (compoundButton.getText().toString().equalsIgnoreCase("Corporate")) {
                subscriptionName = "Corporate";
            } else {
                subscriptionName = "Personal";
                subscriptionId = Integer.parseInt(compoundButton.getTag().toString());
            }
        }

    }


    /**
     * Builds a body such as {"package":"12","use_wallet":true,"promo":"CODE"}. The package id is
     * sent as a string, the wallet flag comes from tinydb, and the promo is added only when a code
     * is stored. Progress is shown only when the device is online.
     */
    public void confirmSubscriptionCallServer() {


        JSONObject parameter = null;
        try {
            parameter = new JSONObject();

            parameter.put("package", "" + oopResult.getId());

            // get promo code to apply once the purchase is done
            String promoCode = tinydb.getString(Constants.PROMO_CODE);

            try {
                parameter.put("use_wallet", tinydb.getBoolean("wallet"));
                if (!promoCode.isEmpty())
                    parameter.put("promo", "" + promoCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, nothing is sent.
            return;
        }

        String json = parameter.toString();
        RequestBody body = null;

        try {
            body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Call<Object> call = RestClient.getInstance().confirmSubscription(body);

        if (NetworkConnection.isOnline(getContext())) {
            showProgress();
            // Finds the id of a primary subscription whose expiry is null, empty or the literal
            // "null". If several match, the last one wins; if none match, the value stays 0.
            // getCurrentProfile uses it to choose between the new-signup and change-package
            // analytics.
            int oldPackageId = 0;
            if (getUser().getOopSubscription() != null) {
                for (OOPSubscription s : getUser().getOopSubscription()) {
                    if (s.isPrimarySubscriber()) {
                        if (s.getExpiredAt() == null
                                || s.getExpiredAt().isEmpty()
                                || s.getExpiredAt().equals("null")) {
                            oldPackageId = s.getId();
                        }
                    }
                }
            }

            // The callback can capture only an effectively final local variable, so the found id
            // is copied here.
            int finalOldPackageId = oldPackageId;
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        if (response.isSuccessful()) {
                            // On success the profile is reloaded. Progress is hidden below, right
                            // after that request is queued, not when it finishes.
                            callAppsflyerEvent();
                            Logger.d(getClass().getName(), "ress oop \n" + response);
                            getCurrentProfile(finalOldPackageId);
                        } else {
                            // The default failure text is replaced by "detail" only when the raw
                            // body contains that word. A 500 status overrides both with the
                            // server-failure text.
                            String errorMsg = env.appConsultCallFailure;
                            try {
                                if (response.errorBody() != null) {
                                    String errorBody = response.errorBody().string();
                                    JSONObject jObjError = new JSONObject(errorBody);
                                    if (errorBody.contains("detail")) {
                                        errorMsg = jObjError.getString("detail");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (response.code() == 500) {
                                errorMsg = env.appConsultCallServerFailure;
                            }
                            //failed
                            Dialog d = Utility.getDialog(getActivity(), null, errorMsg, null, null, null, null);
                            d.show();
                            // The dialog window size comes from the popup dimension resources and
                            // is applied after show.
                            d.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width), getResources().getDimensionPixelSize(R.dimen.popup_height));

                        }
                        // Hides progress on both success and error, but is skipped if an exception
                        // is thrown earlier in the try block.
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Fetches the profile as untyped JSON and stores it as the current user in Constants.USER and
     * tinydb "user_info". The flags are checked in order: "is_call_flow", then
     * "is_call_flow_family", then the regular path; only the regular path records purchase
     * analytics.
     */
    public void getCurrentProfile(final Integer oldPackage) {

        Call<Object> call = RestClient.getInstance().getProfileJson();

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    if (response.isSuccessful()) {

                        Logger.d(getClass().getName(), "ress \n" + response.body());

                        // The call returns a plain Object, so it is serialized back to JSON and
                        // parsed again to get a typed User.
                        String str = gson.toJson(response.body());
                        User user = gson.fromJson(str, User.class);
                        Constants.USER = user;

                        // save user data in tinydb
                        tinydb.putString("user_info", gson.toJson(user));

                        if (oopResult.getType() == 0) memberType = true;
                        else memberType = false;

                        // Call flow: the flag is cleared, the user is marked as a package user
                        // rather than corporate or pay-as-you-go, and two fragments are removed to
                        // return to the call screens.
                        if (tinydb.getBoolean("is_call_flow")) {
                            // from call flow
                            tinydb.putBoolean("is_call_flow", false);
                            tinydb.putBoolean("is_corporate_user", false);
                            tinydb.putBoolean("is_payg_user", false);
                            tinydb.putBoolean("is_oop_user", true);
                            // go back 2 pages
                            removeCurrentFragment();
                            removeCurrentFragment();
                        } else if (tinydb.getBoolean("is_call_flow_family")) {
                            // from call flow
                            tinydb.putBoolean("is_call_flow_family", false);
                            tinydb.putBoolean("is_corporate_user", false);
                            tinydb.putBoolean("is_payg_user", false);
                            tinydb.putBoolean("is_oop_user", true);

                            getActivity().getSupportFragmentManager().popBackStack(MySubscriptionFragment.class.getSimpleName(), 1);
                        } else {
                            // When coming from the current-subscription page, only that flag is
                            // cleared and the stack is left as it is; otherwise the stack pops
                            // back past the subscription list.
                            if (tinydb.getBoolean("FROM_CURRENT_SUBSCRIPTION")) {
                                // from current subscription page
                                tinydb.putBoolean("FROM_CURRENT_SUBSCRIPTION", false);
                            } else {
                                // not from call flow
                                getActivity().getSupportFragmentManager().popBackStack(MySubscriptionFragment.class.getSimpleName(), 1);
                            }

                            // 0 means no open primary subscription was found before the purchase,
                            // so it is reported as a new signup; any other id is reported as a
                            // package change from that id.
                            if (oldPackage == 0) {
                                updateMixPanel();
                            } else {
                                updateMixpanelChangePackage(oldPackage);
                            }
                            updatePaymentMixpanel();
                        }


                    } else {

                        // Visits every key in the error body. The message ends up from the last
                        // key whose value is an array (its first element) or a string; other value
                        // types are ignored, and with no match the dialog shows an empty message.
                        String errorMessage = "";
                        try {
                            if (response != null && response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Iterator<?> keys = jObjError.keys();

                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    Object value = jObjError.get(key);
                                    if (value instanceof JSONArray)
                                        errorMessage = jObjError.getJSONArray(key).getString(0);
                                    else if (value instanceof String) {
                                        errorMessage = jObjError.getString(key);
                                    }
                                }
                            }
                            DialogUtil.showErrorDialog(getActivity(), errorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Progress is hidden here, though confirmSubscriptionCallServer has usually hidden
                // it already.
                hideProgress();

                DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
            }
        });

    }

    public void callAppsflyerEvent() {
    }

    /**
     * Reads the user just saved to "user_info". Gender maps null to "Not Set", 1 to "Male" and any
     * other value to "Female". The loop counts over getUser()'s subscriptions but reads names from
     * user_current at the same index, so both lists must line up, and later entries overwrite
     * earlier ones.
     */
    public void updateMixPanel() {

        User user_current = gson.fromJson(tinydb.getString("user_info"), User.class);
        try {
            JSONObject properties = new JSONObject();
            new HashMap<>();
            properties.put("Is First Time Package SignUp", isFromPopup);
            properties.put("gender", user_current.getProfile().getGender() != null ? user_current.getProfile().getGender() == 1 ? "Male" : "Female" : "Not Set");
            properties.put("Date of Birth", user_current.getProfile().getDateOfBirth());

            // package name
            for (int i =0; i < getUser().getOopSubscription().size() ; i++){
                if (getUser().getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getType() == 1) {

                    properties.put("Package Name", user_current.getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getName());
                    properties.put("Package Type", "Family");

                } else if (getUser().getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getType() == 0) {

                    properties.put("Package Name", user_current.getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getName());
                    properties.put("Package Type", "Individual");

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Records the package name and type for each subscription; family packages go under
     * "Subscription Name" and individual ones under "Package Name", and a later entry overwrites
     * an earlier one. It then adds the payment type and the promo details.
     */
    public void updatePaymentMixpanel() {
        // object to store other parameters to pass

        try {
            JSONObject properties = new JSONObject();
            for (int i =0; i < getUser().getOopSubscription().size() ; i++){
                if (getUser().getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getType() == 1) {

                    properties.put("Subscription Name", Constants.USER.getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getName());
                    properties.put("Package Type", "Family");

                } else if (getUser().getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getType() == 0) {

                    properties.put("Package Name", Constants.USER.getOopSubscription().get(i).getOopSubscriptionItem().getPackage().getName());
                    properties.put("Package Type", "Individual");

                }
            }
            properties.put("Payment type", "Subscription");
            properties.put("Promo code used", isPromoUsed);
            properties.put("Promo code", isPromoUsed?tinydb.getString(Constants.PROMO_CODE):"No promo code used");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when building the properties failed, so a later purchase does not send this
        // promo code again.
        tinydb.putString(Constants.PROMO_CODE, "");
    }

    /**
     * Builds the promo-type property after a promo code has been validated.
     */
    public void updateMixpanelPromocode() {

        try {
            JSONObject  properties = new JSONObject();

            properties.put("Promo type", "Subscription");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the subscription whose id equals the previous package id and records the name and type
     * of each remaining one, with later entries overwriting earlier ones.
     */
    public void updateMixpanelChangePackage(Integer oopSelectedPackageParentId) {
        try {
            JSONObject  properties = new JSONObject();
            for (OOPSubscription s : getUser().getOopSubscription()) {
                if (s.getId() != oopSelectedPackageParentId) {
                    if (s.getOopSubscriptionItem().getPackage().getType() == 1) {

                        properties.put("Subscription Name", s.getOopSubscriptionItem().getPackage().getName());
                        properties.put("Package Type", "Family");

                    } else if (s.getOopSubscriptionItem().getPackage().getType() == 0) {

                        properties.put("Package Name", s.getOopSubscriptionItem().getPackage().getName());
                        properties.put("Package Type", "Individual");

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
