/*
 * Supplies a pager with one report page per appointment, built through
 * DrReportFragment.newInstance from the id of the appointment at the same position. The page count
 * is the list size.
 */
package com.evmeria.patient.sdk.adapters;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.fragments.DrReportFragment;
import com.evmeria.patient.sdk.model.AppointmentObject;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ReportPaginationAdapter extends FragmentStatePagerAdapter {

    public ArrayList<AppointmentObject> appointmentObjectArrayList;
    public String reportId;
    public int item;
    public int listSize;
    public String listPosition;

    public ReportPaginationAdapter(@NonNull FragmentManager fm, int item, ArrayList<AppointmentObject> appointmentObjectArrayList, int listSize, String listPosition) {
        super(fm);
        this.item = item;
        this.appointmentObjectArrayList = appointmentObjectArrayList;
        this.listSize = listSize;
        this.listPosition = listPosition;
        Log.i("repostpaginationapap", "constructor called");
    }

    @Override
    public int getCount() {
        return appointmentObjectArrayList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call overwrites reportId, so the field holds the id of the page the pager last
        // asked to create. Pagers also create neighbouring pages in advance, so this need not be
        // the page on screen.
        reportId = appointmentObjectArrayList.get(position).getId();

        Log.i("repostpaginationapap", "fragment sent w id"+ item+ " w id " +reportId );
        return DrReportFragment.newInstance(reportId);
    }

}
