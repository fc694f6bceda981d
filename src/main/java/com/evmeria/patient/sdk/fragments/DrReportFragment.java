/*
 * Shows one consultation's doctor report and lets the patient act on it. onCreateView binds and
 * styles the views, then either fetches the consult from the server, marks it read and hands the
 * response to populateView, or, when offline, rebuilds the same report from the consult history
 * cached in tinydb. populateView and the set and show helpers turn the response into sections:
 * call duration, doctor and patient, clinical notes, medications, e-referral, e-prescription, lab
 * request, follow-up and sick leave. Buttons in those sections open other fragments, start a
 * follow-up consult through checkClinicStatus, or fetch a PDF through downloadPdf and openPdf. A
 * rating dialog is offered for unrated consults, guarded by the static ratingDialogVisible flag
 * shared by every instance.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.custom_views.BulletedInstructionsView;
import com.evmeria.patient.sdk.custom_views.InstructionsView;
import com.evmeria.patient.sdk.custom_views.MedicationsView;
import com.evmeria.patient.sdk.custom_views.RoundedImageView;
import com.evmeria.patient.sdk.lab_request.LabReportsFragment;
import com.evmeria.patient.sdk.model.Avatar;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.ConsultResponse;
import com.evmeria.patient.sdk.model.Consults;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.Doctor;
import com.evmeria.patient.sdk.model.DoctorNotes;
import com.evmeria.patient.sdk.model.Eprescription;
import com.evmeria.patient.sdk.model.Ereferral;
import com.evmeria.patient.sdk.model.EreferralDocumentRequest;
import com.evmeria.patient.sdk.model.FollowUp;
import com.evmeria.patient.sdk.model.Medication;
import com.evmeria.patient.sdk.model.ParentConsultation;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.Question;
import com.evmeria.patient.sdk.model.SLCObj;
import com.evmeria.patient.sdk.model.Safetynet;
import com.evmeria.patient.sdk.model.Section;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.AnalyticsEvents;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.DownloadManager;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;
import com.evmeria.patient.sdk.util.TinyDB;
import com.evmeria.patient.sdk.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppDialog;
import unnamed.PermissionHelper;

/**
 * Report page for a single consult id. env, font, fontBold, gson, tinydb and the navigation and
 * progress helpers used throughout are inherited, not declared here. Instances come from
 * newInstance or showSingleReport, which both pass the id under "consult_id".
 */
public class DrReportFragment extends SdkCoreFragment
{

    /**
     * Request code passed to requestPermissions in downloadPdf and compared in
     * onRequestPermissionsResult; both must use this constant or the deferred download never
     * resumes.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 1000;
    /**
     * Consult id of the page last passed to onPageSelected. Being static, it holds one value for
     * every instance in the process, not one per page.
     */
    public static long visibleConsultId;
    /**
     * Static so that several report pages share it: set to true just before showRatingDialog in
     * populateView and onPageSelected, and set back to false only by the dialog's dismiss
     * listener.
     */
    public static boolean ratingDialogVisible;
    /**
     * Inflated layout, built and returned by onCreateView; initViews looks up every view field
     * below inside it.
     */
    public View                 rootLayout;
    public RoundedImageView     dravatar;
    public LinearLayout         detailsLayout;
    public TextView             noReportMsg;
    public TextView             reference;
    public TextView             referenceTxt;
    public TextView             drname;
    public TextView             time;
    public TextView             drLicense;
    public TextView             illnessTitle;
    public TextView             illnessText;
    public TextView             assessTitle;
    public TextView             impressionTitle;
    public TextView             planTitle;
    public TextView             medicine;
    public TextView             doctorText;
    public TextView             patientText;
    public TextView             patientName;
    public TextView             consent;
    /**
     * Month names from R.array.months, loaded in onCreateView. dateString and the createdAt
     * formatting index it with the month number minus one, so it needs twelve entries in calendar
     * order; a month of 00 gives index -1 and throws.
     */
    public String[]             months;
    public TextView             durationTitle;
    public TextView             callDuration;
    public LinearLayout         planList;
    public LinearLayout         impressionList;
    public LinearLayout         assessList;
    public LinearLayout         medlist;
    public LinearLayout         llEreferral;
    public TextView             tvEreferralTitle;
    public TextView             tvEreferralDesc;
    public TextView             tvEreferralUploadId;
    public Button               btnEreferralUploadId;
    public ArrayList<String>    unreadReportsList;
    public ViewGroup            vglabParent;
    public Button               btnReportSlcRequest;
    public TextView             tvSeeFollowup;
    public LinearLayout         ll_seeFollowup;
    public LinearLayout         ll_followup_button;
    public RelativeLayout       followupLayout;
    public TextView             followupTitle;
    public TextView             followupDesc;
    public Button               followupOkBtn;
    public View                 rel_bg_info;
    /**
     * Last ratingVisible value passed to onPageSelected; it is only stored here.
     */
    public boolean              showRating;
    /**
     * Set once the rating PATCH succeeds, so onPageSelected does not offer the dialog again for
     * this instance. It is per instance and not saved, so a new fragment for the same consult
     * starts at false.
     */
    public boolean              ratingSubmitted;
    public LinearLayout         llEprescription;
    public TextView             tvEprescriptionTitle;
    public TextView             tvEprescriptionDesc;
    public TextView             tvEprescriptionUploadId;
    public Button               btnEprescriptionUploadId;
    public TextView             separatorEprescription;
    public TextView             tvLabTitle;
    public TextView             tvLabStatus;
    public TextView             tvLabStatusDesc;
    public Button               btnLab;
    /**
     * Server copy of the consult: null until getDoctorReportFromServer succeeds, and still null on
     * the offline path. Some click handlers read this field instead of a parameter, and
     * downloadPdf, submitRating and onPageSelected depend on it being set.
     */
    public ConsultResponse      consultResponse = null;
    /**
     * PDF URL kept while the storage permission request is pending; onRequestPermissionsResult
     * hands it back to downloadPdf.
     */
    public String               requestedPdf;
    /**
     * Person the report is about: the child when the response names one, else the patient, set
     * near the end of populateView.
     */
    public User                 user;
    /**
     * Either "child" or "me", chosen in the follow-up button handlers and stored under
     * Constants.MEORCHILD before checkClinicStatus runs.
     */
    public String               patient = "";
    public ViewGroup            vgFollowUp;
    public TextView             tvFollowUpTitle;
    public TextView             tvFollowUpStatus;
    public TextView             tvFollowUpStatusDesc;
    public Button               btnFollowUp;
    /**
     * Consult id read from the "consult_id" argument in onCreateView. It is a string, while the
     * server response carries a long id.
     */
    public String               consultId;


    /**
     * Appends the safety-net templates of the notes to planList after the plan lines. Each section
     * becomes an indented title followed by one bulleted view per question. Nothing is added when
     * templates or safetynets are null, and a safetynet without sections is skipped.
     */
    private void addSafetynetToPlan(DoctorNotes note) {


        if(note.getTemplates() != null && note.getTemplates().getSafetynets() != null){
            for(Safetynet safetynet:note.getTemplates().getSafetynets()){

                if(safetynet.getSections() != null){


                    // Sections are added in list order, so the plan shows them in the order the
                    // response lists them.
                    for (Section section:safetynet.getSections()){
                        TextView txtSectionTitle = new TextView(getContext());
                        LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                        // The left margin from instruction_bullet_margin lines the section title
                        // up with the bullet views that follow it.
                        paramsTV.leftMargin = getResources().getDimensionPixelSize(R.dimen.instruction_bullet_margin);
                        txtSectionTitle.setLayoutParams(paramsTV);
                        txtSectionTitle.setText(section.getSectionName());
                        // The 16 is in scaled pixels, the unit TextView.setTextSize(float) uses.
                        txtSectionTitle.setTextSize(16);
                        // Only the last of these three colour calls stays: it reads back the env
                        // title-light colour set by the line before and lowers its alpha to 200 of
                        // 255. The resource colour on this line is overwritten.
                        txtSectionTitle.setTextColor(getResources().getColor(R.color.greyishBrown));
                        txtSectionTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                        txtSectionTitle.setTextColor(txtSectionTitle.getTextColors().withAlpha(200));
                        planList.addView(txtSectionTitle);
                        for(Question question:section.getQuestions()){

                            BulletedInstructionsView instructionView = new BulletedInstructionsView(getActivity());
                            TextView txtInstruction = (TextView) instructionView.findViewById(R.id.text);
                            txtInstruction.setGravity(Gravity.LEFT);
                            // The question is the bullet text, and a non-empty extra text is
                            // appended in brackets, e.g. question "Fever" with text "3 days" gives
                            // "Fever (3 days)". A null or empty text leaves the question as it is.
                            String questionText = question.getQuestion();
                            if(question.getText() != null && question.getText().length() > 0){
                                questionText += " ("+question.getText()+")";
                            }
                            // The second call replaces the first with the section title's colours,
                            // already at alpha 200, so questions and section titles share one
                            // shade.
                            txtInstruction.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                            txtInstruction.setTextColor(txtSectionTitle.getTextColors().withAlpha(200));
                            instructionView.setTitle(questionText);
                            planList.addView(instructionView);
                        }


                    }
                }
            }
        }
    }

    /**
     * This method convert the string type to the Date
     *
     * @param starttime date is sent in string format
     * @return returns the formated date to string
     */
    private String convertstringTodate(String starttime) {
        String formattedDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
        try {
            Date date = sdf.parse(starttime);
            formattedDate = dt.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * This method converts different string format to the date.
     *
     * @param starttime date is sent in string format
     * @return it return the formated date in the  MM-dd-yyyy h:mm a format
     */
    private String getDate(String starttime) {
        // Placeholder returned when anything in the try fails, for example a null or non-ISO
        // input; the exception is dropped without logging.
        String finalDate = "00-00-0000 00:00";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The input is read as UTC. The pattern has no zone or fraction, and
            // DateFormat.parse(String) stops once the pattern is matched, so trailing text such as
            // fractional seconds or a zone suffix is ignored, not rejected.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = sdf.parse(starttime);
            SimpleDateFormat dt = new SimpleDateFormat("MM-dd-yyyy h:mm a");
            // Output uses the device's default zone and a 12-hour clock; for example 14:05 UTC on
            // a device at UTC+3 prints the time part as "5:05 PM".
            dt.setTimeZone(TimeZone.getDefault());
            finalDate = dt.format(value);
        } catch (Exception e1) {
        }
        return finalDate;
    }

    /**
     * Looks up every view field in the inflated layout. It must run before any code that touches
     * those fields, which is why onCreateView calls it right after inflating. A view of another
     * type makes its cast throw ClassCastException at once.
     */
    private void initViews(View v) {
        rel_bg_info = v.findViewById(R.id.rel_bg_info);
        dravatar = (RoundedImageView) v.findViewById(R.id.dravatar);
        detailsLayout = (LinearLayout) v.findViewById(R.id.detailsLayout);
        noReportMsg = (TextView) v.findViewById(R.id.noReportMsg);
        referenceTxt = (TextView) v.findViewById(R.id.referenceTxt);
        reference = (TextView) v.findViewById(R.id.reference);
        time = (TextView) v.findViewById(R.id.time);
        drname = (TextView) v.findViewById(R.id.drname);
        illnessTitle = (TextView) v.findViewById(R.id.illnessTitle);
        illnessText = (TextView) v.findViewById(R.id.illnessText);
        assessTitle = (TextView) v.findViewById(R.id.assessTitle);
        impressionTitle = (TextView) v.findViewById(R.id.impressionTitle);
        planTitle = (TextView) v.findViewById(R.id.planTitle);
        medicine = (TextView) v.findViewById(R.id.medicine);
        doctorText = (TextView) v.findViewById(R.id.doctor);
        patientText = (TextView) v.findViewById(R.id.patient);
        patientName = (TextView) v.findViewById(R.id.patientName);
        drLicense = (TextView) v.findViewById(R.id.drLicense);
        impressionList = (LinearLayout) v.findViewById(R.id.impressionList);
        assessList = (LinearLayout) v.findViewById(R.id.assessList);
        planList = (LinearLayout) v.findViewById(R.id.planList);
        medlist = (LinearLayout) v.findViewById(R.id.medlist);
        durationTitle = (TextView) v.findViewById(R.id.tv_duration_title);
        consent = (TextView) v.findViewById(R.id.consent);
        callDuration = (TextView) v.findViewById(R.id.tv_duration);
        btnReportSlcRequest = (Button) v.findViewById(R.id.btn_report_slc_request);
        llEreferral = (LinearLayout) v.findViewById(R.id.ll_dr_report_ereferral);
        tvEreferralTitle = (TextView) v.findViewById(R.id.tv_ereferral_title);
        tvEreferralDesc = (TextView) v.findViewById(R.id.tv_ereferral_desc);
        tvEreferralUploadId = (TextView) v.findViewById(R.id.tv_ereferral_upload_id);
        btnEreferralUploadId = (Button) v.findViewById(R.id.btn_dr_report_ereferral_upload_id);
        llEprescription = (LinearLayout) v.findViewById(R.id.ll_dr_report_e_prescription);
        tvEprescriptionTitle = (TextView) v.findViewById(R.id.tv_e_prescription_title);
        tvEprescriptionDesc = (TextView) v.findViewById(R.id.tv_e_prescription_desc);
        tvEprescriptionUploadId = (TextView) v.findViewById(R.id.tv_e_prescription_upload_id);
        btnEprescriptionUploadId = (Button) v.findViewById(R.id.btn_dr_report_e_prescription_upload_id);
        // The line4 separator is read as a TextView; setEprescription hides it together with the
        // section when there is no prescription.
        separatorEprescription = (TextView)v.findViewById(R.id.line4);
        vglabParent = (ViewGroup)v.findViewById(R.id.ll_dr_report_lab_report);
        tvLabTitle = (TextView)v.findViewById(R.id.tv_lab_report_title);
        tvLabStatus =(TextView)v.findViewById(R.id.tv_lab_report_status);
        tvLabStatusDesc = (TextView)v.findViewById(R.id.tv_lab_report_desc);
        btnLab = (Button)v.findViewById(R.id.btn_dr_report_lab_report_download);
        vgFollowUp = (ViewGroup)v.findViewById(R.id.ll_followup);
        tvFollowUpTitle = (TextView)v.findViewById(R.id.tv_followupTitle);
        tvFollowUpStatus =(TextView)v.findViewById(R.id.tv_followupStatus);
        tvFollowUpStatusDesc = (TextView)v.findViewById(R.id.tv_followupStatusDesc);
        btnFollowUp = (Button)v.findViewById(R.id.btn_followup);
        followupLayout = (RelativeLayout) v.findViewById(R.id.followupLayout);
        followupTitle = (TextView) v.findViewById(R.id.followupTitle);
        followupDesc = (TextView) v.findViewById(R.id.followupDesc);
        tvSeeFollowup = (TextView)v.findViewById(R.id.tvSeeFollowup);
        followupOkBtn = (Button) v.findViewById(R.id.followupOkBtn);
        ll_seeFollowup = (LinearLayout) v.findViewById(R.id.ll_seeFollowup);
        ll_followup_button = (LinearLayout) v.findViewById(R.id.ll_followup_button);


    }

    /**
     * Puts the id in the arguments under "consult_id"; onCreateView reads that key, so the
     * fragment must be created with it or with a bundle built the same way.
     */
    public static DrReportFragment newInstance(String consultId){
        DrReportFragment fragment = new DrReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("consult_id",consultId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openPdf(File localFile) {

        // Only an existing file is offered to a viewer; a null or missing file, or any exception
        // on the way, ends at the no-PDF toast below.
        if (localFile != null && localFile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is shared through FileProvider with authority "<package
                // name>.pdfProvider". That authority must match a provider declared for the app,
                // and the file must lie under a path it exposes, or getUriForFile throws and the
                // no-PDF toast is shown.
                Uri uri = FileProvider.getUriForFile(getContext(),getContext().getApplicationContext().getPackageName() + ".pdfProvider",
                        localFile);
                intent.setDataAndType(uri, "application/pdf");
                // Grants the receiving app read access to the content URI; without the flag the
                // viewer cannot open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // resolveActivity looks for an app that handles application/pdf before starting
                // one, so a device without a PDF viewer gets a toast instead of an
                // ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(intent);

                else
                    Toast.makeText(getContext(), "No PDF reader found", Toast.LENGTH_SHORT)
                            .show();
                // Returns after either the viewer or the no-reader toast, so the no-PDF toast
                // appears only for a missing file or a failure.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Fills the e-prescription section from the newest entry. Status 4 shows the ready text with
     * its eRx number, status 1 asks for the unfulfilled documents and offers an upload button, and
     * statuses 0, 2 and 3 show the processing text. Any other status leaves the section visible
     * with only its colours set. No response, no list or an empty list hides the section and its
     * separator.
     */
    private void setEprescription(ConsultResponse consultResponse){
        if(consultResponse != null && consultResponse.getePrescription() != null && consultResponse.getePrescription().size() > 0){
            btnEprescriptionUploadId.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
            btnEprescriptionUploadId.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
            tvEprescriptionDesc.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));

            llEprescription.setVisibility(View.VISIBLE);
            // Only the last entry in the list decides what is shown; earlier prescriptions are
            // ignored.
            Eprescription ep = consultResponse.getePrescription().get(consultResponse.getePrescription().size()-1);
            if (ep.getStatus() == 4){

                tvEprescriptionDesc.setVisibility(View.VISIBLE);
                // The env text carries a "<rescription>" marker that is replaced with the eRx
                // number before the HTML is parsed.
                tvEprescriptionDesc.setText(Html.fromHtml(env.appHealthEPrescriptionReadyAndroid.replace("<rescription>",ep.getERxNumber())));
            }else if (ep.getStatus() == 1) {
                ArrayList<String> documents = new ArrayList<>();
                // Collects the names of requested documents not yet fulfilled, mapped from their
                // type codes by Utility.docTypeToName; fulfilled requests are dropped.
                for (EreferralDocumentRequest doc:ep.getDocumentRequests()) {
                    if (!doc.isFulfilled())
                        documents.add(Utility.docTypeToName(doc.getDocumentType(), gson));
                }


                // Joins the names with " and ", e.g. names "ID" and "Passport" give "Upload ID and
                // Passport"; with every request fulfilled the text is just "Upload ".
                String html = "Upload ";
                for (int i = 0;i< documents.size();i++) {
                    if (i > 0)
                        html += " and ";
                    html += documents.get(i);
                }
                // The upload button opens AddDocumentsFragment with this consult's long id under
                // "consult_id". The lambda captures the method parameter, which shadows the field.
                btnEprescriptionUploadId.setOnClickListener(v -> {
                    AddDocumentsFragment f = new AddDocumentsFragment();
                    Bundle b = new Bundle();
                    b.putLong("consult_id",consultResponse.getId());
                    f.setArguments(b);
                    replaceFragment(f,false,true);
                });

                tvEprescriptionUploadId.setText(Html.fromHtml(html));
                tvEprescriptionUploadId.setVisibility(View.VISIBLE);
                btnEprescriptionUploadId.setVisibility(View.VISIBLE);
            } else if (ep.getStatus() == 2 || ep.getStatus() == 3 || ep.getStatus() == 0){

                // Statuses 0, 2 and 3 all show the processing text and leave the upload row as it
                // was laid out.
                tvEprescriptionDesc.setVisibility(View.VISIBLE);
                tvEprescriptionDesc.setText(Html.fromHtml(env.appHealthEPrescriptionProcessingAndroid));
            }


        }else{
            // No prescriptions, or no response at all as on the offline path, hides both the
            // section and the separator line.
            llEprescription.setVisibility(View.GONE);
            separatorEprescription.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the e-referral section from the last referral in the response. Status 4 shows the
     * ready text with speciality and reference number, status 1 lists the unfulfilled documents
     * with an upload button, and statuses 2 and 3 show the processing text. There is no else
     * branch, so with no referrals the section keeps whatever visibility it already had.
     */
    private void setEreferral(ConsultResponse consultResponse) {
        if (consultResponse != null && consultResponse.geteReferrals() != null && consultResponse.geteReferrals().size() > 0) {
            llEreferral.setVisibility(View.VISIBLE);
            tvEreferralDesc.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
            Ereferral er = consultResponse.geteReferrals().get(consultResponse.geteReferrals().size() - 1);

            if (er.getStatus() == 4) {
                tvEreferralDesc.setVisibility(View.VISIBLE);
                // Two markers are replaced before HTML parsing: "<speciality>" with the referral's
                // speciality and "<reference_number>" with its reference number.
                tvEreferralDesc.setText(Html.fromHtml(env.appHealthEReferralReadyAndroid.replace("<speciality>", er.getSpeciality()).replace("<reference_number>", er.getReferenceNumber())));

            } else if (er.getStatus() == 1) {
                ArrayList<String> documents = new ArrayList<>();
                // Names here are resolved against the document types cached in tinydb under
                // "doc_types", with an empty JSON array "[]" when nothing is cached.
                for (EreferralDocumentRequest doc : er.getDocumentRequests()) {
                    if (!doc.isFulfilled())
                        documents.add(Utility.docTypeToName(doc.getDocumentType(), gson, TinyDB.getInstance().getString("doc_types", "[]")));
                }


                // Same join as in setEprescription: every name after the first is preceded by "
                // and ".
                String html = "Upload ";

                for (int i = 0; i < documents.size(); i++) {
                    if (i > 0)
                        html += " and ";
                    html += documents.get(i);
                }
                btnEreferralUploadId.setOnClickListener(v -> {
                    AddDocumentsFragment f = new AddDocumentsFragment();
                    Bundle b = new Bundle();
                    // Unlike the e-prescription upload, this bundle also sets "is_from_report" to
                    // true for AddDocumentsFragment.
                    b.putBoolean("is_from_report", true);
                    b.putLong("consult_id", consultResponse.getId());
                    f.setArguments(b);
                    replaceFragment(f, false, true);
                });
                btnEreferralUploadId.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
                btnEreferralUploadId.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
                tvEreferralUploadId.setText(Html.fromHtml(html));
                tvEreferralUploadId.setVisibility(View.VISIBLE);
                btnEreferralUploadId.setVisibility(View.VISIBLE);
            } else if (er.getStatus() == 2 || er.getStatus() == 3) {
                // Status 0, and any value outside 1 to 4, sets no text at all.
                tvEreferralDesc.setVisibility(View.VISIBLE);
                tvEreferralDesc.setText(Html.fromHtml(env.appHealthEReferralProcessingAndroid));
            }
        }
    }

    /**
     * Shows the follow-up box when the consult's parent consultation had a lab request, with
     * title, status, description and button text from env.followup_lab. The button opens the
     * parent's report in place of this page. Anything thrown is caught and logged, so a failure
     * leaves the box as far as it was built.
     */
    private void setFollowUp(ConsultResponse consultRespons){
        try {
            if (consultRespons != null && consultRespons.getParentConsultation() != null && consultRespons.getParentConsultation().isHasLabRequest()) {
                vgFollowUp.setVisibility(View.VISIBLE);
                tvFollowUpStatus.setTextSize(16f);
                tvFollowUpStatus.setTextColor(getResources().getColor(R.color.greyishBrown));
                tvFollowUpTitle.setTypeface(font);
                tvFollowUpStatus.setTypeface(font);
                tvFollowUpStatusDesc.setTypeface(font);
                btnFollowUp.setTypeface(font);
                // Each text is set in its own try, so a missing followup_lab entry leaves only
                // that one view untouched while the others are still filled.
                try {
                    tvFollowUpTitle.setText(env.followup_lab.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tvFollowUpStatus.setText(env.followup_lab.getStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    tvFollowUpStatusDesc.setText(env.followup_lab.getStatusDesc());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    btnFollowUp.setText(env.followup_lab.getBtnText());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tvFollowUpStatusDesc.setVisibility(View.VISIBLE);
                btnFollowUp.setVisibility(View.VISIBLE);
                btnFollowUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads the consultResponse field, not this method's
                        // parameter; from populateView both refer to the same object, and on the
                        // offline path a null is passed, so this branch is not reached.
                        if(consultResponse.getParentConsultation() != null){
                            // showSingleReport replaces this page with a new DrReportFragment for
                            // the parent's id.
                            showSingleReport(String.valueOf(consultResponse.getParentConsultation().getId()));
                        }
                    }
                });

            }else{
                vgFollowUp.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lab request section, shown only when the response says a lab test is required. The lab
     * request's status, and for status 2 also the follow-up's status, picks one of
     * env.labRequest's status texts and the button action. Exceptions are caught and logged,
     * leaving the section as far as it was built.
     */
    private void setLabReport(ConsultResponse consultResponse) {
        try {
            if (consultResponse != null && consultResponse.isLabTestRequired()) {
                vglabParent.setVisibility(View.VISIBLE);
                tvLabTitle.setText(env.labRequest.getSectionTitle());
                tvLabStatus.setTextSize(16f);
                tvLabStatus.setTextColor(getResources().getColor(R.color.greyishBrown));
                tvLabTitle.setTypeface(font);
                tvLabStatus.setTypeface(font);
                tvLabStatusDesc.setTypeface(font);
                btnLab.setTypeface(font);

                // A missing lab request and a status of 0 give the same texts and hide the button.
                if (consultResponse.getLabRequest() == null) {
                    tvLabStatus.setText(env.labRequest.getStatus0().getTitle());
                    tvLabStatusDesc.setText(env.labRequest.getStatus0().getDesc());
                    tvLabStatusDesc.setVisibility(View.VISIBLE);
                    btnLab.setVisibility(View.GONE);
                } else if (consultResponse.getLabRequest() != null && consultResponse.getLabRequest().getStatus() == 0) {
                    tvLabStatus.setText(env.labRequest.getStatus0().getTitle());
                    tvLabStatusDesc.setText(env.labRequest.getStatus0().getDesc());
                    tvLabStatusDesc.setVisibility(View.VISIBLE);
                    btnLab.setVisibility(View.GONE);
                } else if (consultResponse.getLabRequest() != null && consultResponse.getLabRequest().getStatus() == 1) {
                    // Status 1: the button downloads the first PDF in getDocumentRequestPdf
                    // through downloadPdf, or shows a toast when the list is missing or empty.
                    // Later entries in that list are never used.
                    tvLabStatus.setText(env.labRequest.getStatus1().getTitle());
                    btnLab.setText(env.labRequest.getStatus1().getBtnText());
                    btnLab.setOnClickListener((view) -> {
                        if (consultResponse.getLabRequest().getDocumentRequestPdf() != null && consultResponse.getLabRequest().getDocumentRequestPdf().size() > 0) {

                            downloadPdf(consultResponse.getLabRequest().getDocumentRequestPdf().get(0));
                        }
                        else
                            Toast.makeText(getContext(),"something went wrong",Toast.LENGTH_SHORT).show();
                    });

                    btnLab.setVisibility(View.VISIBLE);
                    tvLabStatusDesc.setVisibility(View.GONE);
                } else if (consultResponse.getLabRequest() != null && consultResponse.getLabRequest().getStatus() == 2 && consultResponse.getFollowUp() != null && consultResponse.getFollowUp().getStatus() == 0) {
                    // Status 2 with an open follow-up (status 0): the button starts a follow-up
                    // consult for the same patient or child.
                    tvLabStatus.setText(env.labRequest.getStatus2().getTitle());
                    tvLabStatusDesc.setText(env.labRequest.getStatus2().getDesc());

                    btnLab.setText(env.labRequest.getStatus2().getBtnText());

                    btnLab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (consultResponse.getLabRequest() != null && consultResponse.getFollowUp() != null) {
                                User user;

                                // The child, when present, is the one the new consult is for;
                                // otherwise the patient.
                                if (consultResponse.getChild() != null) {
                                    user = consultResponse.getChild();
                                } else
                                    user = consultResponse.getPatient();


                                // The pending consult request is fetched, marked in its pre-data
                                // as "child" with the child's id or as "self", and written back
                                // with setConsultRequest before navigating.
                                CreateConsultResponse consultRequest = getConsultRequest();
                                if (consultResponse.getChild() != null) {
                                    // The same choice goes into tinydb under Constants.MEORCHILD
                                    // ("child" or "me"), with "child_id" for a child; the
                                    // follow-up buttons in showFollowUp write the same keys.
                                    tinydb.putString(Constants.MEORCHILD, "child");
                                    tinydb.putString("child_id", consultResponse.getChild().getId() + "");
                                    consultRequest.getPreData().setIsPatientSelfOrChild("child");
                                    consultRequest.getPreData().setChildId(user.getId());
                                } else {
                                    tinydb.putString(Constants.MEORCHILD, "me");
                                    consultRequest.getPreData().setIsPatientSelfOrChild("self");

                                }
                                setConsultRequest(consultRequest);
                                // Stores the follow-up id and sets "is_followup", the same pair
                                // the follow-up buttons write before checkClinicStatus.
                                tinydb.putInt("follow_up", consultResponse.getFollowUp().getId());
                                tinydb.putBoolean("is_followup", true);
                                Bundle b = new Bundle();
                                // Unlike the path through checkClinicStatus, this one skips the
                                // clinic-open check and opens DiagnosePhotoFragment directly with
                                // "is_call_flow" set.
                                b.putBoolean("is_call_flow", true);
                                Fragment diagnoseFragment = new DiagnosePhotoFragment();
                                diagnoseFragment.setArguments(b);
                                hideBottomBar();
                                replaceFragment(diagnoseFragment, true, true);
                            }
                        }
                    });

                    btnLab.setVisibility(View.VISIBLE);
                    tvLabStatusDesc.setVisibility(View.VISIBLE);
                } else if (consultResponse.getLabRequest() != null && consultResponse.getLabRequest().getStatus() == 2 && consultResponse.getFollowUp() != null && (consultResponse.getFollowUp().getStatus() == 1 || consultResponse.getFollowUp().getStatus() == 2)) {
                    // Status 2 with a follow-up of status 1 or 2: the button opens the lab reports
                    // list.
                    tvLabStatus.setText(env.labRequest.getStatus3().getTitle());
                    tvLabStatusDesc.setText(env.labRequest.getStatus3().getDesc());
                    btnLab.setText(env.labRequest.getStatus3().getBtnText());
                    btnLab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Pops the back stack of the FragmentManager from
                                // ReportPaginationFragment.getFm() before navigating; if that
                                // throws, the error is logged and the navigation still happens.
                                ReportPaginationFragment.getFm().popBackStack();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // LabReportsFragment gets the consult id and whether the consult is
                            // for a child.
                            replaceFragment(LabReportsFragment.newInstance(consultResponse.getId(), consultResponse.getChild() != null), true, true);
                        }
                    });

                    btnLab.setVisibility(View.VISIBLE);
                    tvLabStatusDesc.setVisibility(View.VISIBLE);
                } else {
                    // Any other combination, e.g. lab status 2 with no follow-up, or lab status 3,
                    // blanks both texts but leaves the section and the button's visibility and
                    // action as they were.
                    tvLabStatus.setText("");
                    tvLabStatusDesc.setText("");
                }
            } else {
                // No response, or no lab test required, hides the whole lab section.
                vglabParent.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats a string starting with yyyy-MM-dd as "<month name> dd, yyyy" by cutting fixed
     * positions: indices 5-6 are the month, 8-9 the day and 0-3 the year. No zone conversion is
     * done, so the calendar day is the one written in the string. Month "07" takes its name from
     * months[6]. A null, short or non-numeric input returns the placeholder, which is not in
     * month-name form.
     */
    public String dateString(String date) {
        String finalDate = "00-00-0000 00:00";
        try {
            String mm = date.substring(5, 7);
            int mmint = Integer.parseInt(mm);
            String month = months[mmint - 1];
            String dd = date.substring(8, 10);
            String yy = date.substring(0, 4);
            finalDate = month + " " + dd + ", " + yy;
        } catch (Exception e1) {
        }
        return finalDate;
    }

    /*
     * Ratings dialog
     */

    private void showRatingDialog(Activity activity, Env env) {
        // Builds a full-screen dialog with two star bars whose values go to the server as the call
        // quality and doctor ratings, preset to the env defaults. Submit hands both bars to
        // submitRating, which dismisses the dialog only on success. Callers set
        // ratingDialogVisible before calling this.
        final AppDialog dialog = new AppDialog.Builder(activity).create();

        final View dialogContainer = activity.getLayoutInflater().inflate(R.layout.call_rating_dialog, null);

        //set font family
        FontManager.setContainerTypeface(dialogContainer, font);


        TextView tvTitle = (TextView) dialogContainer.findViewById(R.id.tv_call_rating_dialog_title);
        tvTitle.setText(env.appCallRatingPopupTitle);

        TextView tvCallQualityTitle = (TextView) dialogContainer.findViewById(R.id.tv_call_rating_dialog_call);
        tvCallQualityTitle.setText(env.appCallRatingPopupRateCall);
        TextView tvDoctorRatingTitle = (TextView) dialogContainer.findViewById(R.id.tv_call_rating_dialog_doctor);
        tvDoctorRatingTitle.setText(env.appCallRatingPopupRateDoctor);
        final RatingBar ratingBarCall = (RatingBar) dialogContainer.findViewById(R.id.rate_call_call_rating_dialog);
        final RatingBar ratingBarDoctor = (RatingBar) dialogContainer.findViewById(R.id.rate_doctor_call_rating_dialog);


        // Initial stars come from env, so submitting without touching the bars sends those default
        // values.
        ratingBarCall.setRating(env.appRatingDefaultCall);
        ratingBarDoctor.setRating(env.appRatingDefaultDoctor);

        Button btnSubmit = (Button) dialogContainer.findViewById(R.id.btn_call_rating_dialog_submit);
        btnSubmit.setText(env.appCallRatingPopupSubmit);
        btnSubmit.setOnClickListener(v -> submitRating(ratingBarCall, ratingBarDoctor, activity, dialog, env, v));

        // Clears the shared flag whenever the dialog is dismissed, after a successful submit or
        // otherwise; only submitRating sets ratingSubmitted.
        dialog.setOnDismissListener(dialogInterface -> ratingDialogVisible = false);


        tvTitle.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        tvCallQualityTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        tvDoctorRatingTitle.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        btnSubmit.setTextColor(Color.parseColor(env.colors.getTintLight()));
        dialogContainer.findViewById(R.id.bg_top).setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        dialogContainer.findViewById(R.id.bg).setBackgroundColor(Color.parseColor(env.colors.getBaseBackgroundLight()));



        dialog.setView(dialogContainer);

        // A transparent window background lets the layout's own bg_top and bg colours form the
        // visible dialog.
        Drawable d = new ColorDrawable((Color.TRANSPARENT));

        dialog.getWindow().setBackgroundDrawable(d);






        // The window animation style is set on the attributes before the dialog is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        //Show dialog
        dialog.show();


        // After show, the window is resized to the full display width and height in pixels, so the
        // layout covers the screen.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        dialog.getWindow().setLayout(width, height);
    }

    /**
     * Sends both ratings by PATCHing the consult. On success it records analytics, dismisses the
     * dialog and sets ratingSubmitted. On an error status it shows the server's "detail" text; a
     * network failure or no connection shows the env error texts and leaves the dialog open.
     */
    public void submitRating(RatingBar ratingBarCall, RatingBar ratingBarDoctor, Activity activity, AppDialog dialog, Env env, View view){
        // Ratings are floats cut down to whole stars, e.g. 3.5 becomes 3.
        int callRatingCount = (int) ratingBarCall.getRating();
        int doctorRatingCount = (int) ratingBarDoctor.getRating();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("p_call_quality_rating", callRatingCount);
            jsonObject.put("p_doctor_rating", doctorRatingCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObject.toString();
        RequestBody body = null;
        try {
            // The body is the JSON object encoded as UTF-8, e.g.
            // {"p_call_quality_rating":4,"p_doctor_rating":5}.
            body = RequestBody.create(MediaType.parse("application/json"), data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The consult id comes from the consultResponse field, so the server response must already
        // be loaded; the call is built before the online check and only enqueued when online.
        Call<Object> call = RestClient.getInstance().patchConsults(String.valueOf(consultResponse.getId()), body);
        if (NetworkConnection.isOnline(activity)) {
            showProgress();
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    hideProgress();
                    if (response.isSuccessful()) {
                        // The analytics event carries the completed status and the two ratings
                        // that were sent.
                        updateAnalytics(AnalyticsEvents.AnalyticsEventsName.EventCompleted, callRatingCount, doctorRatingCount);
                        dialog.dismiss();
                        ratingSubmitted = true;
                        Toast.makeText(activity, "Submitted", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            String error = "";
                            // The error text is the "detail" field of a JSON error body; a body
                            // that is not JSON or lacks that field throws, is caught and logged,
                            // and no dialog is shown.
                            if (response.errorBody() != null)
                                error = new JSONObject(response.errorBody().string()).getString("detail");

                            DialogUtil.showErrorDialog(activity, error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    DialogUtil.showErrorDialog(activity, env.appGenericNetworkError);
                }
            });
        } else {
            DialogUtil.showErrorDialog(activity, env.appNetworkConnetionError);
        }
    }
    /*
     * Ratings dialog end
     *
     */

    public void checkClinicStatus(){
        // Asks the server for pre-call values before a follow-up consult. A true status with the
        // clinic open opens DiagnosePhotoFragment, a closed clinic is reported through
        // SdkMainActivity's dialog, and a false status shows the maintenance dialog. The OK button
        // is disabled while the request runs so a second tap cannot start another, and the
        // response, failure and offline branches enable it again.
        showProgress();
        followupOkBtn.setEnabled(false);
        if(NetworkConnection.isOnline(getContext())){
            Call<PreCallValues> call =  RestClient.getInstance().getPreCallValues();
            call.enqueue(new Callback<PreCallValues>() {
                @Override
                public void onResponse(Call<PreCallValues> call, Response<PreCallValues> response) {
                    hideProgress();
                    if(response.isSuccessful()){
                        // A false status is treated as maintenance, whatever the clinic info says.
                        if(response.body().getStatus()){
                            ClinicInfo item = response.body().getClinicInfo();
                            // Here DiagnosePhotoFragment opens with no arguments; the follow-up is
                            // identified only by the tinydb values written just before this call.
                            if(item.getOpen()){
                                replaceFragment(new DiagnosePhotoFragment(), true, true);
                            }else if (getActivity() instanceof SdkMainActivity) {
                                ((SdkMainActivity) getActivity()).showClinicClosedDialog(item);
                            }
                        }else{
                            showMaintenanceDialog();
                        }
                        followupOkBtn.setEnabled(true);
                    }else{
                        followupOkBtn.setEnabled(true);
                        try {
                            String error = "";
                            if (response != null && response.errorBody() != null) {


                                // The "detail" text is shown as an error; the two messages
                                // compared below take no action of their own, so they are shown
                                // like any other error.
                                error = new JSONObject(response.errorBody().string()).getString("detail");
                                if (error.equalsIgnoreCase("Invalid token.")) {

                                } else if (error.equalsIgnoreCase("You have been logged in from another device.")) {

                                }
                            }
                            DialogUtil.showErrorDialog(getActivity(),error);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PreCallValues> call, Throwable t) {
                    hideProgress();
                    followupOkBtn.setEnabled(true);
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);

                }
            });
        }else{
            followupOkBtn.setEnabled(true);
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(),env.appNetworkConnetionError);
        }
    }

    /**
     * Opens a PDF by URL, first downloading it into the app's external files folder unless a
     * non-empty copy with the same name is already there. It is used for the lab request and sick
     * leave buttons, and again by onRequestPermissionsResult after a grant.
     */
    @Override
    public void downloadPdf(String folder){
        // Only before KITKAT, since the app folder needs no permission from then on. Only
        // WRITE_EXTERNAL_STORAGE is checked, but both read and write are requested. The method
        // keeps the requested file, returns at once and resumes from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && PermissionHelper.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestedPdf = folder;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            return;
        }

        // Downloads are refused until the consult response has loaded, even when a URL is given,
        // so the offline report cannot fetch any PDF.
        if(consultResponse == null){
            Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // A null or empty URL shows a toast and stops before any file is touched.
        if(folder == null || folder.length() == 0){
            Toast.makeText(getContext(), "Report not found", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The cache file name is the text after the last '/', e.g. ".../files/report.pdf" gives
        // "report.pdf", and a URL without '/' is used whole; any query string stays in the name.
        // Two URLs ending in the same name share one cached file.
        String path = folder.substring(folder.lastIndexOf('/') + 1);


        String url = folder;
        File f = new File(getContext().getExternalFilesDir(null) + File.separator + path);
        Logger.i(DrReportFragment.class.getName(),getContext().getExternalFilesDir(null) + File.separator + path);
        // A missing or zero-length file is recreated empty so the downloader has a target. A
        // non-empty file is opened at once and not downloaded again.
        if (!f.exists()
                || f.length() == 0) {
            try {
                if (f.exists()) {
                    f.delete();

                }

                // If creating the empty file throws, a toast is shown and no download is started.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getContext(),
                        "Unable to create PDF file",
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }else{
            openPdf(f);
            return;
        }
        // The download runs in an AsyncTask: progress shows in onPreExecute, the transfer runs on
        // a background thread, and the file is opened on the main thread in onPostExecute.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                Logger.i(DrReportFragment.class.getName(),url);
                // downloadFile returns a status code, and 404 is the only code compared here.
                int response = DownloadManager.downloadFile(url, f.getAbsoluteFile());
                // A 404, or a download that wrote nothing, removes the placeholder file, so
                // openPdf finds no file and shows the no-PDF message instead of opening an empty
                // document.
                if(response == 404 || f.length() == 0)
                    f.delete();
                return null;
            }

            // Hides the progress and opens the file; after a failed download the file has been
            // deleted, so openPdf shows the no-PDF toast.
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                hideProgress();
                openPdf(f);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }
        }.execute();


    }

    /**
     * Fetches the consult, stores it in consultResponse and renders it with populateView, then
     * publishes the PDF URL and shows the activity's download action. Progress is shown before the
     * online check, and the response, failure and offline branches each hide it.
     */
    public void getDoctorReportFromServer(String consutlId){
        showProgress();
        Call<ConsultResponse> call = RestClient.getInstance().getConsults(consutlId);
        if(NetworkConnection.isOnline(getContext())){
            call.enqueue(new Callback<ConsultResponse>() {
                @Override
                public void onResponse(Call<ConsultResponse> call, Response<ConsultResponse> response) {
                    hideProgress();
                    Logger.d(getClass().getName(),"ress \n"+response);
                    if(response.isSuccessful()){
                        // The field is set before populateView because some handlers that the
                        // helpers create read the field, not the parameter.
                        consultResponse = response.body();
                        populateView(consultResponse);

                        // Publishes the doctor notes PDF URL through a static on the activity for
                        // its download action, when this page is the one on screen; a neighbour
                        // publishes its own once selected.
                        if (getUserVisibleHint()) SdkMainActivity.pdfUrl = consultResponse.getDoctorNotesPdf();
                        // The download action is shown whether or not this page is visible; only
                        // the URL above depends on visibility.
                        if (getActivity() instanceof SdkMainActivity) {
                            ((SdkMainActivity) getActivity()).showDownloadReport(true);
                        }
                    }else{
                        try {
                            String error = "";
                            // The error text is the "detail" field of the JSON error body; parsing
                            // failures are logged and show nothing.
                            if (response.errorBody() != null) {
                                error = new JSONObject(response.errorBody().string()).getString("detail");
                            }
                            DialogUtil.showErrorDialog(getActivity(),error);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ConsultResponse> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(),env.appGenericNetworkError);
                }
            });
        }else{
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(),env.appNetworkConnetionError);
        }



    }

    /**
     * Inflates and styles the page, then loads the consult named by the "consult_id" argument:
     * from the server when online, else from the cached consult history. The views are only styled
     * here; their content comes from populateView or the offline loop below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.fragment_drreport, container, false);
        initViews(rootLayout);

        // Title, back arrow and options menu are set for the host; onDestroyView turns the menu
        // off again.
        changeTitle(env.appMyhealthReportTitle);
        setBack(true);
        setHasOptionsMenu(true);
        months = getResources().getStringArray(R.array.months);

        unreadReportsList = new ArrayList<String>();

        // Fixed labels come from env strings, except "Impression" and "Duration", which are
        // literal text.
        drname.setTypeface(fontBold);
        time.setTypeface(fontBold);
        noReportMsg.setText(env.appHistoryNoReportError);
        illnessTitle.setText(env.appHealthHistoryofIllness);
        impressionTitle.setText("Impression");
        assessTitle.setText(env.appHealthAssessment);
        planTitle.setText(env.appHealthPlan);
        doctorText.setText(env.appHistoryDoctor);
        patientText.setText(env.appHistoryPatient);
        referenceTxt.setText(env.appHistoryDetailsReference);
        medicine.setText(env.appHealthMedicine);
        noReportMsg.setTypeface(font);
        illnessTitle.setTypeface(fontBold);
        illnessText.setTypeface(font);
        impressionTitle.setTypeface(fontBold);
        tvEprescriptionTitle.setTypeface(fontBold);
        assessTitle.setTypeface(fontBold);
        planTitle.setTypeface(fontBold);
        medicine.setTypeface(fontBold);
        doctorText.setTypeface(font);
        patientText.setTypeface(font);
        patientName.setTypeface(fontBold);
        referenceTxt.setTypeface(font);
        reference.setTypeface(fontBold);
        // The license typeface is set inside a try; a failure there is logged and the rest of the
        // setup continues.
        try {
            drLicense.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        consent.setTypeface(font);
        tvEreferralTitle.setTypeface(fontBold);
        tvEreferralDesc.setTypeface(font);
        tvEreferralUploadId.setTypeface(font);
        btnEreferralUploadId.setTypeface(font);
        btnReportSlcRequest.setTypeface(font);
        btnReportSlcRequest.setText(env.appMyHistoryConfirmSlc);
        btnReportSlcRequest.setBackgroundColor(Color.parseColor(env.colors.getActiveTitleLight()));
        btnReportSlcRequest.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        durationTitle.setText("Duration");
        durationTitle.setTypeface(font);
        callDuration.setTypeface(fontBold);
        btnFollowUp.setTypeface(font);
        btnLab.setTypeface(font);
        reference.setTypeface(fontBold);
        noReportMsg.setTextColor(Color.parseColor(env.colors.getTintLight()));
        btnLab.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btnLab.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        btnFollowUp.setTextColor(Color.parseColor(env.colors.getBaseBackgroundLight()));
        btnFollowUp.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        tvLabTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        tvLabStatus.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        tvLabStatusDesc.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        tvFollowUpTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        tvLabTitle.setTypeface(fontBold);
        tvLabStatus.setTypeface(font);
        tvLabStatusDesc.setTypeface(font);
        btnLab.setTypeface(font);
        // reference gets its colour here before the lines below copy it; those copies read
        // reference's current colours, so this order must stay.
        reference.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        time.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        drname.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        drLicense.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        patientName.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        callDuration.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        detailsLayout.setBackgroundColor(Color.parseColor(env.colors.getBaseBackgroundLight()));

        // These labels take reference's colour with alpha 200 of 255, a dimmer shade of the same
        // title-light colour.
        referenceTxt.setTextColor(reference.getTextColors().withAlpha(200));
        patientText.setTextColor(reference.getTextColors().withAlpha(200));
        doctorText.setTextColor(reference.getTextColors().withAlpha(200));
        durationTitle.setTextColor(reference.getTextColors().withAlpha(200));
        assessTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        planTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        tvEreferralTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        tvEprescriptionTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        illnessTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        impressionTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        tvSeeFollowup.setTextColor(Color.parseColor(env.colors.getTintLight()));
        followupOkBtn.setBackgroundColor(Color.parseColor(env.colors.getTintLight()));
        consent.setTextColor(reference.getTextColors().withAlpha(200));
        consent.setBackgroundColor(Color.parseColor(env.colors.getInformationBackgroundLight()));
        illnessText.setTextColor(reference.getTextColors().withAlpha(200));

        // Repeats several tints already set above and adds the medicine title's; each view ends
        // with one tint colour.
        assessTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        planTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        tvEreferralTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        illnessTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        impressionTitle.setTextColor(Color.parseColor(env.colors.getTintLight()));
        medicine.setTextColor(Color.parseColor(env.colors.getTintLight()));

        consent.setText(env.appMyHistoryConsent);
        // For the Arabic locale an information icon is placed at the right side of the consent
        // text; other locales get no icon from this code.
        if (EnvUtil.getLocale(getContext()).equals("ar")) {
            consent.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.information_dr_report,0);
        }

        // Read from the arguments set by newInstance or showSingleReport; the log line calls
        // toString on it, so the id must be present.
        consultId = getArguments().getString("consult_id");
        Logger.i("drFragment",consultId.toString());
        updateAnalytics(AnalyticsEvents.AnalyticsEventsName.ReportDetails,consultId);

        // Default sick leave action: once the response has loaded, opens EditProfileFragment with
        // "from_slc" and the consult id. populateView may replace this listener with a download or
        // an empty handler; before the response loads, a tap does nothing.
        btnReportSlcRequest.setOnClickListener(v->{
            if (consultResponse != null) {

                updateAnalytics(AnalyticsEvents.AnalyticsEventsName.SickLeaveStartProcess,consultId);
                EditProfileFragment f = new EditProfileFragment();
                Bundle b = new Bundle();
                b.putBoolean("from_slc",true);
                b.putLong("consult_id",consultResponse.getId());
                f.setArguments(b);
                replaceFragment(f,false,true);
            }
        });

        // Online, the report is fetched and separately marked as read; the two requests run
        // independently of each other.
        if(NetworkConnection.isOnline(getContext())){
            getDoctorReportFromServer(consultId);
            setReportStatus(consultId);
        }else {
            // Offline, the report is rebuilt from the consult history JSON cached under
            // "consult_history"; nothing is shown if it cannot be read or the id is not in it.
            Consults consults = gson.fromJson(tinydb.getString("consult_history"), Consults.class);

            if (consults != null && consults.getResults() != null) {
                // Hides progress as soon as cached history exists, whether or not the id is found
                // in it.
                hideProgress();
                for (int i = 0; i < consults.getResults().size(); i++) {

                    // Ids are compared as strings, so the argument must be the plain decimal id.
                    if (String.valueOf(consults.getResults().get(i).getId()).equalsIgnoreCase(consultId)) {
                        if (!consults.getResults().get(i).isHasDoctorReport()) {
                            detailsLayout.setVisibility(View.GONE);

                            if(consults.getResults().get(i).isIncompleteCall()){
                                noReportMsg.setText(env.appHistoryNoReportErrorUnsuccessful);
                            }else{
                                noReportMsg.setVisibility(View.VISIBLE);
                            }
                            noReportMsg.setVisibility(View.VISIBLE);

                        } else {
                            detailsLayout.setVisibility(View.VISIBLE);
                            noReportMsg.setVisibility(View.GONE);
                        }

                        if (consults.getResults().get(i).getReference() != null)
                            reference.setText(consults.getResults().get(i).getReference());

                        Doctor dr = consults.getResults().get(i).getDoctor();
                        // The avatar is loaded only when it is not a plain string; the object is
                        // re-serialised with gson and read back as Avatar to reach getOriginal().
                        if (dr != null && dr.getAvatar() != null && !(dr.getAvatar() instanceof String)) {
                            String avaterStr = gson.toJson(dr.getAvatar());
                            Avatar avatar = gson.fromJson(avaterStr, Avatar.class);
                            String avaterUrl = avatar.getOriginal();
                            Picasso.with(DrReportFragment.this.getContext())
                                    .load(avaterUrl)
                                    .into(dravatar);
                        }

                        // The doctor line is env.appHistoryDr followed by first and last name, or
                        // just that prefix when there is no doctor.
                        String dr_name = dr != null  ? dr.getFirstName() + " " + dr.getLastName() : "";

                        drname.setText(env.appHistoryDr + dr_name);
                        // The license shows as "(<label> <number>)", or "(-)" when the doctor,
                        // profile or number is missing.
                        String license = dr != null && dr.getDoctorProfile() != null && dr.getDoctorProfile().getLicenseNumber() != null ? "(" + env.appMyHistoryDetailsDoctorLicense + " " + dr.getDoctorProfile().getLicenseNumber() + ")" : "(-)";
                        drLicense.setText(license);

                        try {
                            String date = consults.getResults().get(i).getCreatedAt();

                            // Same split as in populateView: the date parts and the time are read
                            // from the string converted to the local zone. Any failure leaves the
                            // time view untouched.
                            String utcDate = getDate(date);
                            String mm = utcDate.substring(0, 2);
                            int mmint = Integer.parseInt(mm);
                            String month = months[mmint - 1];
                            String dd = utcDate.substring(3, 5);
                            String yy = utcDate.substring(6, 10);
                            int begin = utcDate.indexOf(" ");
                            utcDate = utcDate.substring(begin + 1);
                            time.setText(env.appMyHistoryDetailsConsultedAt + utcDate + " on " + month + " " + dd + ", " + yy);
                        } catch (Exception e1) {
                        }
                        // A consult without a doctor report has no notes; empty notes leave
                        // their sections out.
                        DoctorNotes notes = consults.getResults().get(i).getDoctorNotes() != null ? consults.getResults().get(i).getDoctorNotes() : new DoctorNotes();
                        if (notes.getMedications() != null) {
                            medicine.setVisibility(View.VISIBLE);
                            for (int k = 0; k < notes.getMedications().size(); k++) {
                                Medication med = notes.getMedications().get(k);
                                String medName = med.getName();
                                String dosage = med.getDosage();
                                String usage = med.getUsage();
                                String duration = med.getDuration();
                                String frequency = med.getFrequency();

                                MedicationsView medView = new MedicationsView(getActivity());

                                // A duration that is not a whole number leaves days at 0, which
                                // drops the "for ..." part of the line.
                                int days = 0;
                                try {
                                    days = Integer.parseInt(duration);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Same title format that populateView builds for each medication.
                                if (usage != null)
                                    medView.setTitle(medName, dosage + " tablet, " + frequency + ", " + (days > 0 ? "for " + duration + ((days > 1) ? " days" : " day") : "") + " " + usage);
                                else
                                    medView.setTitle(medName, dosage + " tablet, " + frequency + ", " + (days > 0 ? "for " + duration + " days" : ""));
                                medlist.addView(medView);
                            }
                        } else {
                            medicine.setVisibility(View.GONE);
                        }

                        // Each line of the impressions text becomes its own instruction view; an
                        // empty string still yields one empty view, since split returns the whole
                        // string as one element.
                        if (notes.getImpressions() != null) {
                            String impressionStr = notes.getImpressions();
                            String impressionsArr[] = impressionStr.split("\n");

                            for(String impression: impressionsArr){
                                InstructionsView instructionView = new InstructionsView(getActivity());
                                TextView txtInstruction = (TextView) instructionView.findViewById(R.id.text);

                                txtInstruction.setGravity(Gravity.LEFT);
                                instructionView.setTitle(impression);
                                txtInstruction.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                                txtInstruction.setTextColor(txtInstruction.getTextColors().withAlpha(200));
                                impressionList.addView(instructionView);
                            }
                        }

                        if(notes.getAssessment() != null) {
                            String assessmentStr = notes.getAssessment();
                            String assessmentArr[] = assessmentStr.split("\n");

                            for(String assessment: assessmentArr){
                                InstructionsView instructionView = new InstructionsView(getActivity());
                                TextView txtInstruction = (TextView) instructionView.findViewById(R.id.text);

                                txtInstruction.setGravity(Gravity.LEFT);
                                instructionView.setTitle(assessment);
                                txtInstruction.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                                txtInstruction.setTextColor(txtInstruction.getTextColors().withAlpha(200));
                                assessList.addView(instructionView);
                            }
                        }

                        // A non-null empty illness text hides the text view; null leaves it as
                        // laid out.
                        String illness = notes.getHistoryPresentIllness();
                        if (illness != null) {
                            if(!illness.equalsIgnoreCase(""))
                                illnessText.setText(illness);
                            else
                                illnessText.setVisibility(View.GONE);

                        }

                        // Safety-net sections are appended only when the plan text is present, and
                        // always after its lines.
                        if(notes.getPlan() != null){
                            String planStr = notes.getPlan();
                            String  planArr[] = planStr.split("\n");

                            for(String plan: planArr){

                                InstructionsView instructionView = new InstructionsView(getActivity());
                                TextView txtInstruction = (TextView) instructionView.findViewById(R.id.text);

                                txtInstruction.setGravity(Gravity.LEFT);
                                instructionView.setTitle(plan);
                                txtInstruction.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                                txtInstruction.setTextColor(txtInstruction.getTextColors().withAlpha(200));
                                planList.addView(instructionView);
                            }

                            addSafetynetToPlan(notes);
                        }

                        // On this offline path the consultResponse field is still null. So the
                        // e-prescription, follow-up and lab sections hide themselves, the
                        // e-referral section is left as laid out, and the sick leave button keeps
                        // its request action.
                        setEreferral(consultResponse);
                        setEprescription(consultResponse);
                        setFollowUp(consultResponse);
                        setLabReport(consultResponse);
                        // The sick leave button appears only when the notes say a sick leave can
                        // be provided.
                        if (notes.getSlc() != null) {

                            if (notes.getSlc().isProvideSLC()) {

                                btnReportSlcRequest.setVisibility(View.VISIBLE);

                                if (consultResponse != null && consultResponse.getSickLeaves() != null && consultResponse.getSickLeaves().size() > 0) {
                                    for (SLCObj slc : consultResponse.getSickLeaves()) {
                                        //Status is success
                                        if (slc.getStatus() != null && slc.getStatus() == 2) {
                                            btnReportSlcRequest.setOnClickListener((view) -> {
                                                updateAnalytics(AnalyticsEvents.AnalyticsEventsName.SickLeaveDownload,consultId);
                                                downloadPdf(slc.getUrl());
                                            });
                                            btnReportSlcRequest.setText(env.appMyHistoryDownloadSlc);
                                            break;
                                        }
                                        //Status is Pending
                                        else if (slc.getStatus() != null && slc.getStatus() == 0) {
                                            btnReportSlcRequest.setEnabled(false);
                                            btnReportSlcRequest.setBackgroundResource(R.drawable.bordered_button_grey);
                                            btnReportSlcRequest.setText(env.appMyHistoryProcessSlc);
                                            break;
                                        }

                                    }
                                }
                            }

                        }
                        // The name is set only when the cached consult has a patient; the child is
                        // preferred when present.
                        if (consults.getResults().get(i).getPatient() != null) {
                            User user;

                            if (consults.getResults().get(i).getChild() != null)
                                user = consults.getResults().get(i).getChild();
                            else
                                user = consults.getResults().get(i).getPatient();
                            patientName.setText(user.getFirstName() + " " + user.getLastName());
                        }

                        // Stops at the first consult with a matching id.
                        break;
                    }
                }
            }
        }

        return rootLayout;
    }

    /**
     * Turns off the options menu and hides the activity's download action when this page's view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        setHasOptionsMenu(false);
        super.onDestroyView();
        if (getActivity() instanceof SdkMainActivity) {
            ((SdkMainActivity) getActivity()).showDownloadReport(false);
        }
    }

    /**
     * Called when a page becomes the current one. It records the id and offers the rating dialog
     * when asked to, provided the consult is loaded, not rated from this instance and no dialog is
     * up. It then publishes this consult's PDF URL with the download action. Before the response
     * arrives only the id and showRating change; getDoctorReportFromServer publishes the URL later
     * if the page is visible.
     */
    public void onPageSelected(Activity activity, Env env, long consultId, boolean ratingVisible) {
        Logger.i("Report",consultId+"");
        DrReportFragment.visibleConsultId = consultId;
        this.showRating = ratingVisible;
        if (ratingVisible && !ratingDialogVisible && !ratingSubmitted && consultResponse != null) {
            ratingDialogVisible = true;
            showRatingDialog(activity, env);
        }

        if (consultResponse != null) {
            if (activity instanceof SdkMainActivity) {
                ((SdkMainActivity) activity).showDownloadReport(true);
            }

            SdkMainActivity.pdfUrl = consultResponse.getDoctorNotesPdf();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // After the grant this downloads the file that started the request: the doctor
            // notes, the lab request or the sick leave. The request code must match
            // REQUEST_PERMISSION_STORAGE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                downloadPdf(requestedPdf);
        }
    }

    /**
     * Each resume shows the bottom bar, the branding view and the download action, even before the
     * report has loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        showBottomBar();
        showBrandingView();

        if (getActivity() instanceof SdkMainActivity) {
            ((SdkMainActivity) getActivity()).showDownloadReport(true);
        }
    }



    /**
     * Renders a server response into the page: duration, report or no-report message, reference,
     * doctor, time, notes sections, the e-referral, e-prescription, lab and follow-up helpers,
     * sick leave button, rating prompt and patient name. Views are only added, never cleared
     * first, so a second call on the same view adds the lists again. Any exception is logged and
     * skips the remaining steps.
     */
    public void populateView(ConsultResponse consultResponse){
        try {
            // Splits durationSecs into parts; for example 3725 gives 1 hr, 2 min, 5 sec, and 600
            // gives 10 min, 0 sec. Hours appear when there is at least one, minutes when there is
            // at least one; under a minute only the seconds are printed.
            int duration = consultResponse.getDurationSecs();
            int hours = duration / 3600;
            int minutes = (duration % 3600) / 60;
            int seconds = duration % 60;
            String divDuration;
            if (hours > 0)
                divDuration = hours + " hr, " + minutes + " min, " + seconds + " sec";
            else if (minutes > 0)
                divDuration = minutes + " min, " + seconds + " sec";
            else {
                divDuration = seconds + " sec";
            }
            callDuration.setText(divDuration);

            // Without a doctor report the details are hidden; an incomplete call switches the
            // message to the unsuccessful text, otherwise the default message set in onCreateView
            // stays.
            if (!consultResponse.isHasDoctorReport()) {
                detailsLayout.setVisibility(View.GONE);

                if(consultResponse.isIncompleteCall()){
                    noReportMsg.setText(env.appHistoryNoReportErrorUnsuccessful);
                    noReportMsg.setVisibility(View.VISIBLE);
                }else{
                    noReportMsg.setVisibility(View.VISIBLE);
                }
            } else {
                detailsLayout.setVisibility(View.VISIBLE);
                noReportMsg.setVisibility(View.GONE);
            }

            // The reference is set only when present; otherwise the view keeps its laid-out text.
            if (consultResponse.getReference() != null)
                reference.setText(consultResponse.getReference());

            Doctor dr = consultResponse.getDoctor();
            // Same avatar handling as on the offline path: only a non-string avatar object is
            // loaded with Picasso.
            if (dr != null && dr.getAvatar() != null && !(dr.getAvatar() instanceof String)) {
                String avaterStr = gson.toJson(dr.getAvatar());
                Avatar avatar = gson.fromJson(avaterStr, Avatar.class);
                String avaterUrl = avatar.getOriginal();
                Picasso.with(DrReportFragment.this.getContext())
                        .load(avaterUrl)
                        .into(dravatar);
            }

            String dr_name = dr != null ? dr.getFirstName() + " " + dr.getLastName() : "";
            drname.setText(env.appHistoryDr + dr_name);
            String license = dr != null && dr.getDoctorProfile() != null && dr.getDoctorProfile().getLicenseNumber() != null ? "(" + env.appMyHistoryDetailsDoctorLicense + " " + dr.getDoctorProfile().getLicenseNumber() + ")" : "(-)";
            drLicense.setText(license);

            try {
                String date = consultResponse.getCreatedAt();

                // The day, month and year and the clock time all come from getDate, which converts
                // the UTC string to the device zone ("MM-dd-yyyy h:mm a"). The text after its
                // first space is the time, e.g. "3:05 PM"; if getDate falls back to its
                // placeholder, month "00" throws and the time view is left as it was.
                String utcDate = getDate(date);
                String mm = utcDate.substring(0, 2);
                int mmint = Integer.parseInt(mm);
                String month = months[mmint - 1];
                String dd = utcDate.substring(3, 5);
                String yy = utcDate.substring(6, 10);
                int begin = utcDate.indexOf(" ");
                utcDate = utcDate.substring(begin + 1);
                time.setText(env.appMyHistoryDetailsConsultedAt + utcDate + " on " + month + " " + dd + ", " + yy);
            } catch (Exception e1) {
            }

            // A consult without notes gets an empty DoctorNotes, so each section below finds null
            // and stays out.
            DoctorNotes notes = consultResponse.getDoctorNotes() != null ? consultResponse.getDoctorNotes() : new DoctorNotes();
            if (notes.getMedications() != null) {
                medicine.setVisibility(View.VISIBLE);
                for (int k = 0; k < notes.getMedications().size(); k++) {
                    Medication med = notes.getMedications().get(k);
                    String medName = med.getName();
                    String dosage = med.getDosage();
                    String usage = med.getUsage();
                    String duration1 = med.getDuration();
                    String frequency = med.getFrequency();

                    MedicationsView medView = new MedicationsView(getActivity());

                    int days = 0;
                    try {
                        days = Integer.parseInt(duration1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Builds the dosage line, e.g. dosage "1", frequency "twice daily", duration
                    // "5" and usage "after food" give "1 tablet, twice daily, for 5 days after
                    // food", and duration "1" gives "for 1 day". Without usage the suffix is "
                    // days" for any positive count, and a zero or non-numeric duration leaves the
                    // line ending in ", ".
                    if (usage != null)
                        medView.setTitle(medName, dosage + " tablet, " + frequency + ", " + (days > 0 ? "for " + duration1 + ((days > 1) ? " days" : " day") : "") + " " + usage);
                    else
                        medView.setTitle(medName, dosage + " tablet, " + frequency + ", " + (days > 0 ? "for " + duration1 + " days" : ""));
                    medlist.addView(medView);
                }
            } else {
                medicine.setVisibility(View.GONE);
            }

            // Impressions, assessment and plan are each split on newlines into one instruction
            // view per line, drawn in the title-light colour at alpha 200.
            if (notes.getImpressions() != null) {
                String impressionStr = notes.getImpressions();
                String mpressionsArr[] = impressionStr.split("\n");

                for(String impression: mpressionsArr){
                    InstructionsView instructionView = new InstructionsView(getActivity());
                    TextView txtInstruction = (TextView) instructionView.findViewById(R.id.text);
                    txtInstruction.setGravity(Gravity.LEFT);
                    instructionView.setTitle(impression);
                    txtInstruction.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                    txtInstruction.setTextColor(txtInstruction.getTextColors().withAlpha(200));
                    impressionList.addView(instructionView);
                }
            }

            if(notes.getAssessment() != null) {
                String assessmentStr = notes.getAssessment();
                String assessmentArr[] = assessmentStr.split("\n");
                for (String assessment : assessmentArr) {
                    InstructionsView instructionView = new InstructionsView(getActivity());
                    TextView txtInstruction = (TextView) instructionView.findViewById(R.id.text);
                    txtInstruction.setGravity(Gravity.LEFT);
                    instructionView.setTitle(assessment);
                    txtInstruction.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                    txtInstruction.setTextColor(txtInstruction.getTextColors().withAlpha(200));
                    assessList.addView(instructionView);
                }
            }

            // A non-null but empty illness text hides its view; otherwise the text is shown as
            // sent.
            if(notes.getHistoryPresentIllness() != null){
                String illness = notes.getHistoryPresentIllness();
                if (!illness.equalsIgnoreCase("")) {
                    illnessText.setText(illness);
                } else
                    illnessText.setVisibility(View.GONE);
            }

            if(notes.getPlan() != null){
                String planStr = notes.getPlan();
                String  planArr[] = planStr.split("\n");

                for(String plan: planArr){
                    InstructionsView instructionView = new InstructionsView(getActivity());
                    TextView txtInstruction = (TextView) instructionView.findViewById(R.id.text);
                    txtInstruction.setGravity(Gravity.LEFT);
                    instructionView.setTitle(plan);
                    txtInstruction.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
                    txtInstruction.setTextColor(txtInstruction.getTextColors().withAlpha(200));
                    planList.addView(instructionView);
                }

                addSafetynetToPlan(notes);
            }


            // setFollowUp and setLabReport cover consults tied to lab requests, while showFollowUp
            // acts only when neither the consult nor its parent involves a lab request.
            setFollowUp(consultResponse);
            setLabReport(consultResponse);
            setEreferral(consultResponse);
            setEprescription(consultResponse);
            showFollowUp(consultResponse);


            // The loop stops at the first sick leave whose status is 2 or 0; with none of those
            // the button keeps the request action set in onCreateView.
            if (notes.getSlc() != null) {
                if (notes.getSlc().isProvideSLC()) {
                    btnReportSlcRequest.setVisibility(View.VISIBLE);
                    if (consultResponse.getSickLeaves() != null && consultResponse.getSickLeaves().size() > 0) {
                        for (SLCObj slc : consultResponse.getSickLeaves()) {
                            //Status is success
                            if (slc.getStatus() != null && slc.getStatus() == 2) {
                                btnReportSlcRequest.setEnabled(true);
                                btnReportSlcRequest.setOnClickListener((view) -> {
                                    updateAnalytics(AnalyticsEvents.AnalyticsEventsName.SickLeaveDownload,consultId);
                                    downloadPdf(slc.getUrl());
                                });
                                btnReportSlcRequest.setText(env.appMyHistoryDownloadSlc);
                                break;
                            }
                            //Status is Pending
                            else if (slc.getStatus() != null && slc.getStatus() == 0) {
                                // The pending state replaces the request listener with an empty
                                // one as well as disabling the button.
                                btnReportSlcRequest.setOnClickListener((view) -> {

                                });
                                btnReportSlcRequest.setEnabled(false);
                                btnReportSlcRequest.setBackgroundResource(R.drawable.bordered_button_grey);
                                btnReportSlcRequest.setText(env.appMyHistoryProcessSlc);
                                break;
                            }

                        }
                    }
                }
            }

            // showFollowUpView applies the same checks to the same response as showFollowUp above,
            // so it ends in the same follow-up state.
            showFollowUpView(consultResponse);

            // The rating dialog opens when either rating is missing (null) or still -1, and only
            // for the page on screen: a neighbour the pager builds ahead asks in onPageSelected.
            // The static flag keeps a second fragment in the pager from opening another one while
            // this one is up.
            if((consultResponse.getPCallQualityRating() == null || consultResponse.getPCallQualityRating() == -1) || (consultResponse.getPDoctorRating() == null || consultResponse.getPDoctorRating() == -1)) {

                if (!ratingDialogVisible && getUserVisibleHint()) {
                    ratingDialogVisible = true;
                    showRatingDialog(getActivity(), env);
                }

            }

            // The child, when present, is the person named on the report and kept in the user
            // field.
            user = consultResponse.getChild() != null ? consultResponse.getChild() : consultResponse.getPatient();

            patientName.setText(user.getFirstName() + " " + user.getLastName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Marks the consult as read with a PATCH of {"read": true}. It shows no progress of its own
     * and does nothing on success; an error status shows the server's "detail" text, while failure
     * or no connection hides the progress indicator and shows the env error.
     */
    public void setReportStatus(String consultId){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("read", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObject.toString();
        RequestBody body =null;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Call<Object> call =  RestClient.getInstance().patchConsults(consultId,body);
        if(NetworkConnection.isOnline(getContext())){
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Logger.d(getClass().getName(),"ress \n"+response);
                    if(!response.isSuccessful()){
                        try {
                            String error = "";
                            if (response.errorBody() != null) {
                                error = new JSONObject(response.errorBody().string()).getString("detail");
                            }
                            DialogUtil.showErrorDialog(getActivity(),error);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    hideProgress();
                    DialogUtil.showErrorDialog(getActivity(),env.appGenericNetworkError);
                }
            });
        }else{
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(),env.appNetworkConnetionError);
        }
    }

    /**
     * Fills the plain follow-up box, used only when neither this consult nor its parent involves a
     * lab request. With a follow-up, status 0 offers to start it, status 1 shows its finish date
     * or a link to the parent report, and any other status links the parent report if there is
     * one. Without a follow-up, a consult that is itself a follow-up links its parent. Every other
     * case hides the box.
     */
    public void showFollowUp(ConsultResponse consultResponse){

        if (!consultResponse.isLabTestRequired() && (consultResponse.getParentConsultation() == null ||!consultResponse.getParentConsultation().isHasLabRequest())) {
            followupTitle.setTypeface(font);
            followupDesc.setTypeface(font);
            followupOkBtn.setTypeface(font);
            FollowUp followUp = consultResponse.getFollowUp();
            ParentConsultation parent;
            if(followUp != null){
                followupLayout.setVisibility(View.VISIBLE);
                followupTitle.setText(env.appHistoryFollowupTitle);
                // Open follow-up: the text shows the expiry date and the button leads to a new
                // consult.
                if(followUp.getStatus() == 0) {
                    String date = dateString(followUp.getExpiredAt());
                    // env.appHistoryFollowupDesc carries a "<date>" marker replaced with the
                    // expiry date from dateString.
                    String desc = env.appHistoryFollowupDesc.replace("<date>", date);
                    followupDesc.setText(desc);
                    ll_seeFollowup.setVisibility(View.GONE);
                    tvSeeFollowup.setVisibility(View.GONE);
                    followupOkBtn.setText(env.appHistoryFollowupButtonTitle);
                    ll_followup_button.setVisibility(View.VISIBLE);
                    followupOkBtn.setVisibility(View.VISIBLE);



                    // The button records "child" or "me" in the patient field, saves the child's
                    // id for a child, stores the follow-up id and "is_followup" in tinydb, then
                    // checks the clinic.
                    followupOkBtn.setOnClickListener(view -> {
                        if (consultResponse.getChild() != null) {
                            patient = "child";
                            tinydb.putString("child_id", consultResponse.getChild().getId() + "");
                        } else {
                            patient = "me";
                        }


                        tinydb.putString(Constants.MEORCHILD, patient);
                        tinydb.putInt("follow_up", followUp.getId());
                        tinydb.putBoolean("is_followup", true);
                        checkClinicStatus();
                    });
                    // Each handled case returns early; only the cases that fall through reach the
                    // line that hides the box.
                    return;
                }else if(followUp.getStatus() == 1){
                    // Finished follow-up: without a parent, the finish date is shown and both the
                    // link row and the button row are hidden.
                    if(consultResponse.getParentConsultation() == null){
                        String date = dateString(followUp.getFinishedAt());
                        String desc = env.appHistoryFollowupFinishedDesc.replace("<date>", date);
                        followupDesc.setText(desc);
                        ll_seeFollowup.setVisibility(View.GONE);
                        ll_followup_button.setVisibility(View.GONE);

                    }else{

                        showViewReport(consultResponse.getParentConsultation());
                    }
                    return;

                }else{

                    // Any other status links the parent report when there is one, else falls
                    // through and hides the box.
                    if(consultResponse.getParentConsultation() != null){
                        showViewReport(consultResponse.getParentConsultation());
                        return;
                    }
                }
            }else{
                // No follow-up record: a consult that is itself a follow-up points back to its
                // parent.
                if (consultResponse.isFollowUp()){
                    parent = consultResponse.getParentConsultation();
                    if(parent != null){
                        showViewReport(parent);
                        return;
                    }
                }
            }
        }
        followupLayout.setVisibility(View.GONE);
    }

    /**
     * Turns the follow-up box into a link to the parent consultation's report, with its creation
     * date in the text. A parent with a lab request is left untouched; from the two follow-up
     * methods that case does not occur, since they reach here only when the parent has none.
     */
    public void showViewReport(ParentConsultation parent){
        if (!parent.isHasLabRequest()) {
            followupLayout.setVisibility(View.VISIBLE);
           followupTitle.setText(env.appHistoryFollowupTitle);
            ll_followup_button.setVisibility(View.GONE);
            String date = dateString(parent.getCreatedAt());
            String desc = env.appHistoryFollowupIsfollowupDesc.replace("<date>",date);
            followupDesc.setText(desc);
            ll_seeFollowup.setVisibility(View.VISIBLE);
            tvSeeFollowup.setText(env.appHistoryFollowupviewReport);
            // The link opens the parent in a new report page through showSingleReport.
            tvSeeFollowup.setOnClickListener(view -> showSingleReport(Integer.toString(parent.getId())));
        }
    }

    /**
     * Replaces this page with a new report for the given id, using the same "consult_id" argument
     * that newInstance sets.
     */
    public void showSingleReport(String consultId){
        Fragment fragment = new DrReportFragment();
        Bundle b = new Bundle();
        b.putString("consult_id",consultId);
        fragment.setArguments(b);
        replaceFragment(fragment,false,false);

    }
    /**
     * Same checks and outcomes as showFollowUp, case by case.
     */
    public void showFollowUpView(ConsultResponse consultResponse){

        if (!consultResponse.isLabTestRequired() && (consultResponse.getParentConsultation() == null ||!consultResponse.getParentConsultation().isHasLabRequest())) {
        followupTitle.setTypeface(font);
        followupDesc.setTypeface(font);
        followupOkBtn.setTypeface(font);
        FollowUp followUp = consultResponse.getFollowUp();
        ParentConsultation parent;
            if(followUp != null){
                followupLayout.setVisibility(View.VISIBLE);
                followupTitle.setText(env.appHistoryFollowupTitle);
            if(followUp.getStatus() == 0) {
                String date = dateString(followUp.getExpiredAt());
                String desc = env.appHistoryFollowupDesc.replace("<date>", date);
                followupDesc.setText(desc);
                ll_seeFollowup.setVisibility(View.GONE);
                tvSeeFollowup.setVisibility(View.GONE);
                followupOkBtn.setText(env.appHistoryFollowupButtonTitle);
                ll_followup_button.setVisibility(View.VISIBLE);
                followupOkBtn.setVisibility(View.VISIBLE);


                followupOkBtn.setOnClickListener(view -> {
                    if (consultResponse.getChild() != null) {
                        patient = "child";
                        tinydb.putString("child_id", consultResponse.getChild().getId() + "");
                    } else {
                        patient = "me";
                    }

                    tinydb.putString(Constants.MEORCHILD, patient);
                    tinydb.putInt("follow_up", followUp.getId());
                    tinydb.putBoolean("is_followup", true);
                    checkClinicStatus();
                });
                return;
            }else if(followUp.getStatus() == 1){

                    if(consultResponse.getParentConsultation() == null){
                        String date = dateString(followUp.getFinishedAt());
                        String desc = env.appHistoryFollowupFinishedDesc.replace("<date>", date);
                        followupDesc.setText(desc);
                        ll_seeFollowup.setVisibility(View.GONE);
                        ll_followup_button.setVisibility(View.GONE);
                    }else{
                        showViewReport(consultResponse.getParentConsultation());
                    }
                    return;

            }else{

                if(consultResponse.getParentConsultation() != null){
                    showViewReport(consultResponse.getParentConsultation());
                    return;
                }
            }
        }else if(consultResponse.isFollowUp() && !consultResponse.isLabTestRequired() && (consultResponse.getParentConsultation() == null ||!consultResponse.getParentConsultation().isHasLabRequest())){
            // The no-follow-up branch repeats the outer lab checks, which already hold here, so it
            // matches showFollowUp's no-follow-up case.
            parent = consultResponse.getParentConsultation();
            if(parent != null){
                showViewReport(parent);
                return;
            }
        }
    }
        // Reached only when no case above returned; hides the box.
        followupLayout.setVisibility(View.GONE);
    }

    /**
     * Maintenance notice with a single OK button that dismisses it.
     */
    @Override
    public void showMaintenanceDialog() {
        final AppDialog dialog = new AppDialog.Builder(getContext()).create();
        final View dialogContainer = getActivity().getLayoutInflater().inflate(R.layout.maintenance_mode_dialog, null);
        //set font family
        FontManager.setContainerTypeface(dialogContainer, font);

        ((TextView) dialogContainer.findViewById(R.id.maintenanceTxt)).setText(env.appMaintenanceMsg);

        TextView ok = (TextView) dialogContainer.findViewById(R.id.okBtn);
        ok.setText(env.appEditProfileOk);

        dialog.setView(dialogContainer);


        ok.setOnClickListener(v -> dialog.dismiss());

        Drawable d = new ColorDrawable((Color.TRANSPARENT));
        // The transparent background is inset by 80 pixels on every side, leaving a margin between
        // the dialog content and the window edges.
        int inset = 80;
        InsetDrawable insetDrawable = new InsetDrawable(d,
                inset);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        //Show dialog
        dialog.show();

    }

    /**
     * Consultation analytics event with a status and both star counts; submitRating calls it after
     * a successful submit.
     */
    public void updateAnalytics(String status, int callRating, int doctorRating){
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.Status, status);
        properties.put(AnalyticsEvents.AnalyticsEventsName.CallRating, callRating);
        properties.put(AnalyticsEvents.AnalyticsEventsName.DoctorRating, doctorRating);
        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_CONSULTATION,properties);
    }

    /**
     * Report-viewed analytics event naming the action and the consult id; used when the report
     * opens, when a sick leave request starts and when a sick leave is downloaded.
     */
    private void updateAnalytics(String event, String consultId){
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsEvents.AnalyticsEventsName.Name, event);
        properties.put(AnalyticsEvents.AnalyticsEventsName.ConsultID, consultId);

        AnalyticsEvents.postToAnalyticsWithProperty(AnalyticsEvents.EVENT_ENUMS.EVENT_REPORT_VIEWED,properties);
    }

}
