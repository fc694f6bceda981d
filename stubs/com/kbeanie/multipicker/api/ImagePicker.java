// Stand-in for kbeanie multipicker (com.kbeanie.multipicker.api): picks images from the gallery with
// ACTION_GET_CONTENT (request code 3111) and copies what comes back into the app's cache.
package com.kbeanie.multipicker.api;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a gallery pick, and in submit copies each returned Uri into the app cache under a
 * millisecond-prefixed name. It then hands the whole list to the callback, or only the message of
 * whichever exception stops the copy.
 */
public class ImagePicker {
    static final int PICK_IMAGE_DEVICE = 3111;

    final Fragment fragment;
    ImagePickerCallback callback;
    /**
     * These two flags are only stored; nothing here reads them, whereas the library uses them to
     * fill in image metadata and build thumbnails for each chosen image.
     */
    boolean generateMetadata;
    boolean generateThumbnails;
    private boolean allowMultiple;

    public ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
        this.generateMetadata = generateMetadata;
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
        this.generateThumbnails = generateThumbnails;
    }

    public void allowMultiple() {
        allowMultiple = true;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        fragment.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    /** Takes the result of the pick: each returned Uri is copied to a file and handed to the callback. */
    public void submit(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            if (uris.isEmpty()) {
                throw new IllegalArgumentException("No image was returned");
            }
            List<ChosenImage> images = new ArrayList<>();
            for (Uri uri : uris) {
                String name = displayName(uri);
                File dir = new File(fragment.requireContext().getCacheDir(), "picker");
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + "_" + name);
                try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                images.add(new ChosenImage(file.getPath(), name));
            }
            callback.onImagesChosen(images);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    private String displayName(Uri uri) {
        try (Cursor c = fragment.requireContext().getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (Exception ignored) {
            // a file: Uri has no provider to ask
        }
        return new File(uri.getPath()).getName();
    }
}
