/*
 * Fetches the script off the UI thread into the survey's script folder. Then, on the UI thread, it
 * marks the survey downloaded, removes its bookkeeping from MySurveys and tells the registered
 * SurveyCallback. The MySurveys maps are keyed by survey reference, while the stored downloaded
 * flag is keyed by survey ID.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lanmenex.my.surveys.MySurveys;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.models.SurveyProgress;
import com.lanmenex.sdk.models.OPGScript;
import com.lanmenex.sdk.models.OPGSurvey;

/**
 * Downloads an offline survey's script into AppUtils.getScriptFolder (started by MySurveys.startSurveyDownload, which records it
 * in surveyStates and surveyTasks). When done the survey counts as downloaded and both entries go.
 */
public class DownloadScriptTask extends AsyncTask<Void, Integer, OPGScript> {
    private final OPGSurvey survey;
    private final Context context;
    private String error;

    public DownloadScriptTask(OPGSurvey survey, Context context) {
        this.survey = survey;
        this.context = context;
    }

    @Override
    protected OPGScript doInBackground(Void... params) {
        try {
            OPGScript script = AppUtils.getSdk().getScript(context, survey,
                    AppUtils.getScriptFolder(context, survey.getSurveyReference()));
            // Progress is published only after the SDK call has returned, so the shown progress
            // jumps straight to 100 with no steps in between.
            publishProgress(100);
            return script;
        } catch (Exception e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread; the entry may already be gone, so a missing one is skipped.
        SurveyProgress progress = MySurveys.surveyStates.get(survey.getSurveyReference());
        if (progress != null) {
            progress.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(OPGScript script) {
        if (script != null) {
            // The flag is keyed by the survey ID as a string; for example, ID 42 gives the
            // preference key downloaded_42.
            PrefsHelper.setDownloadedSurvey(context, String.valueOf(survey.getSurveyID()), true);
            survey.setStatus(AppUtils.STATUS_DOWNLOADED);
        }
        // Both entries are removed on success and on failure alike.
        MySurveys.surveyStates.remove(survey.getSurveyReference());
        MySurveys.surveyTasks.remove(survey.getSurveyReference());
        if (MySurveys.getCallback() != null) {
            // An empty message means success; on failure it is the exception message, which may be
            // null.
            MySurveys.getCallback().onUploadStatusChanged(survey, script == null ? error : "");
        }
    }
}
