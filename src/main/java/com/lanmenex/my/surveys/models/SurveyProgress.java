package com.lanmenex.my.surveys.models;

/** Download progress of a survey's script, kept in MySurveys.surveyStates while it runs. */
public class SurveyProgress {
    private final String surveyReference;
    private int progress;
    private boolean completed;

    public SurveyProgress(String surveyReference, int progress, boolean completed) {
        this.surveyReference = surveyReference;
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
