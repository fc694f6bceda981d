/*
 * Checks VoiceView's radius after animateRadius, with the view laid out at 400 by 300.
 */
package com.evmeria.patient.sdk.custom_views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The microphone level circle: the inner size plus the level, never past the view's edge. */
@RunWith(RobolectricTestRunner.class)
public class VoiceViewTest {

    @Test
    public void levelGrowsTheCircleUpToTheEdge() {
        VoiceView v = new VoiceView(RuntimeEnvironment.getApplication(), null);
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 400, 300);
        // Half the smaller side: 300 / 2 = 150.
        assertEquals(150f, v.maxRadius, 0f);
        assertEquals(v.minRadius, level(v, 0), 0f);
        assertEquals(v.minRadius + 30, level(v, 30), 0f);
        // minRadius + 1000 is cut back to maxRadius.
        assertEquals(150f, level(v, 1000), 0f);
        // After 30, a level of 10 gives minRadius + 10, so each call sets the radius from
        // minRadius rather than adding to the last one.
        assertEquals(v.minRadius + 10, level(v, 10), 0f);
    }

    static float level(VoiceView v, float radius) {
        v.animateRadius(radius);
        // Ending the animator jumps it to its final value, so currentRadius can be read at once.
        v.animator.end();
        return v.currentRadius;
    }
}
