package com.evmeria.patient.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evmeria.patient.sdk.model.DocumentType;
import com.evmeria.patient.sdk.model.OOPSubscriptionItem;
import com.evmeria.patient.sdk.model.Profile;
import com.evmeria.patient.sdk.model.Subscriber;
import com.evmeria.patient.sdk.model.UploadDocumentResponse;
import com.evmeria.patient.sdk.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import unnamed.AppDialog;

/**
 * Small helpers shared by the screens: dialogs, drawables, document types, profile and
 * subscription checks, and device details for the connection log.
 */
public class Utility {

    /**
     * A one- or two-button dialog in the layout of DialogUtil. The positive button dismisses the
     * dialog, then runs listener when one is given.
     */
    public static AppDialog getDialog(Context context, String title, String message, String positive, String negative,
                                   View.OnClickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        AppDialog[] dialog = new AppDialog[1];
        dialog[0] = DialogUtil.getDialog((Activity) context, title, message, positive, negative, listener == null ? null : v -> {
            dialog[0].dismiss();
            listener.onClick(v);
        }, null, onDismissListener);
        return dialog[0];
    }

    public static <T> T jsonToPojo(String json, Type type, Gson gson) {
        return gson.fromJson(json, type);
    }

    /**
     * The JSON of the document called name, or null when docs hold none (docs is null when the
     * profile has no "documents").
     */
    public static String getDocJson(String name, List<UploadDocumentResponse> docs, Gson gson) {
        if (docs != null) {
            for (UploadDocumentResponse doc : docs) {
                if (doc.getName() != null && doc.getName().equals(name)) {
                    return gson.toJson(doc);
                }
            }
        }
        return null;
    }

    public static String docTypeToName(Integer type, Gson gson) {
        return docTypeToName(type, gson, TinyDB.getInstance().getString("doc_types", "[]"));
    }

    /** The name of the document type with that id in the "doc_types" JSON, or null. */
    public static String docTypeToName(Integer type, Gson gson, String docTypes) {
        for (DocumentType docType : getDocTypes(docTypes, gson)) {
            if (type != null && docType.getId() == type) {
                return docType.getName();
            }
        }
        return null;
    }

    /** The id of the stored document type called name, or -1. */
    public static int docNameToType(String name, Gson gson) {
        for (DocumentType docType : getDocTypes(TinyDB.getInstance().getString("doc_types", "[]"), gson)) {
            if (docType.getName() != null && docType.getName().equals(name)) {
                return docType.getId();
            }
        }
        return -1;
    }

    private static List<DocumentType> getDocTypes(String json, Gson gson) {
        return jsonToPojo(json, new TypeToken<List<DocumentType>>() {
        }.getType(), gson);
    }

    /**
     * A profile is incomplete without a date of birth or gender, and in the United Arab Emirates
     * also without an Emirates ID (document type 1) or a reason it is missing.
     */
    public static boolean isIncomplete(User user) {
        Profile profile = user.getProfile();
        if (profile == null || isEmpty(profile.getDateOfBirth()) || profile.getGender() == null) {
            return true;
        }
        if (!"United Arab Emirates".equalsIgnoreCase(user.getCountry()) || !isEmpty(profile.getEmiratesMissingReason())) {
            return false;
        }
        if (profile.getDocuments() != null) {
            Gson gson = new Gson();
            for (UploadDocumentResponse doc : profile.getDocuments()) {
                if (docNameToType(doc.getName(), gson) == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The corporate subscription has expired once its end date ("yyyy-MM-dd...") is past. */
    public static boolean isCorpSubExpired(Subscriber subscriber) {
        return isPast(subscriber.getSubscription().getEndDate());
    }

    /** An out-of-pocket subscription has expired once its renewal date is past. */
    public static boolean isOopSubExpired(OOPSubscriptionItem item) {
        return isPast(item.getRenewsAt());
    }

    private static boolean isPast(String date) {
        return date != null && DateUtils.getFormatedDate(Calendar.getInstance()).compareTo(date.substring(0, 10)) > 0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** "#RRGGBB" with alpha "AA" gives "#AARRGGBB". */
    public static String getColorWithAlpha(String color, String alpha) {
        String rgb = color.replace("#", "");
        return "#" + alpha + rgb.substring(rgb.length() - 6);
    }

    /** A rectangle filled with color and outlined with strokeColor. */
    public static Drawable getCustomDrawableShape(int color, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setStroke(3, strokeColor);
        return shape;
    }

    public static Drawable getCustomDrawableShape(int color, int strokeColor, int alpha) {
        Drawable shape = getCustomDrawableShape(color, strokeColor);
        shape.setAlpha(alpha);
        return shape;
    }

    public static void setViewDrawableColor(ImageView view, int color) {
        view.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Tints the text cursor with the colour resource; before Android 10 the cursor stays as it is. */
    public static void setCursorDrawableColor(EditText editText, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && editText.getTextCursorDrawable() != null) {
            Drawable cursor = editText.getTextCursorDrawable().mutate();
            cursor.setTint(ContextCompat.getColor(editText.getContext(), colorRes));
            editText.setTextCursorDrawable(cursor);
        }
    }

    public static String getAndroidWhereAbouts() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getAppNameVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getBatteryPercentage(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** "WIFI", "MOBILE" and so on, or "NONE" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    public static String getSimOperatorName(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }
}
