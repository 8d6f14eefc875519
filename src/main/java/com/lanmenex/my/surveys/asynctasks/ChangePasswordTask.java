/*
 * Changes the password off the UI thread and reports the outcome to a ChangePasswordView.
 * onPreExecute hides the keyboard and shows progress, and doInBackground calls the SDK. On the UI
 * thread, onPostExecute then either stores the new password's hash and clears the fields, or picks
 * an error message, or sends the user back to log in when the session has expired.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.interfaces.ChangePasswordView;
import com.lanmenex.sdk.models.OPGChangePassword;

/** Changes the signed-in panellist's password; run with execute(oldPassword, newPassword). */
public class ChangePasswordTask extends AsyncTask<String, Void, OPGChangePassword> {
    private final Activity activity;
    private final ChangePasswordView view;
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask runs the latter after the former,
     * so the value is there when it is needed.
     */
    private String newPassword;

    public ChangePasswordTask(Activity activity, ChangePasswordView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        view.hideKeyboard();
        view.showProgress(true);
    }

    @Override
    protected OPGChangePassword doInBackground(String... params) {
        // Needs at least two params, old then new; fewer throw ArrayIndexOutOfBoundsException on
        // the worker thread.
        newPassword = params[1];
        OPGChangePassword result = new OPGChangePassword();
        try {
            result = AppUtils.getSdk().changePassword(activity, params[0], newPassword);
        } catch (Exception e) {
            // On failure the fresh result keeps only the exception message, so onPostExecute can
            // still compare it with SESSION_EXPIRED.
            result.setStatusMessage(e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(OPGChangePassword result) {
        view.showProgress(false);
        if (result.isSuccess()) {
            PrefsHelper.setPassword(activity, newPassword);
            view.clearFields();
            view.showToast(activity.getString(R.string.msg_password_changed), Toast.LENGTH_SHORT);
        } else if (result.getHttpStatusCode() == 401) {
            view.showToast(activity.getString(R.string.err_wrong_old_password), Toast.LENGTH_SHORT);
        } else if (AppUtils.SESSION_EXPIRED.equals(result.getStatusMessage())) {
            AppUtils.handleSessionExpired(activity);
        } else {
            view.showToast(activity.getString(R.string.err_change_password_failed), Toast.LENGTH_SHORT);
        }
    }
}
