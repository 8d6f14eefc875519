/*
 * Uploads the stored results of one survey and keeps the shared MySurveys.pendingUploads map and
 * the app callback in step with its progress. onPreExecute adds a pending entry at 0 percent, and
 * SDK progress reports flow through publishProgress into onProgressUpdate. onPostExecute records
 * the uploaded or failed status in both GeofenceEntryStore and the survey object, removes the
 * pending entry and notifies the callback. The pending entry must exist before progress arrives,
 * which AsyncTask's order of onPreExecute before doInBackground provides.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;

import com.lanmenex.my.surveys.MySurveys;
import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.GeofenceEntryStore;
import com.lanmenex.my.surveys.models.GeofenceEntry;
import com.lanmenex.sdk.OPGUploadProgress;
import com.lanmenex.sdk.models.OPGSurvey;
import com.lanmenex.sdk.models.OPGUploadResult;

public class SurveyUploadTask extends AsyncTask<Void, Integer, OPGUploadResult>
{
    OPGSurvey survey;
    Context context;

    public SurveyUploadTask(OPGSurvey survey, Context context)

    {
        this.survey = survey;
        this.context = context;
    }

    @Override
    protected OPGUploadResult doInBackground(Void... params) {
        // Filled in by the SDK's onError or onCompleted callback; if either storage permission is
        // missing, no upload is attempted and this fresh result is returned as is.
        final OPGUploadResult uploadResult = new OPGUploadResult();
        if(AppUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) && AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AppUtils.getSdk().uploadSurveyResults(context, survey.getSurveyID(), PrefsHelper.getPanelId(context), PrefsHelper.getPanellistId(context), new OPGUploadProgress() {
                @Override
                public void showMessage(String message) {

                }

                @Override
                public void updateProgress(int percent) {
                    // Hands the percentage to the UI thread, where onProgressUpdate applies it.
                    publishProgress(percent);
                }

                @Override
                public void onError(OPGUploadResult opgUploadResult) {
                    uploadResult.setSuccess(opgUploadResult.isSuccess());
                    uploadResult.setMessage(opgUploadResult.getMessage());
                }

                @Override
                public void onCompleted(OPGUploadResult opgUploadResult) {
                    uploadResult.setSuccess(opgUploadResult.isSuccess());
                    uploadResult.setMessage(opgUploadResult.getMessage());
                }
            });

        }
        return uploadResult;
    }

    @Override
    protected void onPostExecute(OPGUploadResult opgUploadResult) {
        super.onPostExecute(opgUploadResult);
        try {
            String displayUploadStatusMessage = "";
            if (opgUploadResult != null && opgUploadResult.isSuccess()) {
                GeofenceEntryStore.updateStatus(survey.getSurveyID(),AppUtils.STATUS_UPLOADED);
                survey.setStatus(AppUtils.STATUS_UPLOADED);
                // Success Message
                displayUploadStatusMessage = context.getResources().getString(R.string.success_results_uploaded);
            } else {
                GeofenceEntryStore.updateStatus(survey.getSurveyID(),AppUtils.STATUS_UPLOAD_FAILED);
                survey.setStatus(AppUtils.STATUS_UPLOAD_FAILED);

                // Upload Errormessage
                if (opgUploadResult != null && opgUploadResult.getMessage() != null && opgUploadResult.getMessage().contains("Session expired.Please authenticate again")) {
                    AppUtils.notifySessionExpired(false, context, "", AppUtils.SESSION_EXPIRED);
                } else {
                    // With a reason, the message is the failure text, a newline, the reason label
                    // and the SDK message; without one, only the failure text.
                    displayUploadStatusMessage = (opgUploadResult != null && opgUploadResult.getMessage() != null)?(context.getResources().getString(R.string.err_upload_survey_failed) + "\n" + context.getResources().getString(R.string.reason_str) + opgUploadResult.getMessage()):context.getResources().getString(R.string.err_upload_survey_failed);

                }

            }

            // The entry is removed whatever the outcome, so the survey no longer counts as
            // pending.
            if(MySurveys.pendingUploads != null && MySurveys.pendingUploads.containsKey(survey.getSurveyID())) {
                MySurveys.pendingUploads.remove(survey.getSurveyID());
            }

            if(MySurveys.getCallback() != null) {
                MySurveys.getCallback().onUploadStatusChanged(survey, displayUploadStatusMessage);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if(MySurveys.pendingUploads.containsKey(survey.getSurveyID())) {
            MySurveys.pendingUploads.get(survey.getSurveyID()).setProgress(values[0]);
            // The callback is notified only on multiples of ten, so a report of 30 triggers
            // onUploadStatusChanged while 35 only updates the stored progress.
            if(values[0] % 10 == 0) {
                if(MySurveys.getCallback() != null) {
                    MySurveys.getCallback().onUploadStatusChanged(survey, "");
                }
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Each survey ID maps to a single entry, so starting a second upload for the same survey
        // replaces the earlier entry.
        MySurveys.pendingUploads.put(survey.getSurveyID(),new GeofenceEntry(survey.getSurveyID(),0,false));
        if(MySurveys.getCallback() != null) {
            MySurveys.getCallback().onUploadStatusChanged(survey, "");
        }
    }
}
