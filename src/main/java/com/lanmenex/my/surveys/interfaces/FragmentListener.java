package com.lanmenex.my.surveys.interfaces;

/** The activity that hosts the app's fragments. */
public interface FragmentListener {
    /** duration is a Toast duration. */
    void showMessage(String message, int duration);
}
