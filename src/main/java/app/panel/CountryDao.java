/*
 * Maps the Country table to CountryRecord objects and back, and supplies RecordSaver with insert
 * and update SQL plus a bindRecord that fills their parameters. Reads all end in find: findById
 * builds its own CommandRunner, while findAll and findAllFiltered funnel into findAllObjects,
 * which sets up the shared command's processor with selectQuery and a where clause. find runs the
 * reader, readRecords turns each row into a record through mapRecord, and the runner is released
 * afterwards. The @-named parameters in the SQL text and the names the bind methods register must
 * stay in step.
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

public class CountryDao extends RecordSaver<Country> implements CountryDataAccess {

	public CountryDao() {
		super();
		// Identity return is switched off; the insert supplies CountryID from the record itself
		// through @COUNTRYID.
		this.setReturnIdentity(false);
	}
	
	
	/**
	 * Reads records retrieved from the database.
	 * On a read failure the handler is released and the exception is passed on.
	 */
	private DelegatingList<Country> readRecords(CommandRunner dataHandler, boolean releaseCommand) throws DataException {
		DelegatingList<Country> records = new DelegatingList<Country>();
		// set once the failure path has released the handler itself
		boolean failed = false;
		try {
			while(dataHandler.getReader().read()) {
				records.add(mapRecord(dataHandler.getReader(), true));
				
			}
			Logger.getLogger(this).info("DataHandler collected " + records.size() + " record(s)");
			// The reader is closed only after the loop completes; an exception jumps straight to
			// the catch.
			dataHandler.getReader().close();
		} catch (Exception e) {
			Logger.getLogger(this).error("Error in DataObjectFactory building the array", e);
			failed = true;
			dataHandler.release();
			// Rethrown unwrapped; find then wraps it as the cause of its own exception.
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
		// Each placeholder must match a name a bind method registers, e.g. @CREDITRATE from
		// bindCreditRate.
		return"INSERT INTO $db{Framework}.Country (CountryID, Name, CountryCode, Std, Gmt, CreditRate, IsDeleted) VALUES (@COUNTRYID, @NAME, @COUNTRYCODE, @STD, @GMT, @CREDITRATE, @ISDELETED)";
	}

	@Override
	protected String getUpdateSql() {
		// SET writes CountryID from the same @COUNTRYID value the WHERE matches, so this update
		// cannot change a row's id.
		return"UPDATE $db{Framework}.Country SET CountryID = @COUNTRYID, Name = @NAME, CountryCode = @COUNTRYCODE, Std = @STD, Gmt = @GMT, CreditRate = @CREDITRATE, IsDeleted = @ISDELETED WHERE "+this.whereClause();
	}

	public DelegatingList<Country> findAll() throws Exception {
		// Passes an empty where string, which findAllFiltered turns into entity type 0.
		return this.findAllFiltered("");
	}

	protected String whereClause() {
		// Must name the parameter bindCountryId registers.
		return"CountryID = @COUNTRYID";
	}

	public String selectQuery() {
		// The column names here are the ones mapRecord reads, so a new column needs both changed.
		return"SELECT CountryID, Name, CountryCode, Std, Gmt, CreditRate, IsDeleted FROM $db{Framework}.Country";
	}

	public DelegatingList<Country> findById(int id) throws Exception {
		// A fresh runner rather than the shared command, so findAllObjects' command is untouched;
		// find releases this one.
		CommandRunner dataHandler = new CommandRunner();
		dataHandler.setSql(this.selectQuery() + " WHERE CountryID = @COUNTRYID");
		this.bindCountryId(dataHandler, id);
		// Yields an empty list when no row matches, never null on success.
		return this.find(dataHandler);
	}

	/**
	 * Returns the complete list of data, filtered and of specific entity type
	 */
	public DelegatingList<Country> findAllObjects(String where, int entityType) throws Exception{
		try {
			// The shared command is created lazily and set back to null in the finally, so each
			// call normally starts from a new one.
			if (this.getCommand() == null) {
				this.createCommand();
			}
			this.getCommand().getProcessor().setSelectClause(this.selectQuery());
			this.getCommand().getProcessor().setWhereClause(where);
			// findAllFiltered always passes 0 for the entity type.
			this.getCommand().addParameter(this.getCommand().getProcessor().createEntityTypeParameter(entityType));
			return this.find(this.getCommand());
		} catch (Exception e) {
			// A failure inside find reaches the caller as a chain: findAllObjects Failed, caused
			// by Error in find(), caused by the reader's exception.
			throw new Exception("findAllObjects Failed", e);
		} finally {
			// Runs on success too, after find has already released this same command.
			if (this.getCommand() != null) {
				this.getCommand().dispose();
				this.setCommand(null);
			}
		}
	}

	protected Country mapRecord(DataReader dataReader, boolean isSelect) {
		CountryRecord record = new CountryRecord();
		// Numeric, date and bit columns go through toString, so a null from readColumn throws
		// NullPointerException here instead of mapping to a default.
		record.setCountryId(Integer.parseInt(dataReader.readColumn("CountryID", ColumnType.Int).toString()));
		record.setName((String)dataReader.readColumn("Name", ColumnType.Text));
		record.setCountryCode((String)dataReader.readColumn("CountryCode", ColumnType.Text));
		record.setStd((String)dataReader.readColumn("Std", ColumnType.Text));
		record.setGmt(DateUtil.parseDate(dataReader.readColumn("Gmt", ColumnType.Date).toString()));
		record.setCreditRate(Float.parseFloat(dataReader.readColumn("CreditRate", ColumnType.Float).toString()));
		// Boolean.parseBoolean yields true only for the text true in any case; a bit read back as
		// 1 gives false.
		record.setDeleted(Boolean.parseBoolean(dataReader.readColumn("IsDeleted", ColumnType.Bit).toString()));
		// Called last, after each of the seven setters has already called setUpdated(true).
		record.setInserted(false);
		return record;
	}

	public void bindCreditRate(CommandRunner command, float creditRate) {
		command.addTypedParameter("@CREDITRATE", ColumnType.Float, 9999, "CreditRate", creditRate);
	}

	public void bindCountryId(CommandRunner command, int countryId) {
		command.addTypedParameter("@COUNTRYID", ColumnType.Int, 9999, "CountryID", countryId);
	}

	@Override
	protected void bindRecord(CommandRunner command, DataRow dataRow, ChangeKind dmlType) {
		// The cast means only CountryRecord rows can be bound; any other DataRow throws
		// ClassCastException.
		CountryRecord record = (CountryRecord)dataRow;
		if (dmlType == ChangeKind.Insert || dmlType == ChangeKind.Update) {
			// Binding order follows the column order of the insert SQL.
			this.bindCountryId(command, record.getCountryId());
			// an update binds the id once more for its WHERE clause
			if (dmlType != ChangeKind.Insert) {
				this.bindCountryId(command, record.getCountryId());
			}
			this.bindName(command, record.getName());
			this.bindCountryCode(command, record.getCountryCode());
			this.bindStd(command, record.getStd());
			this.bindGmt(command, record.getGmt());
			this.bindCreditRate(command, record.getCreditRate());
			this.bindIsDeleted(command, record.isDeleted());
		} else {
			// Any other change kind binds only @COUNTRYID.
			this.bindCountryId(command, record.getCountryId());
		}
	}

	public void bindCountryCode(CommandRunner command, String countryCode) {
		command.addTypedParameter("@COUNTRYCODE", ColumnType.NVarChar, 2, "CountryCode", countryCode);
		
	}

	public void bindGmt(CommandRunner command, Date gmt) {
		command.addTypedParameter("@GMT", ColumnType.Date, 8, "Gmt", gmt);
		
	}

	public void bindIsDeleted(CommandRunner command, boolean isDeleted) {
		command.addTypedParameter("@ISDELETED", ColumnType.Bit, 1, "IsDeleted", isDeleted);
		
	}

	public DelegatingList<Country> find(CommandRunner commandRunner) throws Exception{
		DelegatingList<Country> objectList = null;
		try {
			// runReader must run before readRecords reads from getReader.
			commandRunner.runReader();
			// false leaves the release to the finally below.
			objectList = this.readRecords(commandRunner, false);
		} catch (Exception e) {
			throw new Exception("Error in find()", e);
		} finally {
			// Runs on every path, so the runner is released even when reading fails.
			commandRunner.release();
		}
		return objectList;
	}

	/**
	 * Returns records filtered by the arguments passed.
	 * @param where
	 * @return a collection of Country objects
	 * @throws Exception
	 */
	public DelegatingList<Country> findAllFiltered(String where) throws Exception {
		// Entity type is fixed at 0; callers needing another type call findAllObjects directly.
		return this.findAllObjects(where, 0);
	}


	public void bindName(CommandRunner command, String name) {
		command.addTypedParameter("@NAME", ColumnType.NVarChar, 100, "Name", name);
		
	}

	public void bindStd(CommandRunner command, String std) {
		command.addTypedParameter("@STD", ColumnType.NVarChar, 10, "Std", std);
		
	}
}
