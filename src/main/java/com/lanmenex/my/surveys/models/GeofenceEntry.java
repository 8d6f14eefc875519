package com.lanmenex.my.surveys.models;

/** Upload progress of a survey's results, kept in MySurveys.pendingUploads while it runs. */
public class GeofenceEntry {
    private final long surveyId;
    private int progress;
    private boolean completed;

    public GeofenceEntry(long surveyId, int progress, boolean completed) {
        this.surveyId = surveyId;
        this.progress = progress;
        this.completed = completed;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
