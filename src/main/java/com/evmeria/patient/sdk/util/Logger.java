package com.evmeria.patient.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * The SDK's log: android.util.Log under the given tag; a null message logs as "null".
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Dumps this process's log to a file in external storage (the caller holds the permission). */
    public static void logFiles() {
        File file = new File(Environment.getExternalStorageDirectory(), "hah_log_" + System.currentTimeMillis() + ".txt");
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", file.getAbsolutePath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
