/*
 * Callback that hands a chosen Country to the implementer.
 */
package com.evmeria.patient.sdk.interfaces;

import com.evmeria.patient.sdk.model.Country;

public interface CountryParcel {
    void onParcel(Country countryParcel);
}
