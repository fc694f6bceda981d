// Stand-in for the Android WebRTC library (org.webrtc): a stand-in camera device with a front and a back camera.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    @Override
    public String[] getDeviceNames() {
        return new String[]{CameraVideoCapturer.FRONT, CameraVideoCapturer.BACK};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return CameraVideoCapturer.FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer(deviceName);
    }
}
