/*
 * Downloads a media file through the SDK off the UI thread and reports the start, the file path or
 * the error to a MediaCallback.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lanmenex.my.surveys.callbacks.MediaCallback;
import com.lanmenex.my.surveys.common.AppUtils;

/** Fetches a media file (picture, logo) by its ID; the callback gets its path on the device. */
public class DownloadProfilePicTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final MediaCallback callback;
    private final String mediaId;
    /**
     * Written on the worker thread and read in onPostExecute. It stays null if the SDK returns
     * null without throwing, so onError can receive null.
     */
    private String error;

    public DownloadProfilePicTask(Context context, MediaCallback callback, String mediaId) {
        this.context = context;
        this.callback = callback;
        this.mediaId = mediaId;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return AppUtils.getSdk().downloadMediaFile(context, mediaId);
        } catch (Exception e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // A null path always counts as failure, whether it came from an exception or from the SDK
        // itself.
        if (path != null) {
            callback.onSuccess(path);
        } else {
            callback.onError(error);
        }
    }
}
