// Stand-in for the Android WebRTC library (org.webrtc): a camera capturer that keeps its device, format and state
// (no frames are produced).
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

public class CameraVideoCapturer {
    static final String FRONT = "front";
    static final String BACK = "back";

    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    public interface CameraEventsHandler {
    }

    private String deviceName;
    private boolean capturing;
    private boolean disposed;
    private int width, height, framerate;

    CameraVideoCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    public void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        capturing = true;
    }

    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    public void dispose() {
        capturing = false;
        disposed = true;
    }

    /** Turns to the other camera; the handler hears of it on the main thread. */
    public void switchCamera(CameraSwitchHandler handler) {
        boolean ok = !disposed;
        if (ok) {
            deviceName = FRONT.equals(deviceName) ? BACK : FRONT;
        }
        final boolean front = FRONT.equals(deviceName);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                handler.onCameraSwitchDone(front);
            } else {
                handler.onCameraSwitchError("Camera is disposed");
            }
        });
    }
}
