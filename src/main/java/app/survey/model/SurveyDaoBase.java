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

public class SurveyDaoBase 
extends RecordSaver<SurveyInfo> 
implements AppNotificationListener
{
/**
* initialize the base dao and set surveyid is not identity
* @throws none
*/
public SurveyDaoBase ()
{
super();
// Survey ids are supplied by the caller and bound on insert, not read back as a generated
// identity.
setReturnIdentity(false);
}

/**
* identifies the select data records
* @return list of surveys read
* @throws runtime error
*/
private DelegatingList<SurveyInfo> readAll (final CommandRunner command,
final boolean releaseCommand) throws DataException
{
final DelegatingList<SurveyInfo> surveys = new DelegatingList<SurveyInfo>();
boolean failed = false;
try
{
// Maps every remaining row. If any row fails to map, the whole read aborts and no list is
// returned.
while (command.getReader().read())
{
surveys.add(mapRecord(command.getReader(), true));
}
Logger.getLogger(this).info(
"DataHandler collected " + surveys.size() + " record(s)");
command.getReader().close();
}
catch (final Exception ex)
{
Logger.getLogger(this).error(
"Error in DataObjectFactory building the array", ex);
// on a failure the reader is closed whatever the caller asked for
failed = true;
command.closeReader();
// Rethrows the original exception unchanged, checked or not, without a throws clause.
throw sneakyThrow(ex);
}
finally
{
// With releaseCommand false the reader is left to the caller. executeQuery passes false and
// closes it in its own finally.
if (releaseCommand && !failed)
{
command.closeReader();
}
}
return surveys;
}

/**
* Get the insert sql string.
* @return insert sql string
* @throws none
*/
@Override protected String getInsertSql ()
{
// Keep the column list and the placeholder list in the same order. Each placeholder is bound by
// name in bindRecord.
return "INSERT INTO $db{Framework}.Survey (SurveyID, IsGeofencing, UserID, "
+ "Name, Description,Status, Type, MediaID, ScriptID, IsDeleted, "
+ "IsOffline, IsCapi, CreatedDate, LastUpdatedDate, EstimatedTime, "
+ "Occurences, DeadLine, SearchTags, SurveyReference) VALUES (@SURVEYID, @ISGEOFENCING, @USERID,"
+ " @NAME, @DESCRIPTION, @STATUS, @TYPE, @MEDIAID, @SCRIPTID, @ISDELETED, @ISOFFLINE,"
+ " @ISCAPI, @CREATEDDATE, @LASTUPDATEDDATE, @ESTIMATEDTIME, @OCCURENCES, @DEADLINE, @SEARCHTAGS, @SURVEYREFERENCE)";
}

/**
* Get the update sql string.
* @return update sql string
* @throws none
*/
@Override protected String getUpdateSql ()
{
// SurveyID is set from the same @SURVEYID used in the WHERE clause, so an update never changes the
// key. The id on the record picks which row is written.
return "UPDATE $db{Framework}.Survey SET SurveyID = @SURVEYID, "
+ "IsGeofencing = @ISGEOFENCING, UserID = @USERID, Name = @NAME, Description"
+ " = @DESCRIPTION, Status = @STATUS, Type = @TYPE, MediaID = @MEDIAID, ScriptID"
+ " = @SCRIPTID, IsDeleted = @ISDELETED, IsOffline = @ISOFFLINE, IsCapi = @ISCAPI,"
+ " CreatedDate = @CREATEDDATE, LastUpdatedDate = @LASTUPDATEDDATE, "
+ "EstimatedTime = @ESTIMATEDTIME, Occurences = @OCCURENCES, "
+ "DeadLine = @DEADLINE, SearchTags = @SEARCHTAGS ,SurveyReference = @SURVEYREFERENCE WHERE "
+ getKeyCondition();
}

/**
* method to return the condition to be used in updates and delets
* @return the primary key condition
* @throws none
*/
protected String getKeyCondition ()
{
// On delete only @SURVEYID is bound (see bindRecord), so this condition must use no other
// parameter.
return "SurveyID = @SURVEYID";
}

/**
* get all the existing surveys
* @return list of existing surveys
*/
public DelegatingList<SurveyInfo> findAll ()
{
return findWhere("");
}

/**
* Get the select sql string.
* @return select sql string
* @throws none
*/
public String getSelectQuery ()
{
return "SELECT SurveyID, IsGeofencing, UserID, Name, Description, Status, Type, "
+ "MediaID, ScriptID, IsDeleted, IsOffline, IsCapi, CreatedDate, LastUpdatedDate, "
+ "EstimatedTime, Occurences, DeadLine, SearchTags,SurveyReference FROM $db{Framework}.Survey";
}

/**
* get the list of surveys given with the specified surveyid
* @return the list of available surveys
*/
public DelegatingList<SurveyInfo> findById (final long surveyId)
{
final CommandRunner command = new CommandRunner();
// The id goes in as a parameter, not into the SQL text. If no row matches, the list is empty.
command.setSql(getSelectQuery() + " WHERE SurveyID = @SURVEYID");
bindSurveyId(command, surveyId);
try
{
return this.executeQuery(command);
}
finally
{
command.dispose();
}
}

/**
* get the surveys stored for the given user
* @return the list of that user's surveys
*/
public DelegatingList<SurveyInfo> findByUserId (final long userId)
{
// The filter names @USERID; the id is bound on the command that findWithFilter then runs.
bindUserId(createCommand(), userId);
return findWhere("UserID = @USERID");
}

/**
* Get all objects which meet the criteria specified in filter.
* @param filter The SQL statement used to filter and sort the objects.
* @param rowCount The row count passed to the query.
* @return A container which holds the returned objects.
*/
public DelegatingList<SurveyInfo> findWithFilter (final String filter,
final int rowCount)
{
try
{
try
{
// The DAO holds this command between calls. It is created here when missing and is disposed and
// cleared in finally, so each call starts with a new one.
if (this.getCommand() == null)
{
this.createCommand();
}
this.getCommand().getProcessor().setSql(getSelectQuery());
this.getCommand().getProcessor().setFilter(filter);
this.getCommand().setReader(
this.getCommand().getProcessor().query(rowCount));
return executeQuery(this.getCommand());
}
catch (final Exception ex)
{
// Any failure is wrapped with the cause and rethrown unchecked.
throw sneakyThrow(new Exception("findAllObjects Failed", ex));
}
}
finally
{
// Runs on success and on failure. Clearing the command makes the next call create a new one.
if (this.getCommand() != null)
{
this.getCommand().dispose();
this.setCommand(null);
}
}
}

/**
* builds a survey from the current row of the reader
* @return survey holding the values of the row
*/
protected SurveyInfo mapRecord (final DataReader reader,
final boolean closeReader)
{
// Builds a GeofenceSurveyAlt, the type bindRecord requires. A column read through toString() must
// not be null, or mapping fails with NullPointerException.
final GeofenceSurveyAlt result = new GeofenceSurveyAlt();
result.setSurveyId(Long.parseLong(reader.readColumn("SurveyID",
ColumnType.BigInt).toString()));
result.setIsGeofencing(Boolean.parseBoolean(reader.readColumn("IsGeofencing",
ColumnType.Bit).toString()));
result.setUserId(Long.parseLong(reader.readColumn("UserID",
ColumnType.BigInt).toString()));
result.setName((String)reader.readColumn("Name", ColumnType.Text));
result.setDescription((String)reader.readColumn("Description",
ColumnType.Text));
result.setSurveyReference((String)reader.readColumn("SurveyReference",
ColumnType.Text));
result.setStatus((String)reader.readColumn("Status", ColumnType.Text));
result.setType(Short.parseShort(reader.readColumn("Type", ColumnType.Int).toString()));
// MediaID and ScriptID are nullable. Each flag is set from the null check first, and the id is
// parsed only when the column holds a value.
final Object mediaId = reader.readColumn("MediaID", ColumnType.BigInt);
final boolean hasMediaId = mediaId != null;
result.setHasMediaId(hasMediaId);
if (result.hasMediaId())
{
result.setMediaId(Long.parseLong(reader.readColumn("MediaID",
ColumnType.BigInt).toString()));
}
result.setHasScriptId(reader.readColumn("ScriptID",
ColumnType.BigInt) != null);
if (result.hasScriptId())
{
result.setScriptId(Long.parseLong(reader.readColumn("ScriptID",
ColumnType.BigInt).toString()));
}
result.setIsDeleted(Boolean.parseBoolean(reader.readColumn("IsDeleted",
ColumnType.Bit).toString()));
result.setIsOffline(Boolean.parseBoolean(reader.readColumn("IsOffline",
ColumnType.Bit).toString()));
result.setIsCapi(Boolean.parseBoolean(reader.readColumn("IsCapi",
ColumnType.Bit).toString()));
result.setCreatedDate(DateUtil.parseDate(reader.readColumn("CreatedDate",
ColumnType.Date).toString()));
result.setLastUpdatedDate(DateUtil.parseDate(reader.readColumn(
"LastUpdatedDate", ColumnType.Date).toString()));
result.setEstimatedTime(Long.parseLong(reader.readColumn("EstimatedTime",
ColumnType.BigInt).toString()));
result.setOccurences(Long.parseLong(reader.readColumn("Occurences",
ColumnType.BigInt).toString()));
result.setDeadLine(DateUtil.parseDate(reader.readColumn("DeadLine",
ColumnType.Date).toString()));
// SearchTags stays null when the column is null, unlike the numeric, flag and date columns.
result.setSearchTags((String)reader.readColumn("SearchTags", ColumnType.Text));
// Every setter above called setUpdated(true). This call marks the mapped record stored and
// unchanged.
result.setInserted(false);
return result;
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param estimatedTime The value that should be passed in a parameter.
*/
public void bindEstimatedTime (final CommandRunner command,
final long estimatedTime)
{
command.addTypedParameter("@ESTIMATEDTIME", ColumnType.BigInt, 9999,
"EstimatedTime", estimatedTime);
}

/**
* Binds the values of the record that the given change needs.
* @param command The command that receives the parameters.
* @param record The survey to bind.
* @param action The kind of change.
*/
@Override protected void bindRecord (final CommandRunner command,
final DataRow record, final ChangeKind action)
{
// The record must be a GeofenceSurveyAlt. Any other DataRow fails here with ClassCastException.
final SurveyRecord survey = (GeofenceSurveyAlt)record;
// Insert and Update bind every parameter the SQL names. Any other action binds only the key used
// by getKeyCondition.
if (action == ChangeKind.Insert || action == ChangeKind.Update)
{
this.bindSurveyId(command, survey.getSurveyId());
if (!action.equals(ChangeKind.Insert))
{
this.bindSurveyId(command, survey.getSurveyId());
}
// Several values come through renamed SurveyInfo getters: isActive gives IsGeofencing,
// getReference SurveyReference, getDuration ScriptID, getEndDate LastUpdatedDate, getCount
// EstimatedTime and getStartDate DeadLine.
this.bindIsGeofencing(command, survey.isActive());
this.bindUserId(command, survey.getUserId());
this.bindName(command, survey.getName());
this.bindDescription(command, survey.getDescription());
this.bindSurveyReference(command, survey.getReference());
this.bindStatus(command, survey.getStatus());
this.bindType(command, survey.getType());
// When the has-flag is off, the column is bound as null rather than as the long field's value.
if (survey.hasMediaId())
{
this.bindMediaId(command, survey.getMediaId());
}
else
{
this.bindNullMediaId(command);
}
if (survey.hasScriptId())
{
this.bindScriptId(command, survey.getDuration());
}
else
{
this.bindNullScriptId(command);
}
this.bindIsDeleted(command, survey.isDeleted());
this.bindIsOffline(command, survey.isOffline());
this.bindIsCapi(command, survey.isCapi());
this.bindCreatedDate(command, survey.getCreatedDate());
this.bindLastUpdatedDate(command, survey.getEndDate());
this.bindEstimatedTime(command, survey.getCount());
this.bindOccurences(command, survey.getOccurences());
this.bindDeadLine(command, survey.getStartDate());
this.bindSearchTags(command, survey.getSearchTags());
}
else
{
// Only the key is bound, matching the WHERE clause from getKeyCondition.
this.bindSurveyId(command, survey.getSurveyId());
}
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param description The value that should be passed in a parameter.
*/
public void bindDescription (final CommandRunner command,
final String description)
{
command.addTypedParameter("@DESCRIPTION", ColumnType.NVarChar, 4000,
"Description", description);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param creationDate The value that should be passed in a parameter.
*/
public void bindCreatedDate (final CommandRunner command,
final Date creationDate)
{
command.addTypedParameter("@CREATEDDATE", ColumnType.Date, 8,
"CreatedDate", creationDate);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param type The value that should be passed in a parameter.
*/
public void bindType (final CommandRunner command, final short type)
{
command.addTypedParameter("@TYPE", ColumnType.SmallInt, 8, "Type", type);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param isCapi The value that should be passed in a parameter.
*/
public void bindIsCapi (final CommandRunner command, final boolean isCapi)
{
command.addTypedParameter("@ISCAPI", ColumnType.Bit, 1, "IsCapi", isCapi);
}

/**
* Get all surveys which meet the criteria specified in filter.
* @param filter param used in finding and sorting
* @return DelegatingList
*/
public DelegatingList<SurveyInfo> findWhere (final String filter)
{
// findAll and findWhere both go through findWithFilter, so they share its command creation and
// disposal.
return this.findWithFilter(filter, 0);
}

/**
* Set the parameter of the command to null.
* @param command The command that should receive that null value
* as a parameter.
*/
public void bindNullMediaId (final CommandRunner command)
{
// Adds @MEDIAID with no value, which per its doc sets the column to null. The parameter must still
// be bound, because the insert and update SQL always reference it.
command.addInputParameter("@MEDIAID", ColumnType.BigInt, 9999, "MediaID");
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param mediaId The value that should be passed in a parameter.
*/
public void bindMediaId (final CommandRunner command, final long mediaId)
{
command.addTypedParameter("@MEDIAID", ColumnType.BigInt, 9999, "MediaID",
mediaId);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param name The value that should be passed in a parameter.
*/
public void bindName (final CommandRunner command, final String name)
{
command.addTypedParameter("@NAME", ColumnType.NVarChar, 1024, "Name", name);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param deadline The value that should be passed in a parameter.
*/
public void bindDeadLine (final CommandRunner command, final Date deadline)
{
command.addTypedParameter("@DEADLINE", ColumnType.Date, 8, "DeadLine",
deadline);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param isDeleted The value that should be passed in a parameter.
*/
public void bindIsDeleted (final CommandRunner command,
final boolean isDeleted)
{
command.addTypedParameter("@ISDELETED", ColumnType.Bit, 1, "IsDeleted",
isDeleted);
}

/**
* Set the parameter of the command to null.
* @param command The command that should receive that null value
* as a parameter.
*/
public void bindNullScriptId (final CommandRunner command)
{
// Like bindNullMediaId: @SCRIPTID must be bound even when empty, since both SQL strings name it.
command.addInputParameter("@SCRIPTID", ColumnType.BigInt, 9999, "ScriptID");
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param occurrences The value that should be passed in a parameter.
*/
public void bindOccurences (final CommandRunner command,
final long occurrences)
{
command.addTypedParameter("@OCCURENCES", ColumnType.BigInt, 9999,
"Occurences", occurrences);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param searchTags The value that should be passed in a parameter.
*/
public void bindSearchTags (final CommandRunner command,
final String searchTags)
{
if (searchTags == null)
{
command.addTypedParameter("@SEARCHTAGS", ColumnType.NVarChar, 4000,
"SearchTags", null);
}
else
{
command.addTypedParameter("@SEARCHTAGS", ColumnType.NVarChar, 4000,
"SearchTags", searchTags);
}
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param lastUpdatedDate The value that should be passed in a parameter.
*/
public void bindLastUpdatedDate (final CommandRunner command,
final Date lastUpdatedDate)
{
command.addTypedParameter("@LASTUPDATEDDATE", ColumnType.Date, 8,
"LastUpdatedDate", lastUpdatedDate);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param isGeofencing The value that should be passed in a parameter.
*/
public void bindIsGeofencing (final CommandRunner command,
final boolean isGeofencing)
{
command.addTypedParameter("@ISGEOFENCING", ColumnType.Bit, 1,
"IsGeofencing", isGeofencing);
}

/**
* runs the query of the command and reads its results
* @return list of surveys read
*/
public DelegatingList<SurveyInfo> executeQuery (final CommandRunner command)
{
try
{
// readAll is told to leave the reader open; the finally below closes it on every path.
command.runReader();
return readAll(command, false);
}
catch (final Exception ex)
{
// Failures are wrapped as "Error in find()" and rethrown unchecked. No partial list is returned.
throw sneakyThrow(new Exception("Error in find()", ex));
}
finally
{
// Runs on every path, including after readAll has already closed the reader on failure.
command.closeReader();
}
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param scriptId The value that should be passed in a parameter.
*/
public void bindScriptId (final CommandRunner command, final long scriptId)
{
command.addTypedParameter("@SCRIPTID", ColumnType.BigInt, 9999, "ScriptID",
scriptId);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param status The value that should be passed in a parameter.
*/
public void bindStatus (final CommandRunner command, final String status)
{
command.addTypedParameter("@STATUS", ColumnType.NVarChar, 4000, "Status",
status);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param isOffline The value that should be passed in a parameter.
*/
public void bindIsOffline (final CommandRunner command,
final boolean isOffline)
{
command.addTypedParameter("@ISOFFLINE", ColumnType.Bit, 1, "IsOffline",
isOffline);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param surveyId The value that should be passed in a parameter.
*/
public void bindSurveyId (final CommandRunner command, final long surveyId)
{
command.addTypedParameter("@SURVEYID", ColumnType.BigInt, 9999,
"SurveyID", surveyId);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param surveyRef The value that should be passed in a parameter.
*/
public void bindSurveyReference (final CommandRunner command,
final String surveyRef)
{
command.addTypedParameter("@SURVEYREFERENCE", ColumnType.NVarChar, 4000,
"SurveyReference", surveyRef);
}

/**
* Map the value out of the object into the parameter of the command.
* @param command The command that should receive that value as a
* parameter.
* @param userId The value that should be passed in a parameter.
*/
public void bindUserId (final CommandRunner command, final long userId)
{
command.addTypedParameter("@USERID", ColumnType.BigInt, 9999, "UserID",
userId);
}

/**
* Throws the given throwable without declaring it.
*/
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow (final Throwable thrown) throws T
{
// T is inferred as RuntimeException at each call site, so checked exceptions pass without a throws
// clause. The return type is never produced; it lets callers write throw sneakyThrow(...) so the
// compiler sees the path end.
throw (T) thrown;
}

}
