package app.db;

/**
 * Builds a command's SELECT from a base select, a filter and a row limit, and runs it. The DAOs
 * name the same three steps differently, so each step answers to all their names.
 */
public class QueryProcessor {

	private final CommandRunner command;
	private String select;
	private String where;

	public QueryProcessor(CommandRunner command) {
		this.command = command;
	}

	public void setSelectClause(String select) {
		this.select = select;
	}

	public void appendSql(String select) {
		setSelectClause(select);
	}

	public void setBaseSql(String select) {
		setSelectClause(select);
	}

	public void setSql(String select) {
		setSelectClause(select);
	}

	/**
	 * The filter goes after WHERE; an empty or null one adds nothing.
	 */
	public void setWhereClause(String where) {
		this.where = where;
	}

	public void addFilter(String where) {
		setWhereClause(where);
	}

	public void setFilter(String where) {
		setWhereClause(where);
	}

	/**
	 * The SQL of the select and filter, limited to rows rows when rows is above 0.
	 */
	public String buildSql(int rows) {
		String sql = select;
		if (where != null && where.trim().length() > 0) {
			sql += " WHERE " + where;
		}
		if (rows > 0) {
			sql += " LIMIT @ROWCOUNT";
			command.addTypedParameter("@ROWCOUNT", ColumnType.Int, 9999, null, Integer.valueOf(rows));
		}
		return sql;
	}

	/**
	 * Sets the command's SQL from buildSql(rows), runs it and returns its reader.
	 */
	public DataReader buildReader(int rows) throws DataException {
		command.release();
		command.setSql(buildSql(rows));
		command.runReader();
		return command.getReader();
	}

	public DataReader openReader(int rows) throws DataException {
		return buildReader(rows);
	}

	public DataReader execute(int rows) throws DataException {
		return buildReader(rows);
	}

	public DataReader query(int rows) throws DataException {
		return buildReader(rows);
	}

	/**
	 * A parameter for the entity type; SQL that names no @ENTITYTYPE ignores it.
	 */
	public Parameter createEntityTypeParameter(int entityType) {
		return new Parameter("@ENTITYTYPE", Integer.valueOf(entityType));
	}
}
