// Stand-in for the Android WebRTC library (org.webrtc): the native engine's trace and log settings.
package org.webrtc;

import java.util.EnumSet;

public class Logging {
    public enum TraceLevel { TRACE_DEFAULT }

    public enum Severity { LS_INFO }

    private static EnumSet<TraceLevel> traceLevels;
    private static Severity severity;

    public static void enableTracing(String path, EnumSet<TraceLevel> levels) {
        traceLevels = levels;
    }

    public static void enableLogToDebugOutput(Severity level) {
        severity = level;
    }
}
