package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.evmeria.patient.sdk.SdkTestBase;
import com.lanmerex.benefits.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/** The program's start, with this class playing the Dart side of the host app. */
public class DartSideExample extends SdkTestBase {
    static MethodChannel.Result print(String method) {
        return new MethodChannel.Result() {
            public void success(Object o) { System.out.println("DART " + method + " -> success: " + o); }
            public void error(String c, String m, Object d) { System.out.println("DART " + method + " -> error " + c + ": " + m); }
            public void notImplemented() { System.out.println("DART " + method + " -> not implemented"); }
        };
    }

    @Test
    public void start() {
        // Robolectric installs the app unsigned: give it a sample signing certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("sample signing certificate".getBytes())};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        String channel = "com.lanmerex.benefits/channel";
        dart.dartListen("com.lanmerex.benefits/event", call -> System.out.println("DART event: " + call.arguments));

        dart.dartCall(channel, "getCertInfo", null, print("getCertInfo"));

        // The arguments a Dart caller passes: the sample user of the tests, plus the configuration.
        Map<String, Object> user = user("ann@example.com");
        user.put("configuration", "dev");
        dart.dartCall(channel, "startHah", user, print("startHah"));

        dart.dartCall(channel, "getBatteryLevel", null, print("getBatteryLevel"));
    }
}
