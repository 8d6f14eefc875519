/*
 * Receives a profile update's progress, its success, its failure with a profile, or an error
 * message.
 */
package com.lanmenex.my.surveys.listeners;

import com.lanmenex.sdk.models.OPGPanellistProfile;

public interface ProfileUpdateListener {
    void showProgress(boolean show);

    void onProfileUpdated();

    void onUpdateFailed(OPGPanellistProfile profile);

    void showError(String message);
}
