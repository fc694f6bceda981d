/*
 * Callback that receives the CountryCode the user selected.
 */
package com.evmeria.patient.sdk.interfaces;

import com.evmeria.patient.sdk.model.CountryCode;

public interface OnCountrySelection {
    void onCountrySelected(CountryCode c);
}
