/*
 * Handles an incoming deep-link URI by passing a survey reference to BrowseActivity, then closes
 * itself at once. The reference is read either straight from a "SurveyRef=" query value or from a
 * "data=" value that is decrypted with Aes256 and parsed as JSON. With no network, or with a URL
 * carrying neither marker, it shows a toast instead. onCreate then runs the startup task if
 * PrefsHelper says it has not been done yet.
 */
package com.lanmenex.my.surveys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.sdk.Aes256;

import org.json.JSONObject;

public class DeepLinkSurveyActivity extends BaseSurveyActivity {
    private Context context;
    private String surveyRefParam = "SurveyRef=";
    private String dataParam = "data=";
    private String deepLinkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_survey);
        this.context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handleDeepLink();
        // This runs after handleDeepLink has already called finish(). Exceptions are printed and
        // swallowed, so a failed startup task does not stop the activity.
        if (!PrefsHelper.isStartupTaskDone(getApplicationContext())) {
            try {
                runStartupTask(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void handleDeepLink() {
        this.deepLinkUrl = getIntent().getData().toString();
        try {
            // The third branch below is reached only when the device is online but neither marker
            // is present.
            if (AppUtils.isNetworkAvailable(this.context) && this.deepLinkUrl != null && (this.deepLinkUrl.contains(this.surveyRefParam) || this.deepLinkUrl.contains(this.dataParam))) {
                Intent surveyIntent = new Intent(getApplicationContext(), BrowseActivity.class);
                // The plain reference is used only when "SurveyRef=" splits the URL into exactly
                // two parts. The encrypted path is taken when the marker appears twice, or when it
                // ends the URL, because split drops the trailing empty string.
                if (!this.deepLinkUrl.contains(this.surveyRefParam) || this.deepLinkUrl.split(this.surveyRefParam).length != 2) {
                    // This takes the text between the first "data=" and any second one. If "data="
                    // is absent, indexing [1] throws, and the catch below shows the error toast.
                    String data = this.deepLinkUrl.split(this.dataParam)[1];
                    JSONObject payload = new JSONObject(Aes256.decrypt(data));
                    // The JSON key is the marker without its "=", that is "SurveyRef".
                    surveyIntent.putExtra(AppUtils.EXTRA_SURVEY_REF, payload.getString(this.surveyRefParam.replace("=", "")));
                } else {
                    // For example, "…?SurveyRef=abc&x=1" splits into a tail of "abc&x=1", which
                    // gives "abc".
                    surveyIntent.putExtra(AppUtils.EXTRA_SURVEY_REF, extractRef(this.deepLinkUrl.split(this.surveyRefParam)[1]));
                }
                surveyIntent.putExtra(AppUtils.EXTRA_FROM_DEEP_LINK, true);
                startActivity(surveyIntent);
            } else if (!AppUtils.isNetworkAvailable(this.context)) {
                Toast.makeText(this.context, getString(R.string.err_no_internet), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, getString(R.string.deeplinkurl_err), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this.context, getString(R.string.deeplinkurl_err), Toast.LENGTH_LONG).show();
        }
        // The activity finishes whichever way the link was handled, so none of its own screen
        // stays in the back stack.
        finish();
    }

    private String extractRef(String tail) {
        // Keeps the text before the first "&". A tail of "abc" is returned whole, and "&abc"
        // yields an empty string.
        return tail.contains("&") ? tail.split("&")[0] : tail;
    }
}
