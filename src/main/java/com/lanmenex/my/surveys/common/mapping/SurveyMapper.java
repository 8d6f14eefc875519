/*
 * Copies surveys and the panellist profile between the SDK's model objects and local database
 * rows, in both directions. saveSurveys writes each server survey as a row owned by the panellist
 * id that PrefsHelper reads with DatabaseHelper.context. getSurveys reads back the rows of that
 * same id, so both need the context set first. The profile is found through ProfileSaver.find, the
 * same lookup its writer uses.
 */
package com.lanmenex.my.surveys.common.mapping;

import app.panel.Panel;
import app.panel.PanellistProfileDao;
import app.survey.model.GeofenceSurveyAlt;
import app.survey.model.GeofenceSurveyDaoImpl;
import app.survey.model.GeofenceSurveyRecord;
import app.survey.model.SurveyDaoImpl;
import app.survey.model.SurveyInfo;
import data.local.db.DatabaseHelper;

import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.sdk.models.OPGGeofenceSurvey;
import com.lanmenex.sdk.models.OPGPanellistProfile;
import com.lanmenex.sdk.models.OPGSurvey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Keeps the server's surveys in the local database (tables Survey and GeofenceSurvey). */
public class SurveyMapper {
    /** The server's deadline format. */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Inserts the surveys not stored yet and updates the others, as the signed-in panellist's. */
    public static void saveSurveys(List<OPGSurvey> surveys) throws Exception {
        SurveyDaoImpl dao = new SurveyDaoImpl();
        // A deadline that DAY cannot parse throws out of the loop: the surveys before it stay
        // saved and the rest are not saved. An empty list writes nothing.
        for (OPGSurvey survey : surveys) {
            // Checked before the record is built, so that a survey already stored is flagged as an
            // update below.
            boolean stored = !dao.findById(survey.getSurveyID()).isEmpty();
            GeofenceSurveyAlt record = new GeofenceSurveyAlt();
            record.setSurveyId(survey.getSurveyID());
            // The owner is the signed-in panellist, not a value from the server.
            record.setUserId(PrefsHelper.getPanellistId(DatabaseHelper.context));
            record.setName(survey.getName());
            record.setDescription(survey.getDescription());
            record.setSurveyReference(survey.getSurveyReference());
            record.setStatus(survey.getStatus());
            record.setIsOffline(survey.isOffline());
            record.setIsGeofencing(survey.isGeofencing());
            record.setEstimatedTime(survey.getEstimatedTime());
            // Both dates are the time of this save, also for a survey already stored.
            record.setCreatedDate(new Date());
            record.setLastUpdatedDate(new Date());
            // the DAO reads DeadLine back as a non-null date
            record.setDeadLine(survey.getDeadline() == null ? new Date() : DAY.parse(survey.getDeadline()));
            // Only a stored survey gets these flags; a new one keeps the record's defaults when it
            // reaches dao.save.
            if (stored) {
                record.setInserted(false);
                record.setUpdated(true);
            }
            dao.save(record);
        }
    }

    /** The signed-in panellist's stored surveys. */
    public static List<OPGSurvey> getSurveys() throws Exception {
        List<OPGSurvey> surveys = new ArrayList<OPGSurvey>();
        // Only rows with the id that saveSurveys writes are read; the list is empty when there are
        // none.
        for (SurveyInfo info : new SurveyDaoImpl().findByUserId(PrefsHelper.getPanellistId(DatabaseHelper.context))) {
            OPGSurvey survey = new OPGSurvey();
            survey.setSurveyID(info.getSurveyId());
            survey.setName(info.getName());
            survey.setDescription(info.getDescription());
            survey.setSurveyReference(info.getReference());
            survey.setStatus(info.getStatus());
            survey.setOffline(info.isOffline());
            // Geofencing comes from isActive, estimated time from getCount and the deadline from
            // the start date.
            survey.setGeofencing(info.isActive());
            survey.setEstimatedTime(info.getCount());
            // Formatted back to the server's yyyy-MM-dd text, so any time of day is dropped.
            survey.setDeadline(DAY.format(info.getStartDate()));
            surveys.add(survey);
        }
        return surveys;
    }

    /**
     * Every row that the geofence DAO's findAll returns, as SDK objects; no panellist id is
     * applied here, unlike getSurveys.
     */
    public static List<OPGGeofenceSurvey> getGeofenceSurveys() throws Exception {
        List<OPGGeofenceSurvey> surveys = new ArrayList<OPGGeofenceSurvey>();
        for (GeofenceSurveyRecord record : new GeofenceSurveyDaoImpl().findAll()) {
            OPGGeofenceSurvey survey = new OPGGeofenceSurvey();
            survey.setSurveyID(record.getSurveyId());
            survey.setAddressID(record.getAddressId());
            survey.setSurveyReference(record.getSurveyReference());
            survey.setSurveyName(record.getSurveyName());
            survey.setAddress(record.getAddress());
            survey.setLatitude(record.getLatitude());
            survey.setLongitude(record.getLongitude());
            survey.setEntered(record.isEntered());
            surveys.add(survey);
        }
        return surveys;
    }

    /** The signed-in panellist's profile as stored on the device (ProfileSaver), or null. */
    public static OPGPanellistProfile getPanellistProfile() throws Exception {
        // Scans all stored profile rows for the signed-in id and returns null when none matches,
        // for example before ProfileSaver.save has run.
        Panel row = ProfileSaver.find(new PanellistProfileDao(), PrefsHelper.getPanellistId(DatabaseHelper.context));
        if (row == null) {
            return null;
        }
        // Only the fields that ProfileSaver.save writes are copied back; the dates stay in the
        // row.
        OPGPanellistProfile profile = new OPGPanellistProfile();
        profile.setPanellistID(row.getPanellistId());
        profile.setEmailID(row.getEmail());
        profile.setFirstName(row.getFirstName());
        profile.setLastName(row.getLastName());
        profile.setMobileNumber(row.getMobileNumber());
        profile.setMediaID(row.getMediaId());
        return profile;
    }

    /** The signed-in user: the panellist of getPanellistProfile. */
    public static OPGPanellistProfile getUser() throws Exception {
        // Each call builds a new profile object from the database.
        return getPanellistProfile();
    }
}
