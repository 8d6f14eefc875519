package com.lanmenex.my.surveys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.sdk.models.OPGSurvey;

/** A survey picked from the list (extra AppUtils.EXTRA_SURVEY): its name, description and status. */
public class SurveyDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_detail);
        OPGSurvey survey = (OPGSurvey) getIntent().getSerializableExtra(AppUtils.EXTRA_SURVEY);
        setTitle(survey.getName());
        ((TextView) findViewById(R.id.tv_survey_description)).setText(survey.getDescription());
        ((TextView) findViewById(R.id.tv_survey_status)).setText(survey.getStatus());
    }
}
