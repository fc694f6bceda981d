/*
 * Builds app dialogs from the custom_text_dialog layout, styled with fonts and with colours taken
 * from Env. getDialog only builds a dialog. The showErrorDialog overloads build one through it,
 * block cancelling by an outside touch, install their own dismiss handling and show it. One static
 * field is shared across calls to track the network-error dialog. While a dialog whose content
 * equals Env's network-error text is showing, the same dialog is returned instead of stacking a
 * second one, and the field is cleared when that dialog is dismissed.
 */
package com.evmeria.patient.sdk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.model.env.Env;

import unnamed.AppDialog;

public class DialogUtil {

    /**
     * Set only when the content matches Env's network-error text, and reset to null by the dismiss
     * handler in showErrorDialog.
     */
    public static AppDialog networkErrorDialog;

    /**
     * Returns the dialog unshown. A null title or content leaves the layout's own views untouched.
     * A null positive label falls back to Env's OK text, and a null listener makes that button
     * just dismiss. The negative button and its divider become visible only when cmdNegative is
     * non-null.
     */
    public static AppDialog getDialog(Activity activity, String title, String content, String cmdPositive, String cmdNegative, View.OnClickListener listenerPositive, View.OnClickListener listenerNegative, DialogInterface.OnDismissListener onDismissListener) {
        Env environment = EnvUtil.getEnv(activity);
        AppDialog dialog = new AppDialog.AppDialogBuilder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();

        View inflatedView = inflater.inflate(R.layout.custom_text_dialog, null);
        FontManager.setContainerTypeface(inflatedView, FontManager.getTypeface(activity, "fonts/font_regular"));

        View view = inflatedView.findViewById(R.id.bg);
        // Colour calls are wrapped because a null Env or a badly formed colour string throws. The
        // exception is printed, and the layout's own colour stays.
        try {
            view.setBackgroundColor(Color.parseColor(environment.colors.getBaseBackgroundLight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvCustomDialogTitle;
        // set title
        if (title != null) {
            tvCustomDialogTitle = inflatedView.findViewById(R.id.tv_custom_dialog_title);
            tvCustomDialogTitle.setTypeface(FontManager.getTypeface(activity, "fonts/font_bold"));
            tvCustomDialogTitle.setText(title);
            tvCustomDialogTitle.setVisibility(View.VISIBLE);
            try {
                tvCustomDialogTitle.setTextColor(Color.parseColor(environment.colors.getTitleTextLight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (content != null) {
            TextView textView = inflatedView.findViewById(R.id.tv_custom_dialog_content);
            textView.setText(content);
            try {
                textView.setTextColor(Color.parseColor(environment.colors.getTitleTextLight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Button btnNegative = inflatedView.findViewById(R.id.btn_custom_code_dialog_negative);
        Button btnPositive = inflatedView.findViewById(R.id.btn_custom_code_dialog_positive);
        if (cmdPositive != null) {
            btnPositive.setText(cmdPositive);
        } else {
            // Unlike the colour calls, this line is not inside a try block, so Env is checked for
            // null explicitly.
            if(environment != null) {
                btnPositive.setText(environment.appEditProfileOk);
            }

        }
        try {
            btnPositive.setTextColor(Color.parseColor(environment.colors.getTintLight()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listenerPositive != null) {
            btnPositive.setOnClickListener(listenerPositive);
        } else {
            btnPositive.setOnClickListener(v -> dialog.dismiss());
        }

        if (cmdNegative != null) {
            View viewDivider = inflatedView.findViewById(R.id.view_custom_code_dialog_divider_v);
            viewDivider.setVisibility(View.VISIBLE);
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(cmdNegative);
            if (listenerNegative != null) {
                btnNegative.setOnClickListener(listenerNegative);
            } else {
                btnNegative.setOnClickListener(v -> dialog.dismiss());
            }
            try {
                btnNegative.setTextColor(Color.parseColor(environment.colors.getTitleTextLight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        dialog.setView(inflatedView);
        // A transparent window background lets the inflated layout's own background be the only
        // one visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }


    /**
     * Same as the three-argument form with no caller dismiss listener.
     */
    public static AppDialog showErrorDialog(Activity activity, String content) {
        return showErrorDialog(activity, content,null);
    }


    public static AppDialog showErrorDialog(Activity activity, String content, DialogInterface.OnDismissListener listener) {
        Env environment = EnvUtil.getInstance();
        AppDialog dialog;

        // Compares the content with Env's network-error text; if a dialog with that text is
        // already showing, it is returned without building another.
        if (environment != null && content != null && content.equals(environment.appNetworkConnetionError)) {
            if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
                return networkErrorDialog;
            }
        }
        if (environment != null && content != null && content.equals(environment.appNetworkConnetionError)) {
            // Only network-error dialogs are stored in the shared field; every other content gets
            // an untracked dialog.
            dialog = networkErrorDialog = getDialog(activity, null, content, null, null, null, null, null);
        } else {
            dialog = getDialog(activity, null, content, null, null, null, null, null);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Replaces any dismiss listener set earlier, so the caller's listener is chained from here
        // rather than passed to getDialog.
        dialog.setOnDismissListener(d -> {
            // Clears the shared field only when the dismissed dialog is the tracked one, so
            // closing an unrelated error dialog leaves it alone.
            if (networkErrorDialog == d) {
                networkErrorDialog = null;
            }
            if(listener != null) {
                listener.onDismiss(d);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A null title hands off to the title-less overload. Otherwise it follows the same reuse,
     * tracking and dismiss flow, with the title shown.
     */
    public static AppDialog showErrorDialog(Activity activity, String title, String content, DialogInterface.OnDismissListener listener) {
        if(title == null)
        {
            return showErrorDialog(activity, content, listener);
        }
        Env environment = EnvUtil.getInstance();
        AppDialog dialog;

        if (environment != null && content != null && content.equals(environment.appNetworkConnetionError)) {
            if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
                return networkErrorDialog;
            }
        }
        if (environment != null && content != null && content.equals(environment.appNetworkConnetionError)) {
            dialog = networkErrorDialog = getDialog(activity, title, content, null, null, null, null, null);
        } else {
            dialog = getDialog(activity, title, content, null, null, null, null, null);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setOnDismissListener(d -> {
            if (networkErrorDialog == d) {
                networkErrorDialog = null;
            }
            if(listener != null) {
                listener.onDismiss(d);
            }
        });
        dialog.show();
        return dialog;
    }
}
