package com.lanmenex.my.surveys.listeners;

public interface ForgotPasswordListener {
    void showProgress(boolean show);

    /** duration is a Toast duration. */
    void showMessage(String message, int duration);

    void onMailSent();
}
