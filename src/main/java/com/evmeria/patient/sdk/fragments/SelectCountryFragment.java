/*
 * Country picker screen: it loads the country list from Constants, shows a searchable RecyclerView
 * of it, and marks two rows above the list. One is the country named in the fragment arguments;
 * the other is the device's own country, taken from the SIM or the network. Typing in the search
 * box hides both marked rows and filters the adapter, and clearing it shows them again. Choosing
 * any country pops this fragment and passes the country's name to the host SdkMainActivity.
 */
package com.evmeria.patient.sdk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.adapters.SelectCountryAdapter;
import com.evmeria.patient.sdk.interfaces.OnCountrySelection;
import com.evmeria.patient.sdk.interfaces.TextParcel;
import com.evmeria.patient.sdk.model.CountryCode;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.FontManager;

import java.util.List;
import java.util.Locale;

import unnamed.ListDividerDecoration;

public class SelectCountryFragment extends SdkCoreFragment implements OnCountrySelection {

    public static final String TAG = SelectCountryFragment.class.getSimpleName();
    public TextParcel textParcel;
    /**
     * Argument key for the preselected country's display name, set by newInstance and read in
     * onCreateView.
     */
    public static final String PARAM_COUNTRY_NAME = "param_country_name";

    // UI Variables
    public ImageView ivCurrentCountryFlag, ivSelectedCountryFlag;
    public LinearLayout llCurrentCountry, llSelectedCountry;
    public RecyclerView rvCountries;
    public SearchView searchView;
    public TextView tvCurrentCountryTitle, tvCurrentCountryName, tvSelectedCountryName;

    // Others
    public List<CountryCode> countries;
    public CountryCode selectedCountry;
    public SelectCountryAdapter countryAdapter;

    private void initViews(View view) {
        rvCountries = (RecyclerView) view.findViewById(R.id.rv_select_country);
        searchView = (SearchView) view.findViewById(R.id.search_view_country);
        llCurrentCountry = (LinearLayout) view.findViewById(R.id.ll_current_country);
        tvCurrentCountryTitle = (TextView) view.findViewById(R.id.tv_select_country_alpha_separator);
        tvCurrentCountryName = (TextView) view.findViewById(R.id.tv_select_country_name);
        ivCurrentCountryFlag = (ImageView) view.findViewById(R.id.iv_select_country_flag);

        llSelectedCountry = (LinearLayout) view.findViewById(R.id.ll_selected_country);
        ivSelectedCountryFlag = (ImageView) view.findViewById(R.id.iv_selected_country_flag);
        tvSelectedCountryName = (TextView) view.findViewById(R.id.tv_selected_country_name);
    }

    /**
     * Matches display names ignoring case and returns the first hit, or null. countries must
     * already be loaded.
     */
    private CountryCode getCountryByName(String name) {
        for (CountryCode countryCode : this.countries) {
            if (countryCode.getName().equalsIgnoreCase(name))
                return countryCode;
        }
        return null;
    }

    /**
     * The device's two-letter ISO code is compared with each country's code ignoring case, so "us"
     * matches "US". It returns null when the code is unknown or not in the list.
     */
    private CountryCode getCurrentCountry() {
        String currentCountryCode = getUserCountry(getContext());
        if (currentCountryCode != null) {
            for (CountryCode countryCode : this.countries) {
                if (currentCountryCode.equalsIgnoreCase(countryCode.getCode()))
                    return countryCode;
            }
        }

        return null;
    }

    public static String getUserCountry(Context context) {
        try {
            // If the telephony service is missing, tm is null and the resulting exception is
            // caught, so the method returns null.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // The SIM country is preferred. The network country is tried only when there is no
            // valid two-letter SIM value and the phone type is not CDMA. Results are lower-cased
            // with Locale.US so the casing does not depend on the device locale.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public static SelectCountryFragment newInstance(String countryName) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_COUNTRY_NAME, countryName);
        SelectCountryFragment countryFragment = new SelectCountryFragment();
        countryFragment.setArguments(bundle);
        return countryFragment;
    }

    public void setTextParcel(TextParcel textParcel) {
        this.textParcel = textParcel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_country, container, false);

        initViews(rootView);
        hideBottomBar();

        FontManager.setContainerTypeface(rootView, this.font);
        changeTitle(env.appSelectCountryTitle);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnClickListener(view -> searchView.setIconified(false));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView; filtering happens on
                // every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.isEmpty()) {
                    // A click listener is set on the current-country row only when the device
                    // country was found, so hasOnClickListeners works as the flag for whether that
                    // row may reappear.
                    if (llCurrentCountry.hasOnClickListeners())
                        llCurrentCountry.setVisibility(View.VISIBLE);
                    if (selectedCountry != null)
                        llSelectedCountry.setVisibility(View.VISIBLE);
                } else {
                    llCurrentCountry.setVisibility(View.GONE);
                    if (selectedCountry != null)
                        llSelectedCountry.setVisibility(View.GONE);
                }

                countryAdapter.filter(s);
                return true;
            }
        });

        // The list must be loaded before getCountryByName runs below, because that method iterates
        // countries.
        countries = Constants.jsonFileToObject(getContext());
        if (getArguments() != null) {
            String countryName = getArguments().getString(PARAM_COUNTRY_NAME);
            if (countryName != null && !countryName.isEmpty()) {
                selectedCountry = getCountryByName(countryName);
                if (selectedCountry != null) {
                    // The flag drawable is looked up by lower-cased country code, so code "FR"
                    // looks for a drawable named "fr". getIdentifier returns 0 when no such
                    // drawable exists.
                    ivSelectedCountryFlag.setImageResource(getResources().getIdentifier(selectedCountry.getCode().toLowerCase(), "drawable", getContext().getPackageName()));
                    tvSelectedCountryName.setText(selectedCountry.getName());
                    llSelectedCountry.setVisibility(View.VISIBLE);
                }
            }
        }

        CountryCode currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            tvCurrentCountryTitle.setText("Current Location");
            ivCurrentCountryFlag.setImageResource(getResources().getIdentifier(currentCountry.getCode().toLowerCase(), "drawable", getContext().getPackageName()));
            tvCurrentCountryName.setText(currentCountry.getName());
            llCurrentCountry.setOnClickListener(view -> {
                onCountrySelected(currentCountry);
            });
        } else {
            llCurrentCountry.setVisibility(View.GONE);
        }

        // The adapter gets the full list plus this fragment as its selection callback, so tapping
        // a list row also ends in onCountrySelected.
        countryAdapter = new SelectCountryAdapter(getContext(), this.countries, this);
        rvCountries.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvCountries.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL));
        // setHasFixedSize tells the RecyclerView that adapter changes, such as filtering, do not
        // change its own size.
        rvCountries.setHasFixedSize(true);
        rvCountries.setAdapter(countryAdapter);

        return rootView;
    }

    @Override
    public void onCountrySelected(CountryCode countryCode) {
        // popBackStack is asynchronous, so getActivity() still returns the host on the next line.
        // The host must be SdkMainActivity, or the cast throws.
        getFragmentManager().popBackStack();
        ((SdkMainActivity) getActivity()).setCountryName(countryCode.getName());
    }
}
