/*
 * Renders the side navigation menu from Item entries. Items with a null value become section
 * headers, and the rest become rows whose icon is picked by matching the value against fixed keys.
 * Extra tag text appears on the wallet row, which shows the credit with its currency, and on the
 * language row, which names the other language. The smart login row shows a switch reflecting a
 * stored flag in place of the arrow. setEmailVerified and setWalletCredit change the state that
 * getView reads and then refresh the list. Each call inflates a new row and ignores the recycled
 * view. The casts require the activity to be an SdkMainActivity.
 */
package com.evmeria.patient.sdk.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.model.env.Item;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.TinyDB;

import java.util.List;

public class NavigationAdapter extends ArrayAdapter<Item> {
    public Activity context;
    /**
     * The currency and credit defaults apply until setWalletCredit is called.
     */
    public String currency = "AED";
    /**
     * Defaults to true, which shows the plain profile icon until setEmailVerified(false) is
     * called.
     */
    public boolean emailVerified = true;
    public List<Item> list;
    public boolean smartLoginEnabled = false;
    public TinyDB tinyDB;
    public int walletCredit = 0;

    public NavigationAdapter(Activity activity, int resource, List<Item> list) {
        super(activity, resource, list);
        this.list = list;
        this.context = activity;
        // The stored preferences singleton is kept here to read the smart login flag.
        this.tinyDB = TinyDB.getInstance();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;
        ImageView imageView;
        Item item = this.list.get(i);


        // A null value marks a section header. Only non-null values get an icon, a tint and an
        // arrow.
        if (item.value != null) {
            rowView = LayoutInflater.from(this.getContext()).inflate(R.layout.nav_list_item, viewGroup, false);
            imageView = (ImageView) rowView.findViewById(R.id.iv_nav_list_item_icon);
            SwitchCompat switchCompat = (SwitchCompat) rowView.findViewById(R.id.switch_nav_list_item);
            if (item.value.equals("edit_profile")) {
                // An unverified email switches the profile row to its notify icon.
                imageView.setImageResource(this.emailVerified ? R.drawable.profile_new : R.drawable.profile_new_notify);
            } else if (item.value.equals("family")) {
                imageView.setImageResource(R.drawable.family_new);
            } else if (item.value.equals("subscription")) {
                imageView.setImageResource(R.drawable.subscribe_new);
            } else if (item.value.equals("wallet")) {
                imageView.setImageResource(R.drawable.wallet_new);
                TextView textView = (TextView) rowView.findViewById(R.id.tv_nav_list_item_tag);
                // Only positive credit shows the tag, for example 150 with "AED" reads "150 AED".
                // Zero or negative credit keeps it hidden.
                if (this.walletCredit > 0) {
                    textView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
                    textView.setText(walletCredit + " " + this.currency);
                    textView.setTypeface(FontManager.getTypeface(this.context, "fonts/font_bold"));
                    textView.setVisibility(View.VISIBLE);
                } else if (textView.getVisibility() == View.VISIBLE)
                    textView.setVisibility(View.GONE);

            } else if (item.value.equals("payment_details")) {
                imageView.setImageResource(R.drawable.payment_new);
            } else if (item.value.equals("password")) {
                imageView.setImageResource(R.drawable.pwd_new);
            } else if (item.value.equals("language")) {
                imageView.setImageResource(R.drawable.ic_language);
                TextView languageView = (TextView) rowView.findViewById(R.id.tv_nav_list_item_tag);
                // The locale read falls back to "en". The tag names the language to switch to: a
                // stored "ar" shows "English", and any other value shows the label in Arabic.
                String string = TinyDB.getInstance().getString("user_locale", "en");
                languageView.setText(string.equals("ar") ? "English" : "العربية");
                languageView.setTypeface(FontManager.getTypeface(this.context, "fonts/font_bold"));
                languageView.setVisibility(View.VISIBLE);
            } else if (item.value.equals("get_free_credits")) {
                imageView.setImageResource(R.drawable.freecredit_new);
            } else if (item.value.equals("patient_support")) {
                imageView.setImageResource(R.drawable.patientsupport_new);
            } else if (item.value.equals("terms_and_conditions")) {
                imageView.setImageResource(R.drawable.tc_new);
            } else if (item.value.equals("data_privacy")) {
                imageView.setImageResource(R.drawable.data_new);
            } else if (item.value.equals("informed_consent")) {
                imageView.setImageResource(R.drawable.ic_inform_consent);
            } else if (item.value.equals("patient_charter")) {
                imageView.setImageResource(R.drawable.ic_patient_charter);
            } else if (item.value.equals("disclaimer")) {
                imageView.setImageResource(R.drawable.ic_disclaimer);
            } else if (item.value.equals("logout")) {
                imageView.setImageResource(R.drawable.logout_new);
            } else if (item.value.equals("upload_documents")) {
                imageView.setImageResource(R.drawable.upload_documents);
            } else if (item.value.equals("enable_smart_login")) {
                imageView.setImageResource(R.drawable.ic_fingerprint);
                imageView.setColorFilter(this.context.getResources().getColor(R.color.colorPrimary));
                switchCompat.setVisibility(View.VISIBLE);
                // On the smart login row the switch takes the arrow's place.
                rowView.findViewById(R.id.iv_nav_list_item_arrow).setVisibility(View.GONE);
                TinyDB tinyDB = this.tinyDB;
                // The switch is checked only when TinyDB exists and its "smart_login_enabled" flag
                // is true.
                if (tinyDB == null || !tinyDB.getBoolean("smart_login_enabled")) {
                    switchCompat.setChecked(false);
                } else {
                    switchCompat.setChecked(true);
                }
                switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    }
                });
            } else if (item.value.equals("report")) {
                imageView.setImageResource(R.drawable.lab_reports_icon);
            }
            // This tint applies to every non-header row after the icon switch, so it replaces the
            // primary colour set on the fingerprint icon.
            imageView.setColorFilter(((SdkMainActivity) context).getActiveColor());
            // Any failure while tinting the arrow is printed and the row is still returned.
            try {
                ((ImageView) rowView.findViewById(R.id.iv_nav_list_item_arrow)).setColorFilter(((SdkMainActivity) context).getActiveColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rowView = LayoutInflater.from(this.getContext()).inflate(R.layout.nav_list_item_header, viewGroup, false);
        }
        // Header and item layouts must both contain this title view, because the title is set on
        // either kind of row.
        TextView titleView = (TextView) rowView.findViewById(R.id.tv_nav_list_item_title);
        titleView.setTypeface(FontManager.getTypeface(this.context, "fonts/font_bold"));
        titleView.setText(this.list.get(i).label);
        titleView.setTextColor(((SdkMainActivity) context).getTextColor());


        try {
            // The separator is hidden on the last row and on any row followed by a header. For
            // example, in [header, A, B, header, C], B and C lose their separators. If the layout
            // has no separator view, the resulting exception is caught and printed.
            if (i == list.size() - 1 || list.get(i + 1).value == null) {
                rowView.findViewById(R.id.nav_list_view_separator).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;


    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
        // The refresh makes getView run again, which swaps the profile icon variant.
        notifyDataSetChanged();
    }

    public void setWalletCredit(int walletCredit, String currency) {
        this.walletCredit = walletCredit;
        this.currency = currency;
        // The refresh redraws the wallet row with the new amount and currency.
        notifyDataSetChanged();
    }
}
