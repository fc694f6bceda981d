package com.evmeria.patient.sdk.fragments;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The sick-leave form's checks (J29): both ids required, the escort's name only when escort leave is ticked. */
public class EditProfileFragmentTest extends SdkTestBase {

    @Test
    public void formRequiresIdsAndTheEscortNameWhenTicked() throws Exception {
        signIn("edit-profile@employer.example");
        Constants.useDeeplink = false;
        SdkMainActivity activity = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        waitFor(() -> shown(activity) instanceof DiagnosePhotoFragment);
        EditProfileFragment f = new EditProfileFragment();
        Bundle b = new Bundle();
        b.putLong("consult_id", 42);
        f.setArguments(b);
        activity.replaceFragment(f, false, true);
        waitFor(() -> shown(activity) == f && f.isResumed());
        String required = f.env.appEditProfileErrorRequired;

        f.btnNext.performClick();
        assertEquals(required, String.valueOf(f.tilNeuronId.getError()));
        assertEquals(required, String.valueOf(f.tilStaffId.getError()));
        assertNull(f.sickLeave);
        assertSame(f, shown(activity));

        f.tilNeuronId.getEditText().setText("123456");
        f.tilStaffId.getEditText().setText(" ST-42 ");
        assertEquals(View.GONE, f.tilEscortName.getVisibility());
        f.cbEscortLeave.setChecked(true);
        assertEquals(View.VISIBLE, f.tilEscortName.getVisibility());
        assertFalse(f.validate());
        assertNull(f.tilNeuronId.getError());
        assertNull(f.tilStaffId.getError());
        assertEquals(required, String.valueOf(f.tilEscortName.getError()));
        f.tilEscortName.getEditText().setText("Bob Lee");
        assertTrue(f.validate());
        f.tilEscortName.getEditText().setText("");
        f.cbEscortLeave.setChecked(false);
        assertTrue(f.validate());
    }

    static Fragment shown(SdkMainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_call_flow_container);
    }
}
