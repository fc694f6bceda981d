/*
 * Shows the signed-in user and their children as a selectable list and opens lab requests for
 * whichever person is tapped. onCreateView reads the arguments and sets titles and texts from the
 * env configuration. It builds the list only when a user with a non-null children list exists. Row
 * position drives identity: row 0 is the user and row n is child n-1, a mapping that populateUsers
 * and its click listener share.
 */
package com.evmeria.patient.sdk.lab_request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.fragments.SdkCoreFragment;
import com.evmeria.patient.sdk.model.Child;
import com.evmeria.patient.sdk.model.ConsultResponse;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class LabReportPersonSelectFragment extends SdkCoreFragment {

    public RecyclerView rvList;

    public View rootLayout;
    public String id_2;
    public long userId;
    public boolean isChild;
    public static final int REQUEST_PERMISSION_STORAGE = 1000;
    public TextView tvTitle, tvSubTitle;
    public ConsultResponse consultResponse = null;

    private void initViews() {
        tvTitle = rootLayout.findViewById(R.id.title);
        tvSubTitle = rootLayout.findViewById(R.id.sub_title);
        rvList = (RecyclerView) rootLayout.findViewById(R.id.list);
    }

    /**
     * Arguments are stored under "user_id" and "is_child", and onCreateView reads them back with
     * defaults 0 and false.
     */
    public static LabReportPersonSelectFragment newInstance(boolean isChild , long userId) {
        LabReportPersonSelectFragment rxProductListFragment = new LabReportPersonSelectFragment();
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putBoolean("is_child", isChild);
        rxProductListFragment.setArguments(args);
        return rxProductListFragment;
    }

    private void populateUsers() {
        // The signed-in user comes first, followed by the children
        List usersList = new ArrayList<>();
        // The user is copied into a Child so it fits the same list as the children. Only the
        // listed profile fields are copied, not the id, so the click handler reads the id from
        // getUser() instead.
        User patient = new Child();
        patient.setAvatar(getUser().getAvatar());
        patient.setChildren(getUser().getChildren());
        patient.setCountry(getUser().getCountry());
        patient.setDateJoined(getUser().getDateJoined());
        patient.setFirstName(getUser().getFirstName());
        patient.setLastName(getUser().getLastName());
        patient.setEmail(getUser().getEmail());
        usersList.add(patient);
        // With two children the list becomes [user, child0, child1], three rows.
        for (int i = 0; i < getUser().getChildren().size(); i++) {
            usersList.add(getUser().getChildren().get(i));
        }
        LabReportUserSelectionAdapter mListAdapter = new LabReportUserSelectionAdapter(getUser(), usersList, font, fontBold, gson);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(mListAdapter);
        ItemClickSupport.addTo(rvList).setOnItemClickListener((recyclerView, position, v) -> {
            User u = getUser();
            // Row 0 maps to the user id and row 2 to getChildren().get(1).getId(). The second
            // argument below is true exactly for child rows.
            long userId = position == 0 ? u.getId() : ((Child) u.getChildren().get(position - 1)).getId();
            replaceFragment(LabRequestsList.getInstance(userId, position !=0, true), true, false);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.fragment_lab_report_select_person,
                container, false);
        userId = getArguments().getLong("user_id", 0);
        isChild = getArguments().getBoolean("is_child", false);
        try {
            // Missing configuration only logs a stack trace and leaves the title unchanged.
            changeTitle(env.labReportUserSelection.getNavTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBack(true);
        initViews();
        try {
            tvTitle.setText(env.labReportUserSelection.getTitle());
            tvSubTitle.setText(env.labReportUserSelection.getDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guards populateUsers, whose loop calls getChildren().size() and would throw on null.
        if(getUser() != null && getUser().getChildren() != null)
            populateUsers();
        FontManager.setContainerTypeface(rootLayout, font);
        // Applied after the container font so the title keeps the bold face instead of being
        // overwritten.
        tvTitle.setTypeface(fontBold);
        return rootLayout;
    }

}
