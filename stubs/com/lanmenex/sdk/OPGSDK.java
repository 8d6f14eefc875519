// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
// It does the server's work itself, on plain files in the folder that the setting
// OPGSDKConstant.SERVER_DIR_SETTING names (a system property, or the environment variable
// LANMENEX_SDK_SERVER):
//   panellists.json  [{panellistID, email, password, firstName, lastName, mobileNumber, mediaID,
//                      panels: [panelID...], surveyStatus: {surveyID: status}}]
//   panels.json      [{panelID, name, logoID, mediaID, surveys: [surveyID...]}]
//   surveys.json     [{surveyID, name, description, surveyReference, status, offline, geofencing,
//                      estimatedTime, deadline, addresses: [{addressID, address, latitude, longitude}]}]
//   scripts/<surveyReference>/            survey scripts in the engine's Container layout
//                                         (script.class, long.strings), handed out by getScript
//   results/<panellistID>/<surveyID>/     uploaded results (a survey with results reads "Completed")
//   media/<mediaID>.*                     uploaded media
//   mail/<email>.txt                      the password-reset mails it "sends"
// The signed-in panellist is kept on the device, in the shared preferences "OPGSDK".
package com.lanmenex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmenex.sdk.exceptions.OPGException;
import com.lanmenex.sdk.models.OPGAuthenticate;
import com.lanmenex.sdk.models.OPGChangePassword;
import com.lanmenex.sdk.models.OPGForgotPassword;
import com.lanmenex.sdk.models.OPGGeofenceSurvey;
import com.lanmenex.sdk.models.OPGPanel;
import com.lanmenex.sdk.models.OPGPanellistProfile;
import com.lanmenex.sdk.models.OPGScript;
import com.lanmenex.sdk.models.OPGSurvey;
import com.lanmenex.sdk.models.OPGUpdatePanellistProfile;
import com.lanmenex.sdk.models.OPGUploadResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OPGSDK {
    public static final String SESSION_EXPIRED = "Session expired.Please authenticate again";
    public static final String EMAIL_ID_NOT_EXIST = "Email ID does not exist";
    public static final String STATUS_COMPLETED = "Completed";
    public static final String STATUS_NEW = "New";

    public OPGAuthenticate authenticate(String email, String password, Context context) throws OPGException {
        OPGAuthenticate result = new OPGAuthenticate();
        JSONObject panellist = findPanellist(email);
        if (panellist == null) {
            result.setHttpStatusCode(404);
            result.setStatusMessage(EMAIL_ID_NOT_EXIST);
        } else if (!panellist.optString("password").equals(password)) {
            result.setHttpStatusCode(401);
            result.setStatusMessage("Invalid password");
        } else {
            result.setSuccess(true);
            result.setHttpStatusCode(200);
            result.setPanellistID(panellist.optLong("panellistID"));
            session(context).edit().putLong("panellistID", result.getPanellistID()).apply();
        }
        return result;
    }

    /** Google sign-in is not rebuilt: the stand-in refuses it. */
    public OPGAuthenticate authenticateWithGoogle(String token, Context context) throws OPGException {
        throw new OPGException("Google sign-in is not available");
    }

    /** Facebook sign-in is not rebuilt: the stand-in refuses it. */
    public OPGAuthenticate authenticateWithFacebook(String token, Context context) throws OPGException {
        throw new OPGException("Facebook sign-in is not available");
    }

    public OPGForgotPassword forgotPassword(String email, Context context) throws OPGException {
        OPGForgotPassword result = new OPGForgotPassword();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            result.setHttpStatusCode(400);
            result.setStatusMessage("Invalid email ID");
            return result;
        }
        result.setHttpStatusCode(200);
        if (findPanellist(email) == null) {
            result.setStatusMessage(EMAIL_ID_NOT_EXIST);
            return result;
        }
        write(new File(serverDir(), "mail/" + email + ".txt"),
                "To: " + email + "\nSent: " + new Date() + "\nA password reset was asked for this account.\n");
        result.setSuccess(true);
        result.setStatusMessage("Mail sent");
        return result;
    }

    /** The surveys of the signed-in panellist's panels, each with its status for that panellist. */
    public List<OPGSurvey> getUserSurveyList(Context context) throws OPGException {
        try {
            JSONObject panellist = signedIn(context);
            Set<Long> ids = new LinkedHashSet<Long>();
            JSONArray panels = read("panels.json");
            JSONArray own = panellist.optJSONArray("panels");
            for (int i = 0; own != null && i < own.length(); i++) {
                JSONObject panel = find(panels, "panelID", own.getLong(i));
                JSONArray surveys = panel == null ? null : panel.optJSONArray("surveys");
                for (int j = 0; surveys != null && j < surveys.length(); j++) {
                    ids.add(surveys.getLong(j));
                }
            }
            JSONArray all = read("surveys.json");
            JSONObject statuses = panellist.optJSONObject("surveyStatus");
            List<OPGSurvey> result = new ArrayList<OPGSurvey>();
            for (long id : ids) {
                JSONObject row = find(all, "surveyID", id);
                if (row == null) {
                    continue;
                }
                OPGSurvey survey = new OPGSurvey();
                survey.setSurveyID(id);
                survey.setName(row.optString("name"));
                survey.setDescription(row.optString("description"));
                survey.setSurveyReference(row.optString("surveyReference"));
                survey.setOffline(row.optBoolean("offline"));
                survey.setGeofencing(row.optBoolean("geofencing"));
                survey.setEstimatedTime(row.optLong("estimatedTime"));
                survey.setDeadline(row.optString("deadline", null));
                String status = row.optString("status", STATUS_NEW);
                if (statuses != null && statuses.has(String.valueOf(id))) {
                    status = statuses.getString(String.valueOf(id));
                }
                String[] uploaded = resultsDir(panellist.getLong("panellistID"), id).list();
                survey.setStatus(uploaded != null && uploaded.length > 0 ? STATUS_COMPLETED : status);
                result.add(survey);
            }
            return result;
        } catch (JSONException e) {
            throw new OPGException(e.getMessage());
        }
    }

    public OPGPanellistProfile getPanellistProfile(Context context) throws OPGException {
        JSONObject panellist = signedIn(context);
        OPGPanellistProfile profile = new OPGPanellistProfile();
        profile.setPanellistID(panellist.optLong("panellistID"));
        profile.setEmailID(panellist.optString("email"));
        profile.setFirstName(panellist.optString("firstName"));
        profile.setLastName(panellist.optString("lastName"));
        profile.setMobileNumber(panellist.optString("mobileNumber"));
        profile.setMediaID(panellist.optString("mediaID", "0"));
        return profile;
    }

    /** Checks the signed-in panellist's current password (401 if wrong) and stores the new one. */
    public OPGChangePassword changePassword(Context context, String currentPassword, String newPassword) throws OPGException {
        OPGChangePassword result = new OPGChangePassword();
        synchronized (OPGSDK.class) {
            long id = signedIn(context).optLong("panellistID");
            JSONArray panellists = read("panellists.json");
            try {
                JSONObject row = find(panellists, "panellistID", id);
                if (!row.optString("password").equals(currentPassword)) {
                    result.setHttpStatusCode(401);
                    result.setStatusMessage("Invalid current password");
                    return result;
                }
                row.put("password", newPassword);
                write(new File(serverDir(), "panellists.json"), panellists.toString(2));
            } catch (JSONException e) {
                throw new OPGException(e.getMessage());
            }
        }
        result.setSuccess(true);
        result.setHttpStatusCode(200);
        result.setStatusMessage("Password changed");
        return result;
    }

    public OPGUpdatePanellistProfile updatePanellistProfile(Context context, OPGPanellistProfile profile) throws OPGException {
        OPGUpdatePanellistProfile result = new OPGUpdatePanellistProfile();
        synchronized (OPGSDK.class) {
            long id = signedIn(context).optLong("panellistID");
            JSONArray panellists = read("panellists.json");
            try {
                JSONObject row = find(panellists, "panellistID", id);
                row.put("firstName", profile.getFirstName());
                row.put("lastName", profile.getLastName());
                row.put("mobileNumber", profile.getMobileNumber());
                row.put("mediaID", profile.getMediaID());
                write(new File(serverDir(), "panellists.json"), panellists.toString(2));
            } catch (JSONException e) {
                throw new OPGException(e.getMessage());
            }
        }
        result.setSuccess(true);
        result.setStatusMessage("Profile updated");
        return result;
    }

    /** Stores the file among the server's media; returns its new media ID. */
    public String uploadMediaFile(String path, Context context) throws OPGException {
        signedIn(context);
        File source = new File(path);
        synchronized (OPGSDK.class) {
            File media = new File(serverDir(), "media");
            media.mkdirs();
            long last = 0;
            for (String existing : media.list()) {
                String number = existing.contains(".") ? existing.substring(0, existing.indexOf('.')) : existing;
                last = number.matches("\\d+") ? Math.max(last, Long.parseLong(number)) : last;
            }
            String id = String.valueOf(last + 1);
            String name = source.getName();
            copy(source, new File(media, id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "")));
            return id;
        }
    }

    /** Copies the media file to the app's cache; returns its path there. */
    public String downloadMediaFile(Context context, String mediaID) throws OPGException {
        File source = findFile(new File(serverDir(), "media"), mediaID);
        File target = new File(context.getCacheDir(), "media/" + source.getName());
        copy(source, target);
        return target.getAbsolutePath();
    }

    /**
     * Copies the survey's script (the folder scripts/surveyReference, or a single file
     * scripts/surveyReference.*) into the given folder on the device.
     */
    public OPGScript getScript(Context context, OPGSurvey survey, File folder) throws OPGException {
        signedIn(context);
        File source = new File(serverDir(), "scripts/" + survey.getSurveyReference());
        File[] files = source.isDirectory() ? source.listFiles()
                : new File[] {findFile(new File(serverDir(), "scripts"), survey.getSurveyReference())};
        for (File file : files) {
            copy(file, new File(folder, file.getName()));
        }
        OPGScript script = new OPGScript();
        script.setSurveyID(survey.getSurveyID());
        script.setSurveyReference(survey.getSurveyReference());
        script.setScriptFilePath(folder.getAbsolutePath());
        return script;
    }

    /** The panels of the signed-in panellist. */
    public List<OPGPanel> getPanels(Context context) throws OPGException {
        JSONArray own = signedIn(context).optJSONArray("panels");
        JSONArray panels = read("panels.json");
        List<OPGPanel> result = new ArrayList<OPGPanel>();
        for (int i = 0; own != null && i < own.length(); i++) {
            JSONObject row = find(panels, "panelID", own.optLong(i));
            if (row != null) {
                OPGPanel panel = new OPGPanel();
                panel.setPanelID(row.optLong("panelID"));
                panel.setName(row.optString("name"));
                panel.setLogoID(row.optLong("logoID"));
                panel.setMediaID(row.optLong("mediaID"));
                result.add(panel);
            }
        }
        return result;
    }

    /** The addresses of the signed-in panellist's geofencing surveys, one entry per address. */
    public List<OPGGeofenceSurvey> getGeofenceSurveys(Context context) throws OPGException {
        List<OPGGeofenceSurvey> result = new ArrayList<OPGGeofenceSurvey>();
        JSONArray all = read("surveys.json");
        for (OPGSurvey survey : getUserSurveyList(context)) {
            JSONArray addresses = find(all, "surveyID", survey.getSurveyID()).optJSONArray("addresses");
            for (int i = 0; survey.isGeofencing() && addresses != null && i < addresses.length(); i++) {
                JSONObject address = addresses.optJSONObject(i);
                OPGGeofenceSurvey entry = new OPGGeofenceSurvey();
                entry.setSurveyID(survey.getSurveyID());
                entry.setSurveyReference(survey.getSurveyReference());
                entry.setSurveyName(survey.getName());
                entry.setAddressID(address.optInt("addressID"));
                entry.setAddress(address.optString("address"));
                entry.setLatitude(address.optDouble("latitude"));
                entry.setLongitude(address.optDouble("longitude"));
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Moves the result files the app keeps in its files folder under results/surveyID to the
     * server's results of that panellist (the panel is not checked); progress and outcome go to
     * the callbacks.
     */
    public void uploadSurveyResults(Context context, long surveyID, long panelID, long panellistID, OPGUploadProgress progress) {
        OPGUploadResult result = new OPGUploadResult();
        try {
            JSONObject panellist = signedIn(context);
            if (panellist.optLong("panellistID") != panellistID) {
                throw new OPGException(SESSION_EXPIRED);
            }
            File[] files = new File(context.getFilesDir(), "results/" + surveyID).listFiles();
            if (files == null || files.length == 0) {
                throw new OPGException("No results to upload");
            }
            progress.showMessage("Uploading " + files.length + " file(s)");
            for (int i = 0; i < files.length; i++) {
                copy(files[i], new File(resultsDir(panellistID, surveyID), files[i].getName()));
                files[i].delete();
                progress.updateProgress((i + 1) * 100 / files.length);
            }
            result.setSuccess(true);
            result.setMessage("Results uploaded");
            progress.onCompleted(result);
        } catch (OPGException e) {
            result.setMessage(e.getMessage());
            progress.onError(result);
        }
    }

    private static SharedPreferences session(Context context) {
        return context.getSharedPreferences("OPGSDK", Context.MODE_PRIVATE);
    }

    private JSONObject signedIn(Context context) throws OPGException {
        long id = session(context).getLong("panellistID", -1);
        JSONObject panellist = find(read("panellists.json"), "panellistID", id);
        if (panellist == null) {
            throw new OPGException(SESSION_EXPIRED);
        }
        return panellist;
    }

    private JSONObject findPanellist(String email) throws OPGException {
        JSONArray panellists = read("panellists.json");
        for (int i = 0; i < panellists.length(); i++) {
            JSONObject row = panellists.optJSONObject(i);
            if (row != null && email != null && row.optString("email").equalsIgnoreCase(email.trim())) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray rows, String key, long id) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && row.optLong(key, -1) == id) {
                return row;
            }
        }
        return null;
    }

    static File serverDir() throws OPGException {
        String dir = System.getProperty(OPGSDKConstant.SERVER_DIR_SETTING);
        if (dir == null || dir.isEmpty()) {
            dir = System.getenv("LANMENEX_SDK_SERVER");
        }
        if (dir == null || dir.isEmpty()) {
            throw new OPGException("No survey server: set " + OPGSDKConstant.SERVER_DIR_SETTING);
        }
        return new File(dir);
    }

    private static File resultsDir(long panellistID, long surveyID) throws OPGException {
        return new File(serverDir(), "results/" + panellistID + "/" + surveyID);
    }

    private static JSONArray read(String name) throws OPGException {
        try {
            File file = new File(serverDir(), name);
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new OPGException("Server data unreadable: " + name + ": " + e.getMessage());
        }
    }

    private static File findFile(File dir, String baseName) throws OPGException {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (name.equals(baseName) || name.startsWith(baseName + ".")) {
                return files[i];
            }
        }
        throw new OPGException("Not found: " + baseName);
    }

    private static void write(File file, String text) throws OPGException {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new OPGException(e.getMessage());
        }
    }

    private static void copy(File source, File target) throws OPGException {
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new OPGException(e.getMessage());
        }
    }
}
