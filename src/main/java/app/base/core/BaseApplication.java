package app.base.core;

import android.app.Application;

/**
 * The app's Application base. It is to extend app.web.WebApplication, so that the interview
 * engine's static contexts are this application's; until WebApplication is in the build (issue 7)
 * it extends Application.
 */
public class BaseApplication extends Application {
}
