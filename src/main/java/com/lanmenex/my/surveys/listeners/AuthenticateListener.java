package com.lanmenex.my.surveys.listeners;

import com.lanmenex.sdk.models.OPGAuthenticate;

public interface AuthenticateListener {
    void onAuthenticateStarted();

    /** result is null when the SDK call failed. */
    void onAuthenticateFinished(OPGAuthenticate result);
}
