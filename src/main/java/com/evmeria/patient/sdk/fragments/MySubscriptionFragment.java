/*
 * Lets the user pick a subscription package, see their current pay-as-you-go plan, and answer a
 * pending family-plan approval request. onResume calls populateViews, which chooses between the
 * approval banner and the current-plan card, refreshes the profile, and sends the packages and
 * benefits requests. Their callbacks store results in oopResponseList and responseBenefit, which
 * the Family and Individual radio listeners reuse to rebuild the card and benefit lists without
 * new requests. getProratedAmountServer leads to checkIfCardExist, which opens either the confirm
 * screen or EnterPaymentActivity, whose OK result (code 101) also opens the confirm screen.
 * Approving a request during the call flow checks clinic status and camera permission before
 * leaving for a device-check screen.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.EnterPaymentActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.GreyViewInstruction;
import com.evmeria.patient.sdk.custom_views.PackagesLayout;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.OOPResponse;
import com.evmeria.patient.sdk.model.OOPSubscriptionBenefits;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.Pricing;
import com.evmeria.patient.sdk.model.ProratedResponse;
import com.evmeria.patient.sdk.model.ReceivedRequest;
import com.evmeria.patient.sdk.model.SubscriptionType;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.VideoChannel;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;

public class MySubscriptionFragment extends SdkCoreFragment {

    /**
     * Inflated in onCreateView; every lookup in initViews goes through it, so initViews must run
     * only after inflation.
     */
    public View rootLayout;
    public AppCompatRadioButton rbIndividual;
    public AppCompatRadioButton rbFamily;
    /**
     * Request code passed to requestPermissions in complete() and matched in
     * onRequestPermissionsResult; any other code falls through the switch and does nothing.
     */
    public static final int REQUEST_PERMISSION_CAMERA_CHECK_CALL_FLOW = 1340;
    /**
     * Server packages sorted ascending by getOrder; null until the first successful packages
     * response, which is why both radio listeners check it before looping.
     */
    public ArrayList<OOPResponse> oopResponseList;
    /**
     * Read from the "isFromPopUp" argument and passed on to SubscriptionConfirmPayment in
     * onActivityResult; stays false when no arguments were given.
     */
    public boolean isFromPopup = false;
    public TextView selectPlan, tvTitleFamilyBenefit, choosePlan, tvCurrentPlan, tvCurrentPlanDetail, tvCurrentPlanName, tvCurrentPlanDescription, tvCurrentPlanPrice, tvCurrentPlanCurrency
            , titleApproval, approvalDesc;
    public LinearLayout cardLayout, layoutBenefits, linearList;
    /**
     * Set to an empty instance in onCreateView; getProratedAmountServer takes its own parameter of
     * the same name, which is the value it actually uses.
     */
    public OOPResponse oopResponse;
    public RelativeLayout packagesLayout, planLayout, approvalLayout;
    public CardView currentPackageLayout;
    /**
     * Benefit groups from the last successful benefits response; null until then, so toggling a
     * radio button earlier throws inside the listeners' try blocks and the error is only printed.
     */
    public OOPSubscriptionBenefits responseBenefit;
    public RadioGroup radioGroup;
    /**
     * Holds this fragment so the anonymous listener classes can pass it to PackagesLayout, where a
     * bare this would refer to the listener instead.
     */
    public MySubscriptionFragment fragment;
    public Button okBtn, cancelBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootLayout = inflater.inflate(R.layout.fragment_my_subscription, container,
                false);

        setHasOptionsMenu(true);
        // Cleared on every view creation, so the flag is false for as long as this screen is
        // built.
        tinydb.putBoolean("IS_COMING_FROM_SUBSCRIPTION", false);
        fragment = this;
        oopResponse = new OOPResponse();

        // Arguments are optional; without them isFromPopup keeps its default of false.
        if (getArguments() != null) {
            isFromPopup = getArguments().getBoolean("isFromPopUp");
        }

        // The subscription title is set first and is replaced with the step-one title below when
        // the call flow flag is set.
        changeTitle(env.appSubscriptionTitle);

        initViews();

        if (tinydb.getBoolean("is_call_flow")) {
            changeTitle(env.appStepOneTitle);
        }
        selectPlan.setTypeface(font);
        choosePlan.setTypeface(font);

        selectPlan.setText(env.appSubscriptionSelectPlanOptionTitle);
        choosePlan.setText(env.appSubscriptionSelectPlanDesc);

        // When the user arrives from the current-plan screen, the heading and description switch
        // to the upgrade and prorata texts in place of the plan-selection texts set just above.
        if (tinydb.getBoolean("IS_COMING_FROM_CURRENT_FRAG")) {
            selectPlan.setText(env.appSubscriptionIndividualButtonUpgrade);
            choosePlan.setText(env.appSubscriptionChangeProrata);
        }

        rbFamily.setTypeface(font);
        rbFamily.setText(env.appSubscriptionSelectPlanOptionFamily);

        // Checked before the listeners are attached at the next steps, so this check fires no
        // listener; the first family lists come from the API callbacks, which read
        // rbFamily.isChecked().
        rbFamily.setChecked(true);

        rbIndividual.setTypeface(font);
        rbIndividual.setText(env.appSubscriptionSelectPlanOptionIndividual);

        tvTitleFamilyBenefit.setTypeface(font);

        tvCurrentPlan.setTypeface(font);
        tvCurrentPlanDetail.setTypeface(font);
        tvCurrentPlanName.setTypeface(font);
        tvCurrentPlanDescription.setTypeface(font);

        titleApproval.setTypeface(font);
        approvalDesc.setTypeface(font);
        okBtn.setTypeface(font);
        cancelBtn.setTypeface(font);

        tvCurrentPlanPrice.setTypeface(fontBold);
        tvCurrentPlanCurrency.setTypeface(font);

        titleApproval.setText(env.appSubscriptionApprovalPendingTitle);

        // Rebuilds the family view from cached data whenever Family becomes checked; the uncheck
        // event on the same button does nothing.
        rbFamily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    try {

                        layoutBenefits.setVisibility(View.VISIBLE);
                        packagesLayout.setVisibility(View.VISIBLE);
                        // Both containers are emptied first so switching back and forth between
                        // plans never stacks duplicate rows or cards.
                        cardLayout.removeAllViews();
                        linearList.removeAllViews();
                        // Only benefit groups of type 1 are shown here; each description string
                        // becomes one GreyViewInstruction row. Example: a type 0 group with 3
                        // lines and a type 1 group with 2 lines gives 2 rows.
                        for (int i = 0; i < responseBenefit.getBenefit().size(); i++) {

                            if (responseBenefit.getBenefit().get(i).getType() == 1) {

                                tvTitleFamilyBenefit.setText(env.appSubscriptionFamilyBenefits);

                                for (int j = 0; j < responseBenefit.getBenefit().get(i).getDescription().size(); j++) {

                                    GreyViewInstruction greyViewInstruction = new GreyViewInstruction(getActivity());
                                    greyViewInstruction.setTitle(responseBenefit.getBenefit().get(i).getDescription().get(j));
                                    linearList.addView(greyViewInstruction);
                                }
                            }
                        }

                        // Any non-empty benefit list hides the title view, so the family title
                        // text set in the loop is not visible then; with an empty list the title
                        // keeps its layout visibility.
                        if (responseBenefit.getBenefit().size() > 0) {

                            tvTitleFamilyBenefit.setVisibility(View.GONE);
                        }

                        // Adds one PackagesLayout card per package of type 1 that is active, in
                        // the sorted order of oopResponseList.
                        if (oopResponseList != null) {
                            for (int i = 0; i < oopResponseList.size(); i++) {
                                if (oopResponseList.get(i).getType() == 1 && oopResponseList.get(i).getIsActive()) {
                                    PackagesLayout packagesLayout = new PackagesLayout(getActivity(), oopResponseList.get(i), fragment, env);
                                    cardLayout.addView(packagesLayout);
                                }
                            }
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }
        });

        // Mirrors the family listener with type 0 for benefit groups and packages, and shows the
        // individual-benefits title text.
        rbIndividual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    try {

                        layoutBenefits.setVisibility(View.VISIBLE);
                        packagesLayout.setVisibility(View.VISIBLE);
                        cardLayout.removeAllViews();
                        linearList.removeAllViews();
                        for (int i = 0; i < responseBenefit.getBenefit().size(); i++) {

                            if (responseBenefit.getBenefit().get(i).getType() == 0) {

                                tvTitleFamilyBenefit.setText(env.appSubscriptionIndividualBenefits);
                                for (int j = 0; j < responseBenefit.getBenefit().get(i).getDescription().size(); j++) {

                                    GreyViewInstruction greyViewInstruction = new GreyViewInstruction(getActivity());
                                    greyViewInstruction.setTitle(responseBenefit.getBenefit().get(i).getDescription().get(j));
                                    linearList.addView(greyViewInstruction);
                                }
                            }
                        }

                        if (responseBenefit.getBenefit().size() > 0) {

                            tvTitleFamilyBenefit.setVisibility(View.GONE);
                        }

                        if (oopResponseList != null) {
                            for (int i = 0; i < oopResponseList.size(); i++) {
                                if (oopResponseList.get(i).getType() == 0 && oopResponseList.get(i).getIsActive()) {
                                    PackagesLayout packagesLayout = new PackagesLayout(getActivity(), oopResponseList.get(i), fragment, env);
                                    cardLayout.addView(packagesLayout);
                                }
                            }
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }
        });

        // Approves the first received request whose status is 0 by sending status 1; if no request
        // has status 0 the click does nothing.
        okBtn.setOnClickListener(v -> {
            ReceivedRequest receivedRequest = null;
            for (ReceivedRequest receivedRequests : getUser().getReceivedRequests()) {
                if (receivedRequests.getStatus() == 0) {
                    receivedRequest = receivedRequests;
                    break;
                }
            }
            if (receivedRequest == null) {
                return;
            }
            acceptRejectRequest(String.valueOf(receivedRequest.getId()), 1);
        });

        // Same search as the OK button, but sends status 2 so the pending request is rejected.
        cancelBtn.setOnClickListener(v -> {
            ReceivedRequest receivedRequest = null;
            for (ReceivedRequest receivedRequests : getUser().getReceivedRequests()) {
                if (receivedRequests.getStatus() == 0) {
                    receivedRequest = receivedRequests;
                    break;
                }
            }
            if (receivedRequest == null) {
                return;
            }
            acceptRejectRequest(String.valueOf(receivedRequest.getId()), 2);
        });

        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // populateViews runs on every resume, so returning from payment or other screens always
        // re-fetches packages and benefits.
        setBack(true);

        // The bottom bar is hidden during the call flow and shown in every other case.
        if (tinydb.getBoolean("is_call_flow")) {
            hideBottomBar();
        } else {
            showBottomBar();
        }

        populateViews();
    }

    /**
     * Anonymous users skip the approval check and profile refresh; for all users the packages and
     * benefits requests are sent afterwards.
     */
    public void populateViews() {

        if (Constants.IS_ANONYMOUS_USER) {

            populateCurrentPlanView();
            tinydb.putBoolean("is_approval_pending", false);
        } else {

            if (getUser().getReceivedRequests().size() > 0) {

                // The loop stops at the first pending request, so a later answered request does
                // not clear is_approval_pending. An earlier non-pending request still calls
                // populateCurrentPlanView().
                for (ReceivedRequest request : getUser().getReceivedRequests()) {

                    // Status 0 marks a pending request: the approval banner is shown, its texts
                    // are filled in, and the loop stops.
                    if (request.getStatus() == 0) {

                        tinydb.putBoolean("is_approval_pending", true);
                        approvalLayout.setVisibility(View.VISIBLE);

                        // Joins first and last name with a space. Only the trimmed value is
                        // tested, so a first name alone is inserted with a trailing space, while
                        // two blank names give "Someone".
                        String nameSender = request.getSender().getFirstName() + " " + request.getSender().getLastName();
                        if (nameSender.trim().equalsIgnoreCase("")) {

                            nameSender = "Someone";
                        }

                        titleApproval.setText(env.appSubscriptionApprovalPendingTitle);
                        // The "<name>" placeholder in the description text is replaced with the
                        // sender name built above.
                        approvalDesc.setText(env.appSubscriptionApprovalPendingDesc.replace("<name>", nameSender));
                        okBtn.setText(env.appSubscriptionApprovalPendingApproveButton);
                        cancelBtn.setText(env.appSubscriptionApprovalPendingRejectButton);
                        break;
                    } else {

                        populateCurrentPlanView();
                        tinydb.putBoolean("is_approval_pending", false);
                    }
                }
            } else {

                populateCurrentPlanView();
                tinydb.putBoolean("is_approval_pending", false);
            }

            // The checks above use the user that is already loaded; the refreshed profile from
            // this asynchronous call is only stored and affects later calls.
            getCurrentProfile();
        }

        // Both requests are sent together on every populate; their callbacks may arrive in either
        // order, and each one renders only its own container.
        getPackagesAPICall();

        getBenefitsAPICall();
    }

    /**
     * Shows the pay-as-you-go card from the pricing JSON stored under "pricing", or hides the
     * section when there is nothing to show.
     */
    public void populateCurrentPlanView() {

        tvCurrentPlan.setVisibility(View.VISIBLE);
        tvCurrentPlanDetail.setVisibility(View.VISIBLE);
        currentPackageLayout.setVisibility(View.VISIBLE);

        tvCurrentPlan.setText(env.appSubscriptionSelectCurrent);
        tvCurrentPlanDetail.setText(env.appSubscriptionSelectCurrentDesc);

        if (Constants.IS_ANONYMOUS_USER) {

            // getPricingDetails is asynchronous, so the read on the next line gets the value
            // stored by an earlier call; on a first visit with nothing stored the card stays
            // hidden until a later populate.
            getPricingDetails();

            Pricing pricing = gson.fromJson(tinydb.getString("pricing"), Pricing.class);
            if (pricing != null) {

                // The price goes through toString and a double parse, then is truncated to an int:
                // "49.99" shows as 49. The duration is divided by 60 with integer division, so 900
                // gives 15 and 90 gives 1.
                int callPrepaidPrice = (int) Double.parseDouble(pricing.getCallPrepaidPrice().toString());
                tvCurrentPlanName.setText(env.appSubscriptionSelectCurrentShortDescription);
                tvCurrentPlanPrice.setText("" + callPrepaidPrice);
                tvCurrentPlanCurrency.setText("" + pricing.getCurrency());
                // Fills the "<price>" placeholder with price and currency, and the "<duration>"
                // placeholder with the minute count computed as above.
                tvCurrentPlanDescription.setText(env.appSubscriptionPaygDesc.replace("<price>", callPrepaidPrice + " " + pricing.getCurrency()).replace("<duration>", String.valueOf(pricing.getCallPrepaidDuration().intValue() / 60)));
            } else {

                currentPackageLayout.setVisibility(View.GONE);
            }
        } else {

            // OOP and CORP subscribers see no current-plan section at all; only the remaining
            // subscription types can show the pay-as-you-go card.
            if (SubscriptionUtil.getSubscriptionType(Constants.USER) == SubscriptionType.OOP || SubscriptionUtil.getSubscriptionType(Constants.USER) == SubscriptionType.CORP) {

                tvCurrentPlan.setVisibility(View.GONE);
                tvCurrentPlanDetail.setVisibility(View.GONE);
                currentPackageLayout.setVisibility(View.GONE);
            } else {

                // Unlike the anonymous branch, no pricing request is sent here; the card depends
                // on a value already stored under "pricing".
                Pricing pricing = gson.fromJson(tinydb.getString("pricing"), Pricing.class);
                if (pricing != null) {

                    int callPrepaidPrice = (int) Double.parseDouble(pricing.getCallPrepaidPrice().toString());
                    tvCurrentPlanName.setText(env.appSubscriptionSelectCurrentShortDescription);
                    tvCurrentPlanPrice.setText("" + callPrepaidPrice);
                    tvCurrentPlanCurrency.setText("" + pricing.getCurrency());
                    tvCurrentPlanDescription.setText(env.appSubscriptionPaygDesc.replace("<price>", callPrepaidPrice + " " + pricing.getCurrency()).replace("<duration>", String.valueOf(pricing.getCallPrepaidDuration().intValue() / 60)));
                } else {

                    tvCurrentPlan.setVisibility(View.GONE);
                    tvCurrentPlanDetail.setVisibility(View.GONE);
                    currentPackageLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds every view field; onCreateView calls it before the first setTypeface, and nothing that
     * touches these fields may run before it.
     */
    private void initViews() {

        titleApproval = rootLayout.findViewById(R.id.titleApproval);
        approvalDesc = rootLayout.findViewById(R.id.approvalDesc);
        selectPlan = rootLayout.findViewById(R.id.title);
        choosePlan = rootLayout.findViewById(R.id.title2);
        tvTitleFamilyBenefit = rootLayout.findViewById(R.id.title3);
        approvalLayout = rootLayout.findViewById(R.id.approvalLayout);
        cancelBtn = rootLayout.findViewById(R.id.cancelBtn);
        okBtn = rootLayout.findViewById(R.id.okBtn);
        linearList = rootLayout.findViewById(R.id.benefitList);
        layoutBenefits = rootLayout.findViewById(R.id.layout_benefits);
        packagesLayout = rootLayout.findViewById(R.id.rl_annual_prepaid);
        planLayout = rootLayout.findViewById(R.id.layout_plan);
        radioGroup = rootLayout.findViewById(R.id.planGroup);
        rbFamily = rootLayout.findViewById(R.id.rb_family);
        rbIndividual = rootLayout.findViewById(R.id.rb_individual);
        cardLayout = rootLayout.findViewById(R.id.layout);
        tvCurrentPlan = rootLayout.findViewById(R.id.tv_current_plan);
        tvCurrentPlanDetail = rootLayout.findViewById(R.id.tv_current_plan_detail);
        tvCurrentPlanName = rootLayout.findViewById(R.id.tv_current_plan_name);
        tvCurrentPlanDescription = rootLayout.findViewById(R.id.tv_current_plan_description);
        tvCurrentPlanPrice = rootLayout.findViewById(R.id.tv_current_plan_price);
        tvCurrentPlanCurrency = rootLayout.findViewById(R.id.tv_current_plan_currency);
        currentPackageLayout = rootLayout.findViewById(R.id.current_package);
    }

    /**
     * Fetches the benefit groups and renders those matching the checked radio button; the call
     * object is built even when offline but is only sent when online.
     */
    public void getBenefitsAPICall() {

        Call<OOPSubscriptionBenefits> call = RestClient.getInstance().getOOPSubscriptionBenefits();

        if (NetworkConnection.isOnline(getContext())) {

            showProgress();

            call.enqueue(new Callback<OOPSubscriptionBenefits>() {
                @Override
                public void onResponse(Call<OOPSubscriptionBenefits> call, Response<OOPSubscriptionBenefits> response) {

                    if (response.isSuccessful()) {

                        try {

                            Logger.d(getClass().getName(), "ress oop \n" + response);

                            // The plan section becomes visible only after a successful response,
                            // so a failed request leaves the plan choices hidden.
                            planLayout.setVisibility(View.VISIBLE);
                            // A null body makes the loops below throw; the exception is caught and
                            // printed and the list stays empty.
                            responseBenefit = response.body();

                            linearList.removeAllViews();

                            // Only the checked type is rendered here; later switches are handled
                            // by the radio listeners from responseBenefit, and cardLayout is not
                            // touched by this callback.
                            if (rbFamily.isChecked()) {

                                for (int i = 0; i < responseBenefit.getBenefit().size(); i++) {

                                    if (responseBenefit.getBenefit().get(i).getType() == 1) {

                                        tvTitleFamilyBenefit.setText(env.appSubscriptionFamilyBenefits);
                                        List<String> descList = responseBenefit.getBenefit().get(i).getDescription();
                                        for (int j = 0; j < descList.size(); j++) {

                                            GreyViewInstruction greyViewInstruction = new GreyViewInstruction(getActivity());
                                            greyViewInstruction.setTitle(descList.get(j));
                                            linearList.addView(greyViewInstruction);
                                        }
                                    }
                                }
                            } else if (rbIndividual.isChecked()) {

                                for (int i = 0; i < responseBenefit.getBenefit().size(); i++) {

                                    if (responseBenefit.getBenefit().get(i).getType() == 0) {

                                        tvTitleFamilyBenefit.setText(env.appSubscriptionIndividualBenefits);
                                        for (int j = 0; j < responseBenefit.getBenefit().get(i).getDescription().size(); j++) {

                                            GreyViewInstruction greyViewInstruction = new GreyViewInstruction(getActivity());
                                            greyViewInstruction.setTitle(responseBenefit.getBenefit().get(i).getDescription().get(j));
                                            linearList.addView(greyViewInstruction);
                                        }
                                    }
                                }
                            }

                            // Same rule as in the listeners: any non-empty response hides the
                            // title view.
                            if (responseBenefit.getBenefit().size() > 0) {

                                tvTitleFamilyBenefit.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    } else {

                        // The error body is expected to be JSON with a "detail" string. If it is
                        // not, the JSONException is caught and the dialog shows an empty message.
                        // A missing error body shows an empty message.
                        String errorMessage = "";
                        try {
                            if (response != null && response.errorBody() != null) {

                                JSONObject reader = new JSONObject(response.errorBody().string());
                                errorMessage = reader.getString("detail");
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        DialogUtil.showErrorDialog(getActivity(), errorMessage);
                    }

                    // Runs after both the success and error branches, so the spinner shown before
                    // enqueue always closes on a response.
                    hideProgress();
                }

                @Override
                public void onFailure(Call<OOPSubscriptionBenefits> call, Throwable t) {

                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });

        } else {

            // The spinner was not shown on this path; hiding it here is harmless, and the offline
            // message is shown instead.
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Fetches the packages, keeps a sorted copy in oopResponseList, stores the JSON under
     * "packages", and renders cards of the checked type.
     */
    public void getPackagesAPICall() {

        Call<ArrayList<OOPResponse>> call = RestClient.getInstance().getPackage();

        if (NetworkConnection.isOnline(getContext())) {

            showProgress();

            call.enqueue(new Callback<ArrayList<OOPResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<OOPResponse>> call, Response<ArrayList<OOPResponse>> response) {

                    if (response.isSuccessful()) {

                        // The success work runs only while the fragment is attached, since it uses
                        // views and getActivity(); the error branch shows its dialog either way.
                        if (isAdded()) {

                            Logger.d(getClass().getName(), "ress oop \n" + response);

                            // Serialized before sorting, so "packages" keeps the server order
                            // while oopResponseList, the same list object, is then sorted in
                            // place.
                            String packageJson = gson.toJson(response.body());
                            oopResponseList = response.body();

                            //Order Response according to order

                            Collections.sort(oopResponseList, new Comparator<OOPResponse>() {
                                @Override
                                public int compare(OOPResponse o1, OOPResponse o2) {
                                    // Ascending by order value: orders 3, 1, 2 become 1, 2, 3, and
                                    // cards are added in that order.
                                    return o1.getOrder().compareTo(o2.getOrder());
                                }
                            });
                            tinydb.putString("packages", packageJson);

                            try {

                                // Clears old cards so a re-fetch on resume does not duplicate
                                // them.
                                cardLayout.removeAllViews();

                                if (rbFamily.isChecked()) {

                                    for (int i = 0; i < oopResponseList.size(); i++) {

                                        if (oopResponseList.get(i).getType() == 1 && oopResponseList.get(i).getIsActive()) {

                                            PackagesLayout packagesLayout = new PackagesLayout(getActivity(), oopResponseList.get(i), fragment, env);
                                            cardLayout.addView(packagesLayout);
                                        }
                                    }
                                } else if (rbIndividual.isChecked()) {

                                    for (int i = 0; i < oopResponseList.size(); i++) {

                                        if (oopResponseList.get(i).getType() == 0 && oopResponseList.get(i).getIsActive()) {

                                            PackagesLayout packagesLayout = new PackagesLayout(getActivity(), oopResponseList.get(i), fragment, env);
                                            cardLayout.addView(packagesLayout);
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }
                        }
                    } else {

                        String errorMessage = "";
                        try {
                            if (response != null && response.errorBody() != null) {

                                JSONObject reader = new JSONObject(response.errorBody().string());
                                errorMessage = reader.getString("detail");
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        DialogUtil.showErrorDialog(getActivity(), errorMessage);
                    }

                    hideProgress();
                }

                @Override
                public void onFailure(Call<ArrayList<OOPResponse>> call, Throwable t) {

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
     * Stores the chosen package under "oop_result" and the benefits under "benefits" on every
     * path, then goes to SubscriptionConfirmPayment when a saved card with non-empty last four
     * digits exists; otherwise it opens EnterPaymentActivity for a result.
     */
    public void checkIfCardExist(OOPResponse passedResponse) {

        // This local Gson hides the inherited gson field inside this method.
        Gson gson = new Gson();
        PaymentDetails details = gson.fromJson(tinydb.getString("card_details"), PaymentDetails.class);

        if (details != null) {

            // A stored card whose last four digits are empty is treated like no card at all, so
            // the user is sent to enter payment details.
            if (!details.getLast4().equalsIgnoreCase("")) {

                String json = gson.toJson(passedResponse);
                String benefitJson = gson.toJson(responseBenefit);
                tinydb.putString("oop_result", json);
                tinydb.putString("benefits", benefitJson);

                Fragment fragment = new SubscriptionConfirmPayment();
                replaceFragment(fragment, true, true);
            } else {

                try {

                    String json = gson.toJson(passedResponse);
                    String benefitJson = gson.toJson(responseBenefit);
                    tinydb.putString("oop_result", json);
                    tinydb.putString("benefits", benefitJson);

                    Intent i = new Intent(getActivity(), EnterPaymentActivity.class);
                    // Request code 101 is matched in onActivityResult, which moves on to the
                    // confirm screen only on RESULT_OK.
                    startActivityForResult(i, 101);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } else {

            try {

                String json = gson.toJson(passedResponse);
                String benefitJson = gson.toJson(responseBenefit);
                tinydb.putString("oop_result", json);
                tinydb.putString("benefits", benefitJson);

                Intent i = new Intent(getActivity(), EnterPaymentActivity.class);
                // Same as the empty-card branch: with no stored card details the payment entry
                // screen opens with request code 101.
                startActivityForResult(i, 101);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Sends {"status": status} for the request id, with 1 approving and 2 rejecting; the spinner
     * is shown before the online check and hidden on every path.
     */
    public void acceptRejectRequest(String id, int status) {

        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        RequestBody body = null;

        try {

            // The JSON is encoded as UTF-8 bytes with an application/json media type; UTF-8 is
            // always available, so the catch is not reached in practice.
            body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        Call<Object> call = RestClient.getInstance().acceptRequest(id, body);

        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    hideProgress();

                    if (response.isSuccessful()) {

                        // Reloads the profile so the answered request's new status is stored
                        // before the dialogs lead anywhere.
                        getProfile();

                        if (status == 1) {

                            // On approval the dialog shows heading and description joined with no
                            // separator; only in the call flow does dismissing it mark the user as
                            // OOP and start the clinic check.
                            DialogUtil.showErrorDialog(getActivity(), env.appPopupApprovedHeading + env.appPopupApprovedDescription, dialog -> {

                                if (tinydb.getBoolean("is_call_flow")) {

                                    // Exactly one of the three user-type flags is left true: OOP.
                                    tinydb.putBoolean("is_corporate_user", false);
                                    tinydb.putBoolean("is_payg_user", false);
                                    tinydb.putBoolean("is_oop_user", true);
                                    checkMaintenanceClinic();
                                }
                            });
                        } else {

                            // On rejection, dismissing the dialog hides the banner, clears the
                            // pending flag and reloads packages so the plans show again.
                            Dialog dialog = Utility.getDialog(getActivity(), env.appPopupRejectedHeading, env.appPopupRejectedDescription, env.appPopupRejectedOkay, null, null, null);
                            dialog.setOnDismissListener(dialog1 -> {
                                approvalLayout.setVisibility(View.GONE);
                                tinydb.putBoolean("is_approval_pending", false);
                                getPackagesAPICall();
                            });
                            dialog.show();
                        }
                    } else {

                        String errorMessage = "";
                        try {
                            if (response != null && response.errorBody() != null) {

                                JSONObject reader = new JSONObject(response.errorBody().string());
                                errorMessage = reader.getString("detail");
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        DialogUtil.showErrorDialog(getActivity(), errorMessage);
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
     * Reloads the profile into Constants.USER and "user_info". It sends no online check and shows
     * no spinner, but hides the spinner on every response.
     */
    public void getCurrentProfile() {

        Call<Object> call = RestClient.getInstance().getProfileJson();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                hideProgress();
                if (isAdded()) {

                    if (response.isSuccessful()) {

                        Logger.d(getClass().getName(), "ress \n" + response.body());
                        // The untyped body is serialized back to JSON and parsed as User, since
                        // the call is declared with Object instead of User.
                        String userJson = gson.toJson(response.body());

                        User user = gson.fromJson(userJson, User.class);
                        Constants.USER = user;
                        tinydb.putString("user_info", gson.toJson(user));
                    } else {

                        String errorMessage = "";
                        try {
                            if (response != null && response.errorBody() != null) {

                                JSONObject reader = new JSONObject(response.errorBody().string());

                                Iterator<String> iter = reader.keys();

                                // The last array or string field of the error body is shown
                                while (iter.hasNext()) {

                                    // Example: {"email": ["taken"]} gives "taken"; a field that is
                                    // a number or an object is skipped.
                                    String key = iter.next().toString();
                                    Object value = reader.get(key);

                                    if (value instanceof JSONArray) {

                                        errorMessage = reader.getJSONArray(key).getString(0);
                                    } else if (value instanceof String) {

                                        errorMessage = reader.getString(key);
                                    }
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        DialogUtil.showErrorDialog(getActivity(), errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
            }
        });
    }

    /**
     * Same profile reload as getCurrentProfile, but with an online check and a spinner, and errors
     * are read from the "detail" field.
     */
    private void getProfile() {

        final Call<Object> call = RestClient.getInstance().getProfileJson();

        showProgress();

        if (NetworkConnection.isOnline(getActivity())) {

            call.enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    hideProgress();
                    if (isAdded()) {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();
                            String profileJson = gson.toJson(response.body());
                            Logger.d(getClass().getName(), "ress \n" + profileJson);
                            User user = gson.fromJson(profileJson, User.class);
                            Constants.USER = user;

                            tinydb.putString("user_info", gson.toJson(user));
                        } else {

                            String errorMessage = "";
                            try {
                                if (response != null && response.errorBody() != null) {

                                    JSONObject reader = new JSONObject(response.errorBody().string());
                                    errorMessage = reader.getString("detail");
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                            DialogUtil.showErrorDialog(getActivity(), errorMessage);
                        }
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
     * Asks the server for the prorated price of the given package with body {"package": id}; on
     * success it stores the price under "prorated_amount" and hands the package to
     * checkIfCardExist.
     */
    public void getProratedAmountServer(OOPResponse oopResponse) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("package", oopResponse.getId());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        String json = jsonObject.toString();
        RequestBody body = null;

        try {

            body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        Call<ProratedResponse> call = RestClient.getInstance().getProratedAmount(body);

        if (NetworkConnection.isOnline(getContext())) {

            showProgress();

            call.enqueue(new Callback<ProratedResponse>() {
                @Override
                public void onResponse(Call<ProratedResponse> call, Response<ProratedResponse> response) {

                    if (isAdded()) {

                        if (response.isSuccessful()) {

                            ProratedResponse prorated = response.body();
                            // String concatenation stores "null" if the price is null, so readers
                            // of "prorated_amount" may see that text.
                            tinydb.putString("prorated_amount", "" + prorated.getUpdatePrice());

                            // Payment routing starts only after the prorated price is stored, so
                            // the next screens can read it.
                            checkIfCardExist(oopResponse);
                        } else {

                            String errorMessage = "";
                            try {
                                if (response != null && response.errorBody() != null) {

                                    JSONObject reader = new JSONObject(response.errorBody().string());
                                    errorMessage = reader.getString("detail");
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                            DialogUtil.showErrorDialog(getActivity(), errorMessage);
                        }
                    }

                    // Runs on every response, whether or not the fragment is still attached.
                    hideProgress();
                }

                @Override
                public void onFailure(Call<ProratedResponse> call, Throwable t) {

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
     * Fetches pricing and stores it under "pricing" for the next populateCurrentPlanView; nothing
     * on screen is updated directly when it returns.
     */
    private void getPricingDetails() {

        Call<Pricing> call = RestClient.getInstance().getPricing();

        if (NetworkConnection.isOnline(getContext())) {

            call.enqueue(new Callback<Pricing>() {
                @Override
                public void onResponse(Call<Pricing> call, Response<Pricing> response) {

                    hideProgress();

                    if (isAdded()) {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();
                            String res = gson.toJson(response);
                            Logger.d(getClass().getName(), "ress \n" + response);

                            Pricing pricing = response.body();

                            // Overwrites any earlier pricing; a null body is stored as the JSON
                            // text "null", which parses back to null and hides the card.
                            tinydb.putString("pricing", gson.toJson(pricing));
                        } else {

                            String errorMessage = "";
                            try {
                                if (response != null && response.errorBody() != null) {

                                    JSONObject reader = new JSONObject(response.errorBody().string());
                                    errorMessage = reader.getString("detail");
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            } catch (Exception ioe) {
                                ioe.printStackTrace();
                            }
                            DialogUtil.showErrorDialog(getActivity(), errorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Pricing> call, Throwable t) {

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
     * Shows the maintenance message in a custom dialog whose only button dismisses it; the
     * transparent inset background leaves a margin of 80 around the dialog view.
     */
    @Override
    public void showMaintenanceDialog() {

        User user = getUser();
        AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(getContext());

        final AppDialog dialog = builder.create();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.maintenance_mode_dialog, null);
        FontManager.setContainerTypeface(view, font);
        TextView maintenanceTxt = (TextView) view.findViewById(R.id.maintenanceTxt);
        maintenanceTxt.setText(env.appMaintenanceMsg);
        view.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 80);

        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Fetches the pre-call values and stores them under "pre_call_values"; status true with the
     * clinic open continues to complete(), closed shows the activity's closed dialog, and status
     * false shows the maintenance dialog.
     */
    private void checkMaintenanceClinic() {

        if (NetworkConnection.isOnline(getContext())) {

            Call<PreCallValues> call =
                    RestClient.getInstance().getPreCallValues();

            call.enqueue(new Callback<PreCallValues>() {
                @Override
                public void onResponse(Call<PreCallValues> call, Response<PreCallValues> response) {
                    hideProgress();
                    if (isAdded()) {
                        if (response.isSuccessful()) {

                            PreCallValues preCallValues = response.body();
                            tinydb.putString("pre_call_values", gson.toJson(preCallValues));

                            // The body is read again here, so a null body throws before the
                            // branches below run.
                            if (response.body().getStatus()) {

                                ClinicInfo clinicInfo = response.body().getClinicInfo();
                                if (clinicInfo.getOpen()) {
                                    complete();
                                } else {

                                    // The closed-clinic dialog is shown only when the host
                                    // activity is SdkMainActivity; under any other host nothing is
                                    // shown.
                                    if (getActivity() instanceof SdkMainActivity) {
                                        ((SdkMainActivity) getActivity()).showClinicClosedDialog(clinicInfo);
                                    }
                                }
                            } else {
                                showMaintenanceDialog();
                            }
                        } else {

                            String errorMessage = "";
                            try {
                                if (response != null && response.errorBody() != null) {
                                    JSONObject reader = new JSONObject(response.errorBody().string());
                                    errorMessage = reader.getString("detail");
                                    if (errorMessage.equalsIgnoreCase("Invalid token.")) {

                                    } else if (errorMessage.equalsIgnoreCase("You have been logged in from another device.")) {

                                    }
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                            // Every error text read from "detail" is shown, including the two
                            // texts compared above, since their branches do nothing.
                            DialogUtil.showErrorDialog(getActivity(), errorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PreCallValues> call, Throwable t) {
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
     * For WebRTC calls it goes through the camera permission path to CameraCheckFragment; for any
     * other video channel it opens ConnectionCheckFragmentV3 directly.
     */
    private void complete() {

        if (SdkMainActivity.videoChannel == VideoChannel.WEB_RTC) {

            try {
                // True on every device running API 23 or later, so permissions are requested there
                // each time, even if already granted, and the result callback decides the next
                // screen.
                boolean hasPermission = shouldAskPermission();
                if (hasPermission) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_PERMISSION_CAMERA_CHECK_CALL_FLOW);
                } else {

                    // Pops back stack up to and including this fragment
                    getActivity().getSupportFragmentManager().popBackStack(MySubscriptionFragment.class.getSimpleName(), 1);
                    // On older devices permissions are granted at install, so this screen is
                    // popped from the back stack and the camera check opens at once.
                    replaceFragment(new CameraCheckFragment(), false, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // This path keeps the back stack and passes true as the second argument, unlike the
            // camera path, which passes false.
            replaceFragment(new ConnectionCheckFragmentV3(), true, true);
        }
    }

    @Override
    public boolean shouldAskPermission() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Runtime permission prompts exist only from Android 6.0, which is API level M.
        return currentapiVersion >= Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first result, which is CAMERA in the order requested, decides whether to
            // move on; the storage results do not affect navigation.
            case REQUEST_PERMISSION_CAMERA_CHECK_CALL_FLOW: {

                boolean shouldShowRequestPermissionRationaleForCamera = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted
                    getActivity().getSupportFragmentManager().popBackStack(MySubscriptionFragment.class.getSimpleName(), 1);
                    replaceFragment(new CameraCheckFragment(), false, true);
                } else {

                    for (int i = 0; i < permissions.length; i++) {

                        String permission = permissions[i];
                        boolean permissionDenied = grantResults[i] == PackageManager.PERMISSION_DENIED;
                        boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);

                        // The settings dialog is shown only when the camera was denied and no
                        // rationale would be shown, as after "Don't ask again".
                        if (permissionDenied && !shouldShowRequestPermissionRationale) {

                            if (Manifest.permission.CAMERA.equals(permission))
                                shouldShowRequestPermissionRationaleForCamera = true;
                        }
                    }
                }
                // If the camera was denied but a rationale can still be shown, no dialog appears
                // and the user stays on this screen.
                if (shouldShowRequestPermissionRationaleForCamera) {
                    showSettingsDialog(env.appPermissionSettingsPopupCameraPermission);
                }

                return;
            }
        }
    }

    /**
     * Builds a one-button dialog with the given message; the button dismisses it and opens this
     * app's details page in system settings so the user can grant the permission there.
     */
    public void showSettingsDialog(String message) {
        AppDialog.AppDialogBuilder builder = new AppDialog.AppDialogBuilder(getActivity(), R.style.DialogTheme);
        final AppDialog dialog = builder.create();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_settings, null);
        FontManager.setContainerTypeface(view, font);
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogDescription = (TextView) view.findViewById(R.id.dialog_description);
        TextView positiveButton = (TextView) view.findViewById(R.id.positive_button);

        dialogTitle.setText(env.appPermissionSettingsPopupTitle);
        dialogDescription.setText(message);

        positiveButton.setText(getString(R.string.ok));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                //Open Settings screen to reset permissions.

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                // NEW_TASK starts the settings page as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog.setView(view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 80);

        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Handles the return from EnterPaymentActivity: only request 101 with RESULT_OK opens the
     * confirm screen, and any other result leaves the user here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            Fragment fragment = new SubscriptionConfirmPayment();
            if (isFromPopup) {

                // Passes on the isFromPopUp flag only when it is set; otherwise the confirm
                // fragment gets no arguments.
                Bundle b = new Bundle();
                b.putBoolean("isFromPopUp", true);
                fragment.setArguments(b);
            }

            replaceFragment(fragment, true, false);
        }
    }
}
