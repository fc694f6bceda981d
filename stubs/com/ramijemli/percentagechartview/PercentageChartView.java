// Stand-in for PercentageChartView (com.ramijemli.percentagechartview): a ring filled to the progress with the
// percentage in its middle. g(int) is the library's obfuscated progress colour setter.
package com.ramijemli.percentagechartview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one arc clockwise from the top, sweeping 360 × progress / 100 degrees, with the rounded
 * percentage centred in it; for example, progress 25 gives a 90° quarter ring labelled "25%".
 */
public class PercentageChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int textColor = Color.BLACK;
    private int progressColor = Color.BLUE;
    private ValueAnimator animator;

    public PercentageChartView(Context context) {
        super(context);
    }

    /**
     * The attributes go to View unread; the library reads its chart settings from them.
     */
    public PercentageChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Progress in percent (0-100), moved to in 400 ms when animate is set. */
    public void setProgress(float progress, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(this.progress, progress).setDuration(400);
            animator.addUpdateListener(a -> {
                this.progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            this.progress = progress;
            invalidate();
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Sets the colour of the progress ring. */
    public void g(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        RectF ring = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressColor);
        canvas.drawArc(ring, -90, 360 * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(progress) + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
