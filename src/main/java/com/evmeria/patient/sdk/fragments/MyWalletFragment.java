/*
 * Shows a wallet screen with a credit balance and, below it, either an add-payment row or the
 * saved card with a remove option. setUpTheme styles the views, hides both rows, shows progress
 * and calls serverCalls, which loads the wallet credit and, only after that succeeds, the saved
 * payment details. Each successful response is cached as JSON in tinydb under "wallet_details" and
 * "card_details". When offline, the same views are rebuilt from those cached strings and a network
 * error dialog is shown. Removing the card goes through a confirmation dialog to deleteCreditCard,
 * which blanks the cached card; onResume reloads once whenever the "COMING_AFTER_ADDING_CARD" flag
 * is set.
 */
package com.evmeria.patient.sdk.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.EnterPaymentActivity;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.Wallet;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;

public class MyWalletFragment extends SdkCoreFragmentv2 {

    public TextView walletCreditTxt,walletCredit,walletCurrency,addCardTxt,cardDetails;
    public ImageView cardType,deleteCard,arrow;
    /**
     * secondLayout is the add-card row that opens EnterPaymentActivity, and thirdLayout shows the
     * saved card and opens the remove dialog. Every branch that finishes loading makes exactly one
     * of them visible.
     */
    public RelativeLayout secondLayout;
    public LinearLayout thirdLayout;
    public Button btnGetFreeCredits;

    @Override
    public int getLayoutName() {
        return R.layout.fragment_my_wallet;
    }

    @Override
    public void initViews() {
        // Views are looked up in the hosting activity's view hierarchy rather than in the
        // fragment's own root view. The first view with each id in the activity's window is used.
        walletCreditTxt=getActivity().findViewById(R.id.walletCreditTxt);
        walletCredit=getActivity().findViewById(R.id.walletCredit);
        walletCurrency=getActivity().findViewById(R.id.walletCurrency);
        addCardTxt=getActivity().findViewById(R.id.addCardTxt);
        cardType=getActivity().findViewById(R.id.cardType);
        cardDetails=getActivity().findViewById(R.id.cardDetails);
        deleteCard=getActivity().findViewById(R.id.deleteCard);
        secondLayout=getActivity().findViewById(R.id.secondLayout);
        thirdLayout=getActivity().findViewById(R.id.thirdLayout);
        btnGetFreeCredits = getActivity().findViewById(R.id.btn_my_wallet_get_free_credits);
        arrow = getActivity().findViewById(R.id.arrow);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each time it is set triggers only one extra
        // reload. Any exception thrown while starting the requests is only printed.
        if (tinydb.getBoolean("COMING_AFTER_ADDING_CARD")){
            tinydb.putBoolean("COMING_AFTER_ADDING_CARD",false);
            try {
                serverCalls();
            }catch (Exception e){e.printStackTrace();}
        }
        showBrandingView();
    }

    @Override
    public void setUpJsonTexts() {
        changeTitle(env.appWalletTitle);
        // Records in tinydb that the wallet screen was opened. This class only sets the flag and
        // never clears it.
        tinydb.putBoolean("IS_FROM_WALLET", true);
        walletCreditTxt.setText(env.appWalletCredit);
        addCardTxt.setText(env.appMyhealthPayment);
        btnGetFreeCredits.setText(env.appGetFreeCreditsTitle);
    }

    @Override
    public void setUpTheme() {
        walletCreditTxt.setTypeface(font);
        walletCredit.setTypeface(fontBold);
        walletCurrency.setTypeface(font);
        addCardTxt.setTypeface(font);
        cardDetails.setTypeface(font);
        btnGetFreeCredits.setTypeface(font);
        arrow.setColorFilter(getActiveColor());
        setBack(true);

        // Progress stays up until one of the branches in serverCalls hides it.
        showProgress();

        // Both rows start hidden so that neither the add-card row nor a stale card shows before
        // the card state is known.
        secondLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.GONE);

        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(getActivity(),EnterPaymentActivity.class);
                startActivity(mIntent);
            }
        });
        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveCardDialog();
            }
        });

        // This is the initial load. onResume reloads again only after a card has been added.
        try {
            serverCalls();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Builds the confirmation dialog from remove_card_dialog with texts from env. No dismisses it,
     * and Yes dismisses it and then tries the delete.
     */
    public void showRemoveCardDialog() {

        final AppDialog mAppDialog = new AppDialog.AppDialogBuilder(getContext()).create();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.remove_card_dialog, null);
        FontManager.setContainerTypeface(alertLayout, font);

        TextView title = alertLayout.findViewById(R.id.title);
        title.setText(env.appWalletRemoveCardTitle);

        TextView msgTxt = alertLayout.findViewById(R.id.msgTxt);
        msgTxt.setText(env.appWalletRemoveCardMessage);

        TextView btnNo = alertLayout.findViewById(R.id.btnNo);
        btnNo.setText(env.appEditProfileRemovePictureAlertCancel);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppDialog.dismiss();
            }
        });


        TextView btnYes = alertLayout.findViewById(R.id.btnYes);
        btnYes.setText(env.appEditProfileRemovePictureAlertOk);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppDialog.dismiss();

                // The connection is checked before any request is made. When offline, only the
                // error dialog is shown and the card row stays as it was.
                if (NetworkConnection.isOnline(getContext())) {
                    showProgress();
                    deleteCreditCard();
                } else {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }

            }
        });


        mAppDialog.setView(alertLayout);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background is inset by 80 pixels on every side, which leaves a margin
        // around the dialog content.
        InsetDrawable inset = new InsetDrawable(back, 80);
        mAppDialog.getWindow().setBackgroundDrawable(inset);
        mAppDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        mAppDialog.show();
    }


    /**
     * Asks the server to delete the saved card. The layout and cache are updated only if the
     * response succeeds.
     */
    public void deleteCreditCard() {

        Call<Object> delete = RestClient.getInstance().deleteCard();

        delete.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // If the fragment is no longer attached, progress is hidden and no views are
                // touched.
                if (!isAdded()) {
                    hideProgress();
                    return;
                }

                if (response.isSuccessful()) {
                    hideProgress();
                    // After deletion the add-card row replaces the card row. The cached card is
                    // blanked so that the offline path also shows no card.
                    secondLayout.setVisibility(View.VISIBLE);
                    thirdLayout.setVisibility(View.GONE);
                    tinydb.putString("card_details","");


                } else {

                    hideProgress();

                    String errormsg = "";
                    try {
                        if (response != null && response.errorBody() != null) {

                            // Every key of the error body is visited, and the last one whose value
                            // is a string or an array wins; for an array, its first element is
                            // used. For example, {"card":["Invalid card"]} gives "Invalid card".
                            // If no key matches, an empty message is shown. If the body is not
                            // JSON, the exception is printed and no dialog appears.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Iterator<?> keys = jsonObject.keys();


                            while (keys.hasNext()) {
                                String key = keys.next().toString();

                                if (jsonObject.get(key) instanceof JSONArray) {
                                    errormsg = jsonObject.getJSONArray(key).getString(0);
                                } else if (jsonObject.get(key) instanceof String) {
                                    errormsg = jsonObject.getString(key);
                                }
                            }

                        }


                        DialogUtil.showErrorDialog(getActivity(), errormsg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Progress is hidden before the attachment check, so it is cleared even when the
                // fragment has been detached.
                hideProgress();
                if (!isAdded()) {
                    return;
                }

                DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
            }
        });
    }


    /**
     * Loads the wallet and then the card. The card request is started only from inside a
     * successful wallet response, so if the wallet call fails, the card rows keep whatever
     * visibility they had before. The connection is checked before each request is enqueued.
     */
    public void serverCalls(){

        Call<Wallet> walletCall = RestClient.getInstance().getWalletCredits();
        if (NetworkConnection.isOnline(getContext())) {
            walletCall.enqueue(new Callback<Wallet>() {
                @Override
                public void onResponse(Call<Wallet> call, Response<Wallet> response) {
                    if (!isAdded()) {
                        hideProgress();
                        return;
                    }
                    if (response.isSuccessful()) {
                        // Progress is hidden as soon as the wallet responds, so the card details
                        // load without a progress indicator.
                        hideProgress();
                        Logger.d(getClass().getName(), "ress \n" + response);
                        Wallet credits = response.body();
                        if (credits != null) {
                            // Cached so that the offline branch below can show the last known
                            // balance.
                            tinydb.putString("wallet_details", gson.toJson(credits));
                            // The credit string is parsed as a double and truncated toward zero.
                            // For example, "12.75" shows as 12 and "-0.5" shows as 0.
                            int credit = (int) Double.parseDouble(credits.getCredits());
                            // Only a positive balance is drawn in the active colour. Zero or a
                            // negative balance keeps the text's existing colour.
                            if (credit>0){
                                walletCredit.setText(""+credit);
                                walletCurrency.setText(""+credits.getCurrency());
                                walletCredit.setTextColor(getActiveColor());
                            }else {
                                walletCredit.setText(""+credit);
                                walletCurrency.setText(""+credits.getCurrency());
                            }
                        }

                        Call<PaymentDetails> cardCall = RestClient.getInstance().getPaymentDetails();
                        if (NetworkConnection.isOnline(getContext())) {
                            cardCall.enqueue(new Callback<PaymentDetails>() {
                                @Override
                                public void onResponse(Call<PaymentDetails> call, Response<PaymentDetails> response) {
                                    if (!isAdded()) {
                                        hideProgress();
                                        return;
                                    }
                                    if (response.isSuccessful()) {
                                        hideProgress();
                                        Logger.d(getClass().getName(), "ress \n" + response);
                                        Gson gson = new Gson();
                                        PaymentDetails cardDetails = response.body();
                                        // The whole response is cached, including a card with an
                                        // empty last4, which the offline branches also treat as no
                                        // card.
                                        tinydb.putString("card_details", gson.toJson(cardDetails));

                                        // An empty last4 means no card is saved, so the add-card
                                        // row is shown instead.
                                        if (!cardDetails.getLast4().equals("")) {
                                            setCardTypeImage(cardDetails.getPaymentMethod());
                                            // Keeps everything after the first two characters of
                                            // the year. For example, "2027" becomes "27", giving
                                            // "ending with 4242 Expiry on 8/27". The month is
                                            // printed exactly as received.
                                            String year = cardDetails.getExpiryYear().substring(2);
                                            MyWalletFragment.this.cardDetails.setText("ending with " + cardDetails.getLast4() + " Expiry on " + cardDetails.getExpiryMonth() + "/" +year);
                                            secondLayout.setVisibility(View.GONE);
                                            thirdLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            secondLayout.setVisibility(View.VISIBLE);
                                            thirdLayout.setVisibility(View.GONE);
                                        }
                                    } else {

                                        hideProgress();

                                        String errormsg = "";
                                        try {
                                            if (response != null && response.errorBody() != null) {
                                                // Only the "detail" key is read. If it is absent, a
                                                // JSONException is printed and no dialog is shown.
                                                errormsg = new JSONObject(response.errorBody().string()).getString("detail");
                                            }
                                            DialogUtil.showErrorDialog(getActivity(), errormsg);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<PaymentDetails> call, Throwable t) {
                                    String date = (String) DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date());
                                    hideProgress();
                                    if (!isAdded()) {
                                        return;
                                    }
                                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                                }
                            });
                        } else {
                            // The wallet loaded, but the connection dropped before the card
                            // request. The card view is rebuilt from the last cached card details.
                            gson = new Gson();
                            String cardDetails = tinydb.getString("card_details");
                            PaymentDetails card = gson.fromJson(cardDetails, PaymentDetails.class);
                            // an empty cached value (e.g. after removing the card) parses to null
                            if (card != null && !card.getLast4().equals("")) {
                                setCardTypeImage(card.getPaymentMethod());
                                String year = card.getExpiryYear().substring(2);
                                MyWalletFragment.this.cardDetails.setText("ending with " + card.getLast4() + " Expiry on " + card.getExpiryMonth() + "/" +year);
                                secondLayout.setVisibility(View.GONE);
                                thirdLayout.setVisibility(View.VISIBLE);
                            } else {
                                secondLayout.setVisibility(View.VISIBLE);
                                thirdLayout.setVisibility(View.GONE);
                            }
                            hideProgress();
                            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                        }
                    } else {

                        hideProgress();

                        // A failed wallet response shows only its "detail" message. The card
                        // request is never made.
                        String errormsg = "";
                        try {
                            if (response != null && response.errorBody() != null) {
                                errormsg = new JSONObject(response.errorBody().string()).getString("detail");
                            }
                            DialogUtil.showErrorDialog(getActivity(), errormsg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Wallet> call, Throwable t) {
                    hideProgress();
                    if (!isAdded()) {
                        return;
                    }
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });


        } else {
            // Offline path that rebuilds both the balance and the card views from the cached JSON,
            // using the same display rules as the online path.
            Gson gson = new Gson();
            String walletDetails = tinydb.getString("wallet_details");
            Wallet credits = gson.fromJson(walletDetails, Wallet.class);

            // nothing is cached before the first successful load, which parses to null
            if (credits != null) {
                // Same truncation as online. A cached "3.9" is shown as 3.
                int credit = (int) Double.parseDouble(credits.getCredits());
                if (credit>0){
                    walletCredit.setText(""+credit);
                    walletCurrency.setText(""+credits.getCurrency());
                    walletCredit.setTextColor(getActiveColor());
                }else {
                    walletCredit.setText(""+credit);
                    walletCurrency.setText(""+credits.getCurrency());
                }
            }

            Gson gson1 = new Gson();
            String cardDetails = tinydb.getString("card_details");
            PaymentDetails card = gson1.fromJson(cardDetails, PaymentDetails.class);
            // an empty cached value (e.g. after removing the card) parses to null
            if (card != null && !card.getLast4().equals("")) {
                setCardTypeImage(card.getPaymentMethod());
                String year = card.getExpiryYear().substring(2);
                MyWalletFragment.this.cardDetails.setText("ending with " + card.getLast4() + " Expiry on " + card.getExpiryMonth()+ "/" +year);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.VISIBLE);
            } else {
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.GONE);
            }
            hideProgress();
            // The error dialog appears whenever the device is offline, even when cached data was
            // successfully shown.
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);

        }



    }


    /**
     * Picks the card logo by case-insensitive substring matching, checked in order, with the first
     * match winning. For example, "MasterCard" lowercases to "mastercard" and matches "master",
     * and "Discover" matches "dis". Any name that matches none of the checks gets the Visa image.
     */
    public void setCardTypeImage(String cardTypeName) {
        String cardName = cardTypeName.toLowerCase();
        if (cardName.contains("visa")){
            cardType.setImageResource(R.drawable.visa);
        }  else if (cardName.contains("amex")){
            cardType.setImageResource(R.drawable.amex);
        } else if (cardName.contains("master")){
            cardType.setImageResource(R.drawable.master_card);
        } else if (cardName.contains("jcb")){
            cardType.setImageResource(R.drawable.jcb_payment_ico);
        } else if (cardName.contains("dis")){
            cardType.setImageResource(R.drawable.discover);
        } else if (cardName.contains("din")){
            cardType.setImageResource(R.drawable.diners_club);
        } else {
            cardType.setImageResource(R.drawable.visa);
        }
    }
}
