/*
 * Base fragment for the SDK screens: it themes views from the loaded Env colours, hands
 * navigation, bottom bar, title, snackbar and progress requests to the host activity, and can
 * download and open a PDF. The host is captured in onAttach and cleared in onDetach, and most
 * delegating calls run inside try/catch, so they do nothing once the fragment is detached or when
 * the host is not a MyFragmentManager. onCreate loads Env, fonts and TinyDB before onCreateView
 * inflates getLayoutName(). onViewCreated then runs initViews, setUpTheme and setUpJsonTexts in
 * that order. downloadPdf asks for storage permission, and onRequestPermissionsResult resumes it
 * using the url field.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkCoreActivity;
import com.evmeria.patient.sdk.interfaces.MyFragmentManager;
import com.evmeria.patient.sdk.interfaces.SDKInterface;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DownloadManager;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.TinyDB;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import unnamed.AppDialog;
import unnamed.PermissionChecker;

/**
 * Subclasses supply getLayoutName, initViews, setUpTheme and setUpJsonTexts, which the lifecycle
 * methods below call. The public fields are filled in onCreate and onCreateView and read by
 * subclasses.
 */
public abstract class SdkCoreFragmentv2 extends Fragment implements SDKInterface {
    public ViewGroup rootViewGroup;

    public Typeface font, fontBold;
    public String className;
    public Gson gson;
    public View rootView;
    public TinyDB tinydb;
    public Env env;
    public MyFragmentManager mFragmentManager;
    /**
     * Holds the last url passed to downloadPdf while the permission prompt is open, so the
     * download can resume after the prompt returns.
     */
    public String url = "";

    /**
     * Each colour getter follows the same pattern: it uses the fixed literal only when env or
     * env.colors is missing, and otherwise uses the Env value. Color.parseColor throws
     * IllegalArgumentException if that string is not a valid colour.
     */
    public int getActiveColor() {
        String value = "#123456";
        if (env != null && env.colors != null)
            value = env.colors.getActiveTitleLight();

        return Color.parseColor(value);
    }

    public int getInactiveButtonColor() {
        String value = "#123456";
        if (env != null && env.colors != null)
            value = env.colors.getTintInactiveLight();

        return Color.parseColor(value);
    }

    public int getBackgroundColor() {
        String value = "#123456";
        if (env != null && env.colors != null)
            value = env.colors.getBaseBackgroundLight();

        return Color.parseColor(value);
    }

    public int getOutlinedButtonColor() {
        String value = "#123456";
        if (env != null && env.colors != null)
            value = env.colors.getTintLight();

        return Color.parseColor(value);
    }

    public int getTextColor() {
        String value = "#123456";
        if (env != null && env.colors != null)
            value = env.colors.getDescNormalTextLight();

        return Color.parseColor(value);
    }

    public int getModerateTextColor() {
        String value = "#123456";
        if (env != null && env.colors != null)
            value = env.colors.getDescModerateTextLight();

        return Color.parseColor(value);
    }

    /**
     * Returns the process-wide user held in Constants, not state owned by this fragment.
     */
    public User getUser() {
        return Constants.USER;
    }

    /**
     * Unlike the wrappers below, this call is not guarded, so it throws NullPointerException when
     * no host is attached.
     */
    public CreateConsultResponse getConsultRequest() {
        return mFragmentManager.getConsultRequest();
    }

    /**
     * Every host call below is wrapped so that a null mFragmentManager (before attach, after
     * detach, or a host that does not implement the interface) makes the call a silent no-op
     * rather than a crash.
     */
    public void showBottomBar() {
        try {
            mFragmentManager.showBottomBar();
        } catch (Exception e) {

        }
    }

    public void setBack(boolean enabled) {

        try {
            mFragmentManager.setBack(enabled);
        } catch (Exception e) {

        }
    }

    public void updateBottomBar() {
        try {
            mFragmentManager.updateBottomBar();
        } catch (Exception e) {

        }
    }

    public void hideBottomBar() {
        try {
            mFragmentManager.hideBottomBar();
        } catch (Exception e) {

        }
    }

    /**
     * Pops the activity's back stack first and then tells the host. If getActivity() is null, the
     * exception skips both steps.
     */
    public void removeCurrentFragment() {
        try {
            getActivity().getSupportFragmentManager().popBackStack();
            mFragmentManager.removeCurrentFragment();
        } catch (Exception ignored) {

        }

    }

    public void replaceFragment(Fragment fragment, boolean addToBackstack, boolean isService) {
        try {
            mFragmentManager.replaceFragment(fragment, addToBackstack, isService);
        } catch (Exception e) {

        }
    }

    public void changeTitle(String title) {
        try {
            mFragmentManager.changeTitle(title);
        } catch (Exception e) {

        }
    }

    public void logout() {
        try {
            mFragmentManager.logout();
        } catch (Exception e) {

        }
    }

    public void showSnack(String message) {
        try {

            mFragmentManager.showSnack(message);
        } catch (Exception e) {

        }
    }

    public void showProgress() {
        try {
            mFragmentManager.showProgress();
        } catch (Exception e) {

        }
    }

    public void hideProgress() {
        try {
            mFragmentManager.hideProgress();
        } catch (Exception e) {

        }
    }

    public void hideSnack() {
        try {
            mFragmentManager.hideSnack();
        } catch (Exception e) {

        }
    }

    /**
     * Throws and is caught when the window has no focused view, because getCurrentFocus() then
     * returns null, so nothing happens.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Runs the same steps as hideKeyboard.
     */
    public void closeKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public void showClinicClosedDialog(ClinicInfo clinicInfo) {
        try {
            mFragmentManager.showClinicClosedDialog(clinicInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Activity overload is overridden. If the cast fails, the exception is printed and
     * mFragmentManager stays null, which turns the wrapper methods into no-ops.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mFragmentManager = (MyFragmentManager) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means host calls made after detach reach the catch blocks instead
        // of a stale activity.
        mFragmentManager = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TinyDB needs its static context before getInstance. The application context is stored so
        // the singleton does not hold this fragment's activity.
        if (TinyDB.dbContext == null)
            TinyDB.dbContext = getContext().getApplicationContext();

        tinydb = TinyDB.getInstance();

        className = getClass().getName();
        gson = new Gson();
        // env may be null here, which the colour getters and onViewCreated allow for.
        env = EnvUtil.getEnv(getContext());

        // Each font is loaded in its own try, so a missing regular font does not stop the bold one
        // from loading. A font that fails to load stays null.
        try {
            font = FontManager.getTypeface(getContext(), "fonts/font_regular");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            fontBold = FontManager.getTypeface(getContext(), "fonts/font_bold");
        } catch (Exception e) {
            e.printStackTrace();
        }

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutName(), container, false);
        // rootViewGroup stays null when the layout root is a plain View.
        if (rootView instanceof ViewGroup)
            rootViewGroup = (ViewGroup) rootView;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Theming runs only when colours exist, and both steps catch their own errors so a theming
        // fault still leaves the screen usable. initViews runs first so these steps can reach the
        // views it looks up.
        if (env != null && env.colors != null) try {
            setUpTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setUpJsonTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any progress indicator that was started here, so it does not stay on screen while
        // the fragment is paused.
        hideProgress();
    }

    /**
     * Requires env and env.colors to be non-null, since both are read without checks.
     */
    public void showMaintenanceDialog() {
        AppDialog dialog = new AppDialog.AppDialogBuilder(getContext()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.maintenance_mode_dialog, null);
        FontManager.setContainerTypeface(view, font);
        TextView maintenanceTxt = (TextView) view.findViewById(R.id.maintenanceTxt);
        maintenanceTxt.setText(env.appMaintenanceMsg);
        maintenanceTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
        okBtn.setText(env.appEditProfileOk);
        okBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));
        okBtn.setOnClickListener(v -> dialog.dismiss());
        maintenanceTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        // withAlpha(200) keeps the colour but sets its alpha to 200 of 255, about 78% opaque.
        maintenanceTxt.setTextColor(maintenanceTxt.getTextColors().withAlpha(200));
        okBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));

        dialog.setView(view);
        // The transparent window background lets the inflated layout's own background and shape
        // show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    public boolean shouldAskPermission() {
        // True from API 23 onward, where dangerous permissions are granted at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public void anonymousPopup() {
        try {
            mFragmentManager.anonymousPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkInternetError(int statusCode) {
        try {
            mFragmentManager.checkInternetError(statusCode);
        } catch (Exception ignored) {

        }
    }

    public void subscribe() {
        try {
            mFragmentManager.subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1338 must match the request code passed to requestPermissions in downloadPdf. Only the
        // second result is checked, which is WRITE_EXTERNAL_STORAGE in the array built there.
        if (requestCode == 1338) {
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Reads the url saved in the field, because the callback does not carry it.
                downloadPdf(this.url);
            }
        }
    }

    public void downloadPdf(String url) {
        // Without write permission, the url is kept and both storage permissions are requested
        // under code 1338. The download resumes from onRequestPermissionsResult only if the write
        // permission is granted.
        if (PermissionChecker.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.url = url;
            final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 1338);
            return;
        }
        if (url != null) {
            if (url.length() == 0) {
                Toast.makeText(getContext(), "Report not found", Toast.LENGTH_SHORT).show();
                return;
            }
            String fileUrl = url;
            // The file name is the text after the last slash: "a/b/report.pdf" gives "report.pdf".
            // A url with no slash gives lastIndexOf -1, so the substring starts at 0 and the whole
            // url is used.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
            String filepath = getContext().getExternalFilesDir(null) + File.separator + fileName;
            Logger.i(DrReportFragment.class.getName(), filepath);
            File file = new File(filepath);

            // A non-empty file already in the app's external files directory is treated as a
            // cached copy and opened without downloading again.
            if (file.exists() && file.length() != 0) {
                openPdf(file);
                return;
            } else {
                // A zero-length leftover is deleted and recreated as an empty file, which the
                // background task then fills.
                if (file.exists())
                    file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Unable to create PDF file", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Copied into a final local so the anonymous AsyncTask can capture it.
            File finalFile = file;

            // onPreExecute and onPostExecute run on the main thread around the background
            // download, so progress is shown before the request and hidden just before openPdf
            // runs.
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    Logger.i(DrReportFragment.class.getName(), url);
                    int code = DownloadManager.downloadFile(url, finalFile.getAbsoluteFile());
                    // On HTTP 404, or when nothing was written, the empty file is removed, so
                    // openPdf finds no file and shows the no-PDF message. Other failure codes
                    // leave a non-empty file in place.
                    if (code == HttpURLConnection.HTTP_NOT_FOUND || finalFile.length() == 0) {
                        finalFile.delete();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    hideProgress();
                    openPdf(finalFile);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }
            }.execute();


        } else {
            Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Any failure, including a missing file, ends in a toast or a printed stack trace; nothing is
     * thrown to the caller.
     */
    private void openPdf(File file) {
        try {
            if (file != null && file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                Uri photoURI = null;
                try {
                    // The authority is the package name plus ".pdfProvider", and it has to match a
                    // FileProvider declared in the manifest. getUriForFile throws if it does not,
                    // which leads to the no-PDF toast below.
                    photoURI = FileProvider.getUriForFile(getContext(),
                            getContext().getApplicationContext().getPackageName() + ".pdfProvider", file);
                    intent.setDataAndType(photoURI, "application/pdf");

                    // The content URI is unreadable to the viewer app without this read grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // When no installed app handles application/pdf, resolveActivity returns null;
                    // checking it first avoids the ActivityNotFoundException that startActivity
                    // would throw.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "No PDF reader found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branding methods cast the host to SdkCoreActivity without a try, so they throw
     * ClassCastException under any other host.
     */
    public void hideBrandingView() {
        ((SdkCoreActivity) getActivity()).hideBrandingView();
    }

    public void showBrandingView() {
        ((SdkCoreActivity) getActivity()).showBrandingView();
    }
}
