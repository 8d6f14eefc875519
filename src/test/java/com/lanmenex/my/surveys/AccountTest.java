/*
 * Drives the home screen's account menu under Robolectric, against the server that
 * AppTestSupport.useSampleServer sets up. A user is signed in through the SDK before each home
 * activity is built. Password tests fill the change-password fragment, click confirm and read the
 * resulting toast, then check the stored salted hash, a fresh login and which password the SDK
 * accepts. Other tests cover field errors, offline refusal, recreation and the back key, saving
 * the profile through a dialog, uploading a picked picture, and the return to login once the SDK's
 * saved session is cleared. waitFor polls each asynchronous result.
 */
package com.lanmenex.my.surveys;

import static com.lanmenex.my.surveys.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmenex.my.surveys.changepassword.ChangePasswordFragment;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.sdk.OPGSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** The home screen's menu: change password, edit the profile, upload a profile picture (Ann, signed in). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The server's folder; the upload test reads the stored picture from it.
     */
    private File server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * The SDK instance from AppUtils; the tests call authenticate and getPanellistProfile on it
     * directly to see what the server holds.
     */
    private final OPGSDK sdk = AppUtils.getSdk();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.useSampleServer();
        // The sign-in must succeed before the activity is built.
        assertTrue(sdk.authenticate("ann@example.org", "ann-pass", RuntimeEnvironment.getApplication()).isSuccess());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // the loaded list gives the geofence list its adapter
        RecyclerView geofences = home.findViewById(R.id.rv_geofence_surveys);
        // Setup returns only once the list has loaded, so no test starts while that load is still
        // running.
        waitFor(() -> geofences.getAdapter() != null);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that recreated the activity through this same
        // controller.
        controller.pause().stop().destroy();
    }

    private View openChangePassword() {
        shadowOf(home).clickMenuItem(R.id.action_change_password);
        // Idling the main looper lets the fragment transaction run, so the fragment is in the
        // content container by the next line.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    private String confirm(View screen, String oldPassword, String newPassword, String confirmed) throws Exception {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirmed);
        // Cleared so that waitFor sees this click's toast, not one left over from an earlier
        // confirm.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_confirm_change_password).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordChangeNeedsTheRightOldPasswordAndTheNewOneLogsIn() throws Exception {
        View screen = openChangePassword();
        assertEquals("ann@example.org", ((TextView) screen.findViewById(R.id.tv_email_id)).getText().toString());
        // A wrong old password is refused first; the second attempt, with the right one, succeeds.
        assertEquals(home.getString(R.string.err_wrong_old_password), confirm(screen, "raj-pass", "new-pass", "new-pass"));
        assertEquals(home.getString(R.string.msg_password_changed), confirm(screen, "ann-pass", "new-pass", "new-pass"));
        // After a successful change the new password field is emptied.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_new_password)).getText().toString());
        // the new password is remembered as a salted hash only
        String[] kept = home.getSharedPreferences("OPGSharedPreference", Context.MODE_PRIVATE).getString("password", "").split(":");
        // The kept value is the salt, a colon and the hash, both in Base64. The hash is recomputed
        // with PBKDF2-HMAC-SHA256 over the new password and the kept salt, with 10000 iterations
        // and a 256-bit key, and must equal the stored bytes.
        assertArrayEquals(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec("new-pass".toCharArray(),
                Base64.decode(kept[0], Base64.NO_WRAP), 10000, 256)).getEncoded(), Base64.decode(kept[1], Base64.NO_WRAP));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("ann@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("new-pass");
        login.findViewById(R.id.btn_login).performClick();
        // A fresh login screen finishes once it accepts the new password, and after that the old
        // password no longer authenticates.
        waitFor(login::isFinishing);
        assertFalse(sdk.authenticate("ann@example.org", "ann-pass", home).isSuccess());
    }

    @Test
    public void blankMismatchedUnchangedAndOfflineChangesAreRefused() throws Exception {
        View screen = openChangePassword();
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("x");
        // Only the new password is filled, so the click marks the two empty fields with the
        // required message and leaves the filled one without an error.
        screen.findViewById(R.id.btn_confirm_change_password).performClick();
        String required = home.getString(R.string.required_error_msg);
        assertEquals(required, String.valueOf(((EditText) screen.findViewById(R.id.et_old_password)).getError()));
        assertNull(((EditText) screen.findViewById(R.id.et_new_password)).getError());
        assertEquals(required, String.valueOf(((EditText) screen.findViewById(R.id.et_confirm_password)).getError()));

        // A mismatched confirmation and a new password equal to the old one are each refused with
        // their own toast.
        assertEquals(home.getString(R.string.err_new_and_confirm_pwd_not_same), confirm(screen, "ann-pass", "a-pass", "b-pass"));
        assertEquals(home.getString(R.string.err_old_and_new_pwd_same), confirm(screen, "ann-pass", "ann-pass", "ann-pass"));
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(home.getString(R.string.no_network_msg), confirm(screen, "ann-pass", "a-pass", "a-pass"));
        // With no active network the change is refused, and the old password still authenticates.
        assertTrue(sdk.authenticate("ann@example.org", "ann-pass", home).isSuccess());

        screen.findViewById(R.id.btn_cancel_change_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel removes the fragment from the content container.
        assertNull(home.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void aRecreatedScreenResumesAndBackClosesIt() throws Exception {
        openChangePassword();
        // Recreation restores the fragment, and after idling it must be resumed.
        home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment restored = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(restored.isResumed());
        // A back key sent to the fragment's view closes it.
        restored.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void aChangeEndingAfterAScreenTurnIsReportedAndTheMenuOpensOneScreen() throws Exception {
        View screen = openChangePassword();
        ((EditText) screen.findViewById(R.id.et_old_password)).setText("ann-pass");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("new-pass");
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("new-pass");
        ShadowToast.reset();
        // the stand-in server holds the change until the screen has turned
        synchronized (OPGSDK.class) {
            screen.findViewById(R.id.btn_confirm_change_password).performClick();
            home = controller.recreate().get();
        }
        // The change started on the screen from before the recreate, yet its toast must still
        // appear and the new password must work.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.msg_password_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(sdk.authenticate("ann@example.org", "new-pass", home).isSuccess());

        shadowOf(home).clickMenuItem(R.id.action_change_password);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the menu again after recreation must leave a single change-password fragment,
        // not the restored one plus a new one.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ChangePasswordFragment).count());
    }

    @Test
    public void savedProfileAndUploadedPictureReachTheServerAndTheDevice() throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_save_profile);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Anna");
        ((EditText) form.findViewById(R.id.et_mobile_number)).setText("555 0100");
        // The dialog is confirmed with only the first name and the mobile number changed.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.getString(R.string.msg_profile_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anna", sdk.getPanellistProfile(home).getFirstName());
        // Both the server's profile and the locally mapped profile carry the new values.
        assertEquals("555 0100", SurveyMapper.getPanellistProfile().getMobileNumber());
        assertEquals("Anna", SurveyMapper.getPanellistProfile().getFirstName());

        // These seven bytes are written to a cache file; the server's stored copy must match them
        // exactly.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File picture = new File(home.getCacheDir(), "face.png");
        Files.write(picture.toPath(), image);
        shadowOf(home).clickMenuItem(R.id.action_upload_picture);
        // The menu starts a GET_CONTENT picker, which the test answers with the file's Uri as the
        // picked item.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> home.getString(R.string.msg_picture_uploaded).equals(ShadowToast.getTextOfLatestToast()));
        // The media id from the upload is kept in the local profile, matches the server profile,
        // and names the file in the server's media folder.
        String mediaId = SurveyMapper.getPanellistProfile().getMediaID();
        assertEquals(mediaId, sdk.getPanellistProfile(home).getMediaID());
        assertArrayEquals(image, Files.readAllBytes(new File(server, "media/" + mediaId + ".png").toPath()));
    }

    @Test
    public void aSaveAfterTheServerEndedTheSessionGoesBackToLogIn() throws Exception {
        PrefsHelper.setLoggedIn(home, true);
        // The flag is set, then the SDK's saved preferences are cleared before the save is tried.
        home.getSharedPreferences("OPGSDK", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(home).clickMenuItem(R.id.action_save_profile);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
        assertFalse(PrefsHelper.isLoggedIn(home));
        // The home activity finishes, the logged-in flag is cleared and the login activity is the
        // next one started.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
