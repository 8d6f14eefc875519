/*
 * Maps the Theme table to ThemeRecord objects and back, giving RecordSaver insert and update SQL
 * and a bindRecord that fills their @-named parameters. Every read ends in find: findById uses a
 * new CommandRunner of its own, while findAll and findAllFiltered pass through findAllObjects,
 * which sets the shared command's select and where clauses on its processor. find runs the reader
 * and hands it to readRecords, which builds one ThemeRecord per row through mapRecord. The
 * parameter names in the SQL strings must match those the bind methods register, and the selected
 * column names must match those mapRecord reads.
 */
package app.panel;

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

public class ThemeDao extends RecordSaver<Theme> implements ThemeDataAccess {

	public ThemeDao() {
		super();
		// Identity return is off; ThemeID is inserted from the record's own value through
		// @THEMEID.
		this.setReturnIdentity(false);
	}
	
	
	/**
	 * Reads records retrieved from the database.
	 * On a read failure the handler is released and the exception is passed on.
	 */
	private DelegatingList<Theme> readRecords(CommandRunner dataHandler, boolean releaseCommand) throws DataException {
		DelegatingList<Theme> records = new DelegatingList<Theme>();
		// set once the failure path has released the handler itself
		boolean failed = false;
		try {
			while(dataHandler.getReader().read()) {
				records.add(mapRecord(dataHandler.getReader(), true));
				
			}
			Logger.getLogger(this).info("DataHandler collected " + records.size() + " record(s)");
			// Closing happens only once the loop finishes; an exception skips to the catch
			// instead.
			dataHandler.getReader().close();
		} catch (Exception e) {
			Logger.getLogger(this).error("Error in DataObjectFactory building the array", e);
			failed = true;
			dataHandler.release();
			// Passed on as is, so find wraps it as the cause of its own exception.
			throw e;
		} finally {
			// With releaseCommand false the caller owns the release. find passes false and releases in
			// its own finally.
			if (releaseCommand && !failed) {
				dataHandler.release();
			}
			
		}
		return records;
	}
	
	@Override
	protected String getInsertSql() {
		// Eight columns with eight placeholders, each registered by a bind method of the same name
		// stem.
		return"INSERT INTO $db{Framework}.Theme (ThemeID, ThemeTemplateID, ThemeElementTypeID, Name, Value, IsDeleted, CreatedDate, LastUpdatedDate) VALUES (@THEMEID, @THEMETEMPLATEID, @THEMEELEMENTTYPEID, @NAME, @VALUE, @ISDELETED, @CREATEDDATE, @LASTUPDATEDDATE)";
	}

	@Override
	protected String getUpdateSql() {
		// The same @THEMEID value serves both SET and WHERE, so this update never moves a row to
		// another id.
		return"UPDATE $db{Framework}.Theme SET ThemeID = @THEMEID, ThemeTemplateID = @THEMETEMPLATEID, ThemeElementTypeID = @THEMEELEMENTTYPEID, Name = @NAME, Value = @VALUE, IsDeleted = @ISDELETED, CreatedDate = @CREATEDDATE, LastUpdatedDate = @LASTUPDATEDDATE WHERE "+this.whereClause();
	}

	public DelegatingList<Theme> findAll() throws Exception {
		// An empty where string leads on to findAllObjects with entity type 0.
		return this.findAllFiltered("");
	}

	protected String whereClause() {
		// Must use the name bindThemeId registers.
		return"ThemeID = @THEMEID";
	}

	public String selectQuery() {
		// Changing this column list means changing mapRecord's column reads too.
		return"SELECT ThemeID, ThemeTemplateID, ThemeElementTypeID, Name, Value, IsDeleted, CreatedDate, LastUpdatedDate FROM $db{Framework}.Theme";
	}

	public DelegatingList<Theme> findById(long id) throws Exception {
		// Kept apart from the shared command, so findAllObjects' state is untouched; find releases
		// this runner.
		CommandRunner dataHandler = new CommandRunner();
		dataHandler.setSql(this.selectQuery() + " WHERE ThemeID = @THEMEID");
		this.bindThemeId(dataHandler, id);
		// An id with no row gives an empty list.
		return this.find(dataHandler);
	}

	/**
	 * Returns the complete list of data, filtered and of specific entity type
	 */
	public DelegatingList<Theme> findAllObjects(String where, int entityType) throws Exception{
		try {
			// Built lazily; the finally below sets it back to null, so a later call normally
			// creates a new one.
			if (this.getCommand() == null) {
				this.createCommand();
			}
			this.getCommand().getProcessor().setSelectClause(this.selectQuery());
			this.getCommand().getProcessor().setWhereClause(where);
			// The processor builds the entity-type parameter; findAllFiltered always passes 0.
			this.getCommand().addParameter(this.getCommand().getProcessor().createEntityTypeParameter(entityType));
			return this.find(this.getCommand());
		} catch (Exception e) {
			// A failure inside find arrives as findAllObjects Failed, caused by Error in find(),
			// caused by the original exception.
			throw new Exception("findAllObjects Failed", e);
		} finally {
			// Runs on success too, after find has already released this same command.
			if (this.getCommand() != null) {
				this.getCommand().dispose();
				this.setCommand(null);
			}
		}
	}

	protected Theme mapRecord(DataReader dataReader, boolean isSelect) {
		ThemeRecord record = new ThemeRecord();
		// Both ids are BigInt columns parsed with Long.parseLong, while ThemeElementTypeID is an
		// Int parsed with Integer.parseInt.
		record.setThemeId(Long.parseLong(dataReader.readColumn("ThemeID", ColumnType.BigInt).toString()));
		record.setThemeTemplateId(Long.parseLong(dataReader.readColumn("ThemeTemplateID", ColumnType.BigInt).toString()));
		record.setThemeElementTypeId(Integer.parseInt(dataReader.readColumn("ThemeElementTypeID", ColumnType.Int).toString()));
		record.setName((String)dataReader.readColumn("Name", ColumnType.Text));
		record.setValue((String)dataReader.readColumn("Value", ColumnType.Text));
		// Only the text true in any case maps to true; a bit read back as 1 gives false.
		record.setDeleted(Boolean.parseBoolean(dataReader.readColumn("IsDeleted", ColumnType.Bit).toString()));
		// Calling toString means a null date column throws NullPointerException rather than
		// leaving the field null.
		record.setCreatedDate(DateUtil.parseDate(dataReader.readColumn("CreatedDate", ColumnType.Date).toString()));
		record.setLastUpdatedDate(DateUtil.parseDate(dataReader.readColumn("LastUpdatedDate", ColumnType.Date).toString()));
		// Runs after every setter, each of which has flagged the row updated, and marks it stored and unchanged.
		record.setInserted(false);
		return record;
	}

	public void bindElementTypeId(CommandRunner command, int themeElementTypeId) {
		command.addTypedParameter("@THEMEELEMENTTYPEID", ColumnType.Int, 9999, "ThemeElementTypeID", themeElementTypeId);
	}

	public void bindThemeId(CommandRunner command, long themeId) {
		command.addTypedParameter("@THEMEID", ColumnType.BigInt, 9999, "ThemeID", themeId);
		
	}

	@Override
	protected void bindRecord(CommandRunner command, DataRow dataRow, ChangeKind dmlType) {
		// Only ThemeRecord rows can be bound; any other DataRow fails the cast with
		// ClassCastException.
		ThemeRecord record = (ThemeRecord)dataRow;
		if (dmlType == ChangeKind.Insert || dmlType == ChangeKind.Update) {
			this.bindThemeId(command, record.getThemeId());
			// an update binds the id once more for its WHERE clause
			if (dmlType != ChangeKind.Insert) {
				this.bindThemeId(command, record.getThemeId());
			}
			// From here the order follows the insert column list.
			this.bindThemeTemplateId(command, record.getThemeTemplateId());
			this.bindElementTypeId(command, record.getThemeElementTypeId());
			this.bindName(command, record.getName());
			this.bindValue(command, record.getValue());
			this.bindIsDeleted(command, record.isDeleted());
			this.bindCreatedDate(command, record.getCreatedDate());
			this.bindLastUpdatedDate(command, record.getLastUpdatedDate());
		} else {
			// Any other change kind binds only @THEMEID.
			this.bindThemeId(command, record.getThemeId());
		}
	}

	public void bindName(CommandRunner command, String name) {
		// Size 255 here, wider than the 100 CountryDao passes for its Name.
		command.addTypedParameter("@NAME", ColumnType.NVarChar, 255, "Name", name);
		
	}

	public void bindCreatedDate(CommandRunner command, Date createdDate) {
		command.addTypedParameter("@CREATEDDATE", ColumnType.Date, 8, "CreatedDate", createdDate);
		
	}

	public void bindIsDeleted(CommandRunner command, boolean isDeleted) {
		command.addTypedParameter("@ISDELETED", ColumnType.Bit, 1, "IsDeleted", isDeleted);
		
	}

	public DelegatingList<Theme> find(CommandRunner commandRunner) throws Exception{
		DelegatingList<Theme> objectList = null;
		try {
			// The reader must be opened before readRecords reads from it.
			commandRunner.runReader();
			objectList = this.readRecords(commandRunner, false);
		} catch (Exception e) {
			throw new Exception("Error in find()", e);
		} finally {
			// Releases on every path, success or failure.
			commandRunner.release();
		}
		return objectList;
	}

	/**
	 * Returns records filtered by the arguments passed.
	 * @param where
	 * @return a collection of Theme objects
	 * @throws Exception
	 */
	public DelegatingList<Theme> findAllFiltered(String where) throws Exception {
		// Entity type is fixed at 0; use findAllObjects for another type.
		return this.findAllObjects(where, 0);
	}


	public void bindThemeTemplateId(CommandRunner command, long themeTemplateId) {
		command.addTypedParameter("@THEMETEMPLATEID", ColumnType.BigInt, 9999, "ThemeTemplateID", themeTemplateId);
		
	}

	public void bindValue(CommandRunner command, String value) {
		// The size follows the value itself: e.g. dark gives 4, and null gives 0, instead of a
		// fixed size like Name's 255.
		command.addTypedParameter("@VALUE", ColumnType.NText, value != null ? value.length() : 0, "Value", value);
		
	}

	public void bindLastUpdatedDate(CommandRunner command, Date lastUpdatedDate) {
		command.addTypedParameter("@LASTUPDATEDDATE", ColumnType.Date, 8, "LastUpdatedDate", lastUpdatedDate);
		
	}
}
