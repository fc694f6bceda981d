package com.evmeria.patient.sdk.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evmeria.patient.sdk.R;

/**
 * Microphone level view: a circle at its centre that grows with the sound level. The circle keeps
 * a fixed inner size and never grows past the view's edge.
 */
public class VoiceView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float minRadius, maxRadius, currentRadius;
    public ValueAnimator animator;

    public interface OnRecordListener {
        void onRecordStart();

        void onRecordFinish();
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setAlpha(120);
        minRadius = 40 * getResources().getDisplayMetrics().density;
        currentRadius = minRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxRadius = Math.min(w, h) / 2f;
    }

    /**
     * Animates the circle to the inner size plus radius, capped at the view's edge.
     */
    public void animateRadius(float radius) {
        float target = Math.min(minRadius + radius, maxRadius);
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(currentRadius, target).setDuration(100);
        animator.addUpdateListener(a -> {
            currentRadius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, currentRadius, paint);
    }
}
