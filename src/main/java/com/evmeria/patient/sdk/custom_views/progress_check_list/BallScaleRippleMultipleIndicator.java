/*
 * Draws a three-ring ripple on top of BallScaleMultipleIndicator. draw switches the shared paint
 * to a 6-pixel outline before passing it to the inherited drawing. onCreateAnimators builds a
 * looping scale animator and a looping alpha animator for each ring slot. Their updates write into
 * the inherited scaleFloats and alphaInts arrays and request a redraw.
 */
package com.evmeria.patient.sdk.custom_views.progress_check_list;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class BallScaleRippleMultipleIndicator extends BallScaleMultipleIndicator {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        super.draw(canvas, paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Start offsets in milliseconds for slots 0, 1 and 2, so the rings restart 200 ms apart
        // within each one-second cycle.
        long[] delays = new long[]{0, 200, 400};

        for (int i = 0; i < 3; i++) {
            // Copy of i captured by the listeners, so each pair of animators only updates its own
            // slot.
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 1);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.setDuration(1000);
            // The ripple repeats until the animator is cancelled.
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.setStartDelay(delays[i]);

            final ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            addUpdateListener(alphaAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphaInts[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnim.setStartDelay(delays[i]);

            // The returned list holds six animators, in the order scale0, alpha0, scale1, alpha1,
            // scale2, alpha2.
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }
}
