/*
 * Services a host offers its fragments: swapping fragments, the back arrow, the bottom bar,
 * progress, snack messages, title, menus, popups and dialogs. WhoIsPatientFragment uses several of
 * them and fills the pre-data of the consult request obtained from getConsultRequest.
 */
package com.evmeria.patient.sdk.interfaces;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.CreateConsultResponse;

public interface MyFragmentManager {
    void setBack(boolean isBack);

    void replaceFragment(Fragment frament, boolean addToBackStack, boolean animate);

    void updateBottomBar();

    void hideBottomBar();

    void showBottomBar();

    void makeVideoCall();

    void subscribe();

    void hideSnack();

    void showProgress();

    void hideProgress();

    void showSnack(String message);

    void updateLeftMenu();

    void removeCurrentFragment();

    void changeTitle(String title);

    void logout();

    void anonymousPopup();

    CreateConsultResponse getConsultRequest();

    void checkInternetError(int responseCode);

    void showClinicClosedDialog(ClinicInfo info);
}
