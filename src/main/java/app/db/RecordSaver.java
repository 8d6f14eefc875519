package app.db;

/**
 * Base of the DAOs: writes rows with the SQL and bindings the DAO supplies, and holds the DAO's
 * shared command for its finders. With setReturnIdentity(true) the id the database generates on
 * insert is handed to the row through setReturnValues.
 */
public abstract class RecordSaver<T> {

	private boolean returnIdentity;
	private CommandRunner command;

	public void setReturnIdentity(boolean returnIdentity) {
		this.returnIdentity = returnIdentity;
	}

	public CommandRunner getCommand() {
		return command;
	}

	public void setCommand(CommandRunner command) {
		this.command = command;
	}

	public CommandRunner createCommand() {
		command = new CommandRunner();
		return command;
	}

	public CommandRunner openCommand() {
		return createCommand();
	}

	protected abstract String getInsertSql();

	protected abstract String getUpdateSql();

	protected abstract void bindRecord(CommandRunner command, DataRow row, ChangeKind kind);

	/**
	 * Inserts a new row and updates a stored one that changed; a stored, unchanged row is left
	 * as it is. Afterwards the row is stored and clean.
	 */
	public void save(T item) throws DataException {
		DataRow row = (DataRow) item;
		if (!row.isInserted() && !row.isUpdated()) {
			return;
		}
		ChangeKind kind = row.isInserted() ? ChangeKind.Insert : ChangeKind.Update;
		CommandRunner runner = new CommandRunner();
		try {
			runner.setSql(kind == ChangeKind.Insert ? getInsertSql() : getUpdateSql());
			bindRecord(runner, row, kind);
			if (kind == ChangeKind.Insert) {
				long id = runner.executeInsert();
				if (returnIdentity) {
					row.setReturnValues(new Object[] { Long.valueOf(id) });
				}
			} else {
				runner.executeNonQuery();
			}
			row.setUpdated(false);
		} finally {
			runner.dispose();
		}
	}

	public void dispose() {
	}
}
