package app.base.core;

import app.web.WebApplication;

/**
 * The app's Application base: through WebApplication the interview engine's static contexts are
 * this application's.
 */
public class BaseApplication extends WebApplication {
}
