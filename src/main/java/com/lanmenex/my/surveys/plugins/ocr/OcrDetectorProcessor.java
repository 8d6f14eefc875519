package com.lanmenex.my.surveys.plugins.ocr;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.lanmenex.my.surveys.common.AppUtils;

/**
 * Receives the text blocks found in each camera frame: it shows them on the overlay and keeps
 * their text, one block a line, as the scanned text that AppUtils.getScannedText() returns. A new
 * processor (a new OCR screen) starts from an empty text, so nothing read before carries over.
 */
public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {
    private final GraphicOverlay<OcrGraphic> graphicOverlay;

    public OcrDetectorProcessor(GraphicOverlay<OcrGraphic> graphicOverlay) {
        this.graphicOverlay = graphicOverlay;
        AppUtils.setScannedText("");
    }

    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        graphicOverlay.clear();
        SparseArray<TextBlock> items = detections.getDetectedItems();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            TextBlock item = items.valueAt(i);
            graphicOverlay.add(new OcrGraphic(graphicOverlay, item));
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(item.getValue());
        }
        AppUtils.setScannedText(text.toString());
    }

    @Override
    public void release() {
        graphicOverlay.clear();
    }
}
