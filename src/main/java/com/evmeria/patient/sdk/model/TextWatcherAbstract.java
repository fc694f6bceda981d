/*
 * Supplies empty before and after callbacks for TextWatcher, so a subclass need only implement
 * onTextChanged, which remains abstract.
 */
package com.evmeria.patient.sdk.model;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextWatcherAbstract implements TextWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
