/*
 * Lets a patient, or a child on their account, fill in an insurance card, Emirates ID or passport:
 * name, ID number and nationality fields, plus front and back images (front only for passports).
 * Images come from the gallery or from a live camera preview whose text recognition prefills
 * Emirates ID fields. Each picture is cropped and uploaded, and the returned URL is stored in both
 * urls and uploadDocumentResponse. Done creates the document, replaces a stored one by deleting it
 * first, or for an Emirates ID saves a missing-document reason on the profile. After a successful
 * save, a clinic availability check decides the next screen.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.adapters.DocumentPagerAdapter;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.DocInformation;
import com.evmeria.patient.sdk.model.DocumentRequest;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.Profile;
import com.evmeria.patient.sdk.model.TextWatcherAbstract;
import com.evmeria.patient.sdk.model.UploadDocumentResponse;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.ocr.CameraSource;
import com.evmeria.patient.sdk.ocr.CameraSourcePreview;
import com.evmeria.patient.sdk.ocr.GraphicOverlay;
import com.evmeria.patient.sdk.ocr.OcrGraphic;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.SubscriptionUtil;
import com.evmeria.patient.sdk.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;
import androidx.fragment.app.FragmentActivity;
import unnamed.CheckBoxTinter;
import unnamed.ImageUtil;
import unnamed.PermissionChecker;

/**
 * Serves as the text recognizer's processor, the capture callback and the Retrofit callback for
 * document creation, so receiveDetections, onPictureTaken and onResponse/onFailure are entered
 * from those three sources.
 */
public class UploadDocumentFragment extends SdkCoreFragment implements Detector.Processor<TextBlock>, CameraSource.PictureCallback, Callback<UploadDocumentResponse> {

    public static final String TAG = UploadDocumentFragment.class.getName();
    public static final String ARG_DOC_TYPE = "doc_type";
    public static final String ARG_DOC = "doc_url";
    public static final String ARG_CHILD_ID = "child_id";
    public static final int REQUEST_PERMISSION_STORAGE = 1001;
    public static final int REQUEST_PERMISSION_CAMERA = 1002;
    public static final int REQ_COUNTRY_RESIDENCY = 1002;
    /**
     * Code checked in onActivityResult for a capture screen that returns recognised strings
     * prefixed eid:, eidfn: or eidn: together with an image Uri.
     */
    public static final int RC_OCR_CAPTURE = 9003;
    /**
     * Names the side the next upload fills: true writes urls[0] and the front image, false writes
     * urls[1] and the back image. The page listener sets it from the selected page, and upload()
     * resets it to true after a back image.
     */
    public boolean isFront = true;

    /**
     * Replaced by a new adapter whenever urls change, since upload() sets a fresh one rather than
     * notifying the old one.
     */
    public DocumentPagerAdapter pagerAdapter;
    /**
     * 0 is an insurance card, 1 an Emirates ID and 2 a passport, going by the titles and hints
     * chosen in onCreateView. Type 2 is the only type without a back image.
     */
    public int docType;
    /**
     * True when uploadDocumentResponse carries a server id; Done then deletes that document before
     * creating the new one.
     */
    public boolean docExists = false;
    /**
     * The signed-in user or the selected child; its name, country and profile prefill a new
     * document.
     */
    public User user;
    public boolean fragmentRemoved = false;
    /**
     * Working copy of the document: it holds uploaded image URLs and, after selectNationality, the
     * typed name and id, and it is replaced by the server's reply after creation.
     */
    public UploadDocumentResponse uploadDocumentResponse;
    /**
     * Image URLs fed to DocumentPagerAdapter, index 0 front and index 1 back. An empty string
     * marks a side not yet uploaded, and passports get only one entry.
     */
    public ArrayList<String> urls = new ArrayList<>();
    public TextInputLayout tilFullName;
    public TextInputLayout tilNationality;
    public TextInputLayout tilId;
    public Button btnDone;
    /**
     * When true, a successful save closes this screen instead of running the clinic check.
     */
    public boolean isFromReport = false;
    /**
     * -1 means the signed-in user. Any other value is a child id, which selects the child's
     * record, adds child_id to requests and keeps patched profiles out of the local user cache.
     */
    public long childId = -1;
    /**
     * Set by selectNationality so that the next onResume reads the chosen country from the
     * activity once, then cleared.
     */
    public boolean isFromSelectCountryScreen = false;

    //OCR
    public CameraSourcePreview cameraSourcePreview;
    public CameraSource cameraSource;
    public GraphicOverlay<OcrGraphic> graphicOverlay;
    /**
     * Compiled only when docType is 1; validate and receiveDetections use these patterns only for
     * that type.
     */
    public Pattern emirateIdPattern;
    public Pattern emirateIdNamePattern;
    public Pattern emirateIdNationalityPattern;
    /**
     * Whole-string match: 784, then a 4-digit group, a 7-digit group and one digit, all
     * dash-separated. That makes 18 characters, the same as the length filter on the ID field.
     */
    public static final String EMIRATE_ID_REGEX = "^784-[0-9]{4}-[0-9]{7}-[0-9]{1}$";
    /**
     * A recognised text block must start with this label to match; receiveDetections strips the
     * label and trims the rest.
     */
    public static final String EMIRATE_ID_NAME_REGEX = "^Name:.*$";
    public static final String EMIRATE_ID_NATIONALITY_REGEX = "^Nationality:.*$";
    public FrameLayout flCameraSourcePreview;
    public CheckBox cbDocumentNotAvailable;
    public Spinner spinnerUnavailabilityReason;
    public LinearLayout llUnavailabilityReason;
    public TextView tvUnavailabilityReason;
    public ViewPager viewPager;
    public LinearLayout llUploadDocumentPage;
    public String Started = AnalyticsEvents.AnalyticsEventsName.EventEntered;
    public String Completed = AnalyticsEvents.AnalyticsEventsName.EventCompleted;

    /**
     * The child id is stored only when non-null, so onCreate falls back to -1 and treats the
     * document as the signed-in user's. is_from_report is not set, so it reads as false.
     */
    public static UploadDocumentFragment getInstance(int type, String url, Long child_id) {
        UploadDocumentFragment uploadDocumentFragment = new UploadDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_DOC_TYPE, type);
        bundle.putString(ARG_DOC, url);
        if (child_id != null) {
            bundle.putLong(ARG_CHILD_ID, child_id);
        }
        uploadDocumentFragment.setArguments(bundle);
        return uploadDocumentFragment;
    }

    /**
     * Same as the three-argument factory, but also stores is_from_report, which makes a successful
     * save pop this screen.
     */
    public static UploadDocumentFragment getInstance(int type, String url, Long child_id, boolean isFromReport) {
        UploadDocumentFragment uploadDocumentFragment = new UploadDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_DOC_TYPE, type);
        bundle.putString(ARG_DOC, url);
        if (child_id != null) {
            bundle.putLong(ARG_CHILD_ID, child_id);
        }
        bundle.putBoolean("is_from_report", isFromReport);
        uploadDocumentFragment.setArguments(bundle);
        return uploadDocumentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing is_from_report and child_id arguments fall back to false and -1.
        if (getArguments() != null) {
            isFromReport = getArguments().getBoolean("is_from_report", false);
            docType = getArguments().getInt(ARG_DOC_TYPE);
            childId = getArguments().getLong(ARG_CHILD_ID, -1);
        }
        // Child ids resolve through SubscriptionUtil against the signed-in user's record.
        if (childId == -1)
            user = getUser();
        else
            user = SubscriptionUtil.getChildById(childId, getUser());
        ((SdkMainActivity) getActivity()).setCountryName(user.getCountry());
        // Parses the stored document JSON; onCreateView treats a null result as a new document.
        uploadDocumentResponse = Utility.jsonToPojo(getArguments().getString(ARG_DOC), UploadDocumentResponse.class, gson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upload_document, container, false);
        initViews(v);
        FontManager.setContainerTypeface(v, FontManager.getTypeface(getContext(), "fonts/font_regular"));
        // A null response means a new document, prefilled from the user. Otherwise docExists is
        // set (for a stored one), the fields come from the stored information, and Done later
        // replaces that document.
        if (uploadDocumentResponse == null) {
            uploadDocumentResponse = new UploadDocumentResponse();
            if (user.getFirstName() != null && user.getLastName() != null) {
                tilFullName.getEditText().setText((user.getFirstName() + " " + user.getLastName()).trim());
            }
            if (user.getCountry() != null) {
                tilNationality.getEditText().setText(user.getCountry());
            }
            try {
                // Only Emirates IDs take the government id from the white-label profile data. A
                // null anywhere along the profile chain throws, the exception is caught and the
                // field stays empty.
                if (user.getProfile().getWhiteLabelData().getGovtIdNum() != null && docType == 1) {
                    StringBuilder mstr = new StringBuilder(user.getProfile().getWhiteLabelData().getGovtIdNum());
                    // A bare 15-character id gets dashes at 3, 8 and 16, each index counting the
                    // dashes inserted before it. 784123412345671 becomes 784-123412345671, then
                    // 784-1234-12345671, then 784-1234-1234567-1, the 18-character form the regex
                    // expects.
                    if (user.getProfile().getWhiteLabelData().getGovtIdNum().length() == 15 && !user.getProfile().getWhiteLabelData().getGovtIdNum().contains("-")) {
                        mstr.insert(3, "-");
                        mstr.insert(8, "-");
                        mstr.insert(16, "-");
                    }
                    tilId.getEditText().setText(mstr.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A response kept from before a trip to the country screen has no id yet.
            docExists = uploadDocumentResponse.getId() != null;
            if (uploadDocumentResponse.getInformation().getFullName() != null) {
                tilFullName.getEditText().setText(uploadDocumentResponse.getInformation().getFullName());
            }
            if (uploadDocumentResponse.getInformation().getIdentityNumber() != null) {
                tilId.getEditText().setText(uploadDocumentResponse.getInformation().getIdentityNumber());
            }
            if (uploadDocumentResponse.getInformation().getNationality() != null) {
                tilNationality.getEditText().setText(uploadDocumentResponse.getInformation().getNationality());
            }
        }

        // upload, validate, createDocument and selectNationality call getInformation() without
        // null checks, so an empty DocInformation is attached here.
        if (uploadDocumentResponse.getInformation() == null)
            uploadDocumentResponse.setInformation(new DocInformation());

        tvUnavailabilityReason.setText(env.appUploadEidUnavailabilityLabel);
        cbDocumentNotAvailable.setText(env.appUploadEidMissingCheck);

        // Rebuilt on every view creation, so a return from the country screen shows the images
        // already uploaded. Passports get only the front slot, so their pager has one page.
        urls.clear();
        if (uploadDocumentResponse.getInformation().getFrontImage() != null)
            urls.add(uploadDocumentResponse.getInformation().getFrontImage());
        else
            urls.add("");

        if (docType != 2 && uploadDocumentResponse.getInformation().getBackImage() != null)
            urls.add(uploadDocumentResponse.getInformation().getBackImage());
        else if (docType != 2)
            urls.add("");

        // The two-dot page indicator is shown only for two-sided documents.
        if (docType != 2)
            llUploadDocumentPage.setVisibility(View.VISIBLE);
        else
            llUploadDocumentPage.setVisibility(View.GONE);
        pagerAdapter = new DocumentPagerAdapter(getContext(), urls, this, docType);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dot 0 and dot 1 follow the selected page, and isFront follows too, so the next
                // picture replaces the side being shown.
                if (position == 0) {
                    isFront = true;
                    llUploadDocumentPage.getChildAt(0).setBackgroundResource(R.drawable.green_circle_page_selected);
                    llUploadDocumentPage.getChildAt(1).setBackgroundResource(R.drawable.green_circle_page_unselected);
                    //position =1 for emirates id back
                } else {
                    isFront = false;
                    llUploadDocumentPage.getChildAt(0).setBackgroundResource(R.drawable.green_circle_page_unselected);
                    llUploadDocumentPage.getChildAt(1).setBackgroundResource(R.drawable.green_circle_page_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, env.appEmiratesIdMissingReasons);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnavailabilityReason.setAdapter(spinnerArrayAdapter);

        tilFullName.setEnabled(true);
        tilFullName.getEditText().setEnabled(true);
        tilId.setEnabled(true);
        tilId.getEditText().setEnabled(true);
        tilNationality.setEnabled(true);

        // Ticking "not available" closes a running camera preview and shows the reason picker. The
        // three text layouts stay disabled while it is ticked and are enabled again when it is
        // cleared.
        cbDocumentNotAvailable.setOnCheckedChangeListener((b, c) -> {
            boolean enable = false;
            if (c) {
                if (flCameraSourcePreview.getVisibility() == View.VISIBLE) {
                    cameraSourcePreview.release();
                    flCameraSourcePreview.setVisibility(View.GONE);
                }
                llUnavailabilityReason.setVisibility(View.VISIBLE);
            } else {
                enable = true;

                llUnavailabilityReason.setVisibility(View.GONE);
            }
            tilFullName.setEnabled(enable);
            tilId.setEnabled(enable);
            tilNationality.setEnabled(enable);
        });

        btnDone.setOnClickListener(view -> {
                    // Done has four meanings, tried in order. While the live preview replaces the
                    // pager, it takes a picture. For an Emirates ID marked not available, it saves
                    // the reason on the profile, deleting any stored document first. For an
                    // existing document, it deletes and then recreates it. Otherwise it validates
                    // and creates. The delete-then-create path reaches createDocument without
                    // calling validate.
                    if (cameraSourcePreview.getVisibility() == View.VISIBLE && viewPager.getVisibility() != View.VISIBLE) {
                        cameraSource.takePicture(null, this);
                    } else if (docType == 1 && cbDocumentNotAvailable.isChecked()) {
                        if (docExists)
                            deleteDocument(true);
                        else
                            patchProfile(null, true);
                    } else if (docExists)
                        deleteDocument(false);
                    else {
                        if (validate())
                            createDocument();
                    }
                }
        );
        // Tapping nationality opens the country list rather than relying on typing.
        tilNationality.getEditText().setOnClickListener(view -> selectNationality());
        tilFullName.setHint(env.appEreferralFullname);

        tilNationality.setHint(env.appEreferralNationality);

        if (docType == 1) {
            // A child's document gets the custom title, with the child's first name in place of
            // <name>.
            changeTitle(childId == -1 ? env.appEReferralEmiratesIdTitle : env.appUploadDocumentEidCustomTitle.replace("<name>", user.getFirstName()));
            tilId.setHint(env.appEReferralEmiratesId);
            emirateIdPattern = Pattern.compile(EMIRATE_ID_REGEX);
            emirateIdNamePattern = Pattern.compile(EMIRATE_ID_NAME_REGEX);
            emirateIdNationalityPattern = Pattern.compile(EMIRATE_ID_NATIONALITY_REGEX);
            // The 18-character cap fits the dashed form, for example 784-1234-1234567-1.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(18);
            tilId.getEditText().setFilters(filterArray);
            tilId.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            if (!docExists) {
                cbDocumentNotAvailable.setVisibility(View.VISIBLE);
                // Restores a previously saved missing reason: the box is ticked and the spinner
                // selects the option that matches the reason, ignoring case.
                if (user.getProfile().getEmiratesMissingReason() != null && !user.getProfile().getEmiratesMissingReason().equals("")) {
                    cbDocumentNotAvailable.setChecked(true);
                    llUnavailabilityReason.setVisibility(View.VISIBLE);
                    int spinnerPosition = -1;
                    for (String value : env.appEmiratesIdMissingReasons) {
                        if (value.equalsIgnoreCase(user.getProfile().getEmiratesMissingReason())) {
                            spinnerPosition = env.appEmiratesIdMissingReasons.indexOf(value);
                            break;
                        }
                    }
                    try {
                        // A saved reason not found in the list is appended and selected. With
                        // three options, it becomes entry 3 of four.
                        if (spinnerPosition == -1) {
                            spinnerArrayAdapter.add(user.getProfile().getEmiratesMissingReason());
                            spinnerArrayAdapter.notifyDataSetChanged();
                            spinnerPosition = spinnerArrayAdapter.getCount() - 1;
                        }
                        spinnerUnavailabilityReason.setSelection(spinnerPosition >= 0 ? spinnerPosition : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (docType == 2) {
            changeTitle(childId == -1 ? env.appEReferralPassportTitle : env.appUploadDocumentPassportCustomTitle.replace("<name>", user.getFirstName()));
            tilId.setHint(env.appEReferralPassport);
        } else if (docType == 0) {
            changeTitle(childId == -1 ? env.appEReferralInsuranceTitle : env.appUploadDocumentIsuranceIdCustomTitle.replace("<name>", user.getFirstName()));
            tilId.setHint(env.appEreferralInsurance);
        }

        btnDone.setText(env.appEreferalLabelDone);
        // Name and nationality share this watcher. Each change re-evaluates whether the
        // not-available box may show, and clears errors on filled fields.
        TextWatcher checkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkDocNotAvailable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        //Format the EID
        tilId.getEditText().addTextChangedListener(new TextWatcherAbstract() {
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                checkDocNotAvailable();
                if (docType == 1) {
                    // For Emirates IDs, a dash is added when the text reaches 3, 8 or 16
                    // characters while typing forward (count > before means more characters were added
                    // than removed). Deleting back past a dash therefore doesn't add it again. The
                    // setText call re-enters this method at length 4, 9 or 17, so it stops there.
                    if ((charSequence.length() == 3 || charSequence.length() == 8 || charSequence.length() == 16) && count > before) {
                        tilId.getEditText().setText(charSequence + "-");
                        tilId.getEditText().setSelection(tilId.getEditText().getText().length());
                    }
                }
            }
        });
        tilFullName.getEditText().addTextChangedListener(checkWatcher);
        tilNationality.getEditText().addTextChangedListener(checkWatcher);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and camera pictures both crop into this one cache file per type (doc_1.jpg for
        // an Emirates ID), so each crop overwrites the previous one.
        String fileName = "doc_" + docType + ".jpg";
        // A gallery pick hands the chosen Uri to the cropper, which writes into the cache file and
        // comes back as REQUEST_CROP.
        if (requestCode == ImageUtil.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            try {
                Uri source = data.getData();
                File file = new File(getContext().getCacheDir(), fileName);
                Uri destination = Uri.fromFile(file);
                ImageUtil.of(source, destination).start(getContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Unable to load file", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ImageUtil.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Crop result: the file the cropper wrote is uploaded for the side isFront names.
            File file = new File(getContext().getCacheDir(), fileName);
            upload(file);
        } else if (requestCode == RC_OCR_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS && data != null && data.getData() != null) {
                // Each recognised string carries a prefix naming its field, and only Emirates ID
                // screens use them. The returned image is uploaded whether or not any strings came
                // back.
                ArrayList<String> information = data.getStringArrayListExtra("String");
                if (information != null) {
                    if (information.size() > 0 && docType == 1) {
                        for (String s : information) {
                            if (s.startsWith("eid:")) {
                                tilId.getEditText().setText(s.replace("eid:", ""));
                            } else if (s.startsWith("eidfn:")) {
                                tilFullName.getEditText().setText(s.replace("eidfn:", ""));
                            } else if (s.startsWith("eidn:")) {
                                tilNationality.getEditText().setText(s.replace("eidn:", ""));
                            }
                        }
                    }
                }
                File file = new File(data.getData().getPath());
                upload(file);

            } else {
                Toast.makeText(getContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_COUNTRY_RESIDENCY) {
            data.getStringExtra("country_name");
            tilNationality.setHint("");
            tilNationality.getEditText().setText("asdasd");
        }
    }

    /**
     * Public entry to the camera-or-gallery dialog.
     */
    public void edit() {
        pictureDialog();
    }

    /**
     * Assigns every view field, so it must run before anything else in onCreateView touches a
     * view. Colours come from env.colors strings passed to Color.parseColor.
     */
    public void initViews(View view) {
        btnDone = view.findViewById(R.id.btn_upload_document_done);
        viewPager = view.findViewById(R.id.upload_document_view_pager);
        tilFullName = view.findViewById(R.id.til_upload_document_fullname);
        tilNationality = view.findViewById(R.id.til_upload_document_nationality);
        tilId = view.findViewById(R.id.til_upload_document_id);
        cameraSourcePreview = view.findViewById(R.id.csp_upload_document);
        graphicOverlay = view.findViewById(R.id.graphic_overlay_upload_document);
        flCameraSourcePreview = view.findViewById(R.id.fl_upload_document_csp);
        cbDocumentNotAvailable = view.findViewById(R.id.cb_upload_document_not_available);
        tvUnavailabilityReason = view.findViewById(R.id.tv_upload_document_unavailability_reason);
        spinnerUnavailabilityReason = view.findViewById(R.id.spinner_upload_document_unavailability_reason);
        llUnavailabilityReason = view.findViewById(R.id.ll_upload_document_unavailability_reason);
        llUploadDocumentPage = view.findViewById(R.id.ll_upload_document_page);

        btnDone.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        btnDone.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));

        tilFullName.getEditText().setTextColor(Color.parseColor(env.colors.getDescNormalTextLight()));
        tilFullName.getEditText().setHintTextColor(Color.parseColor(env.colors.getTitleTextLight()));

        tilNationality.getEditText().setTextColor(Color.parseColor(env.colors.getDescNormalTextLight()));
        tilNationality.getEditText().setHintTextColor(Color.parseColor(env.colors.getTitleTextLight()));

        tilId.getEditText().setTextColor(Color.parseColor(env.colors.getDescNormalTextLight()));
        tilId.getEditText().setHintTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        tvUnavailabilityReason.setTextColor(tilId.getEditText().getTextColors().withAlpha(200));
        cbDocumentNotAvailable.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        ColorStateList myColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-Color.parseColor(env.colors.getTintLight())},
                        new int[]{Color.parseColor(env.colors.getTintLight())}
                },
                new int[]{
                        getResources().getColor(R.color.greyDarkDisabled),
                        Color.parseColor(env.colors.getTintLight())}
        );
        CheckBoxTinter.setButtonTintList(cbDocumentNotAvailable, myColorStateList);
    }

    private void pictureDialog() {
        final AppDialog actionsDialog = new AppDialog.AppDialogBuilder(getContext()).create();
        View v = getActivity().getLayoutInflater().inflate(R.layout.take_document_picture_layout, null);
        FontManager.setContainerTypeface(v, FontManager.getTypeface(getContext(), "fonts/font_regular"));
        Button btn_camera = v.findViewById(R.id.btn_take_document_picture_dialog_camera);
        btn_camera.setText(env.appStepPhotoTakePhoto);
        // toggleTakePhoto(true) swaps the pager for the live preview; Done then takes the picture.
        btn_camera.setOnClickListener(view -> {
            actionsDialog.dismiss();
            toggleTakePhoto(true);
        });
        Button btn_gallery = v.findViewById(R.id.btn_take_document_picture_dialog_gallery);
        btn_gallery.setText(env.appStepPhotoUploadPhoto);
        btn_gallery.setOnClickListener(view -> {
            actionsDialog.dismiss();
            try {
                // On Android 6 and later without storage permission, the permission is requested
                // and the dialog closes. The gallery opens directly only when the permission is
                // already held.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
                } else {
                    ImageUtil.pickImage(getContext(), this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        btn_camera.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btn_camera.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        btn_gallery.setTextColor(Color.parseColor(env.colors.getTintLight()));
        btn_gallery.setBackground(Utility.getCustomDrawableShape(Color.parseColor(env.colors.getBaseBackgroundLight()), Color.parseColor(env.colors.getTintLight())));
        actionsDialog.setView(v);
        ColorDrawable inset = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(inset, 80);
        actionsDialog.getWindow().setBackgroundDrawable(insetDrawable);
        actionsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        actionsDialog.show();
    }

    /**
     * Pops this screen and moves to CameraCheckFragment; any exception from the fragment change is
     * caught and printed.
     */
    private void complete() {
        try {
            removeCurrentFragment();
            replaceFragment(new CameraCheckFragment(), true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file as the multipart field "file" and reads the URL from the "file" field of the
     * JSON reply. The URL is stored for the side isFront names when the reply arrives, not when
     * the call is made. Offline, only the network error dialog shows.
     */
    private void upload(File file) {
        if (NetworkConnection.isOnline(getContext())) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Call<Object> call = RestClient.getInstance().upload(body);
            showProgress();
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    hideProgress();
                    if (response.isSuccessful()) {
                        // The body arrives as a generic Object, so it is serialised again with
                        // gson and parsed as a JSON object to read "file".
                        String responseString = gson.toJson(response.body());
                        JsonObject stringObject = new JsonParser().parse(responseString).getAsJsonObject();
                        String urlString = stringObject.get("file").getAsString();
                        if (isFront) {
                            urls.set(0, urlString);
                            uploadDocumentResponse.getInformation().setFrontImage(urlString);
                        } else {
                            urls.set(1, urlString);
                            uploadDocumentResponse.getInformation().setBackImage(urlString);

                        }

                        // A fresh adapter makes the pager show the new URL, and the pager, hidden
                        // while the preview was open, is made visible again.
                        pagerAdapter = new DocumentPagerAdapter(getContext(), urls, UploadDocumentFragment.this, docType);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setVisibility(View.VISIBLE);
                        // After a front image, the pager moves to the back page, and the page
                        // listener then sets isFront to false. After a back image, it returns to
                        // the front and sets isFront and the dots directly.
                        if (docType != 2) {
                            if (isFront) {
                                viewPager.setCurrentItem(1, true);
                            } else {
                                viewPager.setCurrentItem(0, true);
                                isFront = true;
                                llUploadDocumentPage.getChildAt(0).setBackgroundResource(R.drawable.green_circle_page_selected);
                                llUploadDocumentPage.getChildAt(1).setBackgroundResource(R.drawable.green_circle_page_unselected);
                            }
                        }
                    } else {
                        // A non-2xx reply offers Retry, which sends the same file again, or
                        // Cancel.
                        FragmentActivity activity = getActivity();
                        final AppDialog retryDialog = new AppDialog.AppDialogBuilder(activity).create();
                        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_text_dialog, null);
                        FontManager.setContainerTypeface(v, FontManager.getTypeface(getActivity(), "fonts/font_regular"));
                        TextView tvContent = v.findViewById(R.id.tv_custom_dialog_content);
                        tvContent.setText("Failed to upload image");
                        Button btnPositive = v.findViewById(R.id.btn_custom_code_dialog_positive);
                        btnPositive.setText("Retry");
                        btnPositive.setOnClickListener(view -> {
                            upload(file);
                            retryDialog.dismiss();
                        });
                        tvContent.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                        tvContent.setTextColor(tvContent.getTextColors().withAlpha(200));
                        btnPositive.setTextColor(Color.parseColor(env.colors.getTintLight()));
                        v.findViewById(R.id.view_custom_code_dialog_divider_v).setVisibility(View.VISIBLE);
                        Button btnNegative = v.findViewById(R.id.btn_custom_code_dialog_negative);
                        btnNegative.setVisibility(View.VISIBLE);
                        btnNegative.setText("Cancel");
                        btnNegative.setOnClickListener(view -> {
                            retryDialog.dismiss();
                        });
                        retryDialog.setView(v);
                        ColorDrawable inset = new ColorDrawable(Color.TRANSPARENT);
                        InsetDrawable insetDrawable = new InsetDrawable(inset, 80);
                        retryDialog.getWindow().setBackgroundDrawable(insetDrawable);
                        retryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        retryDialog.show();
                }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
                }
            });
        } else
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
    }

    /**
     * Collects every error before returning, so all failing fields are marked at once. An Emirates
     * ID must match the dashed regex, and name and nationality must be non-empty. The front image
     * must be a non-empty URL, and so must the back image for every type except passports.
     */
    private boolean validate() {
        boolean error = false;
        if (docType == 1 && cbDocumentNotAvailable.isChecked()) {
            if (spinnerUnavailabilityReason.getSelectedItem().toString().equals("")) {
                Toast.makeText(getContext(), "Select a reason", Toast.LENGTH_SHORT).show();
                error = true;
            }
            return !error;
        }

        if (docType == 1 && !cbDocumentNotAvailable.isChecked() && !emirateIdPattern.matcher(tilId.getEditText().getText().toString()).matches()) {
            tilId.setError(env.uploadDocErrorEmiratesID);
            error = true;
        }

        if (tilFullName.getEditText().getText().length() == 0) {
            tilFullName.setError(env.appEreferalFullnameErrorRequired);
            error = true;
        } else {
            tilFullName.setError("");
        }

        if (tilNationality.getEditText().getText().length() == 0) {
            tilNationality.setError(env.appEreferalNationalityErrorRequired);
            error = true;
        } else {
            tilNationality.setError("");
        }

        if (docType != 2 && (uploadDocumentResponse.getInformation().getBackImage() == null || uploadDocumentResponse.getInformation().getBackImage().equals(""))) {
            Toast.makeText(getContext(), env.appDocumentsBackRequiredError, Toast.LENGTH_SHORT).show();
            error = true;
        }
        if (uploadDocumentResponse.getInformation().getFrontImage() == null || uploadDocumentResponse.getInformation().getFrontImage().equals("")) {
            Toast.makeText(getContext(), env.appDocumentsFrontRequiredError, Toast.LENGTH_SHORT).show();
            error = true;
        }

        return !error;
    }

    /**
     * Creates the camera source on first use, then checks the camera permission. Without it, the
     * permission is requested and onRequestPermissionsResult comes back in through
     * toggleTakePhoto(true) once it is granted.
     */
    private void startCameraSource() {
        if (cameraSource == null)
            createCameraSource(true, false);
        try {
            if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                return;
            }
            cameraSourcePreview.start(cameraSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * true shows the live preview in place of the pager and relabels Done as "take photo", the
     * state Done's first branch tests for. false restores the pager and releases the camera.
     */
    private void toggleTakePhoto(boolean b) {
        if (b) {
            btnDone.setText(env.appStepPhotoTakePhoto);
            flCameraSourcePreview.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            startCameraSource();
        } else {
            btnDone.setText(env.appEreferalLabelDone);
            flCameraSourcePreview.setVisibility(View.GONE);
            cameraSourcePreview.release();
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives each batch of recognised text blocks. The overlay is cleared first, so only the
     * current batch's matches are drawn. For an Emirates ID, a block matching the id, name or
     * nationality pattern is highlighted, and its text, minus any label, goes into the field.
     * Field edits are posted to the main looper so they run on the UI thread, whichever thread
     * delivers the detections.
     */
    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        graphicOverlay.clear();
        SparseArray<TextBlock> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); ++i) {
            TextBlock item = items.valueAt(i);
            if (item != null) {
                Logger.i("OcrProcessor", item.getValue());
                if (docType == 1) {
                    Matcher cardNumberMatcher = emirateIdPattern.matcher(item.getValue());
                    Matcher nameMatcher = emirateIdNamePattern.matcher(item.getValue());
                    Matcher nationalityMatcher = emirateIdNationalityPattern.matcher(item.getValue());

                    if (cardNumberMatcher.matches()) {
                        graphicOverlay.add(new OcrGraphic(graphicOverlay, item));
                        new Handler(Looper.getMainLooper()).post(() -> {
                            tilId.getEditText().setText(item.getValue());
                        });
                    }
                    if (nameMatcher.matches()) {
                        graphicOverlay.add(new OcrGraphic(graphicOverlay, item));
                        new Handler(Looper.getMainLooper()).post(() -> {
                            tilFullName.getEditText().setText(item.getValue().replace("Name:", "").trim());
                        });
                    }
                    if (nationalityMatcher.matches()) {
                        graphicOverlay.add(new OcrGraphic(graphicOverlay, item));
                        new Handler(Looper.getMainLooper()).post(() -> {
                            tilNationality.getEditText().setText(item.getValue().replace("Nationality:", "").trim());
                        });
                    }
                }
            }
        }
    }

    /**
     * Detector teardown only clears the overlay; the camera itself is released through
     * cameraSourcePreview in onPause, onDestroy and toggleTakePhoto(false).
     */
    @Override
    public void release() {
        graphicOverlay.clear();
    }

    /**
     * Decodes the captured JPEG bytes, turns the picture upright and saves it as
     * scanned_doc<type>.jpg in the app's external files dir at quality 80. It then sends the file
     * to the cropper, whose result arrives as REQUEST_CROP and is uploaded. The preview is closed
     * afterwards on the main thread, even when decoding fails.
     */
    @Override
    public void onPictureTaken(byte[] bytes) {

        File imagePath = new File(getContext().getExternalFilesDir(null) + File.separator + "scanned_doc" + docType + ".jpg");
        String fileName = "doc_" + docType + ".jpg";
        File cropFilePath = new File(imagePath.getPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            try {
                //Fix landscape bitmaps
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    // A 1600x1200 picture, being wider than tall, is turned 90 degrees and becomes
                    // 1200x1600.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // A previous capture for the same type is deleted first, so the file is written
                // fresh.
                if (cropFilePath.exists()) {
                    cropFilePath.delete();
                }
                cropFilePath.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(cropFilePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                ImageUtil.of(Uri.fromFile(cropFilePath), Uri.fromFile(new File(getContext().getCacheDir(), fileName))).start(getContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Error saving: " + e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            toggleTakePhoto(false);
        });
    }

    /**
     * The recognizer uses this fragment as its processor, so detections arrive in
     * receiveDetections. If its dependencies aren't ready, a non-null sticky
     * ACTION_DEVICE_STORAGE_LOW broadcast returned by registerReceiver(null, ...) means storage is
     * low, and the user is told. The camera source is built either way, asking for a 1280x1024
     * preview at 15 fps, with continuous-video focus when autoFocus and torch when useFlash.
     */
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getActivity().getApplicationContext();
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        textRecognizer.setProcessor(this);
        if (!textRecognizer.isOperational()) {
            Logger.i(TAG, "Detector dependencies are not yet available.");
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = context.registerReceiver(null, lowstorageFilter) != null;
            if (hasLowStorage) {
                Toast.makeText(getContext(), "Low storage to download OCR", Toast.LENGTH_LONG).show();
                Logger.i(TAG, "Low storage to download OCR");
            }
        }
        cameraSource = new CameraSource.Builder(context, textRecognizer).setFacing(0).setRequestedPreviewSize(1280, 1024).setRequestedFps(15.0f).setFlashMode(useFlash ? android.hardware.Camera.Parameters.FLASH_MODE_TORCH : null).setFocusMode(autoFocus ? android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : null).build();
    }

    private void createDocument() {
        if (NetworkConnection.isOnline(getContext())) {

            // Text fields are sent only when non-empty, and the back image is left out for
            // passports. The type is set both on the request and inside information.
            DocumentRequest body = new DocumentRequest();
            if (childId != -1) {
                body.setChildId(childId);
            }
            body.setInformation(new DocInformation());
            body.getInformation().setFrontImage(uploadDocumentResponse.getInformation().getFrontImage());
            if (docType != 2)
                body.getInformation().setBackImage(uploadDocumentResponse.getInformation().getBackImage());
            if (tilFullName.getEditText().getText().length() > 0)
                body.getInformation().setFullName(tilFullName.getEditText().getText().toString());
            if (tilId.getEditText().getText().length() > 0)
                body.getInformation().setIdentityNumber(tilId.getEditText().getText().toString());
            if (tilNationality.getEditText().getText().length() > 0)
                body.getInformation().setNationality(tilNationality.getEditText().getText().toString());
            body.setType(docType);
            body.getInformation().setDocType(docType);
            Call<UploadDocumentResponse> call = RestClient.getInstance().createDocument(body);
            if (docType != 0) {
                if (docType == 1) {
                    // Only Emirates ID creation posts a completed analytics event.
                    updateAnalytics(
                            AnalyticsEvents.EVENT_ENUMS.EVENT_EMIRATES_ID,
                            Completed
                    );
                }
            }
            // For an Emirates ID, the profile country is patched to United Arab Emirates without
            // moving on. This call runs alongside the create call, and only the create reply
            // decides what happens next. The not-available box is unchecked on every path to here,
            // so the patch also clears any saved missing reason.
            if (docType == 1)
                patchProfile("United Arab Emirates", false);
            showProgress();
            // This fragment is the callback, so the reply lands in onResponse or onFailure below.
            call.enqueue(this);
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Marks the document as stored and keeps the server's copy, so a later Done deletes it before
     * creating again. When opened from a report, the screen simply closes; otherwise the clinic
     * check decides the next screen. A non-2xx reply shows only a generic message.
     */
    @Override
    public void onResponse(Call<UploadDocumentResponse> call, Response<UploadDocumentResponse> response) {
        hideProgress();
        if (response.isSuccessful()) {
            docExists = true;
            uploadDocumentResponse = response.body();
            showSnack(env.appDocumentsUploadSuccess);
            if (!isFromReport) {
                checkMaintenanceClinic();
            } else {
                removeCurrentFragment();
            }

        } else {
            String errorString = "Error";
            showSnack(errorString);
        }
    }

    @Override
    public void onFailure(Call<UploadDocumentResponse> call, Throwable t) {
        hideProgress();
        DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
    }

    /**
     * Deletes the stored document by its id. With missingId, the missing reason is saved whatever
     * the delete reply was. Otherwise a new document is created only after a successful delete, so
     * a failed delete keeps the old one and shows an error.
     */
    private void deleteDocument(boolean missingId) {
        Call<ResponseBody> call = RestClient.getInstance().deleteDocument(uploadDocumentResponse.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgress();
                if (missingId) {
                    patchProfile(null, true);
                } else {
                    if (response.isSuccessful()) {
                        createDocument();
                    } else {
                        DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
            }
        });
    }

    /**
     * Builds a partial profile update: child_id for a child, country when given, and for an
     * Emirates ID a Profile whose missing reason is the spinner choice when the box is ticked, or
     * an empty string when not. moveforward decides whether success continues to the next screen.
     */
    private void patchProfile(String country, boolean moveforward) {
        JSONObject profile = new JSONObject();
        if (childId != -1) {
            try {
                profile.put("child_id", childId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (country != null) {
            try {
                profile.put("country", country);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (docType == 1) {
            Profile profileNew = new Profile();
            profileNew.setEmiratesMissingReason(cbDocumentNotAvailable.isChecked() ? spinnerUnavailabilityReason.getSelectedItem().toString() : "");
            try {
                profile.put("profile", new JSONObject(gson.toJson(profileNew)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Encoded as UTF-8 JSON. The call is built before the connectivity check but sent only
        // when online.
        String json = profile.toString();
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Call<Object> call = RestClient.getInstance().patchProfile(body);
        if (NetworkConnection.isOnline(getContext())) {
            showProgress();
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    hideProgress();

                    if (response.isSuccessful()) {
                        // Only the signed-in user's own reply replaces Constants.USER and the
                        // stored user_info; a child's reply is not cached here.
                        String strUser = gson.toJson(response.body());
                        if (childId == -1) {
                            User user = gson.fromJson(strUser, User.class);
                            Constants.USER = user;
                            tinydb.putString("user_info", gson.toJson(user));
                        }
                        if (moveforward) {
                            try {
                                Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!isFromReport) {
                                checkMaintenanceClinic();
                            } else removeCurrentFragment();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
        }
    }

    /**
     * Fetches pre-call values. A false status shows the maintenance dialog, an open clinic
     * continues to the camera check, and a closed clinic shows the clinic-closed dialog. Done is
     * re-enabled in the success, error, failure and offline branches.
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
                            PreCallValues preCallValues = response.body();
                            if (response.body().getStatus()) {
                                ClinicInfo clinicInfo = response.body().getClinicInfo();
                                if (clinicInfo.getOpen())
                                    complete();
                                else {
                                    showClinicClosedDialog(clinicInfo);
                                }
                            } else showMaintenanceDialog();
                            btnDone.setEnabled(true);
                        } else {
                            btnDone.setEnabled(true);
                            String errorString = "";
                            try {
                                if (response != null && response.errorBody() != null) {
                                    // Error replies carry a detail message. Two specific texts
                                    // mean the session is no longer valid and trigger logout
                                    // before the error dialog shows.
                                    errorString = new JSONObject(response.errorBody().string()).getString("detail");
                                    if (errorString.equalsIgnoreCase("Invalid token.") || errorString.equalsIgnoreCase("You have been logged in from another device.")) {
                                        logout();
                                    }
                                }
                                DialogUtil.showErrorDialog(getActivity(), errorString);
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
                    btnDone.setEnabled(true);
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                }
            });
        } else {
            btnDone.setEnabled(true);
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
        }
    }

    /**
     * Copies the typed name and id into uploadDocumentResponse before leaving, because
     * onCreateView runs again on return and refills the fields from it. The nationality comes back
     * through the activity in onResume.
     */
    private void selectNationality() {
        isFromSelectCountryScreen = true;
        uploadDocumentResponse.getInformation().setFullName(tilFullName.getEditText().getText().toString());
        uploadDocumentResponse.getInformation().setIdentityNumber(tilId.getEditText().getText().toString());
        replaceFragment(SelectCountryFragment.newInstance(tilNationality.getEditText().getText().toString()), true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideBrandingView();
        // Runs once after the country screen; the country held by the activity replaces the
        // nationality text.
        if (isFromSelectCountryScreen) {
            try {
                tilNationality.getEditText().setText(((SdkMainActivity) getActivity()).getCountryName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            isFromSelectCountryScreen = false;
        }
        // Restarts the live preview if it was showing when the fragment paused and is not open
        // already (a camera grant opens it before this resume).
        if (flCameraSourcePreview != null && flCameraSourcePreview.getVisibility() == View.VISIBLE && viewPager.getVisibility() != View.VISIBLE
                && cameraSource != null && cameraSource.camera == null
                && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCameraSource();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toggleTakePhoto(true);
        } else if (requestCode == 1339) {
            boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                complete();
            }
        }
    }

    /**
     * For an Emirates ID, the not-available box, and its reason row when ticked, show only while
     * name, id and nationality are all empty; text in any field hides both. For every type,
     * non-empty fields lose their error.
     */
    private void checkDocNotAvailable() {
        if (docType == 1) {
            if (tilFullName.getEditText().getText().length() == 0 && tilId.getEditText().getText().length() == 0 && tilNationality.getEditText().getText().length() == 0) {
                cbDocumentNotAvailable.setVisibility(View.VISIBLE);
                if (cbDocumentNotAvailable.isChecked()) llUnavailabilityReason.setVisibility(View.VISIBLE);
                else
                    llUnavailabilityReason.setVisibility(View.GONE);
            } else {
                cbDocumentNotAvailable.setVisibility(View.GONE);
                llUnavailabilityReason.setVisibility(View.GONE);
            }
        }
        if (tilId.getEditText().getText().length() > 0)
            tilId.setError("");

        if (tilNationality.getEditText().getText().length() > 0)
            tilNationality.setError("");
        if (tilFullName.getEditText().getText().length() > 0)
            tilFullName.setError("");
    }

    /**
     * Posts the event with a single status property, such as the completed marker.
     */
    private void updateAnalytics(AnalyticsEvents.EVENT_ENUMS event, String status) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        AnalyticsEvents.postToAnalyticsWithProperty(event, props);
    }

    @Override
    public void showMaintenanceDialog() {
        User user = getUser();
        final AppDialog errorDialog = new AppDialog.AppDialogBuilder(getContext()).create();
        View v = getActivity().getLayoutInflater().inflate(R.layout.maintenance_mode_dialog, null);
        FontManager.setContainerTypeface(v, font);
        TextView maintenanceTxt = (TextView) v.findViewById(R.id.maintenanceTxt);
        maintenanceTxt.setText(env.appMaintenanceMsg);
        TextView okBtn = v.findViewById(R.id.okBtn);
        okBtn.setText(env.appEditProfileOk);
        okBtn.setOnClickListener(view -> {
            errorDialog.dismiss();
        });
        maintenanceTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        maintenanceTxt.setTextColor(maintenanceTxt.getTextColors().withAlpha(200));
        okBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));
        errorDialog.setView(v);
        ColorDrawable inset = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(inset, 80);
        errorDialog.getWindow().setBackgroundDrawable(insetDrawable);
        errorDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        errorDialog.show();
    }
}
