package app.db;

import static org.junit.Assert.assertEquals;

import data.local.db.ContextInitializer;
import data.local.db.DatabaseHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Date;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: a fresh database for each test, and a field-by-field row comparison.
 */
public final class DbTestSupport {

	private DbTestSupport() {
	}

	/**
	 * Points the data layer at this test's application, as MySurveys.onCreate does, and closes and drops the
	 * helper a former test opened, so the schema is created anew on first use.
	 */
	public static void freshDatabase() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((DatabaseHelper) instance.get(null)).close();
		}
		instance.set(null, null);
		ContextInitializer.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Every field of the two rows, their DataRow state included, is equal.
	 */
	public static void assertSameRow(Object expected, Object actual) throws Exception {
		assertEquals(expected.getClass(), actual.getClass());
		for (Class<?> c = expected.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					assertEquals(c.getSimpleName() + "." + f.getName(), f.get(expected), f.get(actual));
				}
			}
		}
	}

	public static Date date(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar.getTime();
	}
}
