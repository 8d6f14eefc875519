/*
 * Saves a panellist profile to the server in the background and, on success, to local storage
 * through ProfileSaver. The listener's progress indicator is switched on before the request and
 * off after it. The listener then hears of success or of failure with an error message.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.mapping.ProfileSaver;
import com.lanmenex.my.surveys.listeners.ProfileUpdateListener;
import com.lanmenex.sdk.models.OPGPanellistProfile;
import com.lanmenex.sdk.models.OPGUpdatePanellistProfile;

public class UpdateProfileTask extends AsyncTask<OPGPanellistProfile,Void, OPGUpdatePanellistProfile>
{
    OPGPanellistProfile profile;
    Activity activity;
    private final ProfileUpdateListener listener;

    public UpdateProfileTask(OPGPanellistProfile profile, ProfileUpdateListener listener, Activity activity)

    {
        this.profile = profile;
        this.listener = listener;
        this.activity = activity;

    }

    @Override
    protected OPGUpdatePanellistProfile doInBackground(OPGPanellistProfile... params) {

        // The server call uses the profile passed to execute, so callers must pass at least one,
        // while onPostExecute saves and reports the one given to the constructor.
        OPGPanellistProfile profile = params[0];

        OPGUpdatePanellistProfile updateProfile = new OPGUpdatePanellistProfile();
        try {
            updateProfile = AppUtils.getSdk().updatePanellistProfile(activity,profile);
        } catch(Exception e) {
           updateProfile.setStatusMessage(e.getMessage());
        }
        return updateProfile;
    }

    @Override
    protected void onPostExecute(OPGUpdatePanellistProfile opgUpdatePanellistProfile) {
        super.onPostExecute(opgUpdatePanellistProfile);
        try {
            listener.showProgress(false);
            if (opgUpdatePanellistProfile.isSuccess()) {
                ProfileSaver.save(profile);
                // onProfileUpdated fires only when the media ID is "0"; other successful saves end
                // without a listener call beyond hiding progress.
                if("0".equals(profile.getMediaID())){
                    listener.onProfileUpdated();
                }
            } else {
                // String.valueOf turns a null status message into "null", so these contains checks
                // cannot throw on it.
                if (String.valueOf(opgUpdatePanellistProfile.getStatusMessage()).contains("Session expired.Please authenticate again")) {
                    AppUtils.handleSessionExpired(activity);
                    listener.onUpdateFailed(profile);
                } else if (String.valueOf(opgUpdatePanellistProfile.getStatusMessage()).contains("No address associated with hostname")) {
                    listener.onUpdateFailed(profile);
                    listener.showError(activity.getString(R.string.no_network_msg));
                } else {
                    listener.showError(activity.getString(R.string.upd_prf_unknown_err));
                    listener.onUpdateFailed(profile);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.showProgress(true);
    }
}
