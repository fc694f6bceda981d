/*
 * Collects a payment card (holder name, number, expiry, CVC), either typed in or filled from a
 * card.io scan, and checks it with CardValidator. It exchanges the card for a token through
 * CheckoutKit on a background AsyncTask, then posts that token to the backend's addCard endpoint.
 * On success it fetches the payment details, caches them as JSON in tinydb and finishes with
 * RESULT_OK. Text watchers keep the fields formatted while typing: the number is grouped in fours
 * with '-', the expiry becomes MM/YY, and month and year are parsed into fields that validate()
 * and the save click later read. The token passes from the task to addCard through the tinydb key
 * "card_token". The progress bar is shown on save and hidden on each exit path.
 */
package com.evmeria.patient.sdk.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.checkout.CardValidator;
import com.checkout.CheckoutKit;
import com.checkout.exceptions.CardException;
import com.checkout.models.Card;
import com.checkout.models.CardTokenResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.Utility;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterPaymentActivity extends SdkCoreActivity {

    /**
     * Separator placed between card-number groups. Validation and card-type checks strip "-"
     * before calling CardValidator, so those calls only match while this stays '-'.
     */
    public char SEPARATOR_CHAR = '-';
    /**
     * When the card-number text matches this, the number watcher returns at once. It matches
     * groups of four digits each followed by whitespace, then a last group of zero to four digits
     * with no trailing whitespace; "" and "1234" both match.
     */
    public String regexp = "^(\\d{4}\\s)*\\d{0,4}(?<!\\s)$";
    /**
     * Re-entrancy guard for the card-number watcher. Deleting and inserting inside
     * afterTextChanged fires the watcher again, and this flag makes those nested calls return
     * straight away.
     */
    public boolean isUpdating = false;
    public String SEPARATOR_STRING = String.valueOf(SEPARATOR_CHAR);
    public int GROUPSIZE = 4;

    public boolean isDisplay = false;
    /**
     * Snapshot of the field values, taken on the UI thread in the save click and read by
     * ConnectionTask on its background thread. p_mo and p_yr are unpadded decimal strings, so
     * month 3 gives "3".
     */
    public String p_name = "", p_cno = "", p_mo = "", p_yr = "", p_cvc = "";

    /**
     * onActivityResult does not compare against this code; it reacts to any result that carries
     * the scan extra.
     */
    public int MY_SCAN_REQUEST_CODE = 100;

    public TextView toolbarTitle;
    public TextView tvDesc;
    public CheckBox cbSaveCard;
    /**
     * Set to true only after the backend accepts the card. The toolbar back arrow turns it into
     * RESULT_OK, or RESULT_CANCELED when it is false.
     */
    public boolean paymentAdded;
    public Card card;
    public TextView msgSecure;
    public Toolbar toolbar;
    public TextView paydetail;
    public Button scancard;
    public Button savecard;
    public TextInputLayout tilName;
    public TextInputLayout tilCardNumber;
    public TextInputLayout tilExpiry;
    public TextInputLayout tilCvc;
    /**
     * Filled by the expiry watcher; 0 when the text could not be parsed. year holds two digits and
     * gets the prefix "20" wherever it is used.
     */
    public int month = 0;
    public int year = 0;
    public ProgressBar progressBar;
    public RelativeLayout root;

    /**
     * Must run after setContentView. Every later step in onCreate and in the listeners assumes
     * these lookups found their views.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.payment_toolbar_title);
        paydetail = findViewById(R.id.paymentTitle);
        scancard = findViewById(R.id.scanCard);
        savecard = findViewById(R.id.saveCard);
        tilName = findViewById(R.id.input_chname);
        tilCardNumber = findViewById(R.id.input_cnumber);
        tilExpiry = findViewById(R.id.input_expiry);
        tilCvc = findViewById(R.id.input_cvc);
        progressBar = findViewById(R.id.progress);
        msgSecure = findViewById(R.id.msgSecure);
        cbSaveCard = findViewById(R.id.cb_add_payment_save_card);
        tvDesc = findViewById(R.id.tv_add_payment_desc);
        root = findViewById(R.id.root);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initViews();
        // Only this colour parse is guarded, so a bad nav colour leaves the toolbar's default
        // background. The parseColor calls that follow are not guarded and would throw.
        try {
            toolbar.setBackgroundColor(Color.parseColor(env.colors.getNavBaseBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbarTitle.setTextColor(Color.parseColor(env.colors.getNavigationTitleDark()));
        progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, Color.parseColor(env.colors.getTintActiveLight())));
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(env.colors.getNavBaseBackground()));
        }
        // Reset on each creation so the back arrow reports RESULT_CANCELED until a card is saved.
        paymentAdded = false;
        isDisplay = true;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.md_nav_back));
        toolbarTitle.setText(env.appMyhealthPayment);

        toolbarTitle.setTypeface(font);
        // Back arrow: reports whether a card was added in this session and closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentAdded) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        scancard.setBackground(Utility.getCustomDrawableShape(getBackgroundColor(), getActiveColor()));
        scancard.setTextColor(getActiveColor());
        savecard.setBackgroundColor(getActiveColor());
        savecard.setTextColor(getBackgroundColor());
        msgSecure.setText(env.appMyAccountPaymentLockMessage);
        paydetail.setText(env.appAddCardTitle);
        scancard.setText(env.appMyAccountPaymentScanCard);
        savecard.setText(env.appMyAccountPaymentSave);
        this.tilName.setHint(env.appMyAccountPaymentCardHolderTitle);
        this.tilCardNumber.setHint(env.appMyAccountPaymentCardNumberTitle);
        this.tilExpiry.setHint(env.appMyAccountPaymentExpiryTitle);
        this.tilCvc.setHint(env.appMyAccountPaymentCvc);
        tvDesc.setText(env.appAddCardInfo);

        // Set fonts
        paydetail.setTypeface(font);
        savecard.setTypeface(font);
        scancard.setTypeface(font);
        msgSecure.setTypeface(font);
        tvDesc.setTypeface(font);
        cbSaveCard.setTypeface(font);
        tilName.getEditText().setTypeface(font);
        tilName.setTypeface(font);
        tilCardNumber.setTypeface(font);
        tilCardNumber.getEditText().setTypeface(font);
        tilExpiry.setTypeface(font);
        tilExpiry.getEditText().setTypeface(font);
        tilCvc.setTypeface(font);
        tilCvc.getEditText().setTypeface(font);

        tinydb.getBoolean("is_call_flow");
        // Clears this flag every time the screen opens.
        tinydb.putBoolean("IS_COMING_FROM_SUBSCRIPTION", false);
        // Prefills the holder name as "first last" for signed-in users. This usually passes
        // validate(), which needs at least three characters.
        if (!Constants.IS_ANONYMOUS_USER) {
            tilName.getEditText().setText(getCurrentUser().getFirstName() + " " + getCurrentUser().getLastName());
        }

        // In the call flow this title replaces the payment title set above.
        if (tinydb.getBoolean("is_call_flow")) {
            toolbarTitle.setText(env.appHomeSeeDoctor);
        }

        // Expiry watcher. onTextChanged runs before afterTextChanged and reads the whole field: at
        // length 2 it parses the month, so "07" gives 7; at length 5 it takes the parts around
        // '/', so "07/26" gives month 7 and year 26, also when a scan sets the text at once. Any
        // other length leaves month and year unchanged, and a failed parse leaves 0.
        tilExpiry.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tilExpiry.setError("");
                if (tilExpiry.getEditText().getText().toString().length() == 2) {
                    month = 0;
                    try {
                        month = Integer.parseInt(tilExpiry.getEditText().getText().toString());
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                } else if (tilExpiry.getEditText().getText().toString().length() == 5) {
                    year = 0;
                    try {
                        month = Integer.parseInt(tilExpiry.getEditText().getText().toString().split("/")[0]);
                        year = Integer.parseInt(tilExpiry.getEditText().getText().toString().split("/")[1]);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Check if edittext is empty
                if (editable.length() <= 0) {
                    return;
                }

                // Only proceed if edittext's length is divisible by 3
                if (editable.length() % 3 != 0) {
                    return;
                }

                // If the edittext's last char is '/' then remove it from
                // the editable
                if ('/' == editable.charAt(editable.length() - 1)) {
                    editable.delete(editable.length() - 1, editable.length());
                }

                // If the edittest's length is divisible by 3 and it's last char
                // is a digit then insert a '/' in between
                if ((editable.length() % 3 == 0)
                        && (Character.isDigit(editable.charAt(editable.length() - 1)))
                        && (TextUtils.split(editable.toString(), "/").length <= 2)) {
                    editable.insert(editable.length() - 1, "/");
                }
            }
        });


        // Any edit of the CVC clears its error; validate() sets it again on the next save.
        tilCvc.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tilCvc.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Launches the card.io scanner, requiring expiry, CVV and holder name, with no postal code
        // and manual entry suppressed. The result is handled in onActivityResult.
        scancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scanIntent = new Intent(EnterPaymentActivity.this, CardIOActivity.class);
                scanIntent.putExtra("io.card.payment.requireExpiry", true);
                scanIntent.putExtra("io.card.payment.requireCVV", true);
                scanIntent.putExtra("io.card.payment.requirePostalCode", false);
                scanIntent.putExtra("io.card.payment.restrictPostalCodeToNumericOnly", false);
                scanIntent.putExtra("io.card.payment.requireCardholderName", true);
                scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
                scanIntent.putExtra("io.card.payment.hideLogo", true);
                scanIntent.putExtra("io.card.payment.suppressManual", true);
                scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
            }
        });

        // Any edit of the name clears its error message.
        tilName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tilName.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Card-number watcher: strips every '-', regroups the digits in fours, then updates the
        // brand icon and the CVC length.
        tilCardNumber.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tilCardNumber.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (isUpdating || text.matches(regexp)) {
                    return;
                }
                isUpdating = true;
                // Records every '-' position front to back, then deletes from the back, so the
                // earlier positions stay valid while characters are removed. For example, "1234-5"
                // becomes "12345".
                LinkedList<Integer> spaces = new LinkedList<Integer>();
                int index = text.indexOf(SEPARATOR_CHAR);
                while (index >= 0) {
                    spaces.offerLast(index);
                    index = text.indexOf(SEPARATOR_CHAR, index + 1);
                }
                while (!spaces.isEmpty()) {
                    int spaceIndex = spaces.removeLast();
                    editable.delete(spaceIndex, spaceIndex + 1);
                }

                // Group i's separator goes at (i+1)*4+i, where +i counts the separators already
                // inserted; the bound stops a separator being added at the end. Trace "123456789":
                // i=0 inserts at 4, giving length 10; i=1 inserts at 9, since 9<10, giving
                // "1234-5678-9"; i=2 stops, since 14 is not less than 11.
                for (int i = 0; (i + 1) * GROUPSIZE + i < editable.length(); i++) {
                    editable.insert((i + 1) * GROUPSIZE + i, SEPARATOR_STRING);
                }
                // If the cursor sits just after a separator, it moves back one place so it stays
                // beside the digit the user typed.
                int cursor = tilCardNumber.getEditText().getSelectionStart();
                if (cursor > 0 && editable.charAt(cursor - 1) == SEPARATOR_CHAR) {
                    tilCardNumber.getEditText().setSelection(cursor - 1);
                }
                isUpdating = false;

                // Defaults used while the number is incomplete or invalid: placeholder icon and a
                // three-digit CVC.
                int drawable = R.drawable.card_number_placeholder;
                int maxLength = 3;

                // Brand handling runs only once the digits form a valid number. The CVC field is
                // cleared, AMEX allows four CVC digits and every other brand three. When the
                // number is not valid, only the icon is reset and the CVC length filter from
                // before stays in place.
                if (CardValidator.validateCardNumber(tilCardNumber.getEditText().getText().toString().replaceAll("-", ""))) {
                    tilCvc.getEditText().setText("");
                    if (CardValidator.getCardType(tilCardNumber.getEditText().getText().toString().replaceAll("-", "")).equals(CardValidator.Cards.AMEX)) {
                        drawable = R.drawable.card_american_express;
                        maxLength = 4;
                    } else if (CardValidator.getCardType(tilCardNumber.getEditText().getText().toString().replaceAll("-", "")).equals(CardValidator.Cards.DINERSCLUB)) {
                        drawable = R.drawable.card_diners_club;
                    } else if (CardValidator.getCardType(tilCardNumber.getEditText().getText().toString().replaceAll("-", "")).equals(CardValidator.Cards.DISCOVER)) {
                        drawable = R.drawable.card_discover;
                    } else if (CardValidator.getCardType(tilCardNumber.getEditText().getText().toString().replaceAll("-", "")).equals(CardValidator.Cards.JCB)) {
                        drawable = R.drawable.card_jcb;
                    } else if (CardValidator.getCardType(tilCardNumber.getEditText().getText().toString().replaceAll("-", "")).equals(CardValidator.Cards.MASTERCARD)) {
                        drawable = R.drawable.card_mastercard;
                    } else if (CardValidator.getCardType(tilCardNumber.getEditText().getText().toString().replaceAll("-", "")).equals(CardValidator.Cards.VISA)) {
                        drawable = R.drawable.card_visa;
                    }
                    setEditTextMaxLength(tilCvc.getEditText(), maxLength);
                }
                // Draws the chosen icon at the end side of the number field.
                tilCardNumber.getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0); //setting the card logo

            }
        });
        // Save: runs all field checks, snapshots the values for the background task, then starts
        // tokenising. p_cno keeps the '-' separators as displayed and passes them to Card
        // unchanged.
        savecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    p_name = tilName.getEditText().getText().toString().trim();
                    p_cno = tilCardNumber.getEditText().getText().toString();
                    p_mo = String.valueOf(month);
                    p_yr = String.valueOf(year);
                    p_cvc = tilCvc.getEditText().getText().toString();

                    showProgress();
                    try {
                        new ConnectionTask().execute("");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Checks all four fields without stopping at the first failure, so each bad field shows its
     * error at once. The expiry goes in as month and "20"+year, so month 7 and year 26 give ("7",
     * "2026"); a year that was never parsed gives "200". The CVV check uses the card type found
     * from the digits without '-'.
     */
    private boolean validate() {
        boolean error = false;
        if (tilName.getEditText().getText().length() <= 2) {
            tilName.setError(env.appAddCardErrorRequired);
            error = true;
        } else {
            tilName.setError("");
        }

        if (tilCardNumber.getEditText().getText().length() == 0) {
            tilCardNumber.setError(env.appAddCardErrorRequired);
            error = true;
        } else {
            if (CardValidator.validateCardNumber(tilCardNumber.getEditText().getText().toString().replace("-", ""))) {
                tilCardNumber.setError("");
            } else {
                tilCardNumber.setError(env.appMyaccountPaymentCardNumberError);
                error = true;
            }
        }


        if (!CardValidator.validateExpiryDate(String.valueOf(month), "20" + String.valueOf(year))) {
            tilExpiry.setError(env.appMyaccountPaymentExpiryDateError);
            error = true;
        } else {
            tilExpiry.setError("");
        }

        if (!CardValidator.validateCVV(tilCvc.getEditText().getText().toString(), CardValidator.getCardType(tilCardNumber.getEditText().getText().toString().replace("-", "")))) {
            tilCvc.setError(env.appMyaccountPaymentCvcError);
            error = true;
        } else {
            tilCvc.setError("");
        }

        if (error) {
            return false;
        }
        return true;
    }

    /**
     * Replaces all input filters on the field with a single length limit, so any other filter it
     * had is dropped.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(FilterArray);
    }

    /**
     * Posts to the UI thread so it can be called from either thread.
     */
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Tokenises the card off the UI thread. doInBackground returns the token, or "" on any
     * failure; onPostExecute then shows the save-error dialog for "" or calls addCard.
     */
    public class ConnectionTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... strings) {
            try {
                User u = getCurrentUser();
                CheckoutKit ck1;
                // A null user, or one that is not live, uses the sandbox environment.
                if (u != null && u.isLiveUser()) {
                    ck1 = CheckoutKit.getInstance("pk_YOUR_LIVE_PUBLIC_KEY", CheckoutKit.Environment.LIVE, true);
                } else {
                    ck1 = CheckoutKit.getInstance("pk_test_YOUR_SANDBOX_PUBLIC_KEY", CheckoutKit.Environment.SANDBOX, true);

                }

                // The year is expanded to four digits, so "26" becomes "2026"; the month stays
                // unpadded.
                card = new Card(p_cno, p_name, p_mo, "20" + p_yr, p_cvc);
                final com.checkout.httpconnector.Response<CardTokenResponse> checkoutResponse = ck1.createCardToken(card);
                // The runnable that stores "card_token" is posted before doInBackground returns,
                // so on the main thread it runs before onPostExecute calls addCard, which reads
                // that key.
                if (!checkoutResponse.hasError) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            Logger.d(getClass().getName(), "token received");
                            tinydb.putString("card_token", checkoutResponse.model.getCardToken());
                        }
                    });
                    return checkoutResponse.model.getCardToken();
                }
                // Error response from the token service: the bar is hidden and the method falls
                // through to return "", so onPostExecute shows the generic save-payment error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

            } catch (final CardException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (e.getType().equals(CardException.CardExceptionType.INVALID_CVV)) {
                            showSnack(env.appMyaccountPaymentCvcError);
                        } else if (e.getType().equals(CardException.CardExceptionType.INVALID_EXPIRY_DATE)) {
                            showSnack(env.appMyaccountPaymentExpiryDateError);
                        } else if (e.getType().equals(CardException.CardExceptionType.INVALID_NUMBER)) {
                            showSnack(env.appMyaccountPaymentCardNumberError);
                        }
                    }
                });
            } catch (final Exception e) {

                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        showSnack("Error");
                    }
                });
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {

            // Runs on the UI thread after doInBackground; an empty result means the token was not
            // created.
            if (result.equalsIgnoreCase("")) {
                DialogUtil.showErrorDialog(EnterPaymentActivity.this, env.getAppMyaccountSavePaymentError);
            } else {
                addCard();
            }
        }
    }

    /**
     * Shows the message as a long Toast.
     */
    public void showSnack(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends {"card_token": token} to the backend as UTF-8 JSON, using the token that
     * ConnectionTask stored in tinydb. On success it sets the flags read by other screens and
     * hands off to getCardDetails, which finishes the activity.
     */
    public void addCard() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("card_token", tinydb.getString("card_token"));
            String json = obj.toString();
            RequestBody body = null;
            try {
                body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ee) {
                ee.printStackTrace();
            }
            RestClient.getInstance().addCard(body).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Logger.d(getClass().getName(), "ress \n" + response);
                    if (response.isSuccessful()) {
                        // subs_card_add is always the opposite of IS_FROM_WALLET.
                        if (tinydb.getBoolean("IS_FROM_WALLET")) {
                            tinydb.putBoolean("subs_card_add", false);
                        } else
                            tinydb.putBoolean("subs_card_add", true);
                        tinydb.putBoolean("COMING_AFTER_ADDING_CARD", true);
                        Toast.makeText(EnterPaymentActivity.this, env.appMyaccountPaymentSavedAlert, Toast.LENGTH_LONG).show();

                        paymentAdded = true;
                        getCardDetails();
                    } else if (response.code() == 400) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.errorBody().string());
                            String errorMsg = jsonArray.getString(0);
                            DialogUtil.showErrorDialog(EnterPaymentActivity.this, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    } else {
                        // Other errors: every key of the error object is read. An array value
                        // gives its first element and a string value gives itself, so the last key
                        // decides the message; it stays "" when there is no body. An "Invalid
                        // token." string closes the screen, and the dialog is still shown.
                        String message = "";
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                Iterator<String> keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String keyValue = keys.next().toString();
                                    Object value = jsonObject.get(keyValue);
                                    if (value instanceof JSONArray) {
                                        message = jsonObject.getJSONArray(keyValue).getString(0);
                                    } else if (value instanceof String) {
                                        message = jsonObject.getString(keyValue);
                                        if (message.equalsIgnoreCase("Invalid token.")) {
                                            EnterPaymentActivity.this.finish();
                                        }
                                    }
                                }
                            }
                            DialogUtil.showErrorDialog(EnterPaymentActivity.this, message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    hideProgress();
                }

                // Transport failure: generic network error dialog and the bar is hidden.
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    DialogUtil.showErrorDialog(EnterPaymentActivity.this, env.appGenericNetworkError);
                    hideProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Posts to the UI thread so ConnectionTask's background thread and the Retrofit callbacks can
     * both call it.
     */
    public void hideProgress() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the saved payment details after a card is added. The call object is built first, but
     * it is only enqueued when the device is online.
     */
    public void getCardDetails() {
        Call<PaymentDetails> paymentDetails = RestClient.getInstance().getPaymentDetails();
        if (NetworkConnection.isOnline(this)) {
            paymentDetails.enqueue(new Callback<PaymentDetails>() {
                @Override
                public void onResponse(Call<PaymentDetails> call, Response<PaymentDetails> response) {
                    // Serialises the response body with Gson into "card_details", so later readers
                    // get the newest card list. The screen then closes with RESULT_OK.
                    if (response.isSuccessful()) {
                        Logger.d(getClass().getName(), "ress \n" + response);
                        Gson gson = new Gson();
                        PaymentDetails paymentDetails = response.body();
                        String json = gson.toJson(paymentDetails);
                        tinydb.putString("card_details", json);
                        hideProgress();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        hideProgress();
                        String message = "";
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                message = jsonObject.getString("detail");
                                if (message.equalsIgnoreCase("Invalid token.")) {
                                } else {
                                    if (message.equalsIgnoreCase("You have been logged in from another device.")) {
                                    }
                                }
                            }
                            DialogUtil.showErrorDialog(EnterPaymentActivity.this, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentDetails> call, Throwable t) {
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(this, env.appNetworkConnetionError);
        }
    }

    /**
     * Fills the form from a card.io scan. Setting the number fires the number watcher, which
     * groups the digits and sets the brand icon and CVC limit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            String resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
            resultDisplayStr += " full: " + scanResult.cardNumber;
            tilName.getEditText().setText(scanResult.cardholderName);
            tilCardNumber.getEditText().setText(scanResult.cardNumber);
            String exp_m = "";
            String exp_y = "";
            // Pads the month to two digits and keeps the last two digits of the year, so 3/2027
            // becomes "03" and "27". When the expiry is not valid both stay empty and the field
            // gets just "/".
            if (scanResult.isExpiryValid()) {
                resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                exp_m = String.valueOf(scanResult.expiryMonth);
                exp_y = String.valueOf(scanResult.expiryYear);
                if (exp_m.length() < 2) exp_m = "0" + exp_m;
                exp_y = exp_y.substring(exp_y.length() - 2);
            }
            if (scanResult.cvv != null) {
                // Never log or display a CVV
                resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
            }
            if (scanResult.cardholderName != null) {
                resultDisplayStr += "Cardholder Name : " + scanResult.cardholderName + "\n";
            }
            // The CVC is written after the number on purpose: the number watcher clears the CVC
            // whenever the number is valid, and writing it earlier would wipe the scanned value.
            tilExpiry.getEditText().setText(exp_m + "/" + exp_y);
            tilCvc.getEditText().setText(scanResult.cvv);
        }
    }
}
