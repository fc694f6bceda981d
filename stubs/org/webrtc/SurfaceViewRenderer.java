// Stand-in for the Android WebRTC library (org.webrtc): the video view; it keeps its renderer settings and shows no
// frames.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores its arguments, whereas the library's init starts an EGL renderer; this view
     * never draws frames.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        eglContext = sharedContext;
        events = rendererEvents;
    }

    public void release() {
        eglContext = null;
        events = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
