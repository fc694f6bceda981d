/*
 * Contract for an indicator tied to a ViewPager: it gets page-change callbacks, binds with an
 * optional start page, relays events and refreshes.
 */
package com.evmeria.patient.sdk.custom_views;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
