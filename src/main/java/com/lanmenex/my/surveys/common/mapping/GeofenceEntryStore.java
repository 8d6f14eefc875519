package com.lanmenex.my.surveys.common.mapping;

import app.survey.model.SurveyDaoImpl;
import app.survey.model.SurveyInfo;
import app.survey.model.SurveyRecord;

/** Stores the upload status of a survey's results in the Survey table. */
public class GeofenceEntryStore {

    public static void updateStatus(long surveyId, String status) throws Exception {
        SurveyDaoImpl dao = new SurveyDaoImpl();
        for (SurveyInfo info : dao.findById(surveyId)) {
            ((SurveyRecord) info).setStatus(status);
            dao.save(info);
        }
    }
}
