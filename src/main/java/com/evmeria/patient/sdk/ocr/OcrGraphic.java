/*
 * Outlines a TextBlock in white and writes its text along the bottom-left of that outline. The box
 * is mapped from frame pixels to view pixels by the inherited scaleX and scaleY, which need
 * setCameraInfo to have set a nonzero preview size first.
 */
package com.evmeria.patient.sdk.ocr;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.text.TextBlock;

/**
 * A recognised text block: its outline and its text, drawn over the preview.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {
    public TextBlock textBlock;
    public Paint rectPaint = new Paint(), textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OcrGraphic(GraphicOverlay<?> overlay, TextBlock textBlock) {
        super(overlay);
        this.textBlock = textBlock;
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(40f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = textBlock.getBoundingBox();
        // Example: an overlay 1080 wide over a preview 720 wide maps box.left 360 to 540.
        RectF rect = new RectF(scaleX(box.left), scaleY(box.top), scaleX(box.right), scaleY(box.bottom));
        canvas.drawRect(rect, rectPaint);
        canvas.drawText(textBlock.getValue(), rect.left, rect.bottom, textPaint);
    }
}
