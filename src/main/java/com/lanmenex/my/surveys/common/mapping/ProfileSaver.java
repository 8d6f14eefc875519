package com.lanmenex.my.surveys.common.mapping;

import app.panel.Panel;
import app.panel.PanellistProfileDao;
import app.panel.Sequenced;

import com.lanmenex.sdk.models.OPGPanellistProfile;

import java.util.Date;

/** Keeps the panellist's profile in the local database (table PanellistProfile). */
public class ProfileSaver {

    /** Inserts the profile, or updates the row stored for the same panellist. */
    public static void save(OPGPanellistProfile profile) throws Exception {
        PanellistProfileDao dao = new PanellistProfileDao();
        Panel row = find(dao, profile.getPanellistID());
        if (row == null) {
            row = new Panel();
            row.setPanellistId(profile.getPanellistID());
            // the DAO reads these back as non-null dates; the server's profile has none of them
            row.setPasswordLastUpdated(new Date());
            row.setDob(new Date());
            row.setCreatedDate(new Date());
        }
        row.setEmail(profile.getEmailID());
        row.setFirstName(profile.getFirstName());
        row.setLastName(profile.getLastName());
        row.setMobileNumber(profile.getMobileNumber());
        row.setMediaId(profile.getMediaID());
        row.setLastUpdatedDate(new Date());
        dao.save(row);
    }

    /** The stored row of that panellist, or null. */
    static Panel find(PanellistProfileDao dao, long panellistId) throws Exception {
        for (Sequenced row : dao.findAll()) {
            if (((Panel) row).getPanellistId() == panellistId) {
                return (Panel) row;
            }
        }
        return null;
    }
}
