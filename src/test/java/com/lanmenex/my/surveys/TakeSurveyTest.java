/*
 * Tests, under Robolectric, how the app takes a downloaded survey in BrowseActivity and how survey
 * deep links reach it. Before each test, setUp signs a sample panellist in against the sample
 * server and downloads the third survey in that panellist's list, waiting until its ID 103 is
 * recorded. One test then opens that survey. One follows two working link forms through
 * DeepLinkSurveyActivity to BrowseActivity. One checks the toast for broken links, for a survey
 * with no script on the device, and for a link followed with no network.
 */
package com.lanmenex.my.surveys;

import static com.lanmenex.my.surveys.AppTestSupport.show;
import static com.lanmenex.my.surveys.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.sdk.Aes256;
import com.lanmenex.sdk.models.OPGSurvey;

import OnePoint.Runtime.Common.IOM.Interview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Taking the stand-in's sample survey SHP103 (downloaded from it) in BrowseActivity, and deep links into it. */
@RunWith(RobolectricTestRunner.class)
public class TakeSurveyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Done first because OPGSDK reads the server folder afresh on each call, and every call
        // below needs it.
        AppTestSupport.useSampleServer();
        app = RuntimeEnvironment.getApplication();
        // Blocks until the app reports its database created, so nothing below runs against a
        // missing database.
        waitFor(() -> PrefsHelper.isDatabaseCreated(app));
        // as the log-in does
        PrefsHelper.setPanellistId(app, AppUtils.getSdk().authenticate("ann@example.org", "ann-pass", app).getPanellistID());
        // Robolectric denies runtime permissions unless the test grants them, so storage access is
        // granted before the download starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The list keeps the order of the panellist's panels and, within each, the panel's survey
        // order, dropping repeats, so index 2 is the third distinct survey.
        OPGSurvey shop = AppUtils.getSdk().getUserSurveyList(app).get(2);
        MySurveys.startSurveyDownload(app, shop);
        // waitFor polls until the download is recorded under the survey ID as a string.
        waitFor(() -> PrefsHelper.hasDownloadedSurvey(app, "103"));
    }

    @Test
    public void takeSurveyLoadsTheDownloadedScriptAndStopsInPlayerInitializeAtTheHiddenNames() throws Exception {
        // The list is mapped again here so that the survey put in EXTRA_SURVEY comes from the
        // mapper, at the same index as in setUp.
        SurveyMapper.saveSurveys(AppUtils.getSdk().getUserSurveyList(app));
        OPGSurvey shop = SurveyMapper.getSurveys().get(2);
        Intent take = new Intent(app, BrowseActivity.class).putExtra(AppUtils.EXTRA_SURVEY_REF, "SHP103").putExtra(AppUtils.EXTRA_SURVEY, shop);
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, take).setup().get();
        show(browse);

        // the Player gets the interview of the script loaded from the survey's folder, its session named
        Interview interview = browse.player.interview;
        // The session token is the survey ID, a dash, a number and ".zip", e.g. "103-17.zip".
        assertTrue(interview.getSessionToken().matches("103-\\d+\\.zip"));
        // The question text comes from the loaded script's long strings, which shows the Player
        // runs the downloaded script.
        assertTrue(String.join("", interview.getHandler().getExecutor().getEnvironment().getContext().getLongStrings())
                .contains("How many items did you buy?"));
        // Player.initialize has begun: it creates the (empty) page file, then stops at the hidden stylesheet names
        assertTrue(new File(app.getCacheDir(), "page.html").isFile());
        // No container is set, because initialize did not get that far; the activity then closes
        // with the failure toast.
        assertNull(browse.player.getContainer());
        assertTrue(browse.isFinishing());
        assertEquals(app.getString(R.string.err_survey_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deepLinksWithASurveyReferenceOpenThatSurvey() throws Exception {
        // Aes256.encrypt picks a random IV on each call, so this link differs from run to run. It
        // also needs the deeplink.key file in the server folder.
        String encrypted = "https://surveys.example.org/take?data=" + Aes256.encrypt("{\"SurveyRef\":\"SHP103\"}");
        for (String link : new String[] {"https://surveys.example.org/take?SurveyRef=SHP103&lang=en", encrypted}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            // Both link forms must match DeepLinkSurveyActivity's intent filter for a browsable
            // VIEW intent.
            assertEquals(DeepLinkSurveyActivity.class.getName(),
                    app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            DeepLinkSurveyActivity deepLink = Robolectric.buildActivity(DeepLinkSurveyActivity.class, view).setup().get();
            assertTrue(deepLink.isFinishing());
            Intent browse = shadowOf(deepLink).getNextStartedActivity();
            assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
            assertEquals("SHP103", browse.getStringExtra(AppUtils.EXTRA_SURVEY_REF));
            assertTrue(browse.getBooleanExtra(AppUtils.EXTRA_FROM_DEEP_LINK, false));

            // the startup task has put the panellist's surveys on the device: the survey runs
            waitFor(() -> PrefsHelper.isStartupTaskDone(app));
            BrowseActivity survey = Robolectric.buildActivity(BrowseActivity.class, browse).setup().get();
            assertEquals("Shop visit", survey.getTitle().toString());
        }
    }

    @Test
    public void brokenLinksNoNetworkAndSurveysNotOnTheDeviceShowTheirMessages() throws Exception {
        String[] broken = {"https://surveys.example.org/take?data=bm90LWEtbGluaw", "https://surveys.example.org/take?id=SHP103",
                "https://surveys.example.org/take?data=" + Aes256.encrypt("{\"Survey\":\"SHP103\"}")};
        for (String link : broken) {
            DeepLinkSurveyActivity deepLink = Robolectric.buildActivity(DeepLinkSurveyActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            // No next started activity means the link never reached BrowseActivity.
            assertNull(shadowOf(deepLink).getNextStartedActivity());
            // The link is passed as the assertion message, so a failure names which broken link
            // got the wrong toast.
            assertEquals(link, app.getString(R.string.deeplinkurl_err), ShadowToast.getTextOfLatestToast());
        }

        // a survey whose script is not downloaded
        Intent online = new Intent(app, BrowseActivity.class).putExtra(AppUtils.EXTRA_SURVEY_REF, "BRK101");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, online).setup().get();
        assertTrue(browse.isFinishing());
        // The script was never found on the device, so no Player is built before the activity
        // closes.
        assertNull(browse.player);
        assertEquals(app.getString(R.string.err_survey_not_on_device), ShadowToast.getTextOfLatestToast());

        // Set only after the link checks above, which are then unaffected. The link below is
        // otherwise valid, so missing network is the only reason for its toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DeepLinkSurveyActivity offline = Robolectric.buildActivity(DeepLinkSurveyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://surveys.example.org/take?SurveyRef=SHP103"))).setup().get();
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals(app.getString(R.string.err_no_internet), ShadowToast.getTextOfLatestToast());
    }
}
