// Stand-in for the Flutter embedding (io.flutter.plugin.common): carries method calls per channel name between the
// host and the Dart side. The host registers handlers (MethodChannel); dartCall and dartListen are the Dart side's
// end, for the example and tests that play it. Calls are handed on at once, on the caller's thread.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, Consumer<MethodCall>> dartListeners = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Host to Dart: handed to the Dart listener of the channel, dropped when none listens. */
    void sendToDart(String channel, MethodCall call) {
        Consumer<MethodCall> listener = dartListeners.get(channel);
        if (listener != null) {
            listener.accept(call);
        }
    }

    /** Dart to host: the channel's handler answers through result, notImplemented when there is none. */
    public void dartCall(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** Dart listens on a channel for the host's invokeMethod calls. */
    public void dartListen(String channel, Consumer<MethodCall> listener) {
        dartListeners.put(channel, listener);
    }
}
