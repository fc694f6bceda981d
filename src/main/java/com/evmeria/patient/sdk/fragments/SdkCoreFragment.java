/*
 * A base Fragment that screens extend to reach their host activity, the shared settings and the
 * downloading of report PDFs. In onAttach the host activity is cast to MyFragmentManager, and most
 * wrapper methods forward calls to it inside try/catch. As a result, when the cast failed or
 * onDetach has nulled the field, those calls fail quietly instead of crashing. onCreate loads the
 * state that subclasses read: the TinyDB singleton, Gson, the Env configuration, two fonts and the
 * month names. The color getters depend on env from that step. downloadPdf saves a report under
 * the app's external files directory and hands it to openPdf, which starts a PDF viewer through a
 * FileProvider URI. The url field carries a pending download across the permission request and its
 * result.
 */
package com.evmeria.patient.sdk.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.activities.SdkCoreActivity;
import com.evmeria.patient.sdk.activities.SdkMainActivity;
import com.evmeria.patient.sdk.interfaces.MyFragmentManager;
import com.evmeria.patient.sdk.model.ClinicInfo;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.env.Colors;
import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DownloadManager;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.TinyDB;

import java.io.File;
import java.io.IOException;

import unnamed.AppDialog;
import unnamed.PermissionChecker;

public class SdkCoreFragment extends Fragment{
    // Fields
    public Typeface font, fontBold;
    /**
     * Set in onCreate from getClass(), so it holds the runtime subclass name and not the name of
     * this base class.
     */
    public String className;
    /**
     * Holds the host activity cast in onAttach and is null again after onDetach; the wrappers
     * below catch the resulting NullPointerException.
     */
    public MyFragmentManager mFragmentManager;
    public Gson gson;
    /**
     * Loaded in onCreate; until then it is null and the color getters return their fixed fallback.
     */
    public Env env;
    public TinyDB tinydb;
    /**
     * Filled in onCreate from R.array.months and null before then.
     */
    public String[] months;

    //Getters
    public int getActiveColor() {
        // Each getter picks one light-theme color string from env.colors, or a fixed string when
        // env or its colors are missing, and parses it with Color.parseColor, which throws
        // IllegalArgumentException on a malformed string; the getters do not catch it.
        return Color.parseColor(env != null && env.colors != null ? env.colors.getActiveTitleLight() : "#123456");
    }

    public int getBackgroundColor() {
        return Color.parseColor(env != null && env.colors != null ? env.colors.getBaseBackgroundLight() : "#123456");
    }

    public int getInactiveButtonColor() {
        return Color.parseColor(env != null && env.colors != null ? env.colors.getTintInactiveLight() : "#123456");
    }

    public int getOutlinedButtonColor() {
        return Color.parseColor(env != null && env.colors != null ? env.colors.getTintLight() : "#123456");
    }

    public int getTextColor() {
        return Color.parseColor(env != null && env.colors != null ? env.colors.getDescNormalTextLight() : "#123456");
    }

    public int getModerateTextColor() {
        return Color.parseColor(env != null && env.colors != null ? env.colors.getDescModerateTextLight() : "#123456");
    }

    //Methods
    public void anonymousPopup() {
        try {
            mFragmentManager.anonymousPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeTitle(String title) {
        // Any failure, including a null mFragmentManager while detached, is swallowed without
        // logging; every wrapper with an empty catch block behaves this way.
        try {
            mFragmentManager.changeTitle(title);
        } catch (Exception e) {
        }
    }

    public void checkInternetError(int code) {
        try {
            mFragmentManager.checkInternetError(code);
        } catch (Exception e) {
        }
    }

    public void closeKeyboard() {
        try {
            // getCurrentFocus() returns null when no view has focus, and the resulting
            // NullPointerException is caught, so the call then does nothing.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public CreateConsultResponse getConsultRequest() {
        // Unlike the wrappers, this has no try/catch and throws when the fragment is not attached.
        return mFragmentManager.getConsultRequest();
    }

    public User getUser() {
        // Returns the static user in Constants, which all fragments share, not a value held per
        // fragment.
        return Constants.USER;
    }

    public void hideBottomBar() {
        try {
            mFragmentManager.hideBottomBar();
        } catch (Exception e) {
        }
    }

    /**
     * Casts the host to SdkCoreActivity without a guard, so it throws if the host is another type
     * or the fragment is detached.
     */
    public void hideBrandingView() {
        ((SdkCoreActivity) getActivity()).hideBrandingView();
    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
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

    public void logout() {
        try {
            mFragmentManager.logout();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement MyFragmentManager, the stack trace is printed and the
            // field stays null, which makes every wrapper a no-op.
            mFragmentManager = (MyFragmentManager) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is set only once, when none is set yet, and it outlives this
        // fragment's activity; getInstance on the next line needs it in place.
        if (TinyDB.dbContext == null)
            TinyDB.dbContext = getContext().getApplicationContext();
        tinydb = TinyDB.getInstance();
        className = getClass().getName();
        gson = new Gson();
        // getContext() is non-null here because onCreate runs after onAttach.
        env = EnvUtil.getEnv(getContext());

        try {
            // Each font is loaded in its own try block, so a failed regular font does not stop the
            // bold one; a font that fails stays null.
            font = FontManager.getTypeface(getContext(), "fonts/font_regular");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fontBold = FontManager.getTypeface(getContext(), "fonts/font_bold");
        } catch (Exception e) {
            e.printStackTrace();
        }
        months = getResources().getStringArray(R.array.months);

        getArguments();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later wrapper calls cannot reach an activity that is no longer the host.
        mFragmentManager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any progress indicator still showing, for example one from a download in progress,
        // when the screen is left.
        hideProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same request code as downloadPdf. Only the first result (READ_EXTERNAL_STORAGE)
        // is checked, and on a grant the stored url is downloaded again; a denial does nothing.
        if (requestCode == 1338) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPdf(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Every screen except DrReportFragment hides the download-report control when it
            // resumes inside SdkMainActivity.
            if (!(this instanceof DrReportFragment))
                if (getActivity() instanceof SdkMainActivity)
                    ((SdkMainActivity) getActivity()).showDownloadReport(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeCurrentFragment() {
        try {
            // The back stack is popped before the manager is notified, so an exception here skips
            // the notification.
            getActivity().getSupportFragmentManager().popBackStack();
            mFragmentManager.removeCurrentFragment();
        } catch (Exception e) {
        }
    }

    public void replaceFragment(Fragment fragment, boolean backstack, boolean addBottomBar) {
        try {
            mFragmentManager.replaceFragment(fragment, backstack, addBottomBar);
        } catch (Exception e) {
        }
    }

    public void setBack(boolean isBack) {
        try {
            mFragmentManager.setBack(isBack);
        } catch (Exception e) {
        }
    }

    public void setConsultRequest(CreateConsultResponse response) {
        ((SdkCoreActivity) getActivity()).setConsultRequest(response);
    }

    public boolean shouldAskPermission() {
        // True on API 23 and above, where dangerous permissions are granted at runtime.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }


    public void showBottomBar() {
        try {
            mFragmentManager.showBottomBar();
        } catch (Exception e) {
        }
    }

    public void showBrandingView() {
        ((SdkCoreActivity) getActivity()).showBrandingView();
    }

    public void showClinicClosedDialog(ClinicInfo info) {
        try {
            mFragmentManager.showClinicClosedDialog(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMaintenanceDialog() {
        // The text and colors come from env, and the layout is inflated without a parent because
        // the dialog supplies the window.
        final AppDialog dialog = new AppDialog.Builder(getContext()).create();

        LayoutInflater inflater = getActivity().getLayoutInflater();

        @SuppressLint("InflateParams")
        View dialogLayout = inflater.inflate(R.layout.maintenance_mode_dialog, null);
        // The regular font is applied to the whole layout before the text and colors are set.
        FontManager.setContainerTypeface(dialogLayout, font);
        TextView maintenanceTxt = dialogLayout.findViewById(R.id.maintenanceTxt);
        maintenanceTxt.setText(env.appMaintenanceMsg);

        TextView okBtn = dialogLayout.findViewById(R.id.okBtn);
        okBtn.setText(env.appEditProfileOk);
        okBtn.setOnClickListener(v1 -> dialog.dismiss());

        maintenanceTxt.setTextColor(Color.parseColor(env.colors.getTitleTextLight()));
        okBtn.setTextColor(Color.parseColor(env.colors.getTintLight()));

        dialog.setView(dialogLayout);
        // A transparent window background lets the layout's own background show, and the
        // DialogAnimation style sets the enter and exit animations.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    public void showProgress() {
        try {
            mFragmentManager.showProgress();
        } catch (Exception e) {
        }
    }

    public void showSnack(final String message) {
        try {
            mFragmentManager.showSnack(message);
        } catch (Exception e) {
        }
    }

    public void subscribe() {
        try {
            mFragmentManager.subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBottomBar() {
        try {
            mFragmentManager.updateBottomBar();
        } catch (Exception e) {
        }
    }

    public void updateLeftMenu() {
        try {
            mFragmentManager.updateLeftMenu();
        } catch (Exception e) {
        }
    }

    //HISTORY
    @SuppressLint("StaticFieldLeak")
    public void downloadPdf(final String url) {
        // The permission check comes first, and only before KITKAT, since the app folder needs no
        // permission from then on. Without the grant, the url is kept for
        // onRequestPermissionsResult and nothing is downloaded yet.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Keeps the url in the field so that onRequestPermissionsResult can start the download
            // after the grant.
            this.url = url;
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, 1338);
            return;
        }

        // Three outcomes: a null url falls through to the no-PDF toast at the end, an empty url
        // shows "Report not found", and any other url is opened from disk or downloaded.
        if (url != null) {
            if (url.length() == 0) {
                Toast.makeText(getContext(), "Report not found", Toast.LENGTH_SHORT).show();
                return;
            }

            // The file name is the text after the last '/'; for example "reports/42/summary.pdf"
            // gives summary.pdf, and a url with no '/' gives lastIndexOf -1 plus 1 = 0, so the
            // whole url is used.
            String path = getContext().getExternalFilesDir(null) + File.separator + url.substring(url.lastIndexOf('/') + 1);
            Logger.i(DrReportFragment.class.getName(), path);

            final File file = new File(path);
            final AsyncTask asyncTask;

            // A non-empty file already on disk is opened without a network call. A zero-length
            // leftover is deleted and created again, so it is downloaded anew.
            if (!file.exists() || file.length() == 0) {
                try {
                    if (file.exists()) file.delete();
                    // If the empty file cannot be created, the method stops with a toast and
                    // starts no download.
                    file.createNewFile();
                } catch (final IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Unable to create PDF file", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                openPdf(file);
                return;
            }

            // Only a new or empty file is downloaded
            asyncTask = new AsyncTask() {

                @Override
                public Object doInBackground(Object[] params) {
                    Logger.i(DrReportFragment.class.getName(), url);
                    // The return value is treated as a status code, and only 404 is handled
                    // specially.
                    int result = DownloadManager.downloadFile(url, file.getAbsoluteFile());
                    // After a 404, or when nothing was written, the file is deleted, so openPdf
                    // shows the no-PDF message. Other result codes leave a non-empty file as it is.
                    if (result == 404 || file.length() == 0)
                        file.delete();
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Runs on the main thread, so the progress indicator is hidden before the
                    // viewer starts or the no-PDF message appears.
                    hideProgress();
                    // Runs on the main thread after the download.
                    openPdf(file);
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the main thread before doInBackground starts.
                    showProgress();
                }
            };

            // execute returns at once, and the file is opened later from onPostExecute.
            asyncTask.execute();
            return;
        }

        Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty until a download waits for a permission result.
     */
    public String url = "";

    private void openPdf(File file) {
        try {
            // A file deleted after a 404 or an empty download ends up here and shows the no-PDF
            // message.
            if ((file == null) || !file.exists()) {
                Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".pdfProvider". If no provider with
                    // that authority covers this directory, getUriForFile throws, and the inner
                    // catch shows the no-PDF message.
                    Uri uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName()+".pdfProvider", file);
                    target.setDataAndType(uri, "application/pdf");
                    // Gives the viewer app temporary read access to the content URI, since it
                    // cannot read the app's files directory directly.
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Make sure there is an app to handle the intent
                    if (target.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Start the app
                        startActivity(target);
                    } else {
                        // No app can open PDFs
                        Toast.makeText(getContext(), "No PDF reader found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), env.appMyHistoryDetailsNoPdf, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // The outer catch covers failures in the toast calls themselves, such as getContext()
            // returning null after detach.
            e.printStackTrace();
        }
    }

    //Helper Methods
    public void disableOtherButtons(View container, Button button) {

    }

    public void enableAllButtons(View container) {
    }

}
