/*
 * Drives the home screen's survey, geofence and panel lists against a fresh copy of the sample
 * server folder and a new database for each test. A test signs in through the SDK directly, builds
 * HomeActivity, and waits until the survey list has the expected number of rows and a bound name.
 * It then clicks views in rows, after a forced layout so the view holders exist. Results are read
 * from files in the server or app folders, from PrefsHelper and SurveyMapper, and from static
 * state on MySurveys: surveyStates, trackedIds and pending uploads. Statics outlive a test, which
 * is why setUp clears trackedIds.
 */
package com.lanmenex.my.surveys;

import static com.lanmenex.my.surveys.AppTestSupport.show;
import static com.lanmenex.my.surveys.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenex.my.surveys.asynctasks.SurveyUploadTask;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.sdk.models.OPGGeofenceSurvey;
import com.lanmenex.sdk.models.OPGSurvey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** What the home screen does with surveys and panels, against the stand-in server's sample data. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActionsTest {
    /**
     * The download and upload actions ask for both permissions together; granting both lets the
     * next click go ahead.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private File server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.useSampleServer();
        app = RuntimeEnvironment.getApplication();
        // trackedIds is static, so without clearing it, logo loads from an earlier test would show
        // up in this one.
        MySurveys.trackedIds.clear();
        waitFor(() -> PrefsHelper.isDatabaseCreated(app));
    }

    private HomeActivity home(String email, String password, int rows) throws Exception {
        // Signs in through the SDK without the log-in screen; the home screen then loads that
        // panellist's surveys.
        assertTrue(AppUtils.getSdk().authenticate(email, password, app).isSuccess());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_surveys);
        // The row count can be reached while names are still blank, so the wait also needs
        // non-blank text in the first row's name.
        waitFor(() -> list.getAdapter().getItemCount() == rows
                && !((TextView) row(list, 0).findViewById(R.id.tv_survey_name)).getText().toString().trim().isEmpty());
        return home;
    }

    /** The row's view at that position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // Measure and layout make RecyclerView create its holders, or
        // findViewHolderForAdapterPosition returns null; this runs before every lookup because
        // clicks and rebinds can change the rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_survey_status)).getText().toString();
    }

    @Test
    public void downloadAsksForBothPermissionsThenPutsTheScriptInPlaceAndDetailOffersIt() throws Exception {
        HomeActivity home = home("ann@example.org", "ann-pass", 3);
        RecyclerView list = home.findViewById(R.id.rv_surveys);
        // Row 2, Shop visit, has not been downloaded yet.
        assertEquals("Download", status(list, 2));

        row(list, 2).findViewById(R.id.tv_survey_status).performClick();
        // Without storage permission, the click only asks for both permissions.
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertTrue(MySurveys.surveyStates.isEmpty());

        shadowOf(app).grantPermissions(STORAGE);
        row(list, 2).findViewById(R.id.tv_survey_status).performClick();
        // The download runs in the background; it is done once prefs record survey 103 and
        // surveyStates is empty again.
        waitFor(() -> PrefsHelper.hasDownloadedSurvey(app, "103") && MySurveys.surveyStates.isEmpty());
        assertEquals("New", status(list, 2));
        // Script files go under the folder named by the reference SHP103, while prefs record the
        // download under the ID 103.
        File folder = AppUtils.getScriptFolder(app, "SHP103");
        assertTrue(new File(folder, "script.class").isFile());
        assertTrue(new File(folder, "long.strings").isFile());

        // the detail screen opens from a tap; a downloaded survey can be taken, the others not yet
        row(list, 2).findViewById(R.id.btn_survey_action).performClick();
        // The tap only records an intent; the detail screen is built from it.
        Intent toDetail = shadowOf(home).getNextStartedActivity();
        assertEquals(SurveyDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        SurveyDetailActivity detail = Robolectric.buildActivity(SurveyDetailActivity.class, toDetail).setup().get();
        show(detail);
        assertEquals("Shop visit", detail.getTitle().toString());
        detail.findViewById(R.id.btn_take_survey).performClick();
        Intent toBrowse = shadowOf(detail).getNextStartedActivity();
        // BrowseActivity is checked only by its class name in the app package.
        assertEquals(app.getPackageName() + ".BrowseActivity", toBrowse.getComponent().getClassName());
        assertEquals("SHP103", toBrowse.getStringExtra(AppUtils.EXTRA_SURVEY_REF));

        // Row 0 has not been downloaded, so its detail screen shows the description and hides the
        // take-survey button.
        row(list, 0).findViewById(R.id.survey_item).performClick();
        SurveyDetailActivity online = Robolectric.buildActivity(SurveyDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("What you eat in the morning", ((TextView) online.findViewById(R.id.tv_survey_description)).getText().toString());
        assertFalse(online.findViewById(R.id.btn_take_survey).isShown());
    }

    @Test
    public void resultsUploadAndTheStatusChanges() throws Exception {
        // results taken on the device: the list loaded from the server shows them for upload
        File results = new File(app.getFilesDir(), "results/103");
        // Result files under files/results/<surveyID> count as pending, so one answers file makes
        // row 2 offer Upload results.
        results.mkdirs();
        Files.write(new File(results, "answers-1.xml").toPath(), "<answers/>".getBytes());
        HomeActivity home = home("ann@example.org", "ann-pass", 3);
        RecyclerView list = home.findViewById(R.id.rv_surveys);
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals("Upload results", status(list, 2));

        row(list, 2).findViewById(R.id.tv_survey_status).performClick();
        // The click marks the upload as pending at once, before the background upload ends.
        assertTrue(MySurveys.hasPendingUpload(103L));
        waitFor(() -> !MySurveys.hasPendingUpload(103L));
        // The server keeps results under results/<panellist>/<survey>, and Ann's go to
        // results/1/103.
        assertTrue(new File(server, "results/1/103/answers-1.xml").isFile());
        // After a successful upload, survey 103 has no pending results left.
        assertEquals(0, AppUtils.getPendingCount(app, 103));
        // the list loaded again keeps the server's status
        waitFor(() -> "Completed".equals(SurveyMapper.getSurveys().get(2).getStatus()));
        // The SDK's fresh list agrees with the stored Completed status.
        assertEquals("Completed", AppUtils.getSdk().getUserSurveyList(app).get(2).getStatus());
    }

    @Test
    public void afterAFailedUploadTheRowOffersTheResultsAgain() throws Exception {
        File results = new File(app.getFilesDir(), "results/103");
        results.mkdirs();
        Files.write(new File(results, "answers-1.xml").toPath(), "<answers/>".getBytes());
        // a file stands where the server keeps Ann's results of 103: it can't store them
        File blocked = new File(server, "results/1/103");
        blocked.getParentFile().mkdirs();
        // An empty file named 103 takes the place of the folder, so the server cannot create it.
        Files.write(blocked.toPath(), new byte[0]);
        HomeActivity home = home("ann@example.org", "ann-pass", 3);
        RecyclerView list = home.findViewById(R.id.rv_surveys);
        shadowOf(app).grantPermissions(STORAGE);

        row(list, 2).findViewById(R.id.tv_survey_status).performClick();
        // Waits for the upload to end and the row to offer Upload results again, because the
        // status is bound after the task stops.
        waitFor(() -> !MySurveys.hasPendingUpload(103L) && "Upload results".equals(status(list, 2)));
        // The answers file still counts as pending after the failure.
        assertEquals(1, AppUtils.getPendingCount(app, 103));

        // Deleting the blocking file lets the retry store the results, and the row then shows
        // Completed.
        assertTrue(blocked.delete());
        row(list, 2).findViewById(R.id.tv_survey_status).performClick();
        waitFor(() -> new File(server, "results/1/103/answers-1.xml").isFile() && "Completed".equals(status(list, 2)));
    }

    @Test
    public void aPendingUploadOutlivesGarbageCollection() throws Exception {
        OPGSurvey survey = new OPGSurvey();
        survey.setSurveyID(4711);
        // The test keeps no reference to the task; after the repeated System.gc calls, MySurveys
        // must still report survey 4711 as pending.
        new SurveyUploadTask(survey, app).execute();
        for (int i = 0; i < 3; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertTrue(MySurveys.hasPendingUpload(4711L));
    }

    @Test
    public void geofenceSurveysAreEnabledByTheirGeofence() throws Exception {
        HomeActivity home = home("raj@example.org", "raj-pass", 1);
        RecyclerView geofenceList = home.findViewById(R.id.rv_geofence_surveys);
        waitFor(() -> geofenceList.getAdapter() != null);
        show(home);
        // Two geofence rows are shown while SurveyMapper stores three, so the list holds fewer
        // than the database.
        assertEquals(2, geofenceList.getAdapter().getItemCount());
        assertFalse(row(geofenceList, 0).findViewById(R.id.btn_survey_action).isEnabled());
        assertEquals(3, SurveyMapper.getGeofenceSurveys().size());

        OPGGeofenceSurvey central = SurveyMapper.getGeofenceSurveys().get(0);
        assertEquals("Central station", central.getAddress());
        // Entering Central station enables only its row and stores it as entered; leaving it
        // disables the row again.
        home.onGeofenceTransition(central, true);
        assertTrue(row(geofenceList, 0).findViewById(R.id.btn_survey_action).isEnabled());
        assertFalse(row(geofenceList, 1).findViewById(R.id.btn_survey_action).isEnabled());
        assertTrue(SurveyMapper.getGeofenceSurveys().get(0).isEntered());
        assertFalse(SurveyMapper.getGeofenceSurveys().get(1).isEntered());

        home.onGeofenceTransition(central, false);
        assertFalse(row(geofenceList, 0).findViewById(R.id.btn_survey_action).isEnabled());
    }

    @Test
    public void panelsShowTheirLogosFetchedOnceThenFromTheCache() throws Exception {
        HomeActivity home = home("ann@example.org", "ann-pass", 3);
        RecyclerView panels = home.findViewById(R.id.rv_panels);
        // Ann belongs to one panel.
        waitFor(() -> panels.getAdapter().getItemCount() == 1);
        row(panels, 0);
        // Binding the panel row fetches two theme images, 501 and 502; the wait ends once both are
        // cached as theme files.
        waitFor(() -> AppUtils.getThemeFile(app, "501", "Theme") != null && AppUtils.getThemeFile(app, "502", "Theme") != null);
        // trackedIds records each image load that was started.
        assertTrue(MySurveys.trackedIds.contains(501L));

        // the server's copy is gone: a new bind reads the cached file and starts no load
        assertTrue(new File(server, "media/501.png").delete());
        // Clearing trackedIds before a rebind shows whether that bind starts a new load.
        MySurveys.trackedIds.clear();
        panels.getAdapter().notifyDataSetChanged();
        View panel = row(panels, 0);
        show(home);
        assertTrue(MySurveys.trackedIds.isEmpty());
        assertTrue(((ImageView) panel.findViewById(R.id.iv_panel_logo)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(panel.findViewById(R.id.panel_background).getBackground());
        assertEquals("Household panel", ((TextView) panel.findViewById(R.id.tv_panel_name)).getText().toString());

        panel.findViewById(R.id.panel_item).performClick();
        // Clicking the panel stores its ID, 10, and sets its name as the home screen title.
        assertEquals(10, PrefsHelper.getPanelId(app));
        assertEquals("Household panel", home.getTitle().toString());
        // Theme 601 belongs to Raj's panel, so it is never fetched here.
        assertNull(AppUtils.getThemeFile(app, "601", "Theme"));
    }

    @Test
    public void aLogoThatFailedToLoadHidesItsSpinnerAndLoadsOnALaterBind() throws Exception {
        File logo = new File(server, "media/601.png");
        File kept = new File(server, "601.png");
        // Moving the logo out of media makes its fetch fail while keeping the file so it can be
        // put back later.
        assertTrue(logo.renameTo(kept));
        HomeActivity home = home("raj@example.org", "raj-pass", 1);
        RecyclerView panels = home.findViewById(R.id.rv_panels);
        waitFor(() -> panels.getAdapter().getItemCount() == 1);
        row(panels, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // the failed load is reported once, and not tried again at once
        for (int i = 0; i < 10; i++) {
            // Ten more binds, each followed by a looper idle, must not add a second toast.
            row(panels, 0);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        // After the failure the spinner is hidden, not left spinning.
        assertFalse(row(panels, 0).findViewById(R.id.pb_panel_logo).isShown());

        // With the file back in place, a fresh bind after notifyDataSetChanged fetches 601 and
        // caches it.
        assertTrue(kept.renameTo(logo));
        panels.getAdapter().notifyDataSetChanged();
        row(panels, 0);
        waitFor(() -> AppUtils.getThemeFile(app, "601", "Theme") != null);
    }
}
