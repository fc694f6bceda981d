// Stand-in for the Android WebRTC library (org.webrtc): the Camera2 enumerator, over the same stand-in cameras.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
    }
}
