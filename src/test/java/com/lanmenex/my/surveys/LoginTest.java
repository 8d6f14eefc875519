package com.lanmenex.my.surveys;

import static com.lanmenex.my.surveys.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lanmenex.my.surveys.common.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Log-in failures and forgot password, against the stand-in server's sample panellists. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private File server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.useSampleServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String submit(int button, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wrongPasswordShowsItsMessage() throws Exception {
        assertEquals(login.getString(R.string.err_wrong_password), submit(R.id.btn_login, "ann@example.org", "raj-pass"));
        assertFalse(PrefsHelper.isLoggedIn(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownEmailShowsItsMessage() throws Exception {
        assertEquals(login.getString(R.string.email_id_not_exist), submit(R.id.btn_login, "nobody@example.org", "ann-pass"));
        assertFalse(PrefsHelper.isLoggedIn(login));
    }

    @Test
    public void serverUnreachableShowsLogInFailed() throws Exception {
        System.clearProperty(com.lanmenex.sdk.OPGSDKConstant.SERVER_DIR_SETTING);
        assertEquals(login.getString(R.string.err_login_failed), submit(R.id.btn_login, "ann@example.org", "ann-pass"));
        assertFalse(PrefsHelper.isLoggedIn(login));
    }

    @Test
    public void forgotPasswordMailsAKnownEmail() throws Exception {
        assertEquals(login.getString(R.string.msg_success_mail), submit(R.id.tv_forgot_password, "raj@example.org", ""));
        assertTrue(new File(server, "mail/raj@example.org.txt").isFile());
    }

    @Test
    public void forgotPasswordRejectsUnknownAndInvalidEmails() throws Exception {
        assertEquals(login.getString(R.string.email_id_not_exist), submit(R.id.tv_forgot_password, "nobody@example.org", ""));
        ShadowToast.reset();
        assertEquals(login.getString(R.string.err_invalid_email_id), submit(R.id.tv_forgot_password, "not-an-email", ""));
        assertFalse(new File(server, "mail").exists());
    }
}
