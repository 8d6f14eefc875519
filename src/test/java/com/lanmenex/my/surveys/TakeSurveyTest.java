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
import android.os.Looper;
import android.webkit.WebView;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.sdk.Aes256;
import com.lanmenex.sdk.models.OPGSurvey;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.InterviewStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Taking the stand-in's sample survey SHP103 (downloaded from it) in BrowseActivity, and deep links into it. */
@RunWith(RobolectricTestRunner.class)
public class TakeSurveyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.useSampleServer();
        app = RuntimeEnvironment.getApplication();
        waitFor(() -> PrefsHelper.isDatabaseCreated(app));
        // as the log-in does
        PrefsHelper.setPanellistId(app, AppUtils.getSdk().authenticate("ann@example.org", "ann-pass", app).getPanellistID());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OPGSurvey shop = AppUtils.getSdk().getUserSurveyList(app).get(2);
        MySurveys.startSurveyDownload(app, shop);
        waitFor(() -> PrefsHelper.hasDownloadedSurvey(app, "103"));
    }

    private static IQuestion question(Interview interview, String name) {
        return interview.getQuestions().get___idx(name);
    }

    /** What the page's script does: posts the answers to the screen's JavaScript interface. */
    private static void post(BrowseActivity browse, String answers) {
        ShadowWebView page = shadowOf((WebView) browse.findViewById(R.id.webview));
        ((BrowseActivity.PageInterface) page.getJavascriptInterface(BrowseActivity.PAGE_INTERFACE)).postAnswers(answers);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSurveyRunsFromQuestionToTheRoutedOneAndItsResultsAwaitUpload() throws Exception {
        SurveyMapper.saveSurveys(AppUtils.getSdk().getUserSurveyList(app));
        OPGSurvey shop = SurveyMapper.getSurveys().get(2);
        Intent take = new Intent(app, BrowseActivity.class).putExtra(AppUtils.EXTRA_SURVEY_REF, "SHP103").putExtra(AppUtils.EXTRA_SURVEY, shop);
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, take).setup().get();
        show(browse);
        Interview interview = browse.player.interview;

        // the first question is asked: its page goes to the WebView (the page's content is decided by hidden strings)
        assertEquals(InterviewAction.Ask, interview.getAction());
        assertEquals("How many items did you buy?", question(interview, "Q1").getLabel().getText());
        assertEquals(1, question(interview, "Q1").getInfo().getAskCount());
        assertEquals(0, question(interview, "Q2").getInfo().getAskCount());
        assertEquals(Uri.fromFile(new File(app.getCacheDir(), "page.html")).toString(),
                shadowOf((WebView) browse.findViewById(R.id.webview)).getLastLoadedUrl());

        // Q1 must be answered: without an answer its validation fails and the page is shown again
        ((WebView) browse.findViewById(R.id.webview)).loadUrl("about:blank");
        post(browse, "[{\"Q1\":\"\"}]");
        assertEquals(1, question(interview, "Q1").getInfo().getAskCount());
        assertEquals(0, question(interview, "Q2").getInfo().getAskCount());
        assertEquals(Uri.fromFile(new File(app.getCacheDir(), "page.html")).toString(),
                shadowOf((WebView) browse.findViewById(R.id.webview)).getLastLoadedUrl());

        // the Player's answer keys are hidden strings, so the answer is put into Q1 in their place;
        // the post through the page's interface moves the script on: 5 > 3 routes to Q2
        question(interview, "Q1").getResponse().setValue(5L);
        post(browse, "[{\"Q1\":\"5\"}]");
        assertEquals(InterviewAction.Ask, interview.getAction());
        assertEquals(1, question(interview, "Q2").getInfo().getAskCount());

        question(interview, "Q2").getResponse().setValue("a sale");
        post(browse, "[{\"Q2\":\"a sale\"}]");
        assertEquals(InterviewStatus.isComplete, interview.getInterviewStatus());
        assertTrue(browse.isFinishing());
        String[] kept = new File(app.getFilesDir(), "results/103").list();
        assertEquals(1, kept.length);
        assertTrue(kept[0].endsWith(".complete"));
        assertEquals(AppUtils.STATUS_UPLOAD, SurveyMapper.getSurveys().get(2).getStatus());
    }

    @Test
    public void deepLinksWithASurveyReferenceOpenThatSurvey() throws Exception {
        String encrypted = "https://surveys.example.org/take?data=" + Aes256.encrypt("{\"SurveyRef\":\"SHP103\"}");
        for (String link : new String[] {"https://surveys.example.org/take?SurveyRef=SHP103&lang=en", encrypted}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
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
            assertEquals(1, question(survey.player.interview, "Q1").getInfo().getAskCount());
        }
    }

    @Test
    public void brokenLinksNoNetworkAndSurveysNotOnTheDeviceShowTheirMessages() throws Exception {
        String[] broken = {"https://surveys.example.org/take?data=bm90LWEtbGluaw", "https://surveys.example.org/take?id=SHP103",
                "https://surveys.example.org/take?data=" + Aes256.encrypt("{\"Survey\":\"SHP103\"}")};
        for (String link : broken) {
            DeepLinkSurveyActivity deepLink = Robolectric.buildActivity(DeepLinkSurveyActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            assertNull(shadowOf(deepLink).getNextStartedActivity());
            assertEquals(link, app.getString(R.string.deeplinkurl_err), ShadowToast.getTextOfLatestToast());
        }

        // a survey whose script is not downloaded
        Intent online = new Intent(app, BrowseActivity.class).putExtra(AppUtils.EXTRA_SURVEY_REF, "BRK101");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, online).setup().get();
        assertTrue(browse.isFinishing());
        assertNull(browse.player);
        assertEquals(app.getString(R.string.err_survey_not_on_device), ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DeepLinkSurveyActivity offline = Robolectric.buildActivity(DeepLinkSurveyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://surveys.example.org/take?SurveyRef=SHP103"))).setup().get();
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals(app.getString(R.string.err_no_internet), ShadowToast.getTextOfLatestToast());
    }
}
