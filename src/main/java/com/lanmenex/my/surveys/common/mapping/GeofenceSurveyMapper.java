/*
 * Writes geofence survey data into the local table through GeofenceSurveyDaoImpl. updateEntered
 * sets the entered flag on each row that matches an address and a survey. saveGeofenceSurveys adds
 * rows for server entries whose address and survey pair is not stored yet. DAO exceptions are not
 * caught and pass to the caller.
 */
package com.lanmenex.my.surveys.common.mapping;

import app.survey.model.GeofenceSurvey;
import app.survey.model.GeofenceSurveyDaoImpl;
import app.survey.model.GeofenceSurveyData;
import app.survey.model.GeofenceSurveyRecord;

import com.lanmenex.sdk.models.OPGGeofenceSurvey;

import java.util.Date;
import java.util.List;

public class GeofenceSurveyMapper {

    /** Stores the entered flag of the geofence rows of that address and survey; false if none. */
    public static Boolean updateEntered(int addressID, long surveyID, boolean entered) throws Exception {
        GeofenceSurveyDaoImpl dao = new GeofenceSurveyDaoImpl();
        boolean found = false;
        // Several rows may match; each one is updated and saved, and found reports whether there
        // was at least one.
        for (GeofenceSurveyRecord record : dao.findByAddressAndSurvey(addressID, surveyID)) {
            ((GeofenceSurveyData) record).setEntered(entered);
            dao.save(record);
            found = true;
        }
        // Autoboxed into the Boolean return type; this method never returns null.
        return found;
    }

    /** Inserts the server's geofence addresses not stored yet; stored ones keep their entered flag. */
    public static void saveGeofenceSurveys(List<OPGGeofenceSurvey> surveys) throws Exception {
        GeofenceSurveyDaoImpl dao = new GeofenceSurveyDaoImpl();
        for (OPGGeofenceSurvey survey : surveys) {
            // The pair of address ID and survey ID decides whether a row exists; existing rows are
            // left untouched, so their entered flag survives a refresh.
            if (dao.findByAddressAndSurvey(survey.getAddressID(), survey.getSurveyID()).isEmpty()) {
                GeofenceSurvey record = new GeofenceSurvey();
                record.setSurveyId(survey.getSurveyID());
                record.setSurveyName(survey.getSurveyName());
                record.setSurveyReference(survey.getSurveyReference());
                record.setAddressId(survey.getAddressID());
                record.setAddress(survey.getAddress());
                // Coordinates are narrowed from double to float, which keeps about seven
                // significant digits; 51.50735089 is stored as roughly 51.50735.
                record.setLatitude((float) survey.getLatitude());
                record.setLongitude((float) survey.getLongitude());
                // The two dates come from separate new Date() calls, so they can differ by a
                // millisecond.
                record.setCreatedDate(new Date());
                record.setLastUpdatedDate(new Date());
                dao.save(record);
            }
        }
    }
}
