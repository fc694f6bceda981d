/*
 * Builder fills the public settings, then start() turns them into camera parameters and holds the
 * opened Camera until release(). The preview callback and the single executor thread share the
 * volatile detecting flag, which stays true from a frame's hand-off until the detector returns.
 * takePicture and the preview both use the camera field, so they need start() to have run first.
 * The rotation that start() stores is read back by CameraSourcePreview to size any overlay.
 */
package com.evmeria.patient.sdk.ocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the camera preview and hands its frames, one at a time, to a detector on a background
 * thread; frames that arrive while the detector is busy are dropped.
 */
public class CameraSource {
    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public Context context;
    public Detector<?> detector;
    /**
     * Compared with Camera.CameraInfo.facing; if no camera matches, start() falls back to camera
     * id 0.
     */
    public int facing;
    public int requestedWidth, requestedHeight;
    /**
     * In frames per second; fpsDistance multiplies it by 1000 to compare it with camera ranges.
     */
    public float requestedFps;
    public String flashMode, focusMode;
    public Camera camera;
    public Camera.Size previewSize;
    /** Frame rotation in quarter turns, as Frame.Builder.setRotation takes it. */
    public int rotation;
    /**
     * A single thread, so detector.receiveFrame never runs twice at once for this source.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set on the camera callback thread and cleared on the executor thread; volatile so the next
     * preview callback sees the clear.
     */
    public volatile boolean detecting;

    public static class Builder {
        /**
         * Setters write straight into this one instance, and build() returns that same object, so
         * setters called after build() still change it.
         */
        private final CameraSource source = new CameraSource();

        public Builder(Context context, Detector<?> detector) {
            source.context = context;
            source.detector = detector;
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    /**
     * Opens the first camera with the requested facing and starts its preview on the holder.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        // If no camera matches, id stays 0 and the first camera opens whatever way it faces.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        // Re-reads the info for the chosen id, because after a full loop with no match info holds
        // the last camera's data.
        Camera.getCameraInfo(id, info);
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        previewSize = closestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        int[] fpsRange = null;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            // Keeps the supported range whose two ends are nearest the request in sum, and on a
            // tie keeps the earlier one. Example: a request of 30 fps is 30000, so [15000,30000]
            // scores 15000 and [30000,30000] scores 0 and wins.
            if (fpsRange == null || fpsDistance(range) < fpsDistance(fpsRange))
                fpsRange = range;
        }
        // An empty list leaves fpsRange null, and the camera keeps its default range.
        if (fpsRange != null)
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        // A focus or flash mode is applied only when it was requested and the camera lists it as
        // supported; otherwise the camera default stays.
        if (focusMode != null && parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(focusMode))
            parameters.setFocusMode(focusMode);
        if (flashMode != null && parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode))
            parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);

        // Display rotation is an index from 0 to 3, so multiplying by 90 gives degrees.
        int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        // Example: a back camera mounted at 90 on a display turned 90 gives (90 - 90 + 360) % 360
        // = 0; a front camera at 270 on a display at 90 gives (270 + 90) % 360 = 0.
        int angle = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
        // The front camera preview is mirrored, so its display orientation is the angle's
        // complement in 360.
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - angle) % 360 : angle);
        // Example: an angle of 270 gives 3.
        rotation = angle / 90;

        camera.setPreviewCallback((data, cam) -> {
            // Drops this frame while the previous one is still in the detector.
            if (detecting)
                return;
            detecting = true;
            // Copies the size into a local so the task keeps this frame's dimensions even if
            // start() runs again.
            Camera.Size size = previewSize;
            executor.execute(() -> {
                try {
                    // The timestamp is taken when the executor runs the task, not when the frame
                    // arrived.
                    detector.receiveFrame(new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                            .setRotation(rotation).setTimestampMillis(System.currentTimeMillis()).build());
                } finally {
                    // Cleared in finally so that a detector exception does not block every later
                    // frame.
                    detecting = false;
                }
            });
        });
        // Parameters and the callback are set before the preview starts, so the first frame
        // already goes through them.
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return this;
    }

    /**
     * Stops the preview and frees the camera. The detector is kept, so the source can start again.
     */
    public void release() {
        if (camera != null) {
            // The callback is removed first so that no more frames reach the detector from a
            // camera being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulled so that a second release() does nothing.
            camera = null;
        }
    }

    public void takePicture(ShutterCallback shutter, PictureCallback jpeg) {
        // No raw-image callback is passed; only the JPEG bytes reach jpeg, and a null shutter sets
        // no shutter callback.
        camera.takePicture(shutter == null ? null : shutter::onShutter, null, (data, cam) -> jpeg.onPictureTaken(data));
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        // Scores each size by its width gap plus its height gap, and on a tie keeps the first.
        // Example: for a request of 1280x720, 1920x1080 scores 1000 and 1280x960 scores 240, so
        // 1280x960 wins.
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (Math.abs(s.width - requestedWidth) + Math.abs(s.height - requestedHeight)
                    < Math.abs(best.width - requestedWidth) + Math.abs(best.height - requestedHeight))
                best = s;
        }
        return best;
    }

    private float fpsDistance(int[] range) {
        // Camera fps ranges are in frames per second times 1000.
        return Math.abs(requestedFps * 1000 - range[0]) + Math.abs(requestedFps * 1000 - range[1]);
    }
}
