/*
 * The camera starts only when both flags are true: start() sets startRequested, the surface
 * callback sets surfaceAvailable, and whichever comes second calls startIfReady. After a start,
 * startRequested is reset, so a later surface recreation does not start the camera again;
 * release() clears it as well. The view lays its one SurfaceView over its full bounds.
 */
package com.evmeria.patient.sdk.ocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.evmeria.patient.sdk.util.Logger;

import java.io.IOException;

/**
 * Shows a CameraSource's preview. The camera starts once both a start was asked for and the
 * surface exists; any GraphicOverlay beside this view is then told the frame size.
 */
public class CameraSourcePreview extends ViewGroup {
    public SurfaceView surfaceView;
    public CameraSource cameraSource;
    public boolean startRequested, surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    // The failure is only logged, because this callback cannot throw IOException.
                    Logger.e("CameraSourcePreview", "Could not start camera source: " + e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag changes; the camera keeps running until release().
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void release() {
        startRequested = false;
        if (cameraSource != null)
            cameraSource.release();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            // Detected boxes come in upright frame coordinates: a quarter-turned frame swaps them.
            boolean turned = cameraSource.rotation % 2 == 1;
            // Example: a 1280x720 preview with rotation 1 gives the overlay 720 by 1280.
            int w = turned ? cameraSource.previewSize.height : cameraSource.previewSize.width;
            int h = turned ? cameraSource.previewSize.width : cameraSource.previewSize.height;
            // Overlays are looked for among this view's siblings, so the parent must be a
            // ViewGroup.
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof GraphicOverlay)
                    ((GraphicOverlay<?>) parent.getChildAt(i)).setCameraInfo(w, h);
            }
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child fills the whole view, with no aspect-ratio correction.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(0, 0, right - left, bottom - top);
    }
}
