/*
 * Collects an optional symptom description and a limited number of photos for a consultation
 * request, then routes the user to the next step. Photos come from the gallery or the camera
 * through the picker library, which calls back into onImagesChosen. There each image is re-encoded
 * as JPEG in the cache directory and uploaded with Retrofit, and the file name the server returns
 * is stored in both imageUrls and the consult request's pre-data. loadImages rebuilds the
 * thumbnail strip and the skip/complete button state from that pre-data. The skip and complete
 * buttons both lead into checkProfile. Depending on the profile, it opens a document upload
 * screen, shows an error dialog, refetches the profile, or checks the clinic status, and an open
 * clinic ends at the camera check screen.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.RoundedImageView;
import com.evmeria.patient.sdk.model.Child;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.DocumentType;
import com.evmeria.patient.sdk.model.Photo;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DateUtils;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.ImageUtils;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.SubscriptionUtil;
import com.evmeria.patient.sdk.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;

/**
 * Implements the picker callback so that both ImagePicker and CameraImagePicker deliver their
 * results to onImagesChosen and onError here. The checked-change role only records subscription
 * fields.
 */
public class DiagnosePhotoFragment extends SdkCoreFragmentv2 implements ImagePickerCallback, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult. The
     * storage code leads to the gallery picker, the camera code to a capture, and the camera-check
     * code to CameraCheckFragment.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 1337;
    public static final int REQUEST_PERMISSION_STORAGE = 1338;
    public static final int REQUEST_PERMISSION_CAMERA_CHECK = 1339;
    public TextView sharephotoOptional;
    public TextView sharephoto;
    public Button upload;
    public TextView attached;
    public Button complete;
    public Button skip;
    public TextWatcher textWatcher;
    public TextView tvSymptomsTitle;
    public TextView tvSymptomsSubTitle;
    public EditText etSymptomsDesc;
    /**
     * Maximum symptom text length, 100 by default. setUpJsonTexts replaces it with the configured
     * field limit when that text parses as an int, and the value drives both the input
     * LengthFilter and the remaining-characters counter.
     */
    public int charLimit = 100;
    public TextView tvSymptomsCharLimit;
    /**
     * Maximum number of attached photos, 5 by default. onViewCreated replaces it with
     * env.photoUploadLimit when that is positive, and the upload, take and limit-dialog code all
     * read it.
     */
    public int imageSizeLimit = 5;
    public Button take;
    /**
     * File path returned by CameraImagePicker.pickImage. It is written to the saved state and read
     * back in onActivityCreated, so that a camera result arriving after the fragment was recreated
     * can reinitialize a new picker with it.
     */
    public String pickerPath;
    public ImagePicker imagePicker;
    public CameraImagePicker cameraPicker;

    /**
     * Shared consult request obtained in onViewCreated. Its pre-data photo list is what loadImages
     * reads, so every change to the attached photos has to be written there to survive the next
     * reload.
     */
    public CreateConsultResponse consultRequest;
    public LinearLayout llImages;
    /**
     * Server file names of the uploaded photos, in upload order. loadImages replaces this list
     * with a fresh copy built from pre-data, so entries added here are lost unless they are
     * written to pre-data before the next loadImages call.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Set by the complete and skip buttons. When true, persistPhotos and complete store an empty
     * photo list in pre-data instead of imageUrls.
     */
    public boolean skipped = false;
    /**
     * Both subscription fields are written only by onCheckedChanged. subscriptionId keeps its
     * previous value when the first subscription entry is chosen.
     */
    public String subscriptionName = "";
    public int subscriptionId = 0;
    /**
     * Status value sent with the second analytics event that the skip button posts.
     */
    public String Started = AnalyticsEvents.AnalyticsEventsName.EventEntered;
    public TextView tvSymptomsFieldOptional;
    /**
     * Recomputed at the start of each checkProfile call from the pre-data patient type. It falls
     * back to false when that lookup throws.
     */
    public boolean isChild = false;

    public static DiagnosePhotoFragment newInstance() {
        return new DiagnosePhotoFragment();
    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_diagnosephoto;
    }

    /**
     * Consumes the back press only when at least one photo is attached, returning true and showing
     * a confirmation dialog. With no photos it returns false, so the caller's normal back handling
     * runs. For example, with one uploaded photo the dialog appears and the fragment stays until
     * the positive button is pressed.
     */
    public boolean handlingBackPressed() {
        boolean handlingBackPressed = true;
        // A null or empty list means nothing would be lost, so no dialog is shown.
        if (imageUrls != null && imageUrls.size() > 0) {
            handlingBackPressed = true;
        } else {
            handlingBackPressed = false;
        }
        if (handlingBackPressed) {
            final AppDialog dialog = new AppDialog.AppDialogBuilder(getActivity()).create();
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_text_dialog, null);
            FontManager.setContainerTypeface(dialogView, FontManager.getTypeface(getActivity(), "fonts/font_regular"));
            // Dialog texts come from the configured upload-photo popup. Title and description are
            // only filled in when non-null. The positive label falls back to the profile OK text,
            // while the negative label is set as given, even if it is null.
            final String title = env.uploadPhotoPopUp.getUploadPhotoTitle();
            final String description = env.uploadPhotoPopUp.getUploadPhotoBody();
            final String positiveButton = env.uploadPhotoPopUp.getUploadPhotoOk();
            final String negativeButton = env.uploadPhotoPopUp.getUploadPhotoCancel();

            // Colors are parsed from configured hex strings with Color.parseColor, which throws
            // IllegalArgumentException on a malformed value.
            dialogView.findViewById(R.id.bg).setBackgroundColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
            if (title != null) {
                TextView titleTxt = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_title);
                titleTxt.setTypeface(FontManager.getTypeface(getActivity(), "fonts/font_bold"));
                titleTxt.setText(title);
                titleTxt.setVisibility(View.VISIBLE);
                titleTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));

            }

            if (description != null) {
                TextView descriptionTxt = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_content);
                descriptionTxt.setText(description);
                descriptionTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            }
            Button positiveButtonTxt = (Button) dialogView.findViewById(R.id.btn_custom_code_dialog_positive);
            if (positiveButton != null) {
                positiveButtonTxt.setText(positiveButton);
            } else if (env != null) {
                positiveButtonTxt.setText(env.appEditProfileOk);
            }
            positiveButtonTxt.setTextColor(Color.parseColor(env.colors.getTintLight()));
            // Confirming dismisses the dialog and removes this fragment. Nothing in this listener
            // clears the photos already stored in pre-data.
            positiveButtonTxt.setOnClickListener((View v) -> {
                dialog.dismiss();
                removeCurrentFragment();
            });
            dialogView.findViewById(R.id.view_custom_code_dialog_divider_v).setVisibility(View.VISIBLE);
            Button negativeButtonTxt = (Button) dialogView.findViewById(R.id.btn_custom_code_dialog_negative);
            negativeButtonTxt.setVisibility(View.VISIBLE);
            negativeButtonTxt.setText(negativeButton);
            // Cancel only dismisses the dialog, leaving the user on this screen.
            negativeButtonTxt.setOnClickListener((View v) -> {
                dialog.dismiss();
            });
            negativeButtonTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));

            dialog.setView(dialogView);
            // The transparent window background lets the inflated layout's own background, set
            // above, show as the dialog's visible surface.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        }

        return handlingBackPressed;
    }

    @Override
    public void initViews() {
        // These lookups search the activity's window, so they only find views once this fragment's
        // layout is attached to it. Every later method assumes these fields are non-null.
        sharephoto = getActivity().findViewById(R.id.sharephoto);
        sharephotoOptional = getActivity().findViewById(R.id.sharephoto_optional);
        upload = getActivity().findViewById(R.id.upload);
        take = getActivity().findViewById(R.id.take);
        attached = getActivity().findViewById(R.id.attached);
        complete = getActivity().findViewById(R.id.complete);
        skip = getActivity().findViewById(R.id.skip);
        tvSymptomsTitle = getActivity().findViewById(R.id.tv_photo_symptoms_field_title);
        tvSymptomsSubTitle = getActivity().findViewById(R.id.tv_photo_symptoms_field_desc);
        tvSymptomsCharLimit = getActivity().findViewById(R.id.tv_photo_symptoms_field_char_limit);
        tvSymptomsFieldOptional = getActivity().findViewById(R.id.tv_photo_symptoms_field_optional);
        etSymptomsDesc = getActivity().findViewById(R.id.et_photo_symptoms_field_desc);
        llImages = getActivity().findViewById(R.id.ll_diagnose_photo_images);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the camera output path written by onSaveInstanceState so a pending capture can
        // still be processed after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("picker_path")) {
                pickerPath = savedInstanceState.getString("picker_path");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled results and any other result codes are ignored, so
        // no callback fires and the screen stays unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                // 3111: gallery pick, 4222: camera capture
                if (requestCode == 3111) {
                    // The gallery picker can be null here when the fragment was recreated while
                    // the picker activity was open. In that case a new one is built and given this
                    // callback before submit.
                    if (imagePicker == null) {
                        imagePicker = new ImagePicker(this);
                        imagePicker.setImagePickerCallback(this);
                    }
                    imagePicker.submit(data);
                } else if (requestCode == 4222) {
                    try {
                        // A recreated fragment has no camera picker. The new one is reinitialized
                        // with the saved pickerPath so it can locate the captured file. Exceptions
                        // from this path are only printed.
                        if (cameraPicker == null) {
                            cameraPicker = new CameraImagePicker(this);
                            cameraPicker.setImagePickerCallback(this);
                            cameraPicker.reinitialize(pickerPath);
                        }

                        cameraPicker.submit(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher added in onViewCreated so it does not keep updating views after the
        // fragment's view is torn down.
        etSymptomsDesc.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onError(String s) {
        // Shows the same fixed snack text whatever message the picker or onImagesChosen passes in.
        showSnack("Error");
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        try {
            // Only the first chosen image is processed. An empty list throws here and is swallowed
            // by the outer catch.
            ChosenImage chosenImage = list.get(0);
            // A working copy is written to a fixed subfolder of the app cache directory. mkdirs
            // creates that subfolder on first use.
            String path = new File(getContext().getCacheDir(), "HealthAtHand").getPath();
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The file is decoded at full size with default options, then passed with its
                // original path to ImageUtils.modifyOrientation. The returned bitmap is what gets
                // compressed.
                Bitmap bitmap = BitmapFactory.decodeFile(chosenImage.getOriginalPath(), options);

                Bitmap imageRotated = ImageUtils.modifyOrientation(bitmap, chosenImage.getOriginalPath());

                // The copy is named after the last path segment of the display name. A later image
                // with the same name overwrites the earlier copy, because FileOutputStream
                // truncates an existing file.
                File destination = new File(new File(path), new File(chosenImage.getDisplayName()).getName());

                // Re-encode the image at reduced quality before uploading it
                FileOutputStream fo = new FileOutputStream(destination);
                // JPEG quality 50 of 100 shrinks the upload. The stream is flushed and closed
                // before the file is handed to OkHttp.
                imageRotated.compress(Bitmap.CompressFormat.JPEG, 50, fo);
                fo.flush();
                fo.close();
                // The gallery and camera buttons are disabled for the duration of the upload by
                // removing their listeners. Each outcome below reattaches upl and tk.
                upload.setOnClickListener(null);
                take.setOnClickListener(null);
                showProgress();
                // The compressed copy is sent as a multipart part named "file", with the original
                // display name as its file name.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), destination);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", chosenImage.getDisplayName(), requestFile);
                Call<Object> call = RestClient.getInstance().upload(body);
                // The call is created before the connectivity check. Offline, it is never enqueued
                // and the else branch restores the buttons.
                if (NetworkConnection.isOnline(getContext())) {
                    call.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {

                            // When the fragment is no longer attached, only the progress indicator
                            // is hidden. The button listeners are not restored because the views
                            // are no longer in use.
                            if (!isAdded()) {
                                hideProgress();
                                return;
                            }
                            // A 500 shows a fixed dialog and then still reaches the shared cleanup
                            // at the end of onResponse.
                            if (response.code() == 500) {
                                DialogUtil.showErrorDialog(getActivity(), "Internal Server Error");
                            } else if (response.isSuccessful()) {
                                Logger.d(getClass().getName(), "ress \n" + response.body());
                                // The body arrives as an untyped Object, so it is serialized back
                                // to JSON with Gson to read its "file" string. For example, a body
                                // of {"file":"a.jpg"} appends "a.jpg".
                                String json = gson.toJson(response.body());
                                JsonElement element = new JsonParser().parse(json);
                                JsonObject obj = element.getAsJsonObject();
                                String name = obj.get("file").getAsString();
                                imageUrls.add(name);
                                // Pre-data must be updated before loadImages, because loadImages
                                // rebuilds imageUrls from pre-data. Reversing the order would drop
                                // the name just added.
                                consultRequest.getPreData().setPhotos(strListToPhotos(imageUrls));
                                loadImages();
                            } else {
                                try {
                                    String msg = "";
                                    if (response != null && response.errorBody() != null) {
                                        // The error body is parsed as JSON and its "detail" text
                                        // is shown. Either of the two session messages also
                                        // triggers logout. With no error body, the dialog shows an
                                        // empty message.
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        msg = jObjError.getString("detail");
                                        if (msg.equalsIgnoreCase("Invalid token.") || msg.equalsIgnoreCase("You have been logged in from another device.")) {
                                            logout();
                                        }
                                    }
                                    DialogUtil.showErrorDialog(getActivity(), msg);
                                } catch (JSONException e) {
                                    // On a JSON parse error the buttons and progress are restored
                                    // here, and the shared cleanup below repeats that.
                                    e.printStackTrace();
                                    hideProgress();
                                    upload.setOnClickListener(upl);
                                    take.setOnClickListener(tk);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs after every response branch that reaches this point, so the
                            // buttons become usable again whether the upload succeeded or not.
                            hideProgress();
                            upload.setOnClickListener(upl);
                            take.setOnClickListener(tk);
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            // Progress is hidden before the attachment check so the indicator
                            // never stays up. The snack shows the throwable's message, which
                            // becomes the text "null" when there is none.
                            hideProgress();
                            if (!isAdded()) {
                                return;
                            }
                            showSnack(t.getMessage() + "");
                            upload.setOnClickListener(upl);
                            take.setOnClickListener(tk);
                        }
                    });

                } else {
                    // Offline, the buttons are restored at once and a configured connection error
                    // is shown. No request is sent.
                    upload.setOnClickListener(upl);
                    take.setOnClickListener(tk);
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                onError(e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as delivered when the request is interrupted, is ignored without
        // any dialog.
        if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE: {
                // Success is judged by grantResults[0] only, which is READ_EXTERNAL_STORAGE given
                // the order in which upl requests the pair.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageSingle();
                } else {
                    boolean gotnever = false;
                    // Walks every requested permission. gotnever ends true only if a storage
                    // permission was denied without a rationale being reported.
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            boolean showRationale = shouldShowRequestPermissionRationale(permission);
                            // The settings dialog appears only when a denied permission of the
                            // matching kind no longer reports that a rationale should be shown.
                            // When a rationale is reported, nothing is shown.
                            if (!showRationale) {
                                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    gotnever = true;
                                }
                            }
                        }
                    }
                    if (gotnever) {
                        // The settings dialog sends the user to this app's system settings page,
                        // with the storage-specific message.
                        showSettingsDialog(env.appPermissionSettingsPopupStoragePermission);
                    }
                }
            }
            break;

            case REQUEST_PERMISSION_CAMERA: {
                // CAMERA is first in the array tk requests, so the capture starts when the camera
                // is granted, regardless of the storage results.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                } else {
                    boolean gotnever = false;
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            boolean showRationale = shouldShowRequestPermissionRationale(permission);
                            if (!showRationale) {
                                // Only a camera denial without a rationale leads to the settings
                                // dialog. Storage denials alone show nothing.
                                if (Manifest.permission.CAMERA.equals(permission)) {
                                    gotnever = true;
                                }
                            }
                        }
                    }
                    if (gotnever) {
                        showSettingsDialog(env.appPermissionSettingsPopupCameraPermission);
                    }
                }
            }
            break;

            case REQUEST_PERMISSION_CAMERA_CHECK: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reached from complete(), where the same three permissions are requested.
                    // Granting the camera moves on to CameraCheckFragment.
                    replaceFragment(new CameraCheckFragment(), true, true);
                } else {
                    boolean gotnever = false;
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            boolean showRationale = shouldShowRequestPermissionRationale(permission);
                            if (!showRationale) {
                                if (Manifest.permission.CAMERA.equals(permission)) {
                                    gotnever = true;
                                }
                            }
                        }
                    }
                    if (gotnever) {
                        showSettingsDialog(env.appPermissionSettingsPopupCameraPermission);
                    }
                }
            }
            break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen becomes visible, the back affordance is enabled and the bottom bar
        // and branding view are hidden.
        setBack(true);
        hideBottomBar();
        hideBrandingView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The picker path is put into the bundle before the base class saves its state.
        // onActivityCreated reads it back under the same key.
        outState.putString("picker_path", pickerPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The consult request must be loaded before loadImages, which reads its pre-data. The
        // description field is still empty at that point, so only the photo count decides the
        // initial buttons there.
        consultRequest = getConsultRequest();

        // A zero or negative configured limit keeps the default of 5.
        if (env.photoUploadLimit > 0) {
            imageSizeLimit = env.photoUploadLimit;
        }

        loadImages();

        // Refreshes Constants.USER in the background. It shows progress and reports errors through
        // dialogs, but does not change this screen's views.
        getProfileUpdate();

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The counter shows charLimit minus the current length. For example, with a limit
                // of 100 and 37 characters it shows 63 in the active color, and at 100 characters
                // it shows 0 in salmon.
                int remaining = charLimit - s.length();
                DiagnosePhotoFragment.this.tvSymptomsCharLimit.setText(String.valueOf(remaining));
                tvSymptomsCharLimit.setTextColor(remaining > 0 ? getActiveColor() : getResources().getColor(R.color.salmon));
                // Any text switches to the complete button. Clearing the text brings back skip
                // only when no photos are attached, otherwise the buttons stay as they are.
                if (s.length() > 0) {
                    skip.setVisibility(View.GONE);
                    complete.setVisibility(View.VISIBLE);
                } else if (imageUrls.size() == 0) {
                    skip.setVisibility(View.VISIBLE);
                    complete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etSymptomsDesc.addTextChangedListener(textWatcher);
        Utility.setCursorDrawableColor(etSymptomsDesc, R.color.colorPrimary);
        // A description saved in pre-data is put back into the field. Because the watcher is
        // already attached, setText also updates the counter and buttons.
        String description = consultRequest.getPreData().getSymptomDescription();

        if (!(description == null || description.length() <= 0)) {
            etSymptomsDesc.setText(description);
            skip.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);
        }

        // Anonymous users get a popup instead of moving on. Otherwise the description is copied
        // into pre-data before checkProfile decides the next screen. The analytics event is posted
        // in both cases.
        compl = (View v) -> {
            skipped = false;
            if (Constants.IS_ANONYMOUS_USER) {
                if (getActivity() != null) {
                    anonymousPopup();
                }
            } else {
                // An empty field clears any earlier description in pre-data.
                if (etSymptomsDesc.getText().length() > 0) {
                    consultRequest.getPreData().setSymptomDescription(etSymptomsDesc.getText().toString());
                } else {
                    consultRequest.getPreData().setSymptomDescription(null);
                }

                checkProfile();
            }
            updateAnalytics();
        };

        skip.setOnClickListener((View v) -> {
            // Skipping marks the photos to be stored empty later and clears a stored symptom text.
            // It does not touch the description already in pre-data.
            skipped = true;
            if (Constants.IS_ANONYMOUS_USER) {
                if (getActivity() != null) {
                    anonymousPopup();
                }
            } else {
                tinydb.putString("symptoms_desc", "");

                checkProfile();
            }
            updateAnalytics();
            // Skip posts two events, the shared symptoms-and-photos event and one carrying the
            // Started status.
            updateAnalytics(AnalyticsEvents.EVENT_ENUMS.EVENT_EMIRATES_ID, Started);
        });

        // Gallery button. When the count equals the limit, for example 5 of 5, it shows the limit
        // dialog. Otherwise it asks for storage permissions if shouldAskPermission says so, or
        // opens the picker directly, and the permission result path opens the picker after a
        // grant.
        upl = v -> {
            if (imageUrls.size() == imageSizeLimit) {
                // show popup
                showPhotoLimitDialog();
            } else {

                try {
                    if (shouldAskPermission()) {
                        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                        int permsRequestCode = REQUEST_PERMISSION_STORAGE;
                        requestPermissions(perms, permsRequestCode);
                    } else {
                        pickImageSingle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Camera button. At or above the limit it shows the dialog. Otherwise it requests camera
        // and storage permissions or starts the capture, and onRequestPermissionsResult resumes
        // the capture after a grant.
        tk = v -> {
            if (imageUrls.size() >= imageSizeLimit) {
                // show popup
                showPhotoLimitDialog();
            } else {
                try {
                    if (shouldAskPermission()) {
                        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        int permsRequestCode = REQUEST_PERMISSION_CAMERA;
                        requestPermissions(perms, permsRequestCode);
                    } else {
                        takePicture();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The listeners are stored in fields before being attached, so the upload callbacks can
        // detach and reattach the same instances.
        this.upload.setOnClickListener(upl);
        take.setOnClickListener(tk);
        this.complete.setOnClickListener(compl);

        // Sets the initial button state. With a count between 1 and one below the limit, nothing
        // here changes what loadImages already set.
        if (imageUrls.size() >= imageSizeLimit) {
            skip.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);
        } else if (imageUrls.size() == 0) {
            skip.setVisibility(View.VISIBLE);
            complete.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The first configured subscription label means "Corporate" and leaves the id
            // untouched. Any other checked button means "Personal", with the id parsed from its
            // tag, so a non-numeric tag throws NumberFormatException.
            if (buttonView.getText().toString().equals(env.appSubscriptionArray.get(0))) {
                subscriptionName = "Corporate";
            } else {
                subscriptionName = "Personal";
                subscriptionId = Integer.parseInt(buttonView.getTag().toString());
            }
        }
    }

    public void persistPhotos() {
        // Writes the current photo list into pre-data, or an empty list after skip, so later
        // screens see what this step decided.
        if (!skipped) {
            consultRequest.getPreData().setPhotos(strListToPhotos(imageUrls));
        } else {
            consultRequest.getPreData().setPhotos(strListToPhotos(new ArrayList<String>()));
        }
    }

    public void pickImageSingle() {
        // A new picker is built per request, with metadata and thumbnails enabled. The chosen
        // images come back through onActivityResult and then onImagesChosen.
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(this);
        imagePicker.allowMultiple();
        imagePicker.pickImage();
    }

    @Override
    public void setUpJsonTexts() {
        // Screen texts come from the configured upload-document section. The field limit is parsed
        // last, and a failed parse keeps the previous charLimit.
        changeTitle(env.uploadDocument.getNavTitle());
        tvSymptomsTitle.setText(env.uploadDocument.getTitle());
        tvSymptomsSubTitle.setText(env.uploadDocument.getSubtitle());
        tvSymptomsFieldOptional.setText(env.uploadDocument.getFieldHeader());
        etSymptomsDesc.setHint(env.uploadDocument.getFieldPlaceholder());
        sharephotoOptional.setText(env.uploadDocument.getFieldPhotosTitle());
        sharephoto.setText(env.uploadDocument.getFieldPhotosTitle());
        upload.setText(env.uploadDocument.getButtonGallery());
        take.setText(env.uploadDocument.getButtonTakephoto());
        skip.setText(env.uploadDocument.getButtonNextSkip());
        complete.setText(env.uploadDocument.getButtonNextComplete());

        try {
            charLimit = Integer.parseInt(env.uploadDocument.getFieldLimit());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Installing a one-element filter array replaces any filters already on the field. The
        // counter starts at the full limit, for example 100.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(charLimit);
        etSymptomsDesc.setFilters(fArray);
        tvSymptomsCharLimit.setText(String.valueOf(charLimit));
    }

    @Override
    public void setUpTheme() {
        // Where a color is set twice, the second call wins. The subtitle ends with the title color
        // at alpha 200 of 255, the optional label with its own color at alpha 50, the hint at the
        // field's text color with alpha 100, and sharephoto at its own color with alpha 200.
        FontManager.setContainerTypeface(getActivity().getWindow().getDecorView(), font);

        tvSymptomsTitle.setTypeface(font);
        sharephotoOptional.setTypeface(font);
        attached.setTypeface(font);

        tvSymptomsTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        tvSymptomsSubTitle.setTextColor(getTextColor());
        tvSymptomsSubTitle.setTextColor(tvSymptomsTitle.getTextColors().withAlpha(200));

        tvSymptomsFieldOptional.setTextColor(getTextColor());
        tvSymptomsFieldOptional.setTextColor(tvSymptomsFieldOptional.getTextColors().withAlpha(50));
        attached.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        etSymptomsDesc.setHintTextColor(getTextColor());
        etSymptomsDesc.setHintTextColor(etSymptomsDesc.getTextColors().withAlpha(100));
        sharephotoOptional.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        sharephoto.setTextColor(getTextColor());
        sharephoto.setTextColor(sharephoto.getTextColors().withAlpha(200));

        // Both picker buttons get an outlined shape in the active color with matching text, while
        // complete and skip are filled with the active color and use the background color for
        // text.
        upload.setBackground(Utility.getCustomDrawableShape(getBackgroundColor(), getActiveColor()));
        upload.setTextColor(getActiveColor());
        take.setBackground(Utility.getCustomDrawableShape(getBackgroundColor(), getActiveColor()));
        take.setTextColor(getActiveColor());
        complete.setBackgroundColor(getActiveColor());
        complete.setTextColor(getBackgroundColor());
        skip.setBackgroundColor(getActiveColor());
        skip.setTextColor(getBackgroundColor());
        tvSymptomsCharLimit.setTextColor(getActiveColor());
    }

    @Override
    public void showMaintenanceDialog() {
        // Shows the configured maintenance message with a single OK button that only dismisses.
        // The 80-pixel inset on a transparent background keeps the dialog away from the screen
        // edges.
        final AppDialog dialog = new AppDialog.AppDialogBuilder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.maintenance_mode_dialog, null);
        FontManager.setContainerTypeface(view, font);
        TextView cancelTxt = (TextView) view.findViewById(R.id.maintenanceTxt);
        cancelTxt.setText(env.appMaintenanceMsg);
        TextView okTxt = (TextView) view.findViewById(R.id.okBtn);
        okTxt.setText(env.appEditProfileOk);
        okTxt.setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        cancelTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        okTxt.setTextColor(Color.parseColor(env.colors.getTintLight()));
        dialog.setView(view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 80);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    public void showPhotoLimitDialog() {
        final AppDialog dialog = new AppDialog.AppDialogBuilder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.photo_limit_dialog, null);

        FontManager.setContainerTypeface(view, font);
        TextView cancelTxt = (TextView) view.findViewById(R.id.title);
        cancelTxt.setText(env.appStepPhotoUploadLimitPopupHeader);
        TextView okTxt = (TextView) view.findViewById(R.id.msgTxt);
        // The "<limit>" placeholder in the configured message is replaced with the current limit.
        // For example, "At most <limit> photos" becomes "At most 5 photos".
        okTxt.setText(env.appStepPhotoAttachPhotoMax.replace("<limit>", String.valueOf(imageSizeLimit)));
        TextView yes = (TextView) view.findViewById(R.id.btnYes);
        yes.setText(env.appStepPhotoUploadLimitPopupOk);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        okTxt.setTextColor(cancelTxt.getTextColors().withAlpha(200));
        yes.setTextColor(Color.parseColor(env.colors.getTintLight()));
        dialog.setView(view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 80);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    public void showSettingsDialog(String msg) {
        // The OK button dismisses the dialog and opens this package's application details screen
        // in the system settings, in a new task, so the user can grant permissions by hand.
        final AppDialog dialog = new AppDialog.AppDialogBuilder(getActivity(), R.style.DialogTheme).create();
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_settings, null);

        FontManager.setContainerTypeface(dialogView, font);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView description = (TextView) dialogView.findViewById(R.id.dialog_description);
        TextView positionButton = (TextView) dialogView.findViewById(R.id.positive_button);

        title.setText(env.appPermissionSettingsPopupTitle);
        description.setText(msg);
        positionButton.setText(getResources().getString(R.string.ok));

        positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        title.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        description.setTextColor(title.getTextColors().withAlpha(200));
        positionButton.setTextColor(Color.parseColor(env.colors.getTintLight()));
        dialog.setView(dialogView);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 80);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    public void takePicture() {
        // The picker's pickImage returns the output path, which is kept in pickerPath so the
        // result can still be handled after the fragment is recreated.
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setImagePickerCallback(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(true);
        pickerPath = cameraPicker.pickImage();
    }

    private void complete() {
        // Photos are written to pre-data before navigation, as an empty list when the user
        // skipped.
        if (!skipped) {
            consultRequest.getPreData().setPhotos(strListToPhotos(imageUrls));
        } else {
            consultRequest.getPreData().setPhotos(new ArrayList<Photo>());
        }
        try {
            // When permissions must be asked, navigation waits for the camera-check branch of
            // onRequestPermissionsResult. Otherwise the updated request is handed to the host
            // activity before CameraCheckFragment replaces this screen. If the host is not
            // SdkMainActivity, the cast throws and the exception is only printed.
            if (shouldAskPermission()) {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                int permsRequestCode = REQUEST_PERMISSION_CAMERA_CHECK;
                requestPermissions(perms, permsRequestCode);
            } else {
                ((SdkMainActivity) getActivity()).setConsultRequest(consultRequest);
                replaceFragment(new CameraCheckFragment(), true, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkProfile() {

        boolean isAuhtNow = false;
        User user = null;
        Child child = null;
        try {
            // A missing pre-data value or patient type throws here, and the catch then treats the
            // patient as self.
            isChild = consultRequest.getPreData().getIsPatientSelfOrChild().equalsIgnoreCase("child");
        } catch (Exception e) {
            e.printStackTrace();
            isChild = false;
        }
        try {
            // For a child patient, the child is looked up by id in the current user's profile. Any
            // failure falls back to the signed-in user with no child.
            if (consultRequest.getPreData().getIsPatientSelfOrChild().equalsIgnoreCase("child")) {
                user = SubscriptionUtil.getChildById(consultRequest.getPreData().getChildId(), getUser());
                child = SubscriptionUtil.getChildById(consultRequest.getPreData().getChildId(), getUser());
            } else {
                user = getUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
            user = getUser();
            child = null;
        }
        if (user != null) {
            Dialog dialog = null;
            // Incomplete child profile. When the user's country string matches, the child goes to
            // the document upload for document type 1. Otherwise a "profile not completed" dialog
            // is shown and the flow stops.
            if (isChild && Utility.isIncomplete(child)) {
                if (user.getCountry() != null && user.getCountry().equalsIgnoreCase("United Arab Emirates")) {
                    isAuhtNow = true;
                }
                if (isAuhtNow) {
                    openDocument(1, child);
                } else {
                    String titleUp = env.uploadDocument.getErrorTitleProfileNotCompleted();
                    String descUp = env.uploadDocument.getErrorDescProfileNotCompleted();
                    String buttonOk = env.uploadDocument.getErrorButtonOk();
                    dialog = Utility.getDialog(getActivity(), titleUp, descUp, buttonOk, null, null, null);
                    dialog.show();
                }
            } else if (!Utility.isIncomplete(getUser())) {
                if ((user instanceof Child) || !DateUtils.isUnderAge(getUser().getProfile().getDateOfBirth())) {
                    checkMaintenanceClinic();
                } else {
                    String titleUp = env.appUnderageErrorTitle;
                    String descUp = env.appUnderageErrorBody;
                    String buttonOk = env.appUnderageErrorOk;
                    dialog = Utility.getDialog(getActivity(), titleUp, descUp, buttonOk, null, null, null);
                    dialog.show();
                }
            } else {
                // The account's own profile is incomplete. Photos are persisted first so they
                // survive the detour, and then the same country rule chooses between the document
                // upload and the error dialog.
                persistPhotos();
                if (user.getCountry() != null && user.getCountry().equalsIgnoreCase("United Arab Emirates")) {
                    isAuhtNow = true;
                }
                if (isAuhtNow) {
                    openDocument(1, null);
                } else {
                    String titleUp = env.uploadDocument.getErrorTitleProfileNotCompleted();
                    String descUp = env.uploadDocument.getErrorDescProfileNotCompleted();
                    String buttonOk = env.uploadDocument.getErrorButtonOk();
                    dialog = Utility.getDialog(getActivity(), titleUp, descUp, buttonOk, null, null, null);
                    dialog.show();
                }
            }
        } else {
            // With no user available, the profile is fetched again. getProfile re-enters
            // checkProfile once the profile arrives.
            getProfile();
        }

    }

    /**
     * Wraps each server file name in a Photo, keeping the order. A null list gives an empty list,
     * so pre-data always receives a non-null value.
     */
    private List<Photo> strListToPhotos(List<String> list) {
        List<Photo> photos = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                Photo photo = new Photo();
                photo.file = s;
                photos.add(photo);
            }
        }
        return photos;
    }

    /**
     * Inverse of strListToPhotos. It returns a new list, so later changes to it do not alter
     * pre-data until it is written back.
     */
    private ArrayList<String> photoToStringList(List<Photo> list) {
        ArrayList<String> files = new ArrayList<String>();
        if (list != null) {
            for (Photo photo : list) {
                files.add(photo.file);
            }
        }
        return files;
    }

    private void loadImages() {
        // Clears and rebuilds the strip from pre-data on every call. The label shows the count in
        // parentheses, for example "(2)" appended to the configured attach text for two photos.
        llImages.removeAllViews();
        imageUrls = photoToStringList(consultRequest.getPreData().getPhotos());
        if (imageUrls.size() > 0) {
            attached.setVisibility(View.VISIBLE);
            attached.setText(env.appStepPhotoAttachPhoto + "(" + imageUrls.size() + ")");
        } else {
            attached.setVisibility(View.GONE);
        }
        // Photos or text show the complete button, and no photos with no text show skip.
        if (imageUrls.size() > 0 || etSymptomsDesc.getText().length() > 0) {
            skip.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);
        } else if (imageUrls.size() == 0) {
            skip.setVisibility(View.VISIBLE);
            complete.setVisibility(View.GONE);
        }
        for (final String url : imageUrls) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.attached_image_layout, null);
            RoundedImageView image = layout.findViewById(R.id.iv_attached_image);
            ImageView delImg = layout.findViewById(R.id.iv_del_attached_image);
            // Each server file name is loaded as an image URL with Picasso, with the same
            // placeholder drawable shown while loading and on error.
            Picasso.with(getContext()).load(url).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(image);
            // Inserting at index 0 places the most recently uploaded photo first in the strip.
            llImages.addView(layout, 0);
            delImg.setOnClickListener((View v) -> {
                final AppDialog dialog = new AppDialog.AppDialogBuilder(getActivity(), R.style.DialogTheme).create();
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_two_btn, null);
                FontManager.setContainerTypeface(dialogView, font);
                TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
                TextView description = (TextView) dialogView.findViewById(R.id.dialog_description);
                TextView positionButton = (TextView) dialogView.findViewById(R.id.positive_button);
                TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative_button);

                title.setText(env.appDeletePhotoPopUpTitle);
                description.setText(env.appDeletePhotoPopUpDescription);
                positionButton.setText(env.appDeletePhotoPopUpButtonPositive);
                negativeButton.setText(env.appDeletePhotoPopUpButtonNegative);
                positionButton.setOnClickListener((View positiveV) -> {
                    // remove by value deletes the first matching name only, so when the same name
                    // appears twice, one entry remains. Pre-data is updated before loadImages so
                    // the rebuild reflects the deletion.
                    imageUrls.remove(url);
                    consultRequest.getPreData().setPhotos(strListToPhotos(imageUrls));
                    loadImages();
                    dialog.dismiss();
                });
                negativeButton.setOnClickListener((View negativeV) -> {
                    dialog.dismiss();
                });
                title.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                description.setTextColor(title.getTextColors().withAlpha(200));
                positionButton.setTextColor(Color.parseColor(env.colors.getTintLight()));
                negativeButton.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                dialog.setView(dialogView);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 80);
                dialog.getWindow().setBackgroundDrawable(insetDrawable);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            });
        }
    }

    /**
     * Click handlers created in onViewCreated. They are fields so the upload callbacks can
     * reattach the same instances after disabling the buttons.
     */
    public View.OnClickListener compl;
    public View.OnClickListener upl;
    public View.OnClickListener tk;

    private void getProfileUpdate() {
        // Fetches the profile only to refresh Constants.USER. A non-success response shows an
        // error dialog with an empty message, and offline shows the connection error without a
        // request.
        showProgress();
        Call<User> call = RestClient.getInstance().getProfile();
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (!isAdded()) {
                        hideProgress();
                        return;
                    }
                    if (response.isSuccessful()) {
                        Logger.d(getClass().getName(), "ress \n" + response.body());
                        User user = response.body();
                        Constants.USER = user;
                    } else {
                        DialogUtil.showErrorDialog(getActivity(), "");
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    hideProgress();
                    if (!isAdded()) {
                        return;
                    }

                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Same fetch as getProfileUpdate, but a successful response while attached calls checkProfile
     * again, continuing the flow that found no user. The failure path shows its dialog without
     * checking attachment.
     */
    private void getProfile() {
        showProgress();
        Call<User> call = RestClient.getInstance().getProfile();
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (isAdded()) {
                        if (response.isSuccessful()) {
                            Logger.d(getClass().getName(), "ress \n" + response.body());
                            User user = response.body();
                            Constants.USER = user;
                            checkProfile();
                        } else {
                            DialogUtil.showErrorDialog(getActivity(), "");
                        }
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Asks the server for pre-call values. A false status shows the maintenance dialog. A true
     * status with an open clinic calls complete(), and a closed clinic shows the closed-clinic
     * dialog.
     */
    private void checkMaintenanceClinic() {
        if (NetworkConnection.isOnline(getContext())) {
            showProgress();
            Call<PreCallValues> call = RestClient.getInstance().getPreCallValues();
            call.enqueue(new Callback<PreCallValues>() {
                @Override
                public void onResponse(Call<PreCallValues> call, Response<PreCallValues> response) {
                    hideProgress();
                    try {
                        if (response.isSuccessful()) {
                            PreCallValues values = response.body();
                            if (response.body().getStatus()) {
                                ClinicInfo clinicInfo = response.body().getClinicInfo();
                                if (clinicInfo.getOpen()) {
                                    complete();
                                } else {
                                    showClinicClosedDialog(clinicInfo);
                                }
                            } else {
                                showMaintenanceDialog();
                            }
                            // The complete button is re-enabled after each handled outcome,
                            // including failures and offline. An exception thrown inside the
                            // success branch skips this line.
                            complete.setEnabled(true);
                        } else {
                            complete.setEnabled(true);
                            String msg = "";
                            try {
                                if (response != null && response.errorBody() != null) {
                                    // Error bodies are handled as in the upload callback: the
                                    // "detail" text is shown, and the two session messages also
                                    // trigger logout.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    msg = jObjError.getString("detail");
                                    if (msg.equalsIgnoreCase("Invalid token.") || msg.equalsIgnoreCase("You have been logged in from another device.")) {
                                        logout();
                                    }
                                }
                                DialogUtil.showErrorDialog(getActivity(), msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PreCallValues> call, Throwable t) {
                    hideProgress();
                    complete.setEnabled(true);
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });
        } else {
            complete.setEnabled(true);
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    private void openDocument(int docId, Child child) {
        // Document types are read from stored JSON under "doc_types", defaulting to "[]", in which
        // case nothing happens. Each type whose id matches docId replaces this screen with an
        // upload fragment built from the child's or user's matching document JSON and the child
        // id, or null when there is no child.
        List<DocumentType> docTypes = (List<DocumentType>) (List) Utility.jsonToPojo(tinydb.getString("doc_types", "[]"), new TypeToken<List<DocumentType>>() {
        }.getType(), gson);
        for (DocumentType docType : docTypes) {
            if (docId == docType.getId()) {
                replaceFragment(UploadDocumentFragment.getInstance(docId,
                        Utility.getDocJson(docType.getName(), child != null ? child.getProfile().getDocuments() : getUser().getProfile().getDocuments(), gson),
                        child != null ? Long.valueOf(child.getId()) : null), false, true);
            }
        }
    }

    private void updateAnalytics(AnalyticsEvents.EVENT_ENUMS event, String status) {
        // Posts the given event with a single status property.
        HashMap<String, Object> params = new HashMap<>();
        params.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(event, params);
    }

    public void updateAnalytics() {

        // The status is derived from button visibility, not from which button was pressed. For
        // example, with two photos the complete button is showing, so "Complete" is sent even when
        // the event comes from the skip listener.
        boolean isPhotoAdded = imageUrls.size() > 0;
        boolean isSymptomsAdded = !etSymptomsDesc.getText().toString().isEmpty();
        String status;
        if (skip.getVisibility() == View.GONE && complete.getVisibility() != View.GONE) {
            status = "Complete";
        } else {
            status = "Skip";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(AnalyticsEvents.AnalyticsEventsName.PhotoAdded, isPhotoAdded);
        params.put(AnalyticsEvents.AnalyticsEventsName.SymptomsAdded, isSymptomsAdded);
        params.put(AnalyticsEvents.AnalyticsEventsName.buttonStatus, status);

        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_SYMPTOMS_AND_PHOTOS, params);

    }

    //for analytics
    public String getCurrentDate() {
        // Returns the date in day/month/year form prefixed with "Current Date : ".
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return "Current Date : " + simpleDateFormat.format(calander.getTime());
    }

    /**
     * Builds a local JSON object with the date text, an HH:mm:ss time, whether any photo is
     * attached, and the photo count. A JSONException only writes a debug log line.
     */
    public void callMixPanelEvent() {
        boolean isphotoAdded;
        if (imageUrls.size() > 0) isphotoAdded = true;
        else isphotoAdded = false;


        // for MixPanel configuration
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String timeStamp = timeFormat.format(date);

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("date", getCurrentDate());
            object.put("hah_time", timeStamp);
            object.put("Photos", isphotoAdded);
            object.put("Number Of Photos", imageUrls.size());


        } catch (JSONException e) {
            Log.d("SelectedSymtomStarted", "object could not be created for Mixpanel");
        }
    }
}
