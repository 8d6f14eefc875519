/*
 * Uploads one media file and, when the SDK returns a media ID, attaches it to the panellist
 * profile. That profile is then pushed to the server and to local storage. Errors from any step
 * are kept in a field rather than thrown. onPostExecute passes the ID, the path and the error
 * message, or an empty string, to the optional listener.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.mapping.ProfileSaver;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.my.surveys.listeners.MediaUploadListener;
import com.lanmenex.sdk.exceptions.OPGException;
import com.lanmenex.sdk.models.OPGPanellistProfile;
import com.lanmenex.sdk.models.OPGUpdatePanellistProfile;

public class UploadMediaTask extends AsyncTask<String,Void,String>
{
    String mediaPath;
    OPGPanellistProfile profile;
    private MediaUploadListener listener;
    private final Context context;
    Exception exception;

    public UploadMediaTask(String mediaPath, MediaUploadListener listener, Context context)

    {
        this.mediaPath = mediaPath;
        this.listener = listener;
        this.context = context;
        try {
            // This profile may stay null if loading fails; doInBackground loads it again before
            // use.
            profile = SurveyMapper.getPanellistProfile();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
    /**
    * Uploads media and returns corresponding media id back. If that is not null updates the profile.
     */
    @Override
    protected String doInBackground(String... params) {

        String mediaId = null;

        try {
            mediaId = AppUtils.getSdk().uploadMediaFile(mediaPath,context);      //Upload media


            //update profile
            profile = SurveyMapper.getPanellistProfile();
            // A null ID is still set on the reloaded profile, but only a non-null ID leads to a
            // server update.
            profile.setMediaID(mediaId);

            if(mediaId != null) {

                OPGUpdatePanellistProfile updateProfile = AppUtils.getSdk().updatePanellistProfile(context,profile);
                if(updateProfile.isSuccess()){
                    ProfileSaver.save(profile);
                }else if(updateProfile.getStatusMessage().contains("Session expired.Please authenticate again")) {
                    throw new OPGException("Session expired.Please authenticate again");
                }else {
                    throw new OPGException(updateProfile.getStatusMessage());
                }
            }
        } catch(Exception e) {
            exception = e;
        }
        return mediaId;
    }

    @Override
    protected void onPostExecute(String mediaId) {
        super.onPostExecute(mediaId);

        if(listener != null ) {
            if(exception != null) {
                listener.onMediaUploaded(mediaId, mediaPath, exception.getMessage());
            } else {
                listener.onMediaUploaded(mediaId, mediaPath, "");
            }
        }

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(listener != null ) {
            listener.onUploadStarted();
        }
    }
}
