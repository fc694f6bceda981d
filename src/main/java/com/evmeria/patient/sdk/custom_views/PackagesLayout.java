/*
 * Builds a card for one subscription package: it inflates a layout and fills title, price,
 * duration, currency, benefit rows and an optional discount badge from an OOPResponse. It also
 * sets the look, text and tag of the select button. The button state depends on whether the user
 * is anonymous, whether approval is pending, and how this package compares by id, type and price
 * with the stored user's subscriptions, which are read as JSON from TinyDB. Clicking a button
 * tagged "Available" either opens the activity's anonymous popup or hands the package to the
 * owning fragment. All of this runs in initView, which reads oopResultObject, env and fragment, so
 * those must be assigned before it is called.
 */
package com.evmeria.patient.sdk.custom_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.fragments.MySubscriptionFragment;
import com.evmeria.patient.sdk.model.OOPResponse;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.Subscriber;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.TinyDB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A RelativeLayout that wraps one inflated package card and exposes its child views as public
 * fields.
 */
public class PackagesLayout extends RelativeLayout {
    /**
     * Always assigned by casting the constructor's Context to SdkMainActivity, so any other
     * Context type throws ClassCastException.
     */
    public Activity context;
    public TinyDB tinyDB;
    public Button btnSelectAndPay;
    public TextView tvPlanTitle,tvAmount,tvDuration,tvRsUnit,tvSave;
    public LinearLayout list,tvDiscountLayout;
    /**
     * Only the four-argument constructor sets this; the click path for signed-in users calls it.
     */
    public MySubscriptionFragment fragment;
    /**
     * The package shown on this card; initView reads its benefits, price, type, id and texts.
     */
    public OOPResponse oopResultObject;
    /**
     * Month names from resources, indexed by Calendar.MONTH, which counts from 0, so entry 0 must
     * be the first month.
     */
    public String[] months;
    public Gson gson = new Gson();
    public Env env;

    public PackagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (SdkMainActivity)context;
        initView();
    }

    public PackagesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =  (SdkMainActivity)context;
        initView();
    }

    // Initialising the PackagesLayout view
    public PackagesLayout(Context context, OOPResponse oopResultObject, MySubscriptionFragment fragment, Env env) {
        super(context);
        this.oopResultObject = oopResultObject;
        this.env = env;
        this.context = (SdkMainActivity)context;
        this.fragment = fragment;
        initView();
    }

    private void initView() {
        // Sets the shared static TinyDB context only when no earlier caller has set it, and does
        // so before getInstance is called.
        if (TinyDB.dbContext == null) {
            TinyDB.dbContext = context.getApplicationContext();
        }
        tinyDB                = TinyDB.getInstance();
        // Inflated with a null parent, so the card is attached only at the end of initView by
        // addView.
        View mView            = inflate(getContext(), R.layout.layout_packages_plan, null);
        months=getResources().getStringArray(R.array.months);
        tvPlanTitle      = (TextView) mView.findViewById(R.id.title4);
        tvAmount         = (TextView) mView.findViewById(R.id.amount);
        tvDuration        = (TextView) mView.findViewById(R.id.tv_duration);
        tvRsUnit         = (TextView) mView.findViewById(R.id.rs);
        tvSave         = (TextView) mView.findViewById(R.id.tv_save);
        list             = mView.findViewById(R.id.annual_benefit_list);  // annual benefit list(view)
        tvDiscountLayout             = mView.findViewById(R.id.discount_layout);  // Discount Save Text
        btnSelectAndPay = (Button) mView.findViewById(R.id.btn_annual_select);
        Typeface tfbold = Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf");
        tvPlanTitle.setTypeface(tfbold);
        tvAmount.setTypeface(tfbold);
        tvDuration.setTypeface(tfbold);
        tvSave.setTypeface(tfbold);
        btnSelectAndPay.setTypeface(tfbold);
        tvDiscountLayout.bringToFront();

        // Adds one GreyViewInstruction row to the benefit list for each benefit string, in list
        // order.
        for (int j = 0; j < oopResultObject.getBenefits().size(); j++) {
            GreyViewInstruction benefitLine = new GreyViewInstruction(getContext());
            benefitLine.setTitle(oopResultObject.getBenefits().get(j));
            list.addView(benefitLine);
        }
        // The renewal text is built only when the stored flag is false; any exception inside,
        // including a short or unparseable renewsAt, is caught and printed.
        if (!tinyDB.getBoolean("IS_COMING_FROM_CURRENT_FRAG")) {
            try {
                PaymentDetails paymentDetails = gson.fromJson(tinyDB.getString("card_details"), PaymentDetails.class);
                if (paymentDetails != null) {
                    paymentDetails.getPaymentMethod();
                }
                // renewsAt must begin with a yyyy-MM-dd prefix: characters 0-3 give the year, 5-6
                // the month and 8-9 the day, and a shorter string throws before parsing.
                String renewsAt =oopResultObject.getRenewsAt();
                String monthNumber=renewsAt.substring(5,7);
                String date =renewsAt.substring(8,10);
                String year=renewsAt.substring(0,4);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                Date d = simpleDateFormat.parse(year+"-"+monthNumber+"-"+date);
                calendar.setTime(d);
                // Calendar.add rolls across month and year ends, so day 31 of month 12 becomes day
                // 1 of month 1 in the next year.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // Builds a label such as "<months[0]> 1, <year>", taking the month name from the
                // resource array and the day without a leading zero.
                String renewalDate  = months[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR);
                String ammountCurrency=oopResultObject.getInitialPayment()+" "+oopResultObject.getCurrency();

                GreyViewInstruction renewalLine = new GreyViewInstruction(getContext());
                // Fills the env template by replacing the "<date>" and "<amount>" placeholders
                // with the renewal date and "initialPayment currency".
                renewalLine.setTitle(env.appSubscriptionRenewal.replace("<date>", renewalDate).replace("<amount>", ammountCurrency));
            } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        tvPlanTitle.setText(oopResultObject.getName());
        tvAmount.setText(String.valueOf(oopResultObject.getPrice()));

        // Picks the button state in priority order: anonymous users always get "Available",
        // pending approval always gets "Not Available", and only then are subscriptions compared.
        try {
            if (Constants.IS_ANONYMOUS_USER) {
                setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
            } else if (tinyDB.getBoolean("is_approval_pending")) {
                setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectPlanButtonTitle, "Not Available", R.color.pinkishgrey);
            } else {
                // getUser returns a User, so this assignment only compiles if User is a Subscriber
                // type.
                Subscriber subscriber = getUser();
                if (subscriber != null) {
                    if (subscriber.getOopSubscription().size() > 0) {
                        // Every iteration calls setBtnSelectAndPay, so with several subscriptions
                        // the last one in the list decides the final state.
                        for (int j = 0; j < subscriber.getOopSubscription().size(); j++) {
                            // The cancelled branch further down applies exactly the same
                            // comparisons as this one.
                            if (subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getCancelledAt() == null) { //not a cancelled subscription
                                // A package with the same id as the subscribed one is labelled as
                                // current and made unavailable.
                                if (oopResultObject.getId() == subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getId()) { //current one
                                    setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectCurrent, "Not Available", R.color.pinkishgrey);
                                } else {
                                    // If the offered type is neither 0 nor 1, no branch here sets
                                    // the button, and it keeps the state from an earlier iteration
                                    // or the layout default.
                                    if (oopResultObject.getType() == 0) {//monthly(0) and current is annual(1) no need to show select option
                                        if (subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getType() == 1) {
                                            setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectPlanButtonTitle, "Not Available", R.color.pinkishgrey);
                                        } else {//monthly(0) and current is monthly(0)
                                            // Price test: offering 10 against a current 15 gives
                                            // "Not Available", while 15 against 15 or 20 against
                                            // 15 gives "Available".
                                            if (oopResultObject.getPrice() < subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getPrice()) { //show available option if monthly plan fee is not less than the current plan
                                                setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectPlanButtonTitle, "Not Available", R.color.pinkishgrey);
                                            } else {
                                                setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                                            }
                                        }
                                    } else if (oopResultObject.getType() == 1) {//annual(1)
                                        // Any current type other than 1 counts as a move up to
                                        // annual and is always available.
                                        if (subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getType() != 1) { //annual(1) and current is monthly(0)
                                            setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                                        } else {//annual(1)
                                            if (oopResultObject.getPrice() < subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getPrice()) { //show available option if annual plan fee is not less than the current plan
                                                setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectPlanButtonTitle, "Not Available", R.color.pinkishgrey);
                                            } else {
                                                setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                                            }
                                        }
                                    }
                                }
                            } else {//cancelled subscription
                                if (oopResultObject.getId() == subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getId()) { //current one
                                    setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectCurrent, "Not Available", R.color.pinkishgrey);
                                } else {
                                    if (oopResultObject.getType() == 0) {//monthly(0) and current is annual(1) no need to show select option
                                        if (subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getType() == 1) {
                                            setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectPlanButtonTitle, "Not Available", R.color.pinkishgrey);
                                        } else {//monthly(0) and current is monthly(0)
                                            if (oopResultObject.getPrice() < subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getPrice()) { //show available option if monthly plan fee is not less than the current plan
                                                setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectPlanButtonTitle, "Not Available", R.color.pinkishgrey);
                                            } else {
                                                setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                                            }
                                        }
                                    } else if (oopResultObject.getType() == 1) {//annual(1)
                                        if (subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getType() != 1) { //annual(1) and current is monthly(0)
                                            setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                                        } else {//annual(1)
                                            if (oopResultObject.getPrice() < subscriber.getOopSubscription().get(j).getOopSubscriptionItem().getPackage().getPrice()) { //show available option if annual plan fee is not less than the current plan
                                                setBtnSelectAndPay(R.drawable.button_grey_outline, env.appSubscriptionSelectPlanButtonTitle, "Not Available", R.color.pinkishgrey);
                                            } else {
                                                setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A user with an empty subscription list can select any package.
                        setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                    }
                } else {
                    // When no user can be read from storage, the package is shown as available.
                    setBtnSelectAndPay(R.drawable.bordered_button_ob, env.appSubscriptionSelectPlanButtonTitle, "Available", R.color.colorPrimary);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnSelectAndPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag written by setBtnSelectAndPay drives the click; "Not Available" buttons
                // do nothing, and the comparison ignores case.
                if (v.getTag().toString().equalsIgnoreCase("Available")) {
                    if (Constants.IS_ANONYMOUS_USER){
                        ((SdkMainActivity)context).anonymousPopup();
                    }else{
                        // Only signed-in users reach this call, which needs the fragment passed to
                        // the four-argument constructor.
                        fragment.getProratedAmountServer(oopResultObject);
                    }
                }
            }
        });
        tvDuration.setText(" " + oopResultObject.getDuration());
        // A null or empty additional-information text hides the whole discount badge instead of
        // showing an empty one.
        if (oopResultObject.getAdditionalInformation() != null && !oopResultObject.getAdditionalInformation().equalsIgnoreCase("")) {
            tvSave.setText(oopResultObject.getAdditionalInformation());
        } else {
            tvDiscountLayout.setVisibility(View.GONE);
        }
        // Currency code is shown in upper case, whatever case the response uses.
        tvRsUnit.setText(oopResultObject.getCurrency().toUpperCase());

        // Attaches the fully prepared card as this layout's only child.
        addView(mView);
    }

    /**
     * Sets background, text, tag and colour together; the tag doubles as the state the click
     * listener reads, and textColor is a colour resource id resolved here.
     */
    private void setBtnSelectAndPay(int btnBackground, String btnText, String btnTag, int textColor) {
        btnSelectAndPay.setBackgroundResource(btnBackground);
        btnSelectAndPay.setText(btnText);
        btnSelectAndPay.setTag(btnTag);
        btnSelectAndPay.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Parses the JSON stored under "user_info" with Gson; returns null when tinyDB or gson is
     * missing or when Gson yields null, which sends initView to the "Available" branch.
     */
    public User getUser() {
        if (tinyDB != null && gson != null) {
            String userData = tinyDB.getString("user_info");
            return gson.fromJson(userData, User.class);
        }
        return null;
    }
}
