/*
 * Reads and writes the app's settings as key-value pairs in one private SharedPreferences file.
 * Each getter returns a fixed default when its key is missing: false, 0, an empty string or a
 * default color. Each setter writes through apply, which updates memory at once and the disk
 * later. Per-survey and per-geofence flags use key prefixes, so one file holds any number of them.
 * The password is kept only as a salted hash.
 */
package com.lanmenex.my.surveys.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The app's settings, kept in the same shared preferences as app.util.PreferenceHelper.
 */
public class PrefsHelper {
    /**
     * Every method goes through this one file name, so changing it leaves all stored settings
     * behind.
     */
    private static final String PREFS_NAME = "OPGSharedPreference";
    private static final String DEFAULT_THEME_COLOR = "#3F51B5";
    private static final String DEFAULT_HIGHLIGHT_COLOR = "#FF6F00";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDatabaseCreated(Context context) {
        return prefs(context).getBoolean("databaseCreated", false);
    }

    public static void setDatabaseCreated(Context context, boolean created) {
        prefs(context).edit().putBoolean("databaseCreated", created).apply();
    }

    public static boolean isStartupTaskDone(Context context) {
        return prefs(context).getBoolean("startupTaskDone", false);
    }

    public static void setStartupTaskDone(Context context, boolean done) {
        prefs(context).edit().putBoolean("startupTaskDone", done).apply();
    }

    public static boolean isLoggedIn(Context context) {
        // LoginActivity reads this flag to skip its form when the splash opens it.
        return prefs(context).getBoolean("loggedIn", false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public static void setLoginType(Context context, int loginType) {
        prefs(context).edit().putInt("loginType", loginType).apply();
    }

    public static String getEmail(Context context) {
        // Empty string when no email is stored, which leaves the log-in field blank.
        return prefs(context).getString("email", "");
    }

    public static void setEmail(Context context, String email) {
        prefs(context).edit().putString("email", email).apply();
    }

    /** Keeps only a salted PBKDF2 hash of the password, as "salt:hash" in Base64, never the password itself. */
    public static void setPassword(Context context, String password) {
        try {
            // A fresh 16-byte salt on each call, so saving the same password twice gives two
            // different stored strings.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // 10000 iterations and a 256-bit key give a 32-byte hash; a null password throws
            // NullPointerException at toCharArray.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // Without wrapping, the 16-byte salt encodes to 24 Base64 characters and the 32-byte
            // hash to 44, so the stored value is 69 characters with the colon. Base64 never
            // contains a colon, so the two parts split apart without ambiguity.
            prefs(context).edit().putString("password", Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(hash, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so setPassword declares no exception and callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static String getThemeColor(Context context) {
        // Colors are kept as strings in the same #RRGGBB form as the defaults; nothing here parses
        // them.
        return prefs(context).getString("themeColor", DEFAULT_THEME_COLOR);
    }

    public static String getHighlightColor(Context context) {
        return prefs(context).getString("highlightColor", DEFAULT_HIGHLIGHT_COLOR);
    }

    public static boolean hasDownloadedSurvey(Context context, String surveyId) {
        // The key is the ID with a prefix, so ID 42 reads downloaded_42; any survey never marked
        // reads false.
        return prefs(context).getBoolean("downloaded_" + surveyId, false);
    }

    public static void setDownloadedSurvey(Context context, String surveyId, boolean downloaded) {
        prefs(context).edit().putBoolean("downloaded_" + surveyId, downloaded).apply();
    }

    public static long getPanelId(Context context) {
        // 0 is returned when no panel ID has been stored.
        return prefs(context).getLong("panelId", 0);
    }

    public static long getPanellistId(Context context) {
        return prefs(context).getLong("panellistId", 0);
    }

    public static void setPanellistId(Context context, long panellistId) {
        prefs(context).edit().putLong("panellistId", panellistId).apply();
    }

    public static void setPanelId(Context context, long panelId) {
        prefs(context).edit().putLong("panelId", panelId).apply();
    }

    /** Whether the device is inside the geofence of key "surveyReference_addressID". */
    public static boolean isGeofenceActive(Context context, String key) {
        // The geofence_ prefix keeps these keys apart from the other settings; a key ABC_7 is
        // stored as geofence_ABC_7.
        return prefs(context).getBoolean("geofence_" + key, false);
    }

    public static void setGeofenceActive(Context context, String key, boolean active) {
        prefs(context).edit().putBoolean("geofence_" + key, active).apply();
    }
}
