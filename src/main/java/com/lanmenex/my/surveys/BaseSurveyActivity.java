package com.lanmenex.my.surveys;

import android.support.v7.app.AppCompatActivity;

import com.lanmenex.my.surveys.common.PrefsHelper;

/**
 * Base of the survey screens (DeepLinkSurveyActivity, CurrencyActivity). It holds the app's
 * one-time startup task, which a screen runs while PrefsHelper.isStartupTaskDone is false.
 */
public class BaseSurveyActivity extends AppCompatActivity {
    /**
     * Runs the startup task; with {@code markDone} it is recorded as done, so that screens opened
     * later skip it.
     */
    protected void runStartupTask(boolean markDone) {
        if (markDone) {
            PrefsHelper.setStartupTaskDone(getApplicationContext(), true);
        }
    }
}
