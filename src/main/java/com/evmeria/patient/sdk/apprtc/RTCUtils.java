package com.evmeria.patient.sdk.apprtc;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to manage prefered codecs
 */
public class RTCUtils
{

    /**
     * Moves the given codec to the front of the audio or video media description
     * @param sdpDescription local sdp string
     * @param codec codec name to prefer
     * @param isAudio true to change the audio media description, false for the video one
     * @return local sdp string
     */
    public static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        // The SDP is split on CRLF. Any changed result is joined back with CRLF, so it always ends
        // in CRLF.
        String[] lines = sdpDescription.split("\r\n");
        int mLineIndex = -1;
        String codecRtpMap = null;
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern pattern = Pattern.compile(regex);

        String mediaDescription = "m=video ";
        if (isAudio) {
            mediaDescription = "m=audio ";
        }
        // The loop stops once both are found. The first m-line of the given kind and the first
        // matching rtpmap anywhere in the SDP win.
        for (int i = 0; (i < lines.length)
                && (mLineIndex == -1 || codecRtpMap == null); i++) {
            if (lines[i].startsWith(mediaDescription)) {
                mLineIndex = i;
                continue;
            }

            Matcher matcher = pattern.matcher(lines[i]);
            if (matcher.matches()) {
                codecRtpMap = matcher.group(1);
            }
        }
        if (mLineIndex == -1) {
            Log.d("RTCUtils", "No " + mediaDescription + " line, so can't prefer " + codec);
            return sdpDescription;
        }
        if (codecRtpMap == null) {
            Log.d("RTCUtils", "No rtpmap for " + codec);
            return sdpDescription;
        }
        Log.d("RTCUtils", "Found " +codec+ " rtpmap " + codecRtpMap + ", prefer at "
                + lines[mLineIndex]);
        String[] origLineParts = lines[mLineIndex].split(" ");
        // At least one format must follow the three fixed fields <media> <port> <proto>.
        if (origLineParts.length > 3) {
            StringBuilder newMLine = new StringBuilder();
            int origPartIndex = 0;
            // Format is: m=<media> <port> <proto> <fmt> ...
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 97 100" with payload 100 becomes "m=video 9
            // UDP/TLS/RTP/SAVPF 100 96 97".
            newMLine.append(codecRtpMap);
            for (; origPartIndex < origLineParts.length; origPartIndex++) {
                // Drops the payload type from its old position, so it appears only once.
                if (!origLineParts[origPartIndex].equals(codecRtpMap)) {
                    newMLine.append(" ").append(origLineParts[origPartIndex]);
                }
            }
            lines[mLineIndex] = newMLine.toString();
            Log.d("RTCUtils", "Change media description: " + lines[mLineIndex]);
        } else {
            Log.e("RTCUtils", "Wrong SDP media description format: " + lines[mLineIndex]);
        }
        StringBuilder newSdpDescription = new StringBuilder();
        for (String line : lines) {
            newSdpDescription.append(line).append("\r\n");
        }
        return newSdpDescription.toString();
    }

}
