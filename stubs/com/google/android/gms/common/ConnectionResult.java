package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (a device service this app does not ship):
 * only the status code the app compares against.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
