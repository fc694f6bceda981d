/*
 * Shows the payment details for one history entry. onCreateView reads a HistoryResult from the
 * fragment arguments, binds the views through initView and fills the labels from the localized env
 * strings. It then walks the entry's transactions to sum the total, promo, wallet and charged
 * amounts and the consult time, making each optional row visible only when its value calls for it.
 * getDate and getDuration turn a UTC timestamp and a millisecond span into display text. initView
 * must run after the layout is inflated and before any view field is read.
 */
package com.evmeria.patient.sdk.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.Consult;
import com.evmeria.patient.sdk.model.Doctor;
import com.evmeria.patient.sdk.model.HistoryResult;
import com.evmeria.patient.sdk.model.SubscriptionPaymentResult;
import com.evmeria.patient.sdk.model.Transaction;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.util.FontManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyPaymentsFragment extends SdkCoreFragment
{
    /**
     * Optional rows, each made visible in onCreateView only when the transactions give it
     * something to show.
     */
    public RelativeLayout 		initialFeeLayout, transactionsLayout, totalFeeLayout, promoLayout, walletLayout,slcLayout;

    public TextView 			paymentDateTxt, patientTxt, patientName, doctorTxt, doctorName, durationTxt, duration, referenceTxt, reference, paymentDetailsTxt, initialFeeTxt,
            initialFee, initialFeeCurrency, transactionsTxt, transactions, totalFeeTxt, totalFee, totalFeeCurrency, promoTxt, promo, promoCurrency, walletTxt,
            wallet, walletCurrency, amountChargedTxt, cardDetails, amountCharged, amountChargedCurrency;

    public TextView tvSlcPaymentText, tvSlcPaymentFee, tvSlcPaymentFeeCurrency;

    public View 				rootLayout;

    /**
     * Set by the HistoryResult constructor and read again from the arguments in onCreateView, so a
     * recreated fragment still has its data.
     */
    public HistoryResult 		historyResult;

    public SubscriptionPaymentResult historyResultSub;
    public int 				numberOfTransactions 	= 1;

    /**
     * Running sums filled by the transaction loop in onCreateView and then formatted into the fee
     * rows.
     */
    public double 				initialFeeValue 		= 0.0, totalFeeValue 		= 0.0, promoCreditsValue 	= 0.0, walletCreditsValue 	= 0.0, amountChargedValue 	= 0.0;

    /**
     * Always prints two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    public DecimalFormat 		precision 				= new DecimalFormat("0.00");

    /**
     * Android needs a public no-argument constructor to recreate the fragment; the data then comes
     * only from the saved arguments.
     */
    public MyPaymentsFragment(){

    };

    /**
     * The lint check flags fragments with non-default constructors; the arguments set below let
     * recreation work without this constructor.
     */
    @SuppressLint("ValidFragment")
    public MyPaymentsFragment(HistoryResult h)
    {
        this.historyResult = h;
        // Also kept in the arguments, which the system hands back when it rebuilds the fragment
        // with the no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putSerializable("history_result", h);
        setArguments(arguments);
    }

    /**
     * Converts a server timestamp read as UTC into "MM-dd-yyyy h:mm a" in the device zone;
     * 13:05:00 UTC on a UTC+2 device gives a time of 3:05 PM. On any failure, including null or a
     * bad format, it returns the placeholder, whose month "00" makes the caller's month lookup
     * fail.
     */
    private String getDate(String dateToConvert)
    {
        String returnDate = "00-00-0000 00:00";

        try
        {
            // DateFormat.parse(String) stops once the pattern is matched, so trailing text such as
            // fractional seconds or a zone suffix is ignored rather than rejected.
            SimpleDateFormat	input 	= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The incoming value has no zone of its own, so it is taken as UTC.
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date myDate = input.parse(dateToConvert);

            //we only need time, so will not check AM/PM for input
            SimpleDateFormat	output 	= new SimpleDateFormat("MM-dd-yyyy h:mm a");
            // Shown in the device's zone, so the displayed time follows the user's locale
            // settings.
            output.setTimeZone(TimeZone.getDefault());

            returnDate = output.format(myDate);
        }
        catch (Exception ex)
        {
        }

        return returnDate;
    }

    /**
     * Looks up every view field in rootLayout, so it must run after the layout is inflated; later
     * code in onCreateView dereferences these fields directly.
     */
    private void initView()
    {
        initialFeeLayout 	        = 		(RelativeLayout) rootLayout.findViewById(R.id.initialFeeLayout);
        transactionsLayout 	        = 		(RelativeLayout) rootLayout.findViewById(R.id.transactionsLayout);
        totalFeeLayout 		        = 		(RelativeLayout) rootLayout.findViewById(R.id.totalFeeLayout);
        promoLayout 		        = 		(RelativeLayout) rootLayout.findViewById(R.id.promoLayout);
        walletLayout 		        = 		(RelativeLayout) rootLayout.findViewById(R.id.walletLayout);
        slcLayout                   = 		(RelativeLayout) rootLayout.findViewById(R.id.slc_payment_layout);
        paymentDateTxt 		        = 		(TextView) rootLayout.findViewById(R.id.paymentDateTxt);
        patientTxt 			        = 		(TextView) rootLayout.findViewById(R.id.patientTxt);
        patientName 		        = 		(TextView) rootLayout.findViewById(R.id.patientName);
        doctorTxt 			        = 		(TextView) rootLayout.findViewById(R.id.doctorTxt);
        doctorName 			        = 		(TextView) rootLayout.findViewById(R.id.doctorName);
        durationTxt 		        = 		(TextView) rootLayout.findViewById(R.id.durationTxt);
        duration 			        = 		(TextView) rootLayout.findViewById(R.id.duration);
        referenceTxt 		        = 		(TextView) rootLayout.findViewById(R.id.referenceTxt);
        reference 			        = 		(TextView) rootLayout.findViewById(R.id.reference);
        paymentDetailsTxt 	        = 		(TextView) rootLayout.findViewById(R.id.paymentDetailsTxt);
        initialFeeTxt 		        = 		(TextView) rootLayout.findViewById(R.id.initialFeeTxt);
        initialFee 			        = 		(TextView) rootLayout.findViewById(R.id.initialFee);
        initialFeeCurrency 	        = 		(TextView) rootLayout.findViewById(R.id.initialFeeCurrency);
        transactionsTxt 	        = 		(TextView) rootLayout.findViewById(R.id.transactionsTxt);
        transactions 		        = 		(TextView) rootLayout.findViewById(R.id.transactions);
        totalFeeTxt 		        = 		(TextView) rootLayout.findViewById(R.id.totalFeeTxt);
        totalFee 			        = 		(TextView) rootLayout.findViewById(R.id.totalFee);
        totalFeeCurrency 	        = 		(TextView) rootLayout.findViewById(R.id.totalFeeCurrency);
        promoTxt 			        = 		(TextView) rootLayout.findViewById(R.id.promoTxt);
        promo 				        = 		(TextView) rootLayout.findViewById(R.id.promo);
        promoCurrency 		        = 		(TextView) rootLayout.findViewById(R.id.promoCurrency);
        walletTxt 			        = 		(TextView) rootLayout.findViewById(R.id.walletTxt);
        wallet 				        = 		(TextView) rootLayout.findViewById(R.id.wallet);
        walletCurrency 		        = 		(TextView) rootLayout.findViewById(R.id.walletCurrency);
        amountChargedTxt 	        = 		(TextView) rootLayout.findViewById(R.id.amountChargedTxt);
        cardDetails 		        = 		(TextView) rootLayout.findViewById(R.id.cardDetails);
        amountCharged 		        = 		(TextView) rootLayout.findViewById(R.id.amountCharged);
        amountChargedCurrency	    =       (TextView) rootLayout.findViewById(R.id.amountChargedCurrency);

        // Views for the row fed by transactions with identifier 4.
        tvSlcPaymentText = (TextView) rootLayout.findViewById(R.id.slc_payment_text);
        tvSlcPaymentFee = (TextView) rootLayout.findViewById(R.id.slc_payment_fee);
        tvSlcPaymentFeeCurrency = (TextView) rootLayout.findViewById(R.id.slc_payment_fee_currency);
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds with division and remainder.
     * For 3,725,000 ms: 3725 s gives 5 sec, 62 min gives 2 min, and 1 hr, so the text is "1 hr, 2
     * min, 5 sec". Days appear only in the printed line, not in the view.
     */
    public void getDuration(long difference){
        long diffSeconds = difference / 1000 % 60;
        long diffMinutes = difference / (60 * 1000) % 60;
        long diffHours = difference / (60 * 60 * 1000) % 24;
        long diffDays = difference / (24 * 60 * 60 * 1000);

        // Writes to standard output only; the view text is set below.
        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                diffDays,
                diffHours,
                diffMinutes,
                diffSeconds);


        /**
         * will check to the duration of the consultation to display in the
         * view
         */
        if (diffHours > 0) {
            // Starts from the largest nonzero unit and drops the leading zero units, so 65,000 ms
            // shows "1 min, 5 sec" and 4,000 ms shows "4 sec".
            this.duration.setText(diffHours
                    + " hr, "
                    + diffMinutes
                    + " min, "
                    + diffSeconds
                    + " sec");
        } else if (diffMinutes > 0) {
            this.duration.setText(diffMinutes
                    + " min, "
                    + diffSeconds
                    + " sec");
        } else {
            this.duration.setText(diffSeconds
                    + " sec");
        }
    }

    /**
     * Builds the whole screen in one pass: the localized labels, fonts and colours come first,
     * then the date, names and duration, then the summed amounts and which optional rows to show.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootLayout 			= inflater.inflate(R.layout.fragment_my_payment, container, false);
        // requireArguments throws when no arguments were set, so the fragment has to be created
        // with the HistoryResult constructor or given arguments holding this key.
        this.historyResult = (HistoryResult) requireArguments().getSerializable("history_result");

        // Must come before every view access below, because it fills the view fields.
        initView();

        //setting the localization in the front end
        this.patientTxt.setText(env.appMyHealthMyPaymentDetailsPatient);
        this.doctorTxt.setText(env.appMyHealthMyPaymentDetailsDoctor);
        this.durationTxt.setText(env.appMyHealthMyPaymentDetailsDuration);
        this.referenceTxt.setText(env.appMyHealthMyPaymentDetailsReference);
        this.paymentDetailsTxt.setText(env.appMyHealthMyPaymentDetailsPayment);
        this.initialFeeTxt.setText(env.appMyHealthMyPaymentDetailsInitialFee);
        this.transactionsTxt.setText(env.appMyHealthMyPaymentDetailsTransactions);
        this.totalFeeTxt.setText(env.appMyHealthMyPaymentDetailsTotalFee);
        this.promoTxt.setText(env.appMyHealthMyPaymentDetailsPromoCredits);
        this.walletTxt.setText(env.appMyHealthMyPaymentDetailsWalletCredits);
        this.amountChargedTxt.setText(env.appMyHealthMyPaymentDetailsAmountCharged);
        this.referenceTxt.setText(env.appMyHealthMyPaymentDetailsReference);

        this.changeTitle(env.appMyHealthPaymentTitle);

        // Captions use the regular font and values the bold one; both fonts come from the base
        // class.
        this.paymentDateTxt.setTypeface		(this.fontBold);
        this.patientTxt.setTypeface			(this.font);
        this.patientName.setTypeface		(this.fontBold);
        this.doctorTxt.setTypeface			(this.font);
        this.doctorName.setTypeface			(this.fontBold);
        this.durationTxt.setTypeface		(this.font);
        this.duration.setTypeface			(this.fontBold);
        this.referenceTxt.setTypeface		(this.font);
        this.reference.setTypeface			(this.fontBold);
        this.paymentDetailsTxt.setTypeface	(this.font);
        this.initialFeeTxt.setTypeface		(this.font);
        this.initialFee.setTypeface			(this.fontBold);
        this.initialFeeCurrency.setTypeface	(this.fontBold);
        this.transactionsTxt.setTypeface	(this.font);
        this.transactions.setTypeface		(this.fontBold);
        this.totalFeeTxt.setTypeface		(this.font);
        this.totalFee.setTypeface			(this.fontBold);
        this.totalFeeCurrency.setTypeface	(this.fontBold);
        this.promoTxt.setTypeface			(this.font);
        this.promo.setTypeface				(this.fontBold);
        this.promoCurrency.setTypeface		(this.fontBold);
        this.walletTxt.setTypeface			(this.font);
        this.wallet.setTypeface				(this.fontBold);
        this.walletCurrency.setTypeface		(this.fontBold);
        this.amountChargedTxt.setTypeface	(this.font);
        this.cardDetails.setTypeface		(this.fontBold);
        this.amountCharged.setTypeface		(this.fontBold);
        this.amountChargedCurrency.setTypeface	(this.fontBold);


        // The section heading and the charged amount take the base class's active colour.
        this.paymentDetailsTxt.setTextColor	(this.getActiveColor());
        this.amountCharged.setTextColor		(this.getActiveColor());
        this.amountChargedCurrency.setTextColor		(this.getActiveColor());

        /**
         * will format the created at based on the following value and display it on the UI
         */
        try{
            // The date line comes from the first transaction only; with no transactions it is left
            // as the layout sets it.
            if(this.historyResult.getTransactions().size() > 0){
                String thisDate = this.historyResult.getTransactions().get(0).getCreatedAt();
                String finalDate = getDate(thisDate);
                // The substrings depend on getDate's fixed pattern: month at 0–2, day at 3–5 and
                // year at 6–10. Month "03" looks up months[2], since the array is zero-based.
                String month = finalDate.substring(0, 2);
                String monthInWords = months[Integer.parseInt(month) - 1];
                String date = finalDate.substring(3, 5);
                String year = finalDate.substring(6, 10);
                // Keeps only the localized time after the first space; the month, day and year in
                // commonDate are read from the same localized string.
                String hourFormat = finalDate.substring(finalDate.indexOf(" ") + 1);
                String commonDate = monthInWords + " " + date + ", " + year;
                // The prefix depends on whether the first transaction has a consult.
                String displayDate = (this.historyResult.getTransactions().get(0).getConsult() != null)? env.appMyHistoryDetailsPaymentAt: env.appMyHistoryDetailsPaymentAtNil;
                this.paymentDateTxt.setText(displayDate + hourFormat + " on " + commonDate);
            }
        } catch (Exception ex){
            // A placeholder date, a bad month or a short string all end here, and the date line
            // stays unset.
            ex.getMessage();
        }

        if(this.historyResult.getReference() != null){
            this.reference.setText(this.historyResult.getReference());
        }

        if(this.historyResult.getPatient()!= null){
            User patient = this.historyResult.getPatient();
            User child = this.historyResult.getChild();
            // When the entry has a child, the child's name is shown instead of the account
            // holder's.
            if(child == null){
                this.patientName.setText(patient.getFirstName() + " " + patient.getLastName());
            } else {
                this.patientName.setText(child.getFirstName() + " " + child.getLastName());
            }
        }

        Doctor d = this.historyResult.getDoctor();
        if(d != null){
            this.doctorName.setText(env.appPaymentHistoryDr + d.getFirstName() + " " + d.getLastName());
        } else {
            this.doctorName.setText(env.appPaymentHistoryDrUnknown);
        }

        // Accumulates consult time in milliseconds over all transactions, not per transaction.
        long difference = 0;

        for(int x = 0; x < this.historyResult.getTransactions().size(); x++){

            /**
             * Getting the duration from datetimestarted and datetimeended on the consults
             */

            if(this.historyResult.getTransactions().get(x).getConsult() != null){
                Consult consult = this.historyResult.getTransactions().get(x).getConsult();
                // No zone is set, so both ends are read in the same device zone and the difference
                // stays consistent.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                if(consult.getStartedAt() != null && consult.getEndedAt() != null){
                    try {
                        Date startedDate = simpleDateFormat.parse(consult.getStartedAt());
                        Date endedDate = simpleDateFormat.parse(consult.getEndedAt());
                         difference = difference + endedDate.getTime() - startedDate.getTime();

                    } catch (ParseException e) {
                        // A consult whose times cannot be parsed adds nothing to the running
                        // total.
                        e.printStackTrace();
                    }


                }
            }

            // Rewritten on each pass using the running total, so the text left after the loop
            // reflects the sum over all transactions. A total of zero shows "0 sec".
            if(difference == 0){
                this.duration.setText(difference
                        + " sec");

            } else {
                getDuration(difference);
            }

            // Every transaction, identifier 4 included, must carry a numeric total amount.
            // parseDouble throws on null or non-numeric text, and nothing in this method catches
            // it.
            this.totalFeeValue += Double.parseDouble(this.historyResult.getTransactions().get(x).getTotalAmount());
            /**
             * will get the promocode transactionn and insert the data if existing
             */
            if(this.historyResult.getTransactions().get(x).getPromoTransaction() != null){
                // Promo amounts are summed across transactions and later shown as a deduction.
                this.promoCreditsValue += Double.parseDouble(this.historyResult.getTransactions().get(x).getPromoTransaction().getAmount());
            }
            /**
             * will get the wallettransaction and insert the data if existing
             */
            if(this.historyResult.getTransactions().get(x).getWalletTransaction() != null){
                this.walletCreditsValue += Double.parseDouble(this.historyResult.getTransactions().get(x).getWalletTransaction().getAmount());
            }
            /**
             * will get the amount charged
             * */
            if(this.historyResult.getTransactions().get(x).getAmount() != null){
                // Transactions without an amount add nothing to the charged sum.
                this.amountChargedValue += Double.parseDouble(this.historyResult.getTransactions().get(x).getAmount());
            }


        }



        /**
         * will show the initialfee iff initial transaction is not null
         */


        /** will check for the transaction count (without the slc transactions) */
        int actualTransactionLength = 0;
        // Transactions with identifier 4 are left out of this count and shown in their own row
        // below.
        for (Transaction transaction : this.historyResult.getTransactions()) {
            if (transaction.getIdentifier() != 4) {
                actualTransactionLength++;
            }
        }
        // The initial fee comes from the first transaction with identifier 0; the break keeps
        // later ones from overwriting it.
        if (actualTransactionLength > 0) {
            for (Transaction transaction : this.historyResult.getTransactions()) {
                if (transaction.getIdentifier() == 0) {
                    this.initialFeeValue = Double.parseDouble(transaction.getInitialFee());
                    this.initialFee.setText(precision.format(this.initialFeeValue));
                    this.initialFeeCurrency.setText(transaction.getCurrency());
                    this.initialFeeLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The count row appears only when more than one counted transaction exists. For example,
        // three transactions, one of them with identifier 4, give "2".
        if (actualTransactionLength > 1) {
            this.transactionsLayout.setVisibility(View.VISIBLE);
            this.transactions.setText(actualTransactionLength + "");
        }

        /** will check if there is slc fee */
        for (Transaction transaction : this.historyResult.getTransactions()) {
            if (transaction.getIdentifier() == 4) {
                FontManager.setContainerTypeface(slcLayout, this.font);
                try {
                    tvSlcPaymentFee.setText(precision.format(Double.parseDouble(transaction.getAmount())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                slcLayout.setVisibility(View.VISIBLE);
            }
        }

        // The total is in the first transaction's currency and includes the totals of identifier-4
        // transactions, since the loop above summed them all.
        if(actualTransactionLength > 0){
            this.totalFee.setText(precision.format(this.totalFeeValue));
            this.totalFeeCurrency.setText(this.historyResult.getTransactions().get(0).getCurrency());
            this.totalFeeLayout.setVisibility(View.VISIBLE);
        }

        // Promo and wallet credits appear in parentheses as deductions, and only when their sum is
        // positive.
        if(this.promoCreditsValue > 0){
            this.promo.setText("(" + precision.format(this.promoCreditsValue) + ")");
            this.promoCurrency.setText(this.historyResult.getTransactions().get(0).getCurrency());
            this.promoLayout.setVisibility(View.VISIBLE);
        }
        if(this.walletCreditsValue > 0){
            this.wallet.setText("(" + precision.format(this.walletCreditsValue) + ")");
            this.walletCurrency.setText(this.historyResult.getTransactions().get(0).getCurrency());
            this.walletLayout.setVisibility(View.VISIBLE);
        }

        // Reads the first transaction directly, so an empty transaction list throws here. A null
        // method or card suffix is rendered as the text "null" by string concatenation.
        this.cardDetails.setText("on " + this.historyResult.getTransactions().get(0).getPaymentMethod()+ " " + this.historyResult.getTransactions().get(0).getLast4());
        // Shown even when nothing was charged, as "0.00".
        this.amountCharged.setText(precision.format(this.amountChargedValue));
        this.amountChargedCurrency.setText(this.historyResult.getTransactions().get(0).getCurrency());
        return rootLayout;
    }

    /**
     * Runs on every return to this screen, so the base class's back and bottom-bar state is set
     * again each time.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        this.setBack(true);
        this.showBottomBar();
    }
}
