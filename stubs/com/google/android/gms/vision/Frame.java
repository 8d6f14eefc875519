package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/**
 * Stand-in for Google Play services' vision Frame: one camera image, held as the camera gives it
 * (NV21: a Y plane of one brightness byte a pixel, then the colour plane).
 */
public class Frame {
    private ByteBuffer imageData;
    private int width;
    private int height;

    private Frame() {
    }

    public ByteBuffer getImageData() {
        return imageData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
