/*
 * Supplies the row shown while more list items load: newView inflates the load_more_progressbar
 * layout without attaching it to the container, and bindView leaves the row as inflated.
 */
package com.evmeria.patient.sdk.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeria.patient.sdk.R;

import unnamed.ListItemCreator;

public class CustomLoadingListItemCreator implements ListItemCreator {
    public CustomLoadingListItemCreator() {
    }

    @Override
    public View newView(int position, ViewGroup container) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.load_more_progressbar, container, false);
    }

    @Override
    public void bindView(int position, View view) {
    }
}
