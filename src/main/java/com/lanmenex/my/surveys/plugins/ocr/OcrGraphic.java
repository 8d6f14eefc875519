/*
 * Draws one text block, given in frame coordinates, mapped through the overlay's translate
 * methods: a 4-pixel white outline and the block's lines in white 48-pixel text.
 */
package com.lanmenex.my.surveys.plugins.ocr;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.text.TextBlock;

/** Draws one recognized text block on the overlay: a frame around it and its text. */
public class OcrGraphic extends GraphicOverlay.Graphic {
    private final TextBlock textBlock;
    private final Paint rectPaint = new Paint();
    private final Paint textPaint = new Paint();

    public OcrGraphic(GraphicOverlay<?> overlay, TextBlock textBlock) {
        super(overlay);
        this.textBlock = textBlock;
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(48.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = textBlock.getBoundingBox();
        // All four edges go through the same mapping, including the mirroring for a front camera.
        RectF rect = new RectF(translateX(box.left), translateY(box.top), translateX(box.right), translateY(box.bottom));
        canvas.drawRect(rect, rectPaint);
        // The first line's baseline is the box's bottom edge, and each next line is one text size
        // lower; with a bottom of 500 the baselines are 500, 548 and 596.
        float y = rect.bottom;
        for (String line : textBlock.getValue().split("\n")) {
            canvas.drawText(line, rect.left, y, textPaint);
            y += textPaint.getTextSize();
        }
    }
}
