/*
 * Shows the sick leave certificate payment screen: the fee and currency from the stored pricing
 * JSON, the saved card masked to its last four digits, and a confirm button that sends the sick
 * leave to the server. onActivityCreated reads the sick_leave JSON and consultId from the
 * arguments, then calls setValues to wire the button and fill the card section. The button posts
 * whatever sickLeave holds at tap time. A successful response posts an analytics event and, once
 * the result dialog is dismissed, pops three back-stack entries; a failed one leaves the screen in
 * place.
 */
package com.evmeria.patient.sdk.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.Pricing;
import com.evmeria.patient.sdk.model.SickLeave;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.Utility;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlcPaymentFragment extends SdkCoreFragmentv2 {

    public ConstraintLayout rootLayout;
    public RelativeLayout cardlayoutSlc;
    public TextView holdertextSlc;
    public TextView holdernameSlc;
    public TextView expirytextSlc;
    public TextView expirySlc;
    public TextView cardNumber;
    public TextView paymentTitle;
    public TextView sickleaveCertificate;
    public TextView sickleaveAmountType;
    public TextView sickleaveAmount;
    public TextView amountCharged;
    public TextView cardType;
    public TextView amountValue;
    public TextView amountType;
    public TextView confirmButton;
    /**
     * Parsed from the sick_leave argument; stays null when the fragment has no arguments.
     */
    public SickLeave sickLeave;
    /**
     * getLong yields 0 when the consultId key is missing.
     */
    public Long consultId;

    @Override
    public int getLayoutName() {
        return R.layout.fragment_slc_payment;
    }

    @Override
    public void initViews() {
         // rootView must be a ConstraintLayout or this cast throws.
         rootLayout=(ConstraintLayout) rootView;
         cardlayoutSlc=getActivity().findViewById(R.id.cardlayoutSlc);
         holdertextSlc=getActivity().findViewById(R.id.holdertextSlc);
         holdernameSlc=getActivity().findViewById(R.id.holdernameSlc);
         expirytextSlc=getActivity().findViewById(R.id.expirytextSlc);
         expirySlc=getActivity().findViewById(R.id.expirySlc);
         cardNumber=getActivity().findViewById(R.id.cardNumber);

         paymentTitle=getActivity().findViewById(R.id.paymentTitle);
         sickleaveCertificate=getActivity().findViewById(R.id.sickleaveCertificate);
         sickleaveAmountType=getActivity().findViewById(R.id.sickleaveAmountType);
         sickleaveAmount=getActivity().findViewById(R.id.sickleaveAmount);
         amountCharged=getActivity().findViewById(R.id.amountCharged);
         cardType=getActivity().findViewById(R.id.cardType);
         amountValue=getActivity().findViewById(R.id.amountValue);
         amountType=getActivity().findViewById(R.id.amountType);
         confirmButton=getActivity().findViewById(R.id.confirmButton);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments()!=null)
        {
            sickLeave=gson.fromJson(getArguments().getString("sick_leave"),SickLeave.class);
            consultId=getArguments().getLong("consultId");
        }

        changeTitle(env.appSlcPaymentSLCTitle);
        setValues();
    }

    @Override
    public void setUpJsonTexts() {
        amountCharged.setText(env.appSlcPaymentAmountCharged);
        paymentTitle.setText(env.appSlcPaymentTitleDesc);
        confirmButton.setText(env.appSlcPaymentConfirm);
        sickleaveCertificate.setText(env.appSlcPaymentSLCTitle);
        expirytextSlc.setText(env.appSlcPaymentExpiryTitle);
        holdertextSlc.setText(env.appSlcPaymentCardHolderTitle);

        try
        {
            // Any failure here, such as a missing or malformed pricing entry, is caught and
            // logged; views not yet set keep their layout text.
            Pricing pricing=gson.fromJson(tinydb.getString("pricing"),Pricing.class);
            // The same fee fills both the certificate line and the total charged, e.g. a fee of 25
            // shows "25" in both places next to the currency.
            sickleaveAmount.setText(String.valueOf(pricing.getSickLeaveFee()));
            sickleaveAmountType.setText(pricing.getCurrency());
            amountValue.setText(String.valueOf(pricing.getSickLeaveFee()));
            amountType.setText(pricing.getCurrency());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void setUpTheme() {
        FontManager.setContainerTypeface(rootLayout,font);
        amountType.setTypeface(fontBold);
        amountValue.setTypeface(fontBold);
        // Card panel and button take the active color, while the button label takes the background
        // color.
        cardlayoutSlc.setBackgroundColor(getActiveColor());
        confirmButton.setBackgroundColor(getActiveColor());
        confirmButton.setTextColor(getBackgroundColor());

    }

    public void setValues(){
        confirmButton.setOnClickListener((view)->{
        // A fresh Retrofit call is built on each tap, before the connectivity check; a Retrofit
        // Call can be enqueued only once, so each attempt needs its own.
        Call<Object> objectCall = RestClient.getInstance().createSickLeave(sickLeave);
            // Offline taps skip the request and only show the network error dialog.
            if(NetworkConnection.isOnline(getContext())) {
                showProgress();
                objectCall.enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        hideProgress();
                        // Exceptions from showing the dialog are caught and logged so the callback
                        // does not crash.
                        try {
                            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        hideProgress();
                        if (response.isSuccessful()) {
                            updateAnalytics(AnalyticsEvents.AnalyticsEventsName.SickLeavePaymentComplete,consultId);
                        }
                        // One dialog serves both outcomes; title, body and button text are each
                        // picked by response.isSuccessful(), which is true for 2xx codes only, so
                        // a 4xx or 5xx reply shows the failure texts.
                        Utility.getDialog(getActivity(), response.isSuccessful() ? env.appSlcPaymentSuccessfulTitle : env.appSlcPaymentFailureTitle,
                                response.isSuccessful() ? env.appSlcPaymentSuccessfulBody : env.appSlcPaymentFailureBody,
                                response.isSuccessful() ? env.appSlcPaymentSuccessfulOk : env.appSlcPaymentFailureOk, null, null, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (response.isSuccessful()) {
                                            // On success three back-stack entries are removed one
                                            // after another when the dialog closes; after a
                                            // failure nothing is popped.
                                            getActivity().getSupportFragmentManager().popBackStack();
                                            getActivity().getSupportFragmentManager().popBackStack();
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    }
                                }).show();
                    }
                });
            }
            else
            {
                hideProgress();
                DialogUtil.showErrorDialog(getActivity(),env.appNetworkConnetionError);
            }
        });
        // Card details come from the card_details JSON; a parse error is logged and leaves
        // paymentDetails null, which skips the card section.
        PaymentDetails paymentDetails = null;
        try
        {
            paymentDetails=gson.fromJson(tinydb.getString("card_details"),PaymentDetails.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The card is shown only when details exist and last4 is non-empty, e.g. last4 "4242"
        // displays as "**** **** **** 4242".
        if (paymentDetails != null && !paymentDetails.getLast4().equals(""))
        {
            String hide = "**** **** **** ";
            String number =hide+paymentDetails.getLast4();
            holdernameSlc.setText(paymentDetails.getName());
            cardNumber.setText(number);
            // When both chmon and chyr are empty the joined string is exactly "/", so the expiry
            // falls back to the month and year inside the saved card details.
            String expiryDate=tinydb.getString("chmon")+"/"+tinydb.getString("chyr");
            if(expiryDate.equals("/"))
                expiryDate=paymentDetails.getExpiryMonth()+"/"+paymentDetails.getExpiryYear();
            expirySlc.setText(expiryDate);
        }
    }
    /**
     * Posts an event whose properties carry the given name and consult id, under the
     * EVENT_REPORT_VIEWED event type.
     */
    final void updateAnalytics(String name, Long id) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.Name, name);
        properties.put(AnalyticsEvents.AnalyticsEventsName.ConsultID, id);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_REPORT_VIEWED, properties);
    }

}
