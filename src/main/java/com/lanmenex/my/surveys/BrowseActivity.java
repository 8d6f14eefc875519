package com.lanmenex.my.surveys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.mapping.GeofenceEntryStore;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.sdk.models.OPGSurvey;

import OnePoint.Runtime.Common.IOM.Cache;
import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.InterviewStatus;
import OnePoint.Runtime.Common.NavigationTypes;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.Utils.NullReferenceException;
import OnePoint.Runtime.VirtualMachine.Bootstrapper;

import app.interview.player.Player;
import app.interview.player.PlayerContext;
import app.interview.player.PlayerRequest;
import app.interview.player.PlayerResponse;
import app.web.StoragePaths;

import org.json.JSONArray;
import org.json.JSONException;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;

/**
 * Takes a survey (extra AppUtils.EXTRA_SURVEY_REF, and AppUtils.EXTRA_SURVEY when known): runs
 * its downloaded script (AppUtils.getScriptFolder) through the engine's Bootstrapper with the
 * project's Player on this screen's WebView. The page posts its answers to the JavaScript
 * interface PAGE_INTERFACE (postAnswers, a JSON array); the Player reads them and the script goes
 * on. A completed interview is kept in files/results/surveyID, where SurveyUploadTask finds it,
 * and the survey is marked for upload.
 */
public class BrowseActivity extends BaseSurveyActivity {
    static final String PAGE_INTERFACE = "SurveyPage";

    private OPGSurvey survey;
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
        String page = new File(getCacheDir(), "page.html").getPath();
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
            player.updateContext(new PlayerContext(new PlayerRequest(), new PlayerResponse(player.page)));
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
            // where Cache.terminateSurvey archives the completed interview
            File completed = new File(Environment.getExternalStorageDirectory(), StoragePaths.appFolder + "/Completed/"
                    + Cache.readPanelListCachePathFromDevice().replace("Cache_", "Completed_") + "/"
                    + player.interview.getSessionToken().replace(".zip", ".complete"));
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

    /**
     * The project's Player on the screen's WebView; the interview's session is named here. The
     * Player's page flow reads stylesheets and templates whose names are hidden strings (blank in
     * this build), so its initialize stops before the flow is built. Without the flow it shows the
     * page file it writes to, reads the answer keys (hidden too, so no answer reaches a question)
     * and validates the asked question with the values it holds, as Player.validate does.
     */
    static class SurveyPlayer extends Player {
        private final String page;
        private final WebView webView;
        private final String session;
        private boolean pageless;
        private IQuestion asked;
        Interview interview;

        SurveyPlayer(Context context, String page, WebView webView, String session) {
            super(context, null, page);
            this.page = page;
            this.webView = webView;
            this.session = session;
            setWebView(webView);
        }

        @Override
        public void initialize(Interview interview, Container container, int formIndex, String basePath)
                throws NullReferenceException, IOException, TransformerConfigurationException {
            this.interview = interview;
            interview.setSessionToken(session);
            try {
                super.initialize(interview, container, formIndex, basePath);
            } catch (FileNotFoundException hiddenNames) {
                pageless = true;
            }
        }

        @Override
        public Object ask() throws IOException, ParserConfigurationException, JSONException, SAXException {
            if (!pageless) {
                return super.ask();
            }
            // the question is asked again
            showPage();
            return 1;
        }

        @Override
        public Object ask(IQuestion question) throws IOException, ParserConfigurationException, JSONException, SAXException {
            if (!pageless) {
                return super.ask(question);
            }
            asked = question;
            showPage();
            // one page shown: the script waits for its answers
            return 1;
        }

        @Override
        public Object show(IQuestion question) throws IOException, ParserConfigurationException, JSONException, SAXException {
            if (!pageless) {
                return super.show(question);
            }
            asked = question;
            showPage();
            return new Object();
        }

        @Override
        public void updateContext(Object context) throws JSONException {
            if (pageless) {
                parseAnswers();
            } else {
                super.updateContext(context);
            }
        }

        @Override
        public boolean validate() throws IOException {
            if (!pageless) {
                return super.validate();
            }
            // the navigation parseAnswers reads: with the navigation keys hidden, always "next"
            interview.getNavigations().setLastSelected(NavigationTypes.nvNext);
            if (interview.getAction() != InterviewAction.Ask) {
                return true;
            }
            boolean valid = true;
            try {
                asked.getValidation().validate(interview);
            } catch (Exception e) {
                valid = false;
            }
            asked.getSavePoint().getCache().save();
            return valid;
        }

        private void showPage() {
            webView.loadUrl(Uri.fromFile(new File(page)).toString());
        }
    }
}
