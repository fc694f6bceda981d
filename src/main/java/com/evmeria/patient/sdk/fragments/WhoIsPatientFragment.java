/*
 * Lets the user choose who a consultation is for, using radio buttons built from the environment's
 * patient options: one for the user and one for each child. The checked button's id is the user's
 * id or a child's id. When Next is pressed, that id decides whether the consult request's pre-data
 * is marked self or child, and the flow then moves on to DiagnosePhotoFragment. The choice is also
 * written to TinyDB. An anonymous user who picks a child gets a popup instead, and onResume
 * re-checks that child using a stored flag and anonChildId. When the fragment is created with
 * status true, a skip button either asks for camera and microphone permission or subscribes
 * straight away as a test user.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.env.Item;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.TinyDB;

import java.util.HashMap;

import unnamed.PermissionCheck;

/**
 * Registers itself as the checked-change listener of every radio button it creates, so all
 * selection logic runs through onCheckedChanged.
 */
public class WhoIsPatientFragment extends SdkCoreFragmentv2 implements CompoundButton.OnCheckedChangeListener {


    /**
     * Message shown in the snack when Next is pressed with nothing chosen. setUpJsonTexts fills it
     * from env.appStepOneNoSelection.
     */
    public String selection;


    public TextView whoIsPatient;
    public TextView emergency;
    public RelativeLayout rootLayout;
    public Button next;
    public Button skip;
    public RadioGroup patientGroup;
    /**
     * Holds the child_id value that was in TinyDB before Next overwrote it with the newly chosen
     * child.
     */
    public String previousChildId = "";
    /**
     * Becomes true when a choice is checked. initViews resets it, and it is cleared again when an
     * anonymous user's child pick is undone.
     */
    public boolean isSelected = false;
    /**
     * Set to "self" or "child" on Next and saved under Constants.MEORCHILD.
     */
    public String patient = "";
    /**
     * Id of the child button an anonymous user tried to check. It stays View.NO_ID until then, so
     * the lookup in onResume finds nothing.
     */
    private int anonChildId = View.NO_ID;
    public CreateConsultResponse consultRequest;
    public static int position;
    public static final String PARAM_STATUS = "param_status";
    /**
     * Request code sent along with the combined camera and microphone permission request from the
     * skip button.
     */
    public static final int REQUEST_PERMISSION = 1340;

    /**
     * Puts status into the arguments bundle. onViewCreated reads it back into the status field,
     * where it decides whether the skip button is shown.
     */
    public static WhoIsPatientFragment newInstance(boolean status) {
        WhoIsPatientFragment myFragment = new WhoIsPatientFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_STATUS, status);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Stays false unless arguments carrying PARAM_STATUS = true were supplied.
     */
    public boolean status;

    public WhoIsPatientFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_whoispatient;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews() {
        // Views are looked up through the activity, not the fragment's own view, so they must
        // already be in the activity's hierarchy when this runs.
        whoIsPatient = getActivity().findViewById(R.id.whoispatient);
        patientGroup = (RadioGroup) getActivity().findViewById(R.id.patientGroup);
        next = getActivity().findViewById(R.id.next);
        skip = getActivity().findViewById(R.id.skip_to_waiting_room);
        emergency = getActivity().findViewById(R.id.emergency);

        // Next starts disabled and grey until onCheckedChanged enables it for a usable choice.
        next.setEnabled(false);
        next.setTextColor(getResources().getColor(R.color.warmGreyTwo));
        isSelected = false;
        // Clearing the group first stops a repeated call from adding duplicate buttons.
        patientGroup.removeAllViews();
        for (Item p : env.appStepOnePatients) {
            // "Me" is matched on its exact label, while children are matched on the value "child"
            // ignoring case. Items matching neither add nothing.
            if (p.label.equals("Me")) {
                AppCompatRadioButton rb = new AppCompatRadioButton(getActivity());
                // For example, a first name of Ana gives "Me (Ana)". With no first name the text
                // is just "Me ".
                rb.setText("Me " + (getUser() != null && getUser().getFirstName() != null ? "(" + getUser().getFirstName() + ")" : ""));
                // The button id is the user's id cast to int. Next compares the checked id with
                // getUser().getId() to tell self from child.
                rb.setId((int) getUser().getId());
                rb.setTypeface(font);
                rb.setTextSize(16);
                rb.setTextColor(getTextColor());
                rb.setChecked(false);
                // A ColorStateList uses the first state that matches: an unchecked button gets
                // pinkishgrey, and a checked, enabled one gets colorPrimary.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_enabled}
                        },
                        new int[]{
                                getResources().getColor(R.color.pinkishgrey),
                                getResources().getColor(R.color.colorPrimary)
                        }
                );
                rb.setSupportButtonTintList(colorStateList);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // The margins are in pixels: 20 above and 15 below each button.
                params.setMargins(0, 20, 0, 15);
                rb.setLayoutParams(params);
                rb.setOnCheckedChangeListener(this);
                patientGroup.addView(rb);

            } else if (p.value.equalsIgnoreCase("child")) {

                // Adds one button per child, with the child's id as the button id, so the checked
                // id is the child id that Next stores.
                for (int i = 0; i < getUser().getChildren().size(); i++) {

                    AppCompatRadioButton rb = new AppCompatRadioButton(getActivity());


                    rb.setText(getUser().getChildren().get(i).getFirstName()+" "+getUser().getChildren().get(i).getLastName());
                    rb.setId(((int) getUser().getChildren().get(i).getId()));
                    rb.setTypeface(font);
                    rb.setTextSize(16);
                    rb.setTextColor(getTextColor());
                    rb.setChecked(false);
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_checked},
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[]{
                                    getResources().getColor(R.color.pinkishgrey),
                                    getResources().getColor(R.color.colorPrimary)
                            }
                    );
                    rb.setSupportButtonTintList(colorStateList);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 20, 0, 15);
                    rb.setLayoutParams(params);
                    rb.setOnCheckedChangeListener(this);
                    patientGroup.addView(rb);

                }

                // After the children comes a TextView showing env.appChildProfileTitle in the
                // active colour. Because it is not a radio button, it can never become the checked
                // choice.
                TextView tv = new TextView(getActivity());
                RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params2.setMargins(30, 20, 0, 0);
                tv.setLayoutParams(params2);
                tv.setText(env.appChildProfileTitle);
                tv.setTextSize(16);
                tv.setTypeface(font);
                tv.setTextColor(getActiveColor());

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.e("WhoIsPatientScreen", "Calling HAHConnectAddChild()");
                        Logger.e("WhoIsPatientScreen", "Closing SDK after Calling HAHConnectAddChild()");
                    }
                });
                patientGroup.addView(tv);
            }
        }
    }


    @Override
    //When an anonymous user selects a child, show the anonymous popup
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks also arrive here, for example when RadioGroup clears the previously checked
        // button. Those calls only hide the snack.
        if (isChecked) {
            isSelected = true;

                // The button's text is mapped to a patient value through EnvUtil. If that gives
                // null, Next is left as it was.
                if (EnvUtil.getWhoIsPatientValue(buttonView.getText().toString()) != null) {
                    if (EnvUtil.getWhoIsPatientValue(buttonView.getText().toString()).equals("child")) {
                        // For an anonymous user the pick is undone: the id is remembered, the
                        // popup is shown, the button is unchecked (which calls back here with
                        // false), and the flag is stored for onResume.
                        if (Constants.IS_ANONYMOUS_USER) {
                            isSelected = false;
                            anonChildId = buttonView.getId();
                            anonymousPopup();
                            buttonView.setChecked(false);
                            tinydb.putBoolean("anon_user_child_selected", true);
                        } else {
                            next.setEnabled(true);
                            next.setTextColor(getActiveColor());
                        }
                    } else {
                        next.setTextColor(getActiveColor());
                        next.setEnabled(true);
                    }
                }

        }

        // Runs on both checks and unchecks, so any snack message goes away as soon as the
        // selection changes.
        hideSnack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the screen shows the back arrow and hides the bottom bar and branding.
        setBack(true);
        hideBottomBar();
        hideBrandingView();
        // The flag is cleared before the radio is re-checked, so the restore happens once. The
        // radio re-checked is the child that was chosen.
        if (tinydb.getBoolean("anon_user_child_selected")) {
            tinydb.putBoolean("anon_user_child_selected", false);
            View chosenChild = patientGroup.findViewById(anonChildId);
            if (chosenChild instanceof AppCompatRadioButton) {
                ((AppCompatRadioButton) chosenChild).setChecked(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The consult request is fetched once here. Both the Next and skip listeners write into
        // its pre-data.
        consultRequest = getConsultRequest();
        // Clears MEORCHILD so a value from an earlier visit does not remain until Next stores a
        // new one.
        tinydb.putString(Constants.MEORCHILD, "");

        // initViews assigns next, skip and the other views, so it must run before any listener or
        // typeface is set on them.
        initViews();

        next.setOnClickListener(v -> {
            // Next clears the test-user flag that the skip path sets. With no choice made, it only
            // shows the selection snack.
            Constants.IS_TEST_USER = false;
            if (isSelected) {
                // get selected radio button from radioGroup
                int selectedId = patientGroup.getCheckedRadioButtonId();
                // find the radiobutton based on id
                AppCompatRadioButton radioButton = (AppCompatRadioButton) patientGroup.findViewById(selectedId);
                // Check if just me
                if (radioButton == null || radioButton.getId() != getUser().getId()) {
                    patient = "child";
                } else {
                    patient = "self";
                }

                // Next always marks the consult as not a follow-up before saving the self or child
                // choice.
                tinydb.putBoolean("is_followup", false);
                tinydb.putString(Constants.MEORCHILD, patient);

                if (patient.equalsIgnoreCase("child")) {
                    // The old child_id is saved before the new child's id overwrites it as a
                    // string.
                    previousChildId = tinydb.getString("child_id");
                    tinydb.putString("child_id", "" + radioButton.getId());
                    // The checked button id is stored as the child id in the consult request's
                    // pre-data, widened to long.
                    consultRequest.getPreData().setChildId((long) radioButton.getId());
                    if (Long.valueOf(radioButton.getId()) != null) {
                        consultRequest.getPreData().setIsPatientSelfOrChild(patient);
                        DiagnosePhotoFragment fr = new DiagnosePhotoFragment();
                        // The replaceFragment flags, according to the interface parameter names,
                        // add the fragment to the back stack and animate the change.
                        replaceFragment(fr, true, true);
                    } else {

                        showSnack(env.appWhoIsPatientSelectChild);
                    }
                } else {
                    consultRequest.getPreData().setIsPatientSelfOrChild(patient);
                    DiagnosePhotoFragment fr = new DiagnosePhotoFragment();
                    replaceFragment(fr, true, true);
                }


            } else
                showSnack(selection);
        });

        setBack(true);

        if (getArguments() != null) {
            // Defaults to false when the bundle has no PARAM_STATUS, which keeps the skip button
            // hidden.
            status = getArguments().getBoolean(PARAM_STATUS, false);
        }
        emergency.setTypeface(font);
        whoIsPatient.setTypeface(fontBold);
        next.setTypeface(font);
        skip.setTypeface(font);
        // Clears the follow-up keys through the TinyDB singleton, not the inherited tinydb field.
        TinyDB.getInstance().putString("follow_up", "");
        TinyDB.getInstance().putBoolean("is_followup", false);

        // The skip button is only made visible and wired up when status is true.
        if (status) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(v -> {
                try {
                    //Ask camera/microphone permission
                    if (shouldAskPermission() && ((PermissionCheck.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                            || (PermissionCheck.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED))) {
                        // Both permissions are requested together even if only one is missing.
                        // This branch does not subscribe.
                        requestPermissions(
                                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, REQUEST_PERMISSION);
                    } else {
                        // With permissions in place, the user is marked as a test user and the
                        // consult as self. The request is then handed to the hosting activity
                        // before subscribe() is called.
                        Constants.IS_TEST_USER = true;
                        consultRequest.getPreData().setIsPatientSelfOrChild("self");
                        ((SdkMainActivity) getActivity()).setConsultRequest(consultRequest);
                        subscribe();
                    }
                } catch (Exception e) {
                    // Any exception, including a failed cast of the activity to SdkMainActivity,
                    // is printed and the click ends.
                    e.printStackTrace();
                }


            });
        }
    }

    @Override
    public void setUpJsonTexts() {
        // Title, labels and the Next button text all come from env.selectPatient, and the
        // empty-selection message comes from env.
        changeTitle(env.selectPatient.getNavTitle());
        emergency.setText(env.selectPatient.getLabelEmergencyText());
        whoIsPatient.setText(env.selectPatient.getLabelWhoIsPatientText());
        next.setText(env.selectPatient.getButtonNextTitle());
        selection = env.appStepOneNoSelection;
    }

    @Override
    public void setUpTheme() {
        // Color.parseColor throws IllegalArgumentException if the colour string from env cannot be
        // parsed.
        whoIsPatient.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        emergency.setTextColor(Color.parseColor(env.colors.getInfoTextColorLight()));
        next.setTextColor(getActiveColor());
        skip.setTextColor(getActiveColor());
    }


    /**
     * Posts EVENT_SELECTED_PATIENT with the given patient type under the PatientType property.
     */
    private void updateAnalytics(String patientType) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put(AnalyticsEvents.AnalyticsEventsName.PatientType, patientType);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_SELECTED_PATIENT, eventProperties);
    }


}
