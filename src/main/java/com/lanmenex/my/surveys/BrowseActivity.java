package com.lanmenex.my.surveys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.mapping.GeofenceEntryStore;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.sdk.models.OPGSurvey;

import OnePoint.Runtime.Common.IOM.Cache;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.InterviewStatus;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.Utils.NullReferenceException;
import OnePoint.Runtime.VirtualMachine.Bootstrapper;

import app.interview.player.Player;
import app.interview.player.PlayerContext;
import app.interview.player.PlayerRequest;
import app.interview.player.PlayerResponse;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.transform.TransformerConfigurationException;

/**
 * Takes a survey (extra AppUtils.EXTRA_SURVEY_REF, and AppUtils.EXTRA_SURVEY when known): runs
 * its downloaded script (AppUtils.getScriptFolder) through the engine's Bootstrapper with the
 * project's Player on this screen's WebView. The page posts its answers to the JavaScript
 * interface PAGE_INTERFACE (postAnswers, a JSON array); the Player reads them and the script goes
 * on. A completed interview is kept in files/results/surveyID, where SurveyUploadTask finds it,
 * and the survey is marked for upload. The Player's stylesheet and template names are hidden
 * strings, so in this build Bootstrapper.load stops in Player.initialize and the screen closes with
 * err_survey_failed (README).
 */
public class BrowseActivity extends BaseSurveyActivity {
    static final String PAGE_INTERFACE = "SurveyPage";

    private OPGSurvey survey;
    private String page;
    SurveyPlayer player;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        String surveyRef = getIntent().getStringExtra(AppUtils.EXTRA_SURVEY_REF);
        survey = (OPGSurvey) getIntent().getSerializableExtra(AppUtils.EXTRA_SURVEY);
        if (survey == null) {
            survey = findSurvey(surveyRef);
        }
        File folder = AppUtils.getScriptFolder(this, surveyRef);
        if (survey == null || !new File(folder, "script.class").isFile()) {
            close(R.string.err_survey_not_on_device);
            return;
        }
        setTitle(survey.getName());
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageInterface(), PAGE_INTERFACE);
        webView.getSettings().setAllowFileAccess(true);
        page = new File(getCacheDir(), "page.html").getPath();
        player = new SurveyPlayer(this, page, webView, survey.getSurveyID() + "-" + System.currentTimeMillis() + ".zip");
        try {
            Bootstrapper.load(folder.getPath(), null, player);
            checkEnd();
        } catch (Exception e) {
            e.printStackTrace();
            close(R.string.err_survey_failed);
        }
    }

    /** The survey of that reference in the local database, or null. */
    private static OPGSurvey findSurvey(String surveyRef) {
        try {
            for (OPGSurvey stored : SurveyMapper.getSurveys()) {
                if (stored.getSurveyReference().equals(surveyRef)) {
                    return stored;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The page's answers: the Player reads them, checks them and the script goes on. */
    void submit(String answers) {
        try {
            player.setAnswersJson(new JSONArray(answers));
            player.updateContext(new PlayerContext(new PlayerRequest(), new PlayerResponse(page)));
            if (player.validate()) {
                player.interview.getHandler().getExecutor().getEnvironment().Continue(player.getGoto());
                checkEnd();
            } else {
                player.ask();
            }
        } catch (Exception e) {
            e.printStackTrace();
            close(R.string.err_survey_failed);
        }
    }

    /** At the end a completed interview's results are kept and the survey waits for its upload. */
    private void checkEnd() throws Exception {
        if (player.interview.getAction() != InterviewAction.Terminate) {
            return;
        }
        if (player.interview.getInterviewStatus() == InterviewStatus.isComplete) {
            File completed = new File(Cache.getCompletedArchive(player.interview));
            File results = new File(getFilesDir(), "results/" + survey.getSurveyID());
            results.mkdirs();
            Files.copy(completed.toPath(), new File(results, completed.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            GeofenceEntryStore.updateStatus(survey.getSurveyID(), AppUtils.STATUS_UPLOAD);
            survey.setStatus(AppUtils.STATUS_UPLOAD);
        }
        finish();
    }

    private void close(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_LONG).show();
        finish();
    }

    /** What the page's script calls; calls arrive on another thread. */
    final class PageInterface {
        @JavascriptInterface
        public void postAnswers(final String answers) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submit(answers);
                }
            });
        }
    }

    /** The project's Player on the screen's WebView; the interview's session is named before the first question. */
    static class SurveyPlayer extends Player {
        private final String session;
        Interview interview;

        SurveyPlayer(Context context, String page, WebView webView, String session) {
            super(context, null, page);
            this.session = session;
            setWebView(webView);
        }

        @Override
        public void initialize(Interview interview, Container container, int formIndex, String basePath)
                throws NullReferenceException, IOException, TransformerConfigurationException {
            this.interview = interview;
            interview.setSessionToken(session);
            super.initialize(interview, container, formIndex, basePath);
        }
    }
}
