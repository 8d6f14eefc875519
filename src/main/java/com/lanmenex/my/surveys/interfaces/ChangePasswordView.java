package com.lanmenex.my.surveys.interfaces;

/** The change-password screen, as ChangePasswordTask reports back to it. */
public interface ChangePasswordView {
    void hideKeyboard();

    /** toastTime is a Toast duration. */
    void showToast(String message, int toastTime);

    void clearFields();

    void showProgress(boolean shouldShow);
}
