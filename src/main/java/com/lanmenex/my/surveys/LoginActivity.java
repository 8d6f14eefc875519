/*
 * Signs a panellist in with email and password, or asks for a password reset mail, and hands over
 * to HomeActivity once a log-in succeeds. The two buttons run logIn and forgotPassword. These
 * check the fields and the network on the UI thread, then start AuthenticateTask or
 * ForgotPasswordTask with this activity as the listener. The tasks report back through the
 * listener methods at the end of the class. onAuthenticateStarted and showProgress toggle the
 * progress bar, onAuthenticateFinished opens home or picks a message, and onMailSent clears the
 * password field.
 */
package com.lanmenex.my.surveys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanmenex.my.surveys.asynctasks.AuthenticateTask;
import com.lanmenex.my.surveys.asynctasks.ForgotPasswordTask;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.LoginType;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.listeners.AuthenticateListener;
import com.lanmenex.my.surveys.listeners.ForgotPasswordListener;
import com.lanmenex.sdk.models.OPGAuthenticate;

/**
 * Log in with email and password, or ask for a password reset mail. Opened by the splash (extra
 * "Splash"), which goes straight on to the survey list when a log-in is stored.
 */
public class LoginActivity extends AppCompatActivity implements AuthenticateListener, ForgotPasswordListener {
    /**
     * These views stay null when onCreate leaves early for the splash; that path starts no task,
     * so nothing reaches them.
     */
    private EditText emailView;
    private EditText passwordView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when the splash opened this screen and a log-in is stored does it skip the layout
        // and go home. openHome also finishes this activity, so back does not return here.
        if (getIntent().hasExtra("Splash") && PrefsHelper.isLoggedIn(this)) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        emailView = findViewById(R.id.et_email);
        passwordView = findViewById(R.id.et_password);
        progressBar = findViewById(R.id.progress_bar);
        // Prefills the last stored email; PrefsHelper gives an empty string when none is stored,
        // which leaves the field blank.
        emailView.setText(PrefsHelper.getEmail(this));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logIn();
            }
        });
        findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPassword();
            }
        });
    }

    private void logIn() {
        // The email is trimmed but the password is taken as typed, so leading or trailing spaces
        // count as part of it.
        String email = emailView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // The checks run in order (email, password, network) and only the first failing one is
        // reported; with both fields empty, just the email field is marked.
        if (email.isEmpty()) {
            emailView.setError(getString(R.string.required_error_msg));
        } else if (password.isEmpty()) {
            passwordView.setError(getString(R.string.required_error_msg));
        } else if (!AppUtils.isNetworkAvailable(this)) {
            showMessage(getString(R.string.no_network_msg), Toast.LENGTH_SHORT);
        } else {
            // This activity is passed in both last positions; since it implements
            // AuthenticateListener, the task's results come back to the callbacks below.
            new AuthenticateTask(email, password, null, LoginType.NORMAL, this, this).execute();
        }
    }

    private void forgotPassword() {
        String email = emailView.getText().toString().trim();
        // Only the email is needed here; the password field is not read.
        if (email.isEmpty()) {
            emailView.setError(getString(R.string.required_error_msg));
        } else if (!AppUtils.isNetworkAvailable(this)) {
            showMessage(getString(R.string.no_network_msg), Toast.LENGTH_SHORT);
        } else {
            new ForgotPasswordTask(email, this, this).execute();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onAuthenticateStarted() {
        showProgress(true);
    }

    @Override
    public void onAuthenticateFinished(OPGAuthenticate result) {
        // The progress bar is hidden before branching, so it goes away on every outcome.
        showProgress(false);
        // A null result falls through to the generic failure message. 401 means a wrong password,
        // 404 an unknown email, and any other code also gets the generic message.
        if (result != null && result.isSuccess()) {
            openHome();
        } else if (result != null && result.getHttpStatusCode() == 401) {
            showMessage(getString(R.string.err_wrong_password), Toast.LENGTH_SHORT);
        } else if (result != null && result.getHttpStatusCode() == 404) {
            showMessage(getString(R.string.email_id_not_exist), Toast.LENGTH_SHORT);
        } else {
            showMessage(getString(R.string.err_login_failed), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Part of the listener contracts, so the tasks can drive this screen's progress bar and
     * toasts.
     */
    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    @Override
    public void onMailSent() {
        // Once a reset mail is sent, the old password typed in the field is cleared.
        passwordView.setText("");
    }
}
