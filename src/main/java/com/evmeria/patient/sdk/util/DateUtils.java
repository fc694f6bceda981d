package com.evmeria.patient.sdk.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import com.evmeria.patient.sdk.model.env.Env;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * month is zero-based, because it goes straight into Calendar.set (0 is January). One year is
     * taken off when today's month and day are still before the birthday's. For example, born 10
     * March and today 9 March gives the year difference minus 1.
     */
    public static String getAge(int year, int month, int day){

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        return String.valueOf(age);
    }


    /**
     * Builds age text from Env labels. The year difference loses one while this year's birthday
     * month is still ahead, and the years part appears only when it stays positive. The months
     * part appears when the months differ and counts the months since the last birthday month, so
     * born in December and now January gives 1; it is joined with " & " when years remain.
     */
    public static String getAge (Calendar birthDate, Env env) throws Exception {
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        String month = "";
        String years = "";
        if(currentDate.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH))
        {
            year--;
        }

        if(year > 0)
        {
            years = year + " " + env.appMyhealthChildAgeYears;
        }

        if(currentDate.get(Calendar.MONTH) != birthDate.get(Calendar.MONTH))
        {
            month = (year > 0 ? " & " : "") + ((currentDate.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH) + 12) % 12) + " " + env.appMyhealthChildAgeMonths;
        }

        return years+month;
    }

    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    public static String getCurrentDate() {
        return "" + android.text.format.DateFormat.format("dd.MM.yyyy", new Date());
    }

    public static String getCurrentYear() {
        return "" + android.text.format.DateFormat.format("yyyy", new Date());
    }



    /**
     * Reads a UTC "yyyy-MM-dd'T'HH:mm:ss" string and renders it in the device zone as "MM-dd-yyyy
     * h:mm a". For example, 14:30:00 UTC shows as 6:30 PM in a UTC+4 zone. Any failure, including
     * null input, returns the "00-00-0000 00:00" placeholder.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDate(String dateTimeString) {

        String finalDate = "00-00-0000 00:00";
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = input.parse(dateTimeString);

            SimpleDateFormat output = new SimpleDateFormat("MM-dd-yyyy h:mm a");

            output.setTimeZone(TimeZone.getDefault());

            finalDate = output.format(date);
        } catch (Exception e) {
        }

        return finalDate;

    }

    @SuppressLint("SimpleDateFormat")
    public static String getFormatedDate(Calendar c) {
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        return df.format(c.getTime());
    }

    /**
     * If the input does not parse with inputFormat, it is returned unchanged.
     */
    public static String getFormattedDateTime(String dateTime, String inputFormat, String outputFormat) {
        java.text.DateFormat df = new SimpleDateFormat(inputFormat, Locale.getDefault());
        java.text.DateFormat mSDF = new SimpleDateFormat(outputFormat, Locale.getDefault());

        Date date = null;
        try {
            date = df.parse(dateTime);
        } catch (ParseException e) {
        }
        if(date!=null){
            return mSDF.format(date);
        }else{
            return dateTime;
        }
    }

    public static String getFullCurrentDate() {
        return "" + android.text.format.DateFormat.format("dd_MM_yyyy_kk_mm_ss", new Date());
    }

    /**
     * Expects "yyyy-MM-dd". Age is counted in whole years, one less when this year's birthday
     * (month, then day) is still ahead. Below 18 returns true. Unparseable input returns false.
     */
    public static boolean isUnderAge(String dobTimeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(dobTimeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTime(date);

            Calendar currentDate = Calendar.getInstance();
            int age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

            if (currentDate.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH)) {
                age--;
            } else if (currentDate.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH) && currentDate.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }

            if (age < 18)
                return true;

        }
        return false;
    }


    /**
     * Opens a date picker preset to today. The chosen date reaches only the given listener.
     */
    public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar c;
        c = getCalendar(new Date());
        // Create a new instance of DatePickerDialog set to today and show it.
        DatePickerDialog dpD = new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dpD.show();
    }
}
