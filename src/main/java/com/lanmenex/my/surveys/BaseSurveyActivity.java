package com.lanmenex.my.surveys;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;

/**
 * Base of the survey screens (DeepLinkSurveyActivity, CurrencyActivity, BrowseActivity). It holds
 * the app's one-time startup task, which a screen runs while PrefsHelper.isStartupTaskDone is false.
 */
public class BaseSurveyActivity extends AppCompatActivity {
    /**
     * Runs the startup task in the background: the signed-in panellist's surveys from the server
     * are kept in the local database, as the survey list does when the app starts, so that a screen
     * opened from outside the app finds them. With {@code markDone} a success is recorded, so that
     * screens opened later skip it.
     */
    protected void runStartupTask(final boolean markDone) {
        final Context context = getApplicationContext();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    SurveyMapper.saveSurveys(AppUtils.getSdk().getUserSurveyList(context));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                if (done && markDone) {
                    PrefsHelper.setStartupTaskDone(context, true);
                }
            }
        }.execute();
    }
}
