package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.vision.text.TextRecognizer;

/**
 * Stand-in for Google Play services' availability check (a device service this app does not
 * ship). The "service" here is the text recognizer in this folder: it is available when that
 * recognizer can load its OCR engine.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return TextRecognizer.engineLoads() ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /** A plain dialog that names the error code; there is nothing to install or update here. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Text recognition is not available (code " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
