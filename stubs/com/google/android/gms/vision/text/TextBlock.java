package com.google.android.gms.vision.text;

import android.graphics.Rect;

/** Stand-in for Google Play services' TextBlock: a block of recognized text and where it lies. */
public class TextBlock {
    private final String value;
    private final Rect boundingBox;

    public TextBlock(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
