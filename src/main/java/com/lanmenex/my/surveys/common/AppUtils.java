package com.lanmenex.my.surveys.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenex.my.surveys.LoginActivity;
import com.lanmenex.my.surveys.R;
import com.lanmenex.sdk.OPGSDK;
import com.lanmenex.sdk.exceptions.OPGException;

import app.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AppUtils {
    /** The forgot-password status message for an email that no panellist has. */
    public static final String EMAIL_ID_NOT_EXIST = OPGSDK.EMAIL_ID_NOT_EXIST;
    public static final String SESSION_EXPIRED = OPGSDK.SESSION_EXPIRED;
    public static final String EXTRA_SURVEY = "survey";
    public static final String EXTRA_SURVEY_REF = "surveyRef";
    public static final String EXTRA_FROM_DEEP_LINK = "fromDeepLink";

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
    public static String databaseName = "mysurveys.db";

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

    public static void setFont(Context context, TextView view, String fontPath) {
        applyFont(context, view, fontPath);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A dialog with a spinning progress bar that the user can't dismiss; show it yourself. */
    public static Dialog createProgressDialog(Activity activity) throws OPGException {
        if (activity == null || activity.isFinishing()) {
            throw new OPGException("No screen to show the progress on");
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        return dialog;
    }

    /** The server ended the log-in: back to the log-in screen. */
    public static void handleSessionExpired(Activity activity) {
        notifySessionExpired(true, activity, "", activity.getString(R.string.session_expired));
        activity.finish();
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

    /**
     * The folder a downloaded survey's script lies in, in the engine's Container layout
     * (script.class, long.strings): Scripts/surveyReference in the app's folder on external storage.
     */
    public static File getScriptFolder(Context context, String surveyReference) {
        return new File(Environment.getExternalStorageDirectory(),
                StorageUtils.getAppFolderName(context) + File.separator + "Scripts" + File.separator + surveyReference);
    }

    /** A drawable of its own (mutated), so that tinting it leaves the other rows' alone. */
    public static Drawable getDrawableRes(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId).mutate();
    }

    /** The path of the cached theme file (a panel's logo or background) of that media ID, or null. */
    public static String getThemeFile(Context context, String id, String kind) {
        File file = new File(context.getFilesDir(), kind + File.separator + id);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Keeps a copy of the downloaded media file as the theme file of that media ID. */
    public static void saveThemeFile(Context context, String sourcePath, String id, String kind) {
        File file = new File(context.getFilesDir(), kind + File.separator + id);
        try {
            file.getParentFile().mkdirs();
            Files.copy(new File(sourcePath).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            file.delete();
        }
    }
}
