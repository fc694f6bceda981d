// Stand-in for the Android WebRTC library (org.webrtc): one stats report (id, type, time, name/value pairs).
package org.webrtc;

public class StatsReport {
    public static class Value {
        public final String name;
        public final String value;

        public Value(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public final String id;
    public final String type;
    public final double timestamp;
    public final Value[] values;

    public StatsReport(String id, String type, double timestamp, Value[] values) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.values = values;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("[id: " + id + ", type: " + type + ", timestamp: " + timestamp + ", values: ");
        for (int i = 0; i < values.length; i++) {
            s.append(i > 0 ? ", " : "").append(values[i].name).append(": ").append(values[i].value);
        }
        return s.append("]").toString();
    }
}
