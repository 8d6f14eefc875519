/*
 * Loads a named text resource as a String, trying a Container first and otherwise reading an
 * application asset. loadText looks the name up lower-cased in the container and falls back to
 * loadAsset when there is no container, the file is empty, or the lookup throws. loadAsset reads
 * the asset under assetDir through BomReaders and ReaderUtil.
 */
package app.io.text;

import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.Utils.NullReferenceException;

import android.content.res.AssetManager;

import app.web.WebApplication;

import app.text.charset.CharsetName;
import app.text.io.BomReaders;
import app.text.io.ReaderUtil;

import unnamed.XorStringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public class TextLoader {
    /**
     * Prepended verbatim to every asset name, so it must carry its own trailing separator; the
     * empty default opens names at the asset root.
     */
    public static String assetDir = "";

    // Falls back to the bundled asset when the container has no usable file.
    public static String loadText(Container c, String name) throws NullReferenceException, IOException {
        try {
            if (c != null) {
                // Only the container lookup is lower-cased; the asset fallback keeps the caller's
                // case. The bytes are decoded with the platform default charset, not the charset
                // loadAsset uses.
                byte[] data = c.loadFile(name.toLowerCase());
                if (data.length == 0) {
                    return loadAsset(name);
                }
                return new String(data);
            }
            return loadAsset(name);
        } catch (Exception e) {
            // Any failure in the container path, including a null array from loadFile, lands here;
            // exceptions thrown by loadAsset itself still propagate.
            return loadAsset(name);
        }
    }

    public static String loadAsset(String name) throws NullReferenceException, IOException {
        AssetManager assets = WebApplication.getAppContext().getAssets();
        InputStream in = assets.open(assetDir + name);
        if (in == null) {
            throw new NullReferenceException(XorStringDecoder.decodeXor(""));
        }
        // The whole stream is read into one String by ReaderUtil.readAll.
        return ReaderUtil.readAll(new BufferedReader(BomReaders.openReader(new BufferedInputStream(in), new CharsetName(XorStringDecoder.decodeXor("")))));
    }
}
