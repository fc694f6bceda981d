/*
 * Hosts a ViewPager of payment history entries and opens it at a chosen index. The list and the
 * index are kept in static fields set by addAppointmentList and newInstance, so both must be
 * called before onCreateView runs, and every instance shares them. onCreateView hands the list to
 * PaymentPaginationAdapter using the child fragment manager and then jumps to the stored index.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.adapters.PaymentPaginationAdapter;
import com.evmeria.patient.sdk.model.HistoryResult;

import java.util.ArrayList;

public class PaymentPaginationFragment extends SdkCoreFragment {
    public static int listPosition;
    public ViewPager viewPager;
    public View rootLayout;
    public static ArrayList<HistoryResult> appointmentObjectArrayList;

    public PaymentPaginationFragment() {
    }

    public static void addAppointmentList(ArrayList<HistoryResult> objectArrayList) {
        appointmentObjectArrayList = new ArrayList<HistoryResult>();
        appointmentObjectArrayList = objectArrayList;
    }

    public static PaymentPaginationFragment newInstance(int listPos) {
        PaymentPaginationFragment fragment = new PaymentPaginationFragment();
        // The index is stored statically rather than in fragment arguments, so the most recent
        // newInstance call sets it for every instance.
        listPosition = listPos;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.fragment_payment_pagination, container, false);



        viewPager = rootLayout.findViewById(R.id.pager);
        PaymentPaginationAdapter customAdapter = new PaymentPaginationAdapter(getChildFragmentManager(), appointmentObjectArrayList);


        viewPager.setAdapter(customAdapter);
        viewPager.setCurrentItem(listPosition);

        return rootLayout;
    }
}
