/*
 * Runs the camera check step: a front camera preview with yes and no buttons styled from env. No
 * records a failed check in analytics and shows a toast, and the user stays on this screen. Yes
 * records a success and moves on to MicCheckFragment, first requesting RECORD_AUDIO when
 * shouldAskPermission() reports it is needed. The permission result then either continues to the
 * mic check or, for a permanently denied permission, offers a dialog that opens the app's system
 * settings. The preview calls are made from onResume and onPause.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Utility;
import com.wonderkiln.camerakit.CameraView;

import java.util.HashMap;

import unnamed.AppDialog;

public class CameraCheckFragment extends SdkCoreFragment {

    public TextView infoText;
    public Button btnNo, btnYes;
    /**
     * Request code linking the RECORD_AUDIO request from the Yes button to its result handler,
     * which ignores results with any other code.
     */
    public static final int REQUEST_PERMISSION_AUDIO_CHECK = 1340;

    public CameraView mPreview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rowView = inflater.inflate(R.layout.fragment_camera_check, container, false);
        mPreview = (CameraView) rowView.findViewById(R.id.cameraView);
        // front-facing camera
        mPreview.setFacing(1);
        btnNo = (Button) rowView.findViewById(R.id.btnNo);
        btnYes = (Button) rowView.findViewById(R.id.btnYes);
        infoText = (TextView) rowView.findViewById(R.id.tvInfo);
        btnNo.setTypeface(font);
        btnYes.setTypeface(font);
        changeTitle(env.cameraCheck.getNavTitle());
        btnNo.setText(env.cameraCheck.getButtonNo());
        btnYes.setText(env.cameraCheck.getButtonYes());
        infoText.setText(env.cameraCheck.getCheckText());
        infoText.setTypeface(font);
        // Colors are parsed with Color.parseColor, which throws IllegalArgumentException for a
        // malformed string from env.
        btnNo.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        btnNo.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btnYes.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        btnYes.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        infoText.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        // Re-applies the same color at alpha 200 of 255, about 78 percent opacity, so the info
        // text is dimmer than the title color.
        infoText.setTextColor(infoText.getTextColors().withAlpha(200));
        setListeners();

        return rowView;
    }

    /**
     * Posts a single event whose only property is the status, for example EVENT_CAMERA_CHECK with
     * "Failure" or "Success".
     */
    private void updateAnalytics(AnalyticsEvents.EVENT_ENUMS myEvent, String status) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(myEvent, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception here is logged and ignored, so pausing the fragment never fails.
            mPreview.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failure here is logged and shown to the user in a "Camera Error" dialog with the
            // exception's message. The bottom bar and branding are hidden either way.
            mPreview.b();
        } catch (Exception e) {
            e.printStackTrace();
            Utility.getDialog(getActivity(), "Camera Error", e.getLocalizedMessage(), null, null, null, null).show();
        }
        hideBottomBar();
        hideBrandingView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setListeners() {
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After No, the user stays on this screen, and only the toast and the analytics
                // event happen.
                updateAnalytics(AnalyticsEvents.EVENT_ENUMS.EVENT_CAMERA_CHECK, "Failure");
                Toast.makeText(getActivity(), env.cameraCheck.getToastNoMessage(), Toast.LENGTH_LONG).show();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Success is recorded before the permission check, so it is logged even if audio
                // permission is later denied.
                updateAnalytics(AnalyticsEvents.EVENT_ENUMS.EVENT_CAMERA_CHECK, "Success");
                try {
                    // The permission request is asynchronous, so navigation then continues in
                    // onRequestPermissionsResult.
                    if (shouldAskPermission()) {
                        final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                        requestPermissions(permissions, REQUEST_PERMISSION_AUDIO_CHECK);
                    } else {
                        replaceFragment(new MicCheckFragment(), true, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_AUDIO_CHECK) {
            // Only the first result is read, matching the single permission requested. An empty
            // array, as after an interrupted request, counts as not granted, and the loop below
            // then finds nothing.
            boolean allGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (allGranted) {
                replaceFragment(new MicCheckFragment(), true, true);
            } else {
                // The settings dialog opens only when a denied RECORD_AUDIO result reports
                // shouldShowRequestPermissionRationale as false; any other denial leaves the user
                // here with no message.
                boolean hasAlwaysDeniedPermission = false;
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission) && Manifest.permission.RECORD_AUDIO.equals(permission))
                        hasAlwaysDeniedPermission = true;
                }
                if (hasAlwaysDeniedPermission) {
                    showSettingsDialog(getResources().getString(R.string.turn_on_camera));
                }
            }
        }
    }

    /**
     * Builds a one-button dialog from the dialog_settings layout with the given message. Its
     * button dismisses the dialog and opens this app's details page in system settings.
     */
    public void showSettingsDialog(String message) {
        final AppDialog dialog = new AppDialog.AppDialogBuilder(getActivity(), R.style.DialogTheme).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_settings, null);
        FontManager.setContainerTypeface(view, font);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView description = (TextView) view.findViewById(R.id.dialog_description);
        TextView cancel = (TextView) view.findViewById(R.id.positive_button);
        title.setText(getResources().getString(R.string.goto_settings));
        description.setText(message);
        cancel.setText(getResources().getString(R.string.ok));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The URI has the form package:<app package name>, which tells the
                // details-settings action which app to show.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        title.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        description.setTextColor(title.getTextColors().withAlpha(200));
        cancel.setTextColor(Color.parseColor(env.colors.getTintLight()));
        dialog.setView(view);
        // A transparent window background means only the inflated layout's own background is
        // drawn, not the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set before show so the DialogAnimation style applies to this dialog's window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}
