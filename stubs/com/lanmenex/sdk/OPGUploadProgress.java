// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk;

import com.lanmenex.sdk.models.OPGUploadResult;

/** Callbacks of OPGSDK.uploadSurveyResults, made on the caller's thread. */
public interface OPGUploadProgress {
    void showMessage(String message);

    void updateProgress(int percent);

    void onError(OPGUploadResult result);

    void onCompleted(OPGUploadResult result);
}
