// Stand-in for AVLoadingIndicatorView's BallScaleMultipleIndicator (library not served; the sources name it without
// an import, so it lives in their package): three circles drawn at the scale and alpha its animators set.
package com.evmeria.patient.sdk.custom_views.progress_check_list;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Draws three circles around the bounds' centre, each scaled and faded by the arrays that subclass
 * animators fill. Here the class is abstract and leaves onCreateAnimators to subclasses; in the
 * library, BallScaleMultipleIndicator is a concrete indicator that builds its own animators.
 */
public abstract class BallScaleMultipleIndicator extends Drawable {
    public final float[] scaleFloats = {1, 1, 1};
    public final int[] alphaInts = {255, 255, 255};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<ValueAnimator> animators;

    public void draw(Canvas canvas, Paint paint) {
        float x = getBounds().exactCenterX();
        float y = getBounds().exactCenterY();
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2f - paint.getStrokeWidth();
        for (int i = 0; i < scaleFloats.length; i++) {
            paint.setAlpha(alphaInts[i]);
            canvas.save();
            canvas.scale(scaleFloats[i], scaleFloats[i], x, y);
            canvas.drawCircle(x, y, radius, paint);
            canvas.restore();
        }
    }

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    void setColor(int color) {
        paint.setColor(color);
    }

    void start() {
        if (animators == null) {
            animators = onCreateAnimators();
        }
        for (ValueAnimator animator : animators) {
            animator.start();
        }
    }

    void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
