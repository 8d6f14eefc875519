/*
 * add and clear may be called from the detector's thread while onDraw runs on the UI thread, so
 * the lock guards the list and the camera info. postInvalidate lets those calls come from any
 * thread. The scales are worked out again on each draw from the view size and the frame size.
 */
package com.lanmenex.my.surveys.plugins.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the camera preview. It holds the graphics of the latest detections, given in
 * the camera frame's coordinates, and scales them to the view.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final Object lock = new Object();
    private final List<T> graphics = new ArrayList<T>();
    private int previewWidth;
    private int previewHeight;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * The scales stay 1 until a frame size is known, so graphics are then drawn unscaled.
     */
    private float widthScale = 1.0f;
    private float heightScale = 1.0f;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One item drawn on the overlay; it maps frame coordinates to view coordinates. */
    public abstract static class Graphic {
        private final GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * A front camera's image is mirrored. For example, with a width of 1080 and a scale of
         * 1.5, x = 100 scales to 150 and is drawn at 930.
         */
        public float translateX(float x) {
            float scaled = x * overlay.widthScale;
            return overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? overlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return y * overlay.heightScale;
        }
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero frame size keeps the previous scales, which also avoids dividing by zero. For
            // example, a 1080x1920 view over a 1024x768 frame gives scales of about 1.055 and 2.5.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScale = (float) getWidth() / previewWidth;
                heightScale = (float) getHeight() / previewHeight;
            }
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
