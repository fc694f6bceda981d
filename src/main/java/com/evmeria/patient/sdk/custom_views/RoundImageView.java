/*
 * Keeps a circular Path, rebuilt on each size change, and clips every draw of the image to it.
 */
package com.evmeria.patient.sdk.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose content is clipped to the largest circle that fits the view.
 */
public class RoundImageView extends AppCompatImageView {
    public Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is reset first; otherwise each resize would add another circle to the same
        // path.
        clip.reset();
        // Example: a 200 by 100 view gives centre (100, 50) and radius 50, so the image is cut to
        // that circle.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
