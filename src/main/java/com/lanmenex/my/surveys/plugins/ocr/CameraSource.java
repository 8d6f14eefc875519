/*
 * Builder fills a private instance's settings, and build returns that same instance. The settings
 * take effect only when start opens the camera, because createCamera reads them then. start opens
 * the camera on a surface that must already exist and starts one frame thread. The preview
 * callback stores each frame under the instance lock and notifies. The thread takes the frame and
 * runs the detector outside the lock. stop ends the thread by clearing processingThread and waits
 * for it to finish. release then releases the detector.
 */
package com.lanmenex.my.surveys.plugins.ocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The device camera behind the OCR screen. It opens the camera of the requested facing, sets the
 * supported preview size and frame rate closest to the requested ones, and the flash and focus
 * modes when the camera has them, shows the preview on the given surface and hands each preview
 * frame (NV21) to the detector. The detector runs on a thread of its own; a frame that arrives
 * while it is busy replaces the one waiting, so the detector always gets the newest frame.
 */
public class CameraSource {
    /**
     * It gets frames only from the frame thread and is released in release.
     */
    private final Detector<?> detector;
    /**
     * The requested size and rate are targets; parameters picks the closest values that the camera
     * supports.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    private float requestedFps = 30.0f;
    private String flashMode;
    private String focusMode;
    /**
     * This is null while stopped. It is read and changed only under the instance lock.
     */
    private Camera camera;
    /**
     * This is null until the first camera is created, and then it is set by parameters.
     */
    private Size previewSize;
    /**
     * The frame loop runs only while this field refers to its own thread, so setting it to null or
     * to a new thread ends the loop.
     */
    private Thread processingThread;
    /**
     * The newest frame that has not been taken yet. Each new frame overwrites it, and taking it
     * sets it to null.
     */
    private byte[] pendingFrame;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Opens the camera and starts the preview on the holder's surface, which must exist by now. */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        // A second start while running returns at once and keeps the first holder.
        if (camera != null) {
            return this;
        }
        // This throws IOException when no camera has the requested facing, and camera then stays
        // null.
        camera = createCamera();
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        // Each start gets a new thread, which recognises itself by comparing itself with
        // processingThread.
        processingThread = new Thread(new FrameLoop(), "camera-frames");
        processingThread.start();
        return this;
    }

    /** Closes the camera and waits for the frame being detected; start may be called again. */
    public void stop() {
        Thread thread;
        // Clearing the thread field and notifying wakes a waiting loop, which sees that it is no
        // longer current and returns; an untaken frame is dropped.
        synchronized (this) {
            thread = processingThread;
            processingThread = null;
            pendingFrame = null;
            notifyAll();
            if (camera != null) {
                // The callback is removed first so that no frame is stored after the camera is
                // released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
        // The join happens outside the lock because the loop needs the lock to notice the stop. A
        // frame already inside the detector finishes before stop returns.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // When interrupted, stop keeps the interrupt flag set and returns without waiting
                // for the thread.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        stop();
        // The detector is released after stop has joined the frame thread, so no frame reaches it
        // afterwards.
        detector.release();
    }

    /** Multiplies the camera's zoom by a pinch's scale factor, to the nearest zoom step it has. */
    public synchronized void doZoom(float scale) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        // Zoom ratios are in hundredths. For example, with ratios [100, 120, 150, 200], current
        // index 2 and scale 1.2, wanted is 180. The distances are 80, 60, 30 and 20, so index 3 is
        // chosen; on a tie the lower index wins.
        float wanted = ratios.get(parameters.getZoom()) * scale;
        int zoom = 0;
        for (int i = 1; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - wanted) < Math.abs(ratios.get(zoom) - wanted)) {
                zoom = i;
            }
        }
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    public synchronized Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    private Camera createCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera id with the wanted facing is used.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                Camera camera = Camera.open(id);
                camera.setParameters(parameters(camera.getParameters()));
                // The callback only stores the frame and notifies, so a frame not yet taken is
                // replaced and never detected.
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        synchronized (CameraSource.this) {
                            pendingFrame = data;
                            CameraSource.this.notifyAll();
                        }
                    }
                });
                return camera;
            }
        }
        throw new IOException("No camera with facing " + facing);
    }

    private Camera.Parameters parameters(Camera.Parameters parameters) {
        Camera.Size size = null;
        for (Camera.Size candidate : parameters.getSupportedPreviewSizes()) {
            // The distance is the sum of the width and height differences. With 1024x768
            // requested, 1280x720 scores 304 and 800x600 scores 392, so 1280x720 wins; on a tie
            // the earlier entry is kept.
            if (size == null || Math.abs(candidate.width - requestedPreviewWidth) + Math.abs(candidate.height - requestedPreviewHeight)
                    < Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight)) {
                size = candidate;
            }
        }
        parameters.setPreviewSize(size.width, size.height);
        previewSize = new Size(size.width, size.height);
        // Fps ranges are in thousandths of a frame per second, so 30.0 becomes 30000. A [30000,
        // 30000] range scores 0 and beats [15000, 30000], which scores 15000.
        int fps = (int) (requestedFps * 1000.0f);
        int[] range = null;
        for (int[] candidate : parameters.getSupportedPreviewFpsRange()) {
            if (range == null || Math.abs(candidate[0] - fps) + Math.abs(candidate[1] - fps) < Math.abs(range[0] - fps) + Math.abs(range[1] - fps)) {
                range = candidate;
            }
        }
        parameters.setPreviewFpsRange(range[0], range[1]);
        // NV21 matches the format that FrameLoop declares for each Frame.
        parameters.setPreviewFormat(ImageFormat.NV21);
        // A mode the camera does not list, including an unset one, leaves the camera's default.
        if (parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null when the camera has no flash.
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        return parameters;
    }

    private class FrameLoop implements Runnable {
        @Override
        public void run() {
            Thread self = Thread.currentThread();
            while (true) {
                byte[] data;
                int width;
                int height;
                synchronized (CameraSource.this) {
                    // The loop repeats after every wake-up until there is a frame or the thread is
                    // no longer current.
                    while (processingThread == self && pendingFrame == null) {
                        try {
                            CameraSource.this.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // After a stop or a newer start, the loop exits even if a frame is waiting.
                    if (processingThread != self) {
                        return;
                    }
                    data = pendingFrame;
                    pendingFrame = null;
                    // The size is read under the lock together with the frame, so both come from
                    // the same camera.
                    width = previewSize.getWidth();
                    height = previewSize.getHeight();
                }
                // Detection runs outside the lock, so the callback keeps storing frames meanwhile;
                // a slow detector skips frames instead of queueing them.
                detector.receiveFrame(new Frame.Builder().setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21).build());
            }
        }
    }

    /**
     * Every setter changes the one instance that build returns.
     */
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
