package com.lanmerex.benefits;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void unknown() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final String[] got = new String[1];
        a.getFlutterEngine().getDartExecutor().getBinaryMessenger().dartCall("com.lanmerex.benefits/channel", "x", null, new MethodChannel.Result() {
            public void success(Object o) { got[0] = "s"; }
            public void error(String c, String m, Object d) { got[0] = "e"; }
            public void notImplemented() { got[0] = "n"; }
        });
        assertEquals("n", got[0]);
    }
}
