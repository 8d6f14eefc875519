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
 * Loads and saves GeofenceSurvey rows. Column names in the SQL text must match the parameter names
 * bound below and the names mapRecord reads.
 */
public class GeofenceSurveyDaoBase extends RecordSaver<GeofenceSurveyRecord> implements GeofenceSurveyDao {
	public GeofenceSurveyDaoBase() {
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
			bindGeofenceId(cmd, id);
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
	private DelegatingList<GeofenceSurveyRecord> readRecords(CommandRunner command, boolean releaseCommand) throws DataException {
		DelegatingList<GeofenceSurveyRecord> records = new DelegatingList<GeofenceSurveyRecord>();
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
		// GeofenceID is left out, so the database supplies it. The 16 columns and 16 parameters
		// are listed in the same order, so add or remove them in pairs.
		return "INSERT INTO $db{Framework}.GeofenceSurvey (SurveyName, SurveyID, SurveyReference, Address, AddressID, Latitude, "
                + "Longitude, GeoCode, CreatedDate, LastUpdatedDate, Range, Distance, IsEntered , IsEnter, IsExit, GeofenceTimeInterval) "
		        + "VALUES (@SURVEYNAME, @SURVEYID, @SURVEYREFERENCE, @ADDRESS, @ADDRESSID, @LATITUDE, @LONGITUDE, @GEOCODE, @CREATEDDATE, @LASTUPDATEDDATE, @RANGE, @DISTANCE, @ISENTERED, @ISENTER, @ISEXIT, @GEOFENCETIMEINTERVAL)";
	}


	/**
	 * @see app.db.RecordSaver#getUpdateSql()
	 */
	@Override
	protected String getUpdateSql() {
		// The SET list also writes GeofenceID from @GEOFENCEID, the same value the WHERE clause
		// matches, so the id stays unchanged.
		return "UPDATE $db{Framework}.GeofenceSurvey SET GeofenceID = @GEOFENCEID, SurveyName = @SURVEYNAME, SurveyID = @SURVEYID, "
                + "SurveyReference = @SURVEYREFERENCE, Address = @ADDRESS, AddressID = @ADDRESSID, Latitude = @LATITUDE, Longitude = @LONGITUDE, "
		        + "GeoCode = @GEOCODE, CreatedDate = @CREATEDDATE, LastUpdatedDate = @LASTUPDATEDDATE, Range = @RANGE, Distance = @DISTANCE, IsEntered = @ISENTERED , IsEnter = @ISENTER, IsExit = @ISEXIT, "
                + "GeofenceTimeInterval = @GEOFENCETIMEINTERVAL WHERE " + idClause();
	}


	/**
	 * Get all record records.
	 * 
	 * @return an array of records.
	 * @throws java.lang.Exception
	 */
	public DelegatingList<GeofenceSurveyRecord> findAll() throws Exception {
		// Passes an empty where clause and 0 as the processor parameter.
		return findByWhere("");
	}


	/**
	 * The clause to use for identifying the id field in the database.
	 * 
	 * @return the SQL column.
	 */
	protected String idClause() {
		// Shared by the update and delete statements, so both bind the id under @GEOFENCEID.
		return "GeofenceID = @GEOFENCEID";
	}


	/**
	 * Get the SQL text for deleting a record.
	 * 
	 * @return the SQL text.
	 */
	protected String deleteSql() {
		return "DELETE FROM $db{Framework}.GeofenceSurvey WHERE " + idClause();
	}
	
	
	public String selectSql() {
		// mapRecord reads these 17 columns by name, so renaming one here means renaming it there
		// too.
		return "SELECT GeofenceID, SurveyName, SurveyID, SurveyReference, Address, AddressID, Latitude, Longitude, GeoCode, CreatedDate, "
                + "LastUpdatedDate, Range, Distance, IsEntered , IsEnter, IsExit, GeofenceTimeInterval FROM $db{Framework}.GeofenceSurvey";
	}
	
	/**
	 * Get all record geofence records matched by address and survey id.
	 * 
	 * @param addressid
	 *            the id to use.
	 * @param surveyId
         *                 the id to use.
	 * @return the records returned from the query.
	 * @throws java.lang.Exception
	 */
        public DelegatingList<GeofenceSurveyRecord> findByAddressAndSurvey(int addressid, long surveyId) throws Exception {
            // Both conditions must hold. bindAddressAndSurvey supplies exactly @ADDRESSID and
            // @SURVEYID, so those names must match this text.
            String sql = selectSql() + " WHERE AddressID = @ADDRESSID and SurveyID = @SURVEYID";
            CommandRunner cmd = new CommandRunner();
            cmd.setSql(sql);
            bindAddressAndSurvey(cmd, addressid, surveyId);
            return this.findByStatement(cmd);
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
	public DelegatingList<GeofenceSurveyRecord> findAllByQuery(String whereClause, int rowCount) throws Exception {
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
	protected GeofenceSurveyRecord mapRecord(DataReader reader, boolean parseLob) {
		GeofenceSurvey record = new GeofenceSurvey();
		// Numeric and date columns go through toString and a parse. A null column value therefore
		// throws NullPointerException.
		record.setGeofenceId(Long.parseLong(reader.readColumn("GeofenceID", ColumnType.BigInt).toString()));
		record.setSurveyName((String) reader.readColumn("SurveyName", ColumnType.Text));
		record.setSurveyId(Long.parseLong(reader.readColumn("SurveyID", ColumnType.BigInt).toString()));
		record.setSurveyReference((String) reader.readColumn("SurveyReference", ColumnType.Text));
		record.setAddress((String) reader.readColumn("Address", ColumnType.Text));
		record.setAddressId(Integer.parseInt(reader.readColumn("AddressID", ColumnType.Int).toString()));
		record.setLatitude(Float.parseFloat(reader.readColumn("Latitude", ColumnType.Float).toString()));
		record.setLongitude(Float.parseFloat(reader.readColumn("Longitude", ColumnType.Float).toString()));
		record.setGeoCode((String) reader.readColumn("GeoCode", ColumnType.Text));
		record.setCreatedDate(DateUtil.parse(reader.readColumn("CreatedDate", ColumnType.Date).toString()));
		record.setLastUpdatedDate(DateUtil.parse(reader.readColumn("LastUpdatedDate", ColumnType.Date).toString()));
		record.setRange(Long.parseLong(reader.readColumn("Range", ColumnType.BigInt).toString()));
                record.setDistance(Long.parseLong(reader.readColumn("Distance", ColumnType.BigInt).toString()));
		// Bit columns are cast straight to Boolean here. A value of another type throws
		// ClassCastException, and null throws NullPointerException on unboxing.
		record.setEntered(((Boolean) reader.readColumn("IsEntered", ColumnType.Bit)).booleanValue());
                record.setEnter(((Boolean) reader.readColumn("IsEnter", ColumnType.Bit)).booleanValue());
		record.setExit(((Boolean) reader.readColumn("IsExit", ColumnType.Bit)).booleanValue());
		record.setGeofenceTimeInterval(Integer.parseInt(reader.readColumn("GeofenceTimeInterval", ColumnType.Int).toString()));
		// Cleared last because every setter above marks the row as changed. A freshly loaded row
		// must not look modified.
		record.setUpdated(false);
		return record;
	}
	
	
	/**
	 * Bind Latitude to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Latitude of the object
	 */
        
        public void bindLatitude(CommandRunner cmd, float param) {
            cmd.addTypedParameter("@LATITUDE", ColumnType.Float, 9999, "Latitude", param);
	}
        
  
        public void bindAddressId(CommandRunner cmd, int param) {
            cmd.addTypedParameter("@ADDRESSID", ColumnType.BigInt, 9999, "AddressID", param);
	}
        
        /**
         * Bind addressid AND surveyId to the SqlCommand and add the argument.
         * 
         * @param cmd
         *      the command to bind to.
         * @param addressid
         *      the id of the object
         * @param surveyId  
         *      the id of the object    
         */
        public void bindAddressAndSurvey(CommandRunner cmd, int addressid, long surveyId) {
                    // Binds the two parameters named in findByAddressAndSurvey's WHERE clause.
                    bindAddressId(cmd, addressid);
                    cmd.addTypedParameter("@SURVEYID", ColumnType.BigInt, 9999, "SurveyID", surveyId);
        }
        
        public void bindDistance(CommandRunner cmd, long param) {
            cmd.addTypedParameter("@DISTANCE", ColumnType.BigInt, 9999, "Distance", param);
	}
        
	
	/**
	 * Bind id to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the id of the object
	 */
	public void bindGeofenceId(CommandRunner cmd, long param) {
		cmd.addTypedParameter("@GEOFENCEID", ColumnType.BigInt, 9999, "GeofenceID", param);
	}
	
	@Override
	protected void bindRecord(CommandRunner cmd, DataRow data, ChangeKind state) {
            // The cast needs data to be a GeofenceSurvey; any other DataRow throws
            // ClassCastException.
            GeofenceSurvey record = (GeofenceSurvey) data;
            // Insert and update bind all 16 fields. Any other kind binds only the id, which is all
            // the delete statement names.
            if (state == ChangeKind.Insert || state == ChangeKind.Update) {
                bindGeofenceId(cmd, record.getGeofenceId());
                if (state != ChangeKind.Insert) {
                    bindGeofenceId(cmd, record.getGeofenceId());
                }
            bindSurveyName(cmd, record.getSurveyName());
            bindSurveyId(cmd, record.getSurveyId());
            bindSurveyReference(cmd, record.getSurveyReference());
            bindAddress(cmd, record.getAddress());
            bindAddressId(cmd, record.getAddressId());
            bindLatitude(cmd, record.getLatitude());
            bindLongitude(cmd, record.getLongitude());
            bindGeoCode(cmd, record.getGeoCode());
            bindCreatedDate(cmd, record.getCreatedDate());
            bindLastUpdatedDate(cmd, record.getLastUpdatedDate());
            bindRange(cmd, record.getRange());
            bindDistance(cmd, record.getDistance());
            bindEntered(cmd, record.isEntered());
            bindEnter(cmd, record.isEnter());
            bindExit(cmd, record.isExit());
            bindGeofenceTimeInterval(cmd, record.getGeofenceTimeInterval());
            } else {
                bindGeofenceId(cmd, record.getGeofenceId());
            }
	}

	
	/**
	 * Bind SurveyName to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the SurveyName of the object
	 */
	public void bindSurveyName(CommandRunner cmd, String param) {
		cmd.addTypedParameter("@SURVEYNAME", ColumnType.NVarChar, 9999, "SurveyName", param);
	}


	/**
	 * Bind SurveyId to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the SurveyId of the object
	 */
	public void bindSurveyId(CommandRunner cmd, long param) {
		cmd.addTypedParameter("@SURVEYID", ColumnType.BigInt, 9999, "SurveyID", param);
	}


	/**
	 * Bind SurveyReference to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the SurveyReference of the object
	 */
	public void bindSurveyReference(CommandRunner cmd, String param) {
            cmd.addTypedParameter("@SURVEYREFERENCE", ColumnType.NVarChar, 9999, "SurveyReference", param);
	}


	/**
	 * Bind Address to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Address of the object
	 */
	public void bindAddress(CommandRunner cmd, String param) {
                cmd.addTypedParameter("@ADDRESS", ColumnType.NVarChar, 9999, "Address", param);
	}


	/**
	 * Bind Longitude to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Longitude of the object
	 */
	public void bindLongitude(CommandRunner cmd, float param) {
		cmd.addTypedParameter("@LONGITUDE", ColumnType.Float, 9999, "Longitude", param);
	}


	/**
	 * Bind GeoCode to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the GeoCode of the object
	 */
	public void bindGeoCode(CommandRunner cmd, String param) {
		cmd.addTypedParameter("@GEOCODE", ColumnType.NVarChar, 9999, "GeoCode", param);
	}


	/**
	 * Bind CreatedDate to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the CreatedDate of the object
	 */
	public void bindCreatedDate(CommandRunner cmd, Date param) {
		cmd.addTypedParameter("@CREATEDDATE", ColumnType.Date, 8, "CreatedDate", param);
	}


	/**
	 * Bind LastUpdatedDate to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the LastUpdatedDate of the object
	 */
	public void bindLastUpdatedDate(CommandRunner cmd, Date param) {
		cmd.addTypedParameter("@LASTUPDATEDDATE", ColumnType.Date, 8, "LastUpdatedDate", param);
	}


	/**
	 * Bind Range to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Range of the object
	 */
	public void bindRange(CommandRunner cmd, long param) {
		cmd.addTypedParameter("@RANGE", ColumnType.BigInt, 9999, "Range", param);
	}


	/**
	 * Bind Enter to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Enter of the object
	 */
	public void bindEnter(CommandRunner cmd, boolean param) {
            cmd.addTypedParameter("@ISENTER", ColumnType.Bit, 9999, "IsEnter", param);
	}


	/**
	 * Bind Entered to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Entered of the object
	 */
	public void bindEntered(CommandRunner cmd, boolean param) {
		cmd.addTypedParameter("@ISENTERED", ColumnType.Bit, 9999, "IsEntered", param);
	}


	/**
	 * Bind Exit to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the Exit of the object
	 */
	public void bindExit(CommandRunner cmd, boolean param) {
		cmd.addTypedParameter("@ISEXIT", ColumnType.Bit, 9999, "IsExit", param);
	}


	/**
	 * Bind GeofenceTimeInterval to the SqlCommand and add the argument.
	 * 
	 * @param cmd
	 *            the command to bind to.
	 * @param param
	 *            the GeofenceTimeInterval of the object
	 */
	public void bindGeofenceTimeInterval(CommandRunner cmd, int param) {
		cmd.addTypedParameter("@GEOFENCETIMEINTERVAL", ColumnType.Int, 9999, "GeofenceTimeInterval", param);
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
	 * Find records based on a SELECT statement.
	 *
	 * @param command
	 *            command used to find records.
	 * @return an array of records.
	 * @throws java.lang.Exception
	 */
	public DelegatingList<GeofenceSurveyRecord> findByStatement(CommandRunner command) throws Exception {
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
	public DelegatingList<GeofenceSurveyRecord> findByWhere(String whereClause) throws Exception {
		// 0 is handed to the query processor as its run parameter.
		return findAllByQuery(whereClause, 0);
	}

	// rethrows the given throwable unchanged, checked or not
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave without being declared. The return
		// type exists only so callers can write "throw rethrow(e)".
		throw (T) thrown;
	}

}
