package data.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's SQLite database, which app.db's commands run on. The first open creates the
 * tables from schema.sql, a resource beside this class. context must be set (MySurveys.onCreate
 * does) before the first getInstance.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static Context context;

	private static final int VERSION = 1;
	private static String databaseName = "mysurveys.db";
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	/**
	 * Sets the database file name for the instance getInstance creates.
	 */
	public static synchronized void configure(String name) {
		databaseName = name;
	}

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper(context, databaseName);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : readSchema().split(";")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static String readSchema() {
		try (InputStream in = DatabaseHelper.class.getResourceAsStream("schema.sql")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("schema.sql unreadable", e);
		}
	}
}
