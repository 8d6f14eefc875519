/*
 * Splash screen that shows its layout for 200 milliseconds, then opens LoginActivity with a
 * "Splash" extra and finishes. Phones are held in portrait while it shows.
 */
package com.lanmenex.my.surveys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.lanmenex.my.surveys.common.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        context = this;
        if(!AppUtils.isTablet(context))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int SPLASH_DISPLAY_LENGTH = 200;
        final Timer timer = new Timer();
        // The task runs on the Timer's background thread. It cancels the timer so that thread
        // ends, then starts LoginActivity and finishes, so the splash is not left on the back
        // stack.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                Intent loginIntent = new Intent(context,
                        LoginActivity.class);
                loginIntent.putExtra("Splash", "Splash");
                startActivity(loginIntent);
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
