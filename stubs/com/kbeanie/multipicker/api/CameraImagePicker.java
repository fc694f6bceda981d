// Stand-in for kbeanie multipicker (com.kbeanie.multipicker.api): takes a photo with ACTION_IMAGE_CAPTURE (request
// code 4222) into a file of the app's cache and hands that file to the callback.
package com.kbeanie.multipicker.api;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class CameraImagePicker {
    static final int PICK_IMAGE_CAMERA = 4222;

    private final ImagePicker picker;
    private String path;

    public CameraImagePicker(Fragment fragment) {
        picker = new ImagePicker(fragment);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        picker.setImagePickerCallback(callback);
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
        picker.shouldGenerateMetadata(generateMetadata);
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
        picker.shouldGenerateThumbnails(generateThumbnails);
    }

    /** Starts the camera and returns the path the photo will be written to. */
    public String pickImage() {
        File dir = new File(picker.fragment.requireContext().getCacheDir(), "picker");
        dir.mkdirs();
        path = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        picker.fragment.startActivityForResult(intent, PICK_IMAGE_CAMERA);
        return path;
    }

    /** Sets the path of a photo started before this picker was made (after the process was recreated). */
    public void reinitialize(String path) {
        this.path = path;
    }

    public void submit(Intent data) {
        File file = path == null ? null : new File(path);
        if (file == null || file.length() == 0) {
            picker.callback.onError("The camera wrote no photo");
        } else {
            picker.callback.onImagesChosen(Collections.singletonList(new ChosenImage(path, file.getName())));
        }
    }
}
