/*
 * Sends a password-reset request for one email address in the background and turns the outcome
 * into a user message. The listener's progress is switched on before the request and off when it
 * ends. It then gets either a success message followed by onMailSent, or one error message chosen
 * from the status message and HTTP code.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.listeners.ForgotPasswordListener;
import com.lanmenex.sdk.models.OPGForgotPassword;

public class ForgotPasswordTask extends AsyncTask<Object, Object, OPGForgotPassword>
{
    private final ForgotPasswordListener listener;
    String email;
    private final Context context;

    public ForgotPasswordTask(String email, ForgotPasswordListener listener, Context context)

    {
        this.email = email;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onPostExecute(OPGForgotPassword opgForgotPassword) {
        super.onPostExecute(opgForgotPassword);
        listener.showProgress(false);  //Stop progress

        // The success flag alone is not enough: a reply whose status message equals
        // EMAIL_ID_NOT_EXIST is handled as a failure.
        if (opgForgotPassword.isSuccess() && !opgForgotPassword.getStatusMessage().equals(AppUtils.EMAIL_ID_NOT_EXIST)) {
            listener.showMessage(context.getString(R.string.msg_success_mail), Toast.LENGTH_SHORT);
            listener.onMailSent();
        } else {
            // Checked in order: a 200 reply saying the address does not exist, then 400 or 406 as
            // an invalid address, 404 as not found and 500 as a server error. Any other code gets
            // the unknown-error message, so a 403 reply falls through to it.
            if (opgForgotPassword.getHttpStatusCode() == 200 && opgForgotPassword.getStatusMessage().equals(AppUtils.EMAIL_ID_NOT_EXIST) ) {

                listener.showMessage(context.getString(R.string.email_id_not_exist), Toast.LENGTH_SHORT);

            } else if(opgForgotPassword.getHttpStatusCode() == 400 || opgForgotPassword.getHttpStatusCode() == 406) {
                listener.showMessage(context.getString(R.string.err_invalid_email_id), Toast.LENGTH_SHORT);
            } else if(opgForgotPassword.getHttpStatusCode() == 404) {
                listener.showMessage(context.getString(R.string.email_id_not_found), Toast.LENGTH_SHORT);
            } else if(opgForgotPassword.getHttpStatusCode() == 500) {
                listener.showMessage(context.getString(R.string.internal_server_error), Toast.LENGTH_SHORT);
            } else {
                listener.showMessage(context.getString(R.string.frgt_pwd_unknown_err), Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    protected OPGForgotPassword doInBackground(Object... objects) {
        // Created up front so an exception still yields a response object carrying the exception's
        // message.
        OPGForgotPassword response = new OPGForgotPassword();
        try {
            response = AppUtils.getSdk().forgotPassword(email,context);
        } catch (Exception error) {
            response.setStatusMessage(error.getMessage());
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.showProgress(true);
    }
}
