package com.evmeria.patient.sdk.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws graphics over the camera preview. Graphics are added from the detector's thread, so the
 * list is guarded and redraws are posted.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    public final List<T> graphics = new ArrayList<>();
    public int previewWidth, previewHeight;

    /**
     * One drawn item. scale() maps a length in frame pixels to view pixels.
     */
    public abstract static class Graphic {
        public GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float x) {
            return x * overlay.getWidth() / overlay.previewWidth;
        }

        public float scaleY(float y) {
            return y * overlay.getHeight() / overlay.previewHeight;
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            for (T graphic : graphics)
                graphic.draw(canvas);
        }
    }
}
