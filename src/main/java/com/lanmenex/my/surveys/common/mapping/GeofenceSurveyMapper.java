package com.lanmenex.my.surveys.common.mapping;

import app.survey.model.GeofenceSurveyDaoImpl;
import app.survey.model.GeofenceSurveyData;
import app.survey.model.GeofenceSurveyRecord;

public class GeofenceSurveyMapper {

    /** Stores the entered flag of the geofence rows of that address and survey; false if none. */
    public static Boolean updateEntered(int addressID, long surveyID, boolean entered) throws Exception {
        GeofenceSurveyDaoImpl dao = new GeofenceSurveyDaoImpl();
        boolean found = false;
        for (GeofenceSurveyRecord record : dao.findByAddressAndSurvey(addressID, surveyID)) {
            ((GeofenceSurveyData) record).setEntered(entered);
            dao.save(record);
            found = true;
        }
        return found;
    }
}
