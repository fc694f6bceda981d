/*
 * Builds the side-menu list from env.menu. Each section adds a header item with a null value,
 * followed by that section's menu items. The list is handed to a NavigationAdapter, and a click
 * handler maps each item's value to the next screen. The payments section is left out for users
 * whose insurer subscription names a company. Any exception while building the list is printed,
 * and the list keeps whatever adapter it had before.
 */
package com.evmeria.patient.sdk.fragments;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.adapters.NavigationAdapter;
import com.evmeria.patient.sdk.lab_request.LabReportPersonSelectFragment;
import com.evmeria.patient.sdk.lab_request.LabRequestsList;
import com.evmeria.patient.sdk.model.env.AppAccountMenuV2;
import com.evmeria.patient.sdk.model.env.Item;
import com.evmeria.patient.sdk.util.EnvUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawerFragment extends SdkCoreFragmentv2 {

    public ListView lvNav;
    public NavigationAdapter navAdapter;

    @Override
    public int getLayoutName() {
        return R.layout.drawer_fragment;
    }

    @Override
    public void initViews() {
        // The list view is found in this fragment's own root view, and the menu is filled right
        // away.
        lvNav = (ListView) rootView.findViewById(R.id.nav_list_view);
        updateMenuTitles();

    }

    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        showBrandingView();
    }

    @Override
    public void setUpJsonTexts() {

    }


    @Override
    public void setUpTheme() {

    }


    public void updateMenuTitles() {
        try {
            final List<Item> navItems = new ArrayList<Item>();
            for (AppAccountMenuV2 temp : env.menu) {

                // Users with an insurer subscription company don't get the payments section
                if ((temp.getHeader().equalsIgnoreCase("Subscriptions & Payments") || temp.getHeader().equalsIgnoreCase("الاشتراكات والمدفوعات")) && getUser() != null && getUser().getInsurerSubscription() != null && getUser().getInsurerSubscription().getCompany() != null) {

                    continue;
                }

                // A header item has a null value, which the click handler at the start of the
                // listener uses to ignore taps on headers.
                navItems.add(new Item(temp.getHeader(), null));
                navItems.addAll(temp.getMenuItems());
            }

            navAdapter = new NavigationAdapter(getActivity(), R.layout.nav_list_item, navItems);
            lvNav.setAdapter(navAdapter);
            // The click position indexes navItems directly, so the adapter must show items in the
            // same order as this list.
            lvNav.setOnItemClickListener((adapterView, view, position, l) -> {
                Item temp = navItems.get(position);
                if (temp.value == null) {
                    return;
                }
                Fragment f = null;
                String lang = tinydb.getString(EnvUtil.getStaticPagesKey(tinydb));
                if (temp.value.equals("wallet")) {
                    f = new MyWalletFragment();

                } else if (temp.value.equals("payment_details")) {
                    f = new PaymentHistoryFragment();
                } else if (temp.value.equals("upload_documents")) {
                    // Uploading documents requires a user. Users with children first pick a
                    // person, and others go straight to adding documents. Both screens get
                    // from_side_menu set to true.
                    if (getUser() == null)
                        return;
                    if (getUser().getChildren() != null && getUser().getChildren().size() > 0)
                        f = new SelectPersonFragment();
                    else
                        f = new AddDocumentsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_side_menu", true);
                    f.setArguments(bundle);
                } else if (temp.value.equals("report")) {

                    // Users with children go to the person picker, which is shown at once, and the
                    // handler returns. With no user nothing happens. Otherwise the lab request
                    // list opens for the user's id.
                    Bundle bundle = new Bundle();
                    if (getUser() != null && getUser().getChildren() != null && getUser().getChildren().size() > 0) {

                        Fragment tempFrag = new LabReportPersonSelectFragment();
                        bundle.putBoolean("from_side_menu", true);
                        tempFrag.setArguments(bundle);
                        replaceFragment(tempFrag, true, false);
                        return;
                    } else if (getUser() == null)
                        return;
                    f = LabRequestsList.getInstance(getUser().getId(), false, true);
                }
                // Values not matched above leave f null, so tapping those items does nothing.
                if (f != null) {
                    replaceFragment(f, true, false);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
