// Stand-in for CameraKit (com.wonderkiln.camerakit): the camera preview view over a stand-in camera device; it keeps
// the facing and whether the preview runs. b() and c() are the library's obfuscated start and stop.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    private int facing;
    private boolean started;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 = back, 1 = front. */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    /** Starts the preview. */
    public void b() {
        started = true;
    }

    /** Stops the preview. */
    public void c() {
        started = false;
    }
}
