/*
 * Image helpers: Picasso loads a URL into an ImageView, and a bitmap is turned upright according
 * to the EXIF orientation tag of its file.
 */
package com.evmeria.patient.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ImageUtils {

    /** Loads url into view, showing placeholder until it arrives (and when it fails). */
    public static void setImage(Context context, String url, int placeholder, ImageView view) {
        // The same placeholder serves while loading and on failure, so a failed load looks the
        // same as one still loading.
        Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** The bitmap turned upright by the EXIF orientation of the file at path. */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) throws IOException {
        // A file without the tag reads as ORIENTATION_NORMAL and so takes the default branch.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.postRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.postRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.postRotate(270); break;
            // A scale of -1 on one axis mirrors the image across that axis without rotating it.
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.preScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.preScale(1, -1); break;
            // Every other orientation, including normal, returns the bitmap passed in rather than
            // a copy.
            default: return bitmap;
        }
        // Builds a new transformed bitmap with filtering on; the caller still owns the original.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
