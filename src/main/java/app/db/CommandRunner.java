package app.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import app.util.DateUtil;
import data.local.db.DatabaseHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one SQL command on the app's database (DatabaseHelper). The SQL names its tables as
 * "$db{Framework}.Table" and its values as "@NAME"; the prefix is dropped, since the app has one
 * database, and each name becomes a numbered SQLite parameter that is bound to the value last
 * added under that name. Names the SQL does not use are ignored. Dates are bound as text in
 * DateUtil's pattern, which its parse reads back, booleans as 1 and 0.
 */
public class CommandRunner {

	private static final Pattern DATABASE_PREFIX = Pattern.compile("\\$db\\{\\w+\\}\\.");
	// a quoted literal is skipped whole, so an @ inside it is no parameter
	private static final Pattern PARAMETER = Pattern.compile("'(?:[^']|'')*'|@(\\w+)");

	private String sql;
	private final Map<String, Parameter> parameters = new HashMap<String, Parameter>();
	private DataReader reader;
	private QueryProcessor processor;

	public void setSql(String sql) {
		this.sql = sql;
	}

	public DataReader getReader() {
		return reader;
	}

	public void setReader(DataReader reader) {
		this.reader = reader;
	}

	public QueryProcessor getProcessor() {
		if (processor == null) {
			processor = new QueryProcessor(this);
		}
		return processor;
	}

	public void addParameter(Parameter parameter) {
		parameters.put(parameter.getName().toUpperCase(), parameter);
	}

	public void addTypedParameter(String name, ColumnType type, int size, String column, Object value) {
		addParameter(new Parameter(name, value));
	}

	/**
	 * Adds the parameter with no value, so it binds SQL NULL.
	 */
	public void addInputParameter(String name, ColumnType type, int size, String column) {
		addParameter(new Parameter(name, null));
	}

	/**
	 * Opens a reader on the SQL unless one is already open. Without SQL the query processor's
	 * select and filter give it.
	 */
	public void runReader() throws DataException {
		if (reader != null) {
			return;
		}
		if (sql == null) {
			sql = getProcessor().buildSql(0);
		}
		final List<Object> args = new ArrayList<Object>();
		final String text = prepare(args);
		try {
			reader = new DataReader(database().rawQueryWithFactory(
					(db, driver, table, query) -> {
						bind(query, args);
						return new SQLiteCursor(driver, table, query);
					}, text, null, null));
		} catch (RuntimeException e) {
			throw new DataException("Query failed: " + text, e);
		}
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE and returns the number of rows it changed.
	 */
	public int executeNonQuery() throws DataException {
		SQLiteStatement statement = compile();
		try {
			return statement.executeUpdateDelete();
		} catch (RuntimeException e) {
			throw new DataException("Command failed: " + sql, e);
		} finally {
			statement.close();
		}
	}

	/**
	 * Runs an INSERT and returns the row id the database gave the new row.
	 */
	public long executeInsert() throws DataException {
		SQLiteStatement statement = compile();
		try {
			return statement.executeInsert();
		} catch (RuntimeException e) {
			throw new DataException("Insert failed: " + sql, e);
		} finally {
			statement.close();
		}
	}

	/**
	 * Closes the open reader, if any. Safe to call more than once.
	 */
	public void release() {
		if (reader != null) {
			reader.close();
			reader = null;
		}
	}

	public void closeReader() {
		release();
	}

	public void dispose() {
		release();
		parameters.clear();
	}

	private SQLiteStatement compile() throws DataException {
		List<Object> args = new ArrayList<Object>();
		String text = prepare(args);
		try {
			SQLiteStatement statement = database().compileStatement(text);
			bind(statement, args);
			return statement;
		} catch (RuntimeException e) {
			throw new DataException("Command failed: " + text, e);
		}
	}

	/**
	 * Turns the SQL into SQLite's: drops the database prefix and replaces each @NAME with ?n, n
	 * counting the distinct names in order of first use; args receives the values in that order.
	 */
	private String prepare(List<Object> args) {
		String text = DATABASE_PREFIX.matcher(sql).replaceAll("");
		Map<String, Integer> numbers = new HashMap<String, Integer>();
		Matcher matcher = PARAMETER.matcher(text);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			if (matcher.group(1) == null) {
				continue;
			}
			String name = matcher.group().toUpperCase();
			Integer number = numbers.get(name);
			if (number == null) {
				Parameter parameter = parameters.get(name);
				args.add(parameter == null ? null : parameter.getValue());
				number = Integer.valueOf(args.size());
				numbers.put(name, number);
			}
			matcher.appendReplacement(out, "?" + number);
		}
		matcher.appendTail(out);
		return out.toString();
	}

	private static void bind(SQLiteProgram program, List<Object> args) {
		for (int i = 0; i < args.size(); i++) {
			Object value = args.get(i);
			if (value instanceof Date) {
				value = new SimpleDateFormat(DateUtil.PATTERN, Locale.US).format((Date) value);
			}
			DatabaseUtils.bindObjectToProgram(program, i + 1, value);
		}
	}

	private static SQLiteDatabase database() {
		return DatabaseHelper.getInstance().getWritableDatabase();
	}
}
