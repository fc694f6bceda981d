// Stand-in for the Android WebRTC library (org.webrtc): the video source fed by a camera capturer.
package org.webrtc;

public class VideoSource {
    private final CameraVideoCapturer capturer;

    public VideoSource(CameraVideoCapturer capturer) {
        this.capturer = capturer;
    }
}
