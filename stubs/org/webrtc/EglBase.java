// Stand-in for the Android WebRTC library (org.webrtc): the shared rendering context (no OpenGL is used).
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
