package com.evmeria.patient.sdk.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's files dir (the connection-check logs).
 */
public class FileUtils {

    /** Writes data as UTF-8 to fileName in the files dir, replacing the file. */
    public static void writeToFile(String data, String fileName, Context context) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFromFile(Context context, File file) {
        byte[] buffer = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
