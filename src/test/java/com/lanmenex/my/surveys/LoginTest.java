/*
 * Exercises log-in, the offline list and forgot password against a fresh copy of the sample server
 * folder for each test. A test types into the email and password fields, clicks a button, waits
 * for a toast, and compares its text with the matching string resource. Side effects are read from
 * PrefsHelper, the recorded started intent, or files added to the server folder. Clearing the
 * server directory system property cuts the SDK off from that folder, which the failure and
 * offline cases rely on.
 */
package com.lanmenex.my.surveys;

import static com.lanmenex.my.surveys.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanmenex.my.surveys.common.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Log-in failures and forgot password, against the stand-in server's sample panellists. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private File server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        // The returned folder lets tests edit panellists.json or look for mail files the server
        // writes into it.
        server = AppTestSupport.useSampleServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Serves both the log-in and the forgot-password buttons and returns the latest toast, so a
     * caller that submits twice must reset ShadowToast in between or it reads the old text.
     */
    private String submit(int button, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(button).performClick();
        // The toast is the only sign that the flow has ended, so the wait stops at the first one
        // shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wrongPasswordShowsItsMessage() throws Exception {
        // raj-pass belongs to another panellist, so the email is known but the password is wrong.
        assertEquals(login.getString(R.string.err_wrong_password), submit(R.id.btn_login, "ann@example.org", "raj-pass"));
        assertFalse(PrefsHelper.isLoggedIn(login));
        // With no recorded intent, the home screen was not started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownEmailShowsItsMessage() throws Exception {
        assertEquals(login.getString(R.string.email_id_not_exist), submit(R.id.btn_login, "nobody@example.org", "ann-pass"));
        assertFalse(PrefsHelper.isLoggedIn(login));
    }

    @Test
    public void serverUnreachableShowsLogInFailed() throws Exception {
        // Without the setting the SDK has no server folder, and the screen shows the general
        // log-in failure, not a wrong-password message.
        System.clearProperty(com.lanmenex.sdk.OPGSDKConstant.SERVER_DIR_SETTING);
        assertEquals(login.getString(R.string.err_login_failed), submit(R.id.btn_login, "ann@example.org", "ann-pass"));
        assertFalse(PrefsHelper.isLoggedIn(login));
    }

    /** Logs in through the log-in screen and opens the home screen, which loads its list. */
    private HomeActivity home(String email, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // Drops the toasts from this log-in, so a later wait on a toast only sees new ones.
        ShadowToast.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView geofences = home.findViewById(R.id.rv_geofence_surveys);
        waitFor(() -> geofences.getAdapter() != null);
        return home;
    }

    @Test
    public void offlineTheListHoldsOnlyTheSignedInPanellistsSurveys() throws Exception {
        // Ida belongs to no panel
        Path panellists = new File(server, "panellists.json").toPath();
        // Splices Ida in as the first element by replacing the file's first bracket, then writes
        // the text back as UTF-8.
        Files.write(panellists, new String(Files.readAllBytes(panellists), StandardCharsets.UTF_8).replaceFirst("\\[",
                "[{\"panellistID\": 3, \"email\": \"ida@example.org\", \"password\": \"ida-pass\"},").getBytes(StandardCharsets.UTF_8));
        assertEquals(3, ((RecyclerView) home("ann@example.org", "ann-pass").findViewById(R.id.rv_surveys)).getAdapter().getItemCount());
        // Ida signs in last, so the offline list must show her surveys, which are none, and not
        // Ann's three loaded just before.
        home("ida@example.org", "ida-pass");

        // With the server gone, loading fails and a toast reports it; the wait below catches that
        // toast before the list is checked.
        System.clearProperty(com.lanmenex.sdk.OPGSDKConstant.SERVER_DIR_SETTING);
        ShadowToast.reset();
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.rv_surveys)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_no_surveys).getVisibility());
    }

    @Test
    public void forgotPasswordMailsAKnownEmail() throws Exception {
        // Forgot password ignores the password field; a known email adds mail/<email>.txt to the
        // server folder.
        assertEquals(login.getString(R.string.msg_success_mail), submit(R.id.tv_forgot_password, "raj@example.org", ""));
        assertTrue(new File(server, "mail/raj@example.org.txt").isFile());
    }

    @Test
    public void forgotPasswordRejectsUnknownAndInvalidEmails() throws Exception {
        assertEquals(login.getString(R.string.email_id_not_exist), submit(R.id.tv_forgot_password, "nobody@example.org", ""));
        ShadowToast.reset();
        // A malformed address gets its own message, and with no mail folder created, neither
        // attempt sent a mail.
        assertEquals(login.getString(R.string.err_invalid_email_id), submit(R.id.tv_forgot_password, "not-an-email", ""));
        assertFalse(new File(server, "mail").exists());
    }
}
