package app.survey.model;

import app.db.ChangeKind;
import app.db.ColumnType;
import app.db.CommandRunner;
import app.db.DataException;
import app.db.DataReader;
import app.db.DataRow;
import app.db.RecordSaver;
import app.log.Logger;
import app.util.DateUtil;
import app.util.collect.DelegatingList;
import java.util.Date;

/**
 * Loads and saves AppNotification rows. Column names in the SQL text must match the parameter
 * names bound below and the names mapRecord reads.
 */
public class AppNotificationDaoBase extends RecordSaver<AppNotificationRecord> implements AppNotificationDao {
	public AppNotificationDaoBase() {
		super();
		// The id is left out of the INSERT, so the saver hands the generated identity back to the
		// row after saving.
		this.setReturnIdentity(true);
	}
	
	/**
	 * Never throws. A failure is only logged and comes back as false.
	 */
	private boolean executeDelete(long id, String sql) {
		CommandRunner cmd = new CommandRunner();
		cmd.setSql(sql);
		try {
			bindId(cmd, id);
			cmd.executeNonQuery();
			return true;
		} catch (Exception ex) {
			Logger.of(this).logError(ex);
			return false;
		} finally {
			cmd.release();
		}
	}
	
	// releases the command after a successful read when releaseCommand is set
	private DelegatingList<AppNotificationRecord> readRecords(CommandRunner command, boolean releaseCommand) throws DataException {
		DelegatingList<AppNotificationRecord> records = new DelegatingList<AppNotificationRecord>();
		try {
			// Each row is mapped as it is read, so an empty result gives an empty list.
			while (command.getReader().read()) {
				records.add(mapRecord(command.getReader(), true));
			}

			Logger.of(this).info("DataHandler collected " + records.size() + " record(s)");
			command.getReader().close();
		} catch (Exception e) {
			Logger.of(this).error("Error in DataObjectFactory building the array", e);
			command.release();
			throw rethrow(e);
		} catch (Error e) {
			if (releaseCommand) {
				command.release();
			}
			throw e;
		}
		if (releaseCommand) {
			command.release();
		}
		return records;
	}
	
	
	
	/**
	 * @see app.db.RecordSaver#getInsertSql()
	 */
	@Override
	protected String getInsertSql() {
            // AppNotificationID is left out of the column list, so the database supplies it.
            return "INSERT INTO $db{Framework}.AppNotification (Title, Body, LastUpdated, IsRead, Type) VALUES (@TITLE, @BODY, @LASTUPDATED, @ISREAD, @TYPE)";
	}


	/**
	 * @see app.db.RecordSaver#getUpdateSql()
	 */
	@Override
	protected String getUpdateSql() {
            // The SET list also writes AppNotificationID from @APPNOTIFICATIONID, the same value
            // the WHERE clause matches, so the id stays unchanged.
            return "UPDATE $db{Framework}.AppNotification SET AppNotificationID = @APPNOTIFICATIONID, Title = @TITLE, Body = @BODY, LastUpdated = @LASTUPDATED, IsRead = @ISREAD, Type = @TYPE WHERE " + idClause();
	}


	/**
	 * Get all record records.
	 * 
	 * @return an array of records.
	 * @throws java.lang.Exception
	 */
	public DelegatingList<AppNotificationRecord> findAll() throws Exception {
		return findByWhere("");
	}


	/**
	 * The clause to use for identifying the id field in the database.
	 * 
	 * @return the SQL column.
	 */
	protected String idClause() {
            // Shared by the update and delete statements, so both bind the id under
            // @APPNOTIFICATIONID.
            return "AppNotificationID = @APPNOTIFICATIONID";
	}


	/**
	 * Get the SQL text for deleting a record.
	 * 
	 * @return the SQL text.
	 */
	protected String deleteSql() {
            return "DELETE FROM $db{Framework}.AppNotification WHERE " + idClause();
	}
	
	
	public String selectSql() {
            // mapRecord reads these columns by name, so renaming one here means renaming it there
            // too.
            return "SELECT AppNotificationID, Title, Body, LastUpdated, IsRead, Type FROM $db{Framework}.AppNotification";
	}
	

	/**
	 * Get all record records from provided query
	 * 
	 * @param whereClause
	 *            the filter that follows WHERE; empty for none
	 * @param rowCount
	 *            the most rows to read; 0 reads them all.
	 * @return an array of records.
	 * @throws java.lang.Exception
	 */
	public DelegatingList<AppNotificationRecord> findAllByQuery(String whereClause, int rowCount) throws Exception {
		try {
			// Reuses a command if one is already open. The finally block disposes it and sets it
			// to null, so no command is held after the call.
			if (this.getCommand() == null) {
				openCommand();
			}
			this.getCommand().getProcessor()
			                .setBaseSql(selectSql());
			this.getCommand().getProcessor().setWhereClause(whereClause);
			this.getCommand().setReader(this.getCommand().getProcessor().execute(rowCount));
			// findByStatement releases the command before the finally block disposes it.
			return this.findByStatement(getCommand());
		} catch (Exception ex) {
			// Any failure is wrapped in a plain Exception, and the cause is kept.
			throw new Exception("findAllObjects Failed", ex);
		} finally {
			if (getCommand() != null) {
				this.getCommand().dispose();
				setCommand(null);
			}
		}
	}
	

	/**
	 * Map from records to an object.
	 * 
	 * @param reader
	 *            the cursor to use
	 * @param parseLob
	 *            not used; every column is read.
	 * @return an initialized object
	 */
	protected AppNotificationRecord mapRecord(DataReader reader, boolean parseLob) {
		// Numeric, date and bit columns go through toString and a parse. A null column value
		// therefore throws NullPointerException.
		AppNotification record = new AppNotification();
		record.setId(Long.parseLong(reader.readColumn("AppNotificationID", ColumnType.BigInt).toString()));
		record.setTitle((String) reader.readColumn("Title", ColumnType.Text));
		record.setBody((String) reader.readColumn("Body", ColumnType.Text));
		record.setLastUpdated(DateUtil.parse(reader.readColumn("LastUpdated", ColumnType.Date).toString()));
		record.setRead(Boolean.parseBoolean(reader.readColumn("IsRead", ColumnType.Bit).toString()));
		record.setType(Short.parseShort(reader.readColumn("Type", ColumnType.Int).toString()));
		// Cleared last because every setter above marks the row as changed. A freshly loaded row
		// must not look modified.
		record.setUpdated(false);
		return record;
	}
	
	
	/**
	 * Bind id to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the id of the object
	 */
	public void bindId(CommandRunner cmd, long param) {
            cmd.addTypedParameter("@APPNOTIFICATIONID", ColumnType.BigInt, 9999, "AppNotificationID", param);
	}


	@Override
	protected void bindRecord(CommandRunner cmd, DataRow data, ChangeKind state) {
            // The cast needs data to be an AppNotification; any other DataRow throws
            // ClassCastException.
            AppNotification record = (AppNotification) data;
            // Update binds all fields and insert all but the id. Any other kind binds only the id,
            // which is all the delete statement names.
            if (state == ChangeKind.Insert || state == ChangeKind.Update) {
                if (state != ChangeKind.Insert) {
                    bindId(cmd, record.getId());
                }
            bindTitle(cmd, record.getTitle());
            bindBody(cmd, record.getBody());
            bindLastUpdated(cmd, record.getLastUpdated());
            bindRead(cmd, record.isRead());
            bindType(cmd, record.getType());
            } else {
                bindId(cmd, record.getId());
            }
	}

	
	/**
	 * Bind Body to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Body of the object
	 */
	public void bindBody(CommandRunner cmd, String param) {
            // The size follows the text length, with 0 for null, so a null body still binds. For
            // example, a 12-character body binds with size 12.
            cmd.addTypedParameter("@BODY", ColumnType.NText, param != null ? param.length() : 0, "Body", param);
	}


	/**
	 * Bind LastUpdated to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the LastUpdated of the object
	 */
	public void bindLastUpdated(CommandRunner cmd, Date param) {
            cmd.addTypedParameter("@LASTUPDATED", ColumnType.Date, 8, "LastUpdated", param);
	}


	/**
	 * Bind Type to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Type of the object
	 */
	public void bindType(CommandRunner cmd, short param) {
            cmd.addTypedParameter("@TYPE", ColumnType.SmallInt, 8, "Type", param);
	}

	
	/**
	 * Bind Read to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Read of the object
	 */
	public void bindRead(CommandRunner cmd, boolean param) {
            cmd.addTypedParameter("@ISREAD", ColumnType.Bit, 1, "IsRead", param);
	}
	
	
	/**
	 * Delete a record by its record id.
	 * 
	 * @param id
	 *            the id to use.
	 * @return true if successful.
	 */
	public boolean deleteById(long id) {
		// Failures come back as false, never as an exception.
		return executeDelete(id, this.deleteSql());
	}

	/**
	 * Get record record by record id.
	 * 
	 * @param id
	 *            the id to use.
	 * @return the records returned from the query.
	 * @throws java.lang.Exception
	 */
	public DelegatingList<AppNotificationRecord> findById(long id) throws Exception {
		// Returns a list even for one id. It is empty when no row matches.
		String sql = selectSql() + " WHERE AppNotificationID = @APPNOTIFICATIONID";
		CommandRunner cmd = new CommandRunner();
		cmd.setSql(sql);
		bindId(cmd, id);
		return this.findByStatement(cmd);
	}
	

	/**
	 * Find records based on a SELECT statement.
	 *
	 * @param command
	 *            command used to find records.
	 * @return an array of records.
	 * @throws java.lang.Exception
	 */
	public DelegatingList<AppNotificationRecord> findByStatement(CommandRunner command) throws Exception {
		try {
			command.runReader();
			// releaseCommand is false here, so the finally block below is what releases the command
			// after a successful read.
			return readRecords(command, false);
		} catch (Exception ex) {
			// Any failure is wrapped in a plain Exception, and the cause is kept.
			throw new Exception("Error in find()", ex);

		} finally {
			command.release();
		}
	}



	/**
	 * Get all records' header info.
	 * 
	 * @param whereClause
	 *            the where clause to use.
	 * @return an array of Record records.
	 * @throws java.lang.Exception
	 */
	public DelegatingList<AppNotificationRecord> findByWhere(String whereClause) throws Exception {
		// 0 is handed to the query processor as its run parameter.
		return findAllByQuery(whereClause, 0);
	}

	/**
	 * Bind Title to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Title of the object
	 */
	public void bindTitle(CommandRunner cmd, String param) {
            cmd.addTypedParameter("@TITLE", ColumnType.NVarChar, 1024, "Title", param);
	}

	// rethrows the given throwable unchanged, checked or not
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave without being declared. The return
		// type exists only so callers can write "throw rethrow(e)".
		throw (T) thrown;
	}

}
