/*
 * Runs one sign-in against the SDK off the UI thread. The constructor's login type picks email and
 * password, Google or Facebook. onPreExecute tells the listener the attempt started, and
 * doInBackground calls the matching SDK method. On success, onPostExecute stores the session
 * details through PrefsHelper, then hands the result to the listener.
 */
package com.lanmenex.my.surveys.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanmenex.my.surveys.common.LoginType;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.listeners.AuthenticateListener;
import com.lanmenex.sdk.OPGSDK;
import com.lanmenex.sdk.models.OPGAuthenticate;

public class AuthenticateTask extends AsyncTask<String, String, OPGAuthenticate>
{
    private String email,password,token;
    private LoginType loginType;
    AuthenticateListener listener;
    Context context;
    OPGSDK sdk;

    public AuthenticateTask(String email, String password, String token, LoginType loginType, AuthenticateListener listener, Context context)
    {
        this.email = email;
        this.password = password;
        this.token = token;
        this.loginType = loginType;
        this.listener = listener;
        this.context = context;
        sdk = new OPGSDK();
    }

    @Override
    protected OPGAuthenticate doInBackground(String... strings)
    {
        // Stays null if the SDK call throws or if the login type matches none of the three
        // branches, and onPostExecute treats null as a failure.
        OPGAuthenticate authenticate=null;
        try {
            if(loginType.equals(LoginType.NORMAL))
                authenticate = sdk.authenticate(email, password,context);
            else if(loginType.equals(LoginType.GOOGLE))
                authenticate = sdk.authenticateWithGoogle(token,context);
            else if(loginType.equals(LoginType.FACEBOOK))
                authenticate = sdk.authenticateWithFacebook(token,context);
        }
        catch(Exception e){
            Log.e("AuthenticateTask", "Authentication failed", e);
        }
        return authenticate;

    }

    @Override
    protected void onPostExecute(OPGAuthenticate opgAuthenticate) {
        super.onPostExecute(opgAuthenticate);
        if(opgAuthenticate != null && opgAuthenticate.isSuccess())
        {
            PrefsHelper.setLoggedIn(context,true);
            // The enum ordinal is stored, so reordering the LoginType constants changes what
            // previously saved values map to.
            PrefsHelper.setLoginType(context,loginType.ordinal());
            if(loginType.equals(LoginType.NORMAL)) {
                // Email login keeps both credentials, while Google and Facebook logins keep only
                // the token.
                PrefsHelper.setEmail(context, email);
                PrefsHelper.setPassword(context, password);
            }
            else if(loginType.equals(LoginType.GOOGLE) || loginType.equals(LoginType.FACEBOOK))
                PrefsHelper.setToken(context,token);
        }
        // Called on failure too, so the listener must accept a null or unsuccessful result.
        listener.onAuthenticateFinished(opgAuthenticate);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onAuthenticateStarted();

    }
}
