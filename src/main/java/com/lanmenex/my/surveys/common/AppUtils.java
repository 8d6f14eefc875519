package com.lanmenex.my.surveys.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenex.my.surveys.LoginActivity;
import com.lanmenex.sdk.OPGSDK;

import java.io.File;

public class AppUtils {
    /** The forgot-password status message for an email that no panellist has. */
    public static final String EMAIL_ID_NOT_EXIST = OPGSDK.EMAIL_ID_NOT_EXIST;
    public static final String SESSION_EXPIRED = OPGSDK.SESSION_EXPIRED;
    public static final String EXTRA_SURVEY = "survey";

    public static final String STATUS_COMPLETED = OPGSDK.STATUS_COMPLETED;
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_DOWNLOAD = "Download";
    /** A survey that can be taken: downloaded, or online; its label reads "New". */
    public static final String STATUS_DOWNLOADED = OPGSDK.STATUS_NEW;
    public static final String STATUS_DOWNLOADING = "Downloading";
    public static final String STATUS_UPLOAD = "Upload Results";
    public static final String STATUS_UPLOADED = "Uploaded";
    public static final String STATUS_UPLOAD_FAILED = "Upload Failed";
    public static final String STATUS_GEOFENCE = "Geofence";

    /** The database file name DatabaseHelper opens. */
    public static String databaseParams = "mysurveys.db";

    private static OPGSDK sdk;
    /** The text the OCR screen read last; OcrDetectorProcessor sets it. */
    private static volatile String scannedText = "";

    public static synchronized OPGSDK getSdk() {
        if (sdk == null) {
            sdk = new OPGSDK();
        }
        return sdk;
    }

    public static String getScannedText() {
        return scannedText;
    }

    public static void setScannedText(String text) {
        scannedText = text;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void applyFont(Context context, TextView view, String fontPath) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
    }

    /** Result files of the survey kept on the device that are not uploaded yet. */
    public static int getPendingCount(Context context, long surveyId) {
        String[] files = new File(context.getFilesDir(), "results/" + surveyId).list();
        return files == null ? 0 : files.length;
    }

    /**
     * Ends the log-in: clears it from the preferences, shows the message and opens the log-in
     * screen on a new task.
     */
    public static void notifySessionExpired(boolean showMessage, Context context, String title, String message) {
        PrefsHelper.setLoggedIn(context, false);
        if (showMessage) {
            Toast.makeText(context, title.isEmpty() ? message : title + ": " + message, Toast.LENGTH_LONG).show();
        }
        Intent login = new Intent(context, LoginActivity.class);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(login);
    }
}
