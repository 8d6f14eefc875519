package com.lanmenex.my.surveys.plugins.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Size;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the device camera: it delivers frames from an image file instead. The file is the
 * one the system property "ocr.camera.image" names; at the requested rate it is read afresh and
 * handed to the detector as one frame. Facing, preview size, flash, focus and zoom are kept as
 * settings only, since there is no camera to apply them to.
 */
public class CameraSource {
    public static final String IMAGE_PROPERTY = "ocr.camera.image";
    private static final float MAX_ZOOM = 4.0f;

    private final Detector<?> detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    private float requestedFps = 30.0f;
    private String flashMode;
    private String focusMode;
    private float zoom = 1.0f;
    private Size previewSize;
    private Thread processingThread;
    private volatile boolean active;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Opens the image file and starts delivering frames; throws when no readable file is named. */
    public synchronized CameraSource start() throws IOException {
        if (processingThread != null) {
            return this;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new IOException("No camera image: set the system property " + IMAGE_PROPERTY);
        }
        Bitmap first = BitmapFactory.decodeFile(path);
        if (first == null) {
            throw new IOException("Cannot read the camera image " + path);
        }
        previewSize = new Size(first.getWidth(), first.getHeight());
        active = true;
        processingThread = new Thread(new FrameLoop(path), "camera-frames");
        processingThread.start();
        return this;
    }

    /** Stops delivering frames; start may be called again. */
    public void stop() {
        Thread thread;
        synchronized (this) {
            active = false;
            thread = processingThread;
            processingThread = null;
        }
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    /** Multiplies the zoom by a pinch's scale factor, between 1 and MAX_ZOOM; returns the new zoom. */
    public synchronized float doZoom(float scale) {
        zoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * scale));
        return zoom;
    }

    public synchronized Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    private class FrameLoop implements Runnable {
        private final String path;

        FrameLoop(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            long interval = (long) (1000.0f / requestedFps);
            while (active) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    detector.receiveFrame(new Frame.Builder().setBitmap(bitmap).build());
                }
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
