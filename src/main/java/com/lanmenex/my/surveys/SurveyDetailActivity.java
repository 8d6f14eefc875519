/*
 * Shows the survey passed in the intent and lets the user start it in BrowseActivity. onCreate
 * reads the survey and fills the texts. onResume runs after onCreate and again on each return to
 * the screen, and shows the take button only while script.class lies in the survey's script
 * folder. takeSurvey passes on both the survey reference and the whole survey.
 */
package com.lanmenex.my.surveys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.sdk.models.OPGSurvey;

import java.io.File;

/**
 * A survey picked from a list (extra AppUtils.EXTRA_SURVEY): its name, description and status, and
 * a button that takes it (BrowseActivity, with AppUtils.EXTRA_SURVEY_REF) once its script is on the
 * device.
 */
public class SurveyDetailActivity extends AppCompatActivity {
    private OPGSurvey survey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_detail);
        // The intent must carry an OPGSurvey under this key; without one, survey is null and the
        // next line throws NullPointerException.
        survey = (OPGSurvey) getIntent().getSerializableExtra(AppUtils.EXTRA_SURVEY);
        setTitle(survey.getName());
        ((TextView) findViewById(R.id.tv_survey_description)).setText(survey.getDescription());
        ((TextView) findViewById(R.id.tv_survey_status)).setText(survey.getStatus());
        findViewById(R.id.btn_take_survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeSurvey();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than once in onCreate, so a script that arrived while the
        // user was elsewhere shows the button on return; a missing file or a directory of that
        // name hides it.
        boolean scriptOnDevice = new File(AppUtils.getScriptFolder(this, survey.getSurveyReference()), "script.class").isFile();
        findViewById(R.id.btn_take_survey).setVisibility(scriptOnDevice ? View.VISIBLE : View.GONE);
    }

    private void takeSurvey() {
        Intent browse = new Intent(this, BrowseActivity.class);
        browse.putExtra(AppUtils.EXTRA_SURVEY_REF, survey.getSurveyReference());
        browse.putExtra(AppUtils.EXTRA_SURVEY, survey);
        startActivity(browse);
    }
}
