/*
 * Drives one launch from end to end on Robolectric. It copies the sample server data and starts a
 * new database. It then follows each started intent from the launcher activity to the log-in
 * screen and on to the home screen, building every next activity from the intent the previous one
 * recorded. Each hand-off waits with waitFor, which idles the main looper while background work
 * runs on real threads, so the asserts only run once a screen has finished or its list has loaded.
 * The last checks compare the rendered rows with the surveys SurveyMapper reads from the database.
 */
package com.lanmenex.my.surveys;

import static com.lanmenex.my.surveys.AppTestSupport.show;
import static com.lanmenex.my.surveys.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.web.WebApplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.sdk.models.OPGSurvey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app from its launcher: splash, log-in screen, a right password, and the survey list.
 * With -Dshow.screens=true it prints each screen (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before the application is used, so the SDK reads a fresh copy of the sample
        // data and the app starts on an empty database whatever earlier tests did.
        AppTestSupport.useSampleServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherSplashLogInAndSurveyList() throws Exception {
        // Robolectric builds the application class named in the manifest, and WebApplication must
        // hand out that same instance as its context.
        assertTrue(app instanceof MySurveys);
        assertSame(app, WebApplication.getAppContext());
        // The database is created off the main thread, so reading prefs or stored surveys before
        // this flag is set would race it.
        waitFor(() -> PrefsHelper.isDatabaseCreated(app));

        // The launcher activity comes from the package manager instead of being named here, so the
        // test fails if the manifest's launcher entry stops pointing at the splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashScreenActivity);
        show(splash);
        // The splash screen finishes itself; waitFor allows 250 tries 20 ms apart, about five
        // seconds, before it throws.
        waitFor(() -> splash.isFinishing());
        // Robolectric starts no activity itself: the shadow only records the intent, and the next
        // screen is built from it.
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        show(login);
        ((EditText) login.findViewById(R.id.et_email)).setText("ann@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("ann-pass");
        // ann-pass is Ann's own password in the sample panellists, so this click should
        // authenticate.
        login.findViewById(R.id.btn_login).performClick();
        // The screen only finishes after a successful log-in, so a wrong password shows up here as
        // a timeout.
        waitFor(() -> login.isFinishing());
        assertTrue(PrefsHelper.isLoggedIn(app));
        assertEquals("ann@example.org", PrefsHelper.getEmail(app));
        Intent toHome = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_surveys);
        // the loaded list gives the geofence list its adapter
        RecyclerView geofences = home.findViewById(R.id.rv_geofence_surveys);
        waitFor(() -> geofences.getAdapter() != null);
        // RecyclerView creates view holders only during layout, so a measure and a 480x2000 layout
        // make all three rows exist and findViewHolderForAdapterPosition returns non-null for
        // each.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        show(home);
        // Each pair is the name and the status text, in adapter order, as the sample data gives
        // them.
        String[][] expected = {{"Breakfast habits", "New"}, {"Home energy", "Pending"}, {"Shop visit", "Download"}};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(expected[i][0], ((TextView) row.itemView.findViewById(R.id.tv_survey_name)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.itemView.findViewById(R.id.tv_survey_status)).getText().toString());
        }

        // The database copy must agree with the screen: three surveys, with the second one still
        // Pending like row 1.
        List<OPGSurvey> stored = SurveyMapper.getSurveys();
        assertEquals(3, stored.size());
        assertEquals("Pending", stored.get(1).getStatus());
        // isShown is false if the view or any parent is hidden, so the empty-list message stays
        // out of sight while rows exist.
        assertFalse(home.findViewById(R.id.tv_no_surveys).isShown());
    }
}
