package com.lanmenex.my.surveys.callbacks;

import com.lanmenex.sdk.models.OPGSurvey;

public interface SurveyCallback {
    /** A survey's upload or download moved on; message is empty or the text to show. */
    void onUploadStatusChanged(OPGSurvey survey, String message);
}
