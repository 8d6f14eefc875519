package data.local.db;

import android.content.Context;

/**
 * Gives the data layer the application's context, which DatabaseHelper opens the database with.
 */
public final class ContextInitializer {

	private ContextInitializer() {
	}

	public static void init(Context context) {
		DatabaseHelper.context = context.getApplicationContext();
	}
}
