/*
 * Screen hooks: layout resource, view lookup, environment texts and theme colours.
 */
package com.evmeria.patient.sdk.interfaces;

public interface SDKInterface {

    int getLayoutName();

    void initViews();

    void setUpJsonTexts();

    void setUpTheme();
}
