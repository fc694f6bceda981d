/*
 * Feeds a pager with one MyPaymentsFragment per HistoryResult. The page count is the list size,
 * and each page is built from the result at the same position.
 */
package com.evmeria.patient.sdk.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.fragments.MyPaymentsFragment;
import com.evmeria.patient.sdk.model.HistoryResult;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PaymentPaginationAdapter extends FragmentStatePagerAdapter
{

    public ArrayList<HistoryResult> appointmentObjectArrayList = new ArrayList<HistoryResult>();

    /**
     * Stores the caller's list itself rather than a copy, replacing the empty default list.
     */
    public PaymentPaginationAdapter(@NonNull FragmentManager fm, ArrayList<HistoryResult> appointmentObjectArrayList)
    {
        super(fm);
        this.appointmentObjectArrayList = appointmentObjectArrayList;
    }

    @Override
    public int getCount() {
        return appointmentObjectArrayList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new MyPaymentsFragment(appointmentObjectArrayList.get(position));
    }


}
