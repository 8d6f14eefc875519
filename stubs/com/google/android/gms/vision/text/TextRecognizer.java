package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.tesseract.ResultIterator;
import org.bytedeco.tesseract.TessBaseAPI;
import org.bytedeco.tesseract.global.tesseract;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Google Play services' TextRecognizer (a device service this app does not ship). It
 * hands each frame on to the Tesseract OCR engine (Maven Central's org.bytedeco:tesseract, with
 * native files for linux-x86_64 and linux-arm64) and returns one TextBlock per block of text it
 * reads. The English language data comes from Debian's tesseract-ocr-eng; the folder that holds it
 * is the system property "tessdata.path", else the TESSDATA_PREFIX environment variable, else
 * Debian's folder. Without the engine or the data the recognizer is not operational and finds
 * nothing.
 */
public class TextRecognizer extends Detector<TextBlock> {
    static final String LANGUAGE = "eng";
    static final String DEBIAN_TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";

    private TessBaseAPI api;

    private TextRecognizer(TessBaseAPI api) {
        this.api = api;
    }

    static String dataPath() {
        String path = System.getProperty("tessdata.path");
        if (path == null) {
            path = System.getenv("TESSDATA_PREFIX");
        }
        return path != null ? path : DEBIAN_TESSDATA;
    }

    /** True when the native engine loads and the language data is there. */
    public static boolean engineLoads() {
        if (!new File(dataPath(), LANGUAGE + ".traineddata").isFile()) {
            return false;
        }
        try {
            org.bytedeco.javacpp.Loader.load(tesseract.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public synchronized boolean isOperational() {
        return api != null;
    }

    @Override
    public synchronized SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<TextBlock>();
        if (api == null) {
            return blocks;
        }
        // An NV21 frame starts with its Y plane, one brightness byte a pixel: the grey image
        int width = frame.getWidth();
        int height = frame.getHeight();
        byte[] grey = new byte[width * height];
        frame.getImageData().duplicate().get(grey);
        api.SetImage(grey, width, height, 1, width);
        if (api.Recognize(null) != 0) {
            return blocks;
        }
        ResultIterator it = api.GetIterator();
        if (it == null) {
            return blocks;
        }
        do {
            BytePointer text = it.GetUTF8Text(tesseract.RIL_BLOCK);
            if (text == null) {
                continue;
            }
            String value = text.getString(StandardCharsets.UTF_8).trim();
            text.deallocate();
            int[] left = new int[1], top = new int[1], right = new int[1], bottom = new int[1];
            it.BoundingBox(tesseract.RIL_BLOCK, left, top, right, bottom);
            if (!value.isEmpty()) {
                blocks.append(blocks.size(), new TextBlock(value, new Rect(left[0], top[0], right[0], bottom[0])));
            }
        } while (it.Next(tesseract.RIL_BLOCK));
        it.deallocate();
        api.Clear();
        return blocks;
    }

    @Override
    public synchronized void release() {
        super.release();
        if (api != null) {
            api.End();
            api.close();
            api = null;
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            if (!engineLoads()) {
                return new TextRecognizer(null);
            }
            TessBaseAPI api = new TessBaseAPI();
            if (api.Init(dataPath(), LANGUAGE) != 0) {
                api.close();
                return new TextRecognizer(null);
            }
            return new TextRecognizer(api);
        }
    }
}
