/*
 * Reads and writes SurveyPanel table rows as SurveyPanelRecord objects. Finders build a
 * CommandRunner from getSelectQuery plus a WHERE clause, bind the one named parameter, and pass it
 * to executeQuery, which runs the reader and lets readAll map each row through mapRecord. The
 * overridden getInsertSql, getUpdateSql and bindRecord give the RecordSaver base the write
 * statements and their values, so every @NAME in that SQL needs a matching bind call. The bind
 * methods only add parameters to the command they are given, so each statement needs its own set
 * bound before it runs.
 */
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

public class SurveyPanelDaoBase 
extends RecordSaver<Identifiable> 
implements SurveyListener
{
public SurveyPanelDaoBase ()
{
super();
// Identity return is switched off; the insert lists SurveyPanelID and binds it from the record.
setReturnIdentity(false);
}

/**
 * Maps every remaining reader row into a list; with releaseCommand false the caller must close the
 * reader, as executeQuery does in its finally.
 */
private DelegatingList<Identifiable> readAll (
final CommandRunner command,
final boolean releaseCommand)
throws DataException
{
final DelegatingList<Identifiable> data = new DelegatingList<Identifiable>();
boolean failed = false;
try
{
while (command.getReader().read())
{
data.add(mapRecord(command.getReader(), true));
}
Logger.getLogger(this).info("DataHandler collected " + data.size() + " record(s)");
command.getReader().close();
}
catch (final Exception ex)
{
Logger.getLogger(this).error("Error in DataObjectFactory building the array", ex);
// on a failure the reader is closed whatever the caller asked for
failed = true;
command.closeReader();
// After logging, the original exception is rethrown unchanged and unchecked, and the rows mapped
// so far are dropped.
throw sneakyThrow(ex);
}
finally
{
// This runs after the explicit close in the try, so on success with releaseCommand true the reader
// is closed a second time.
if (releaseCommand && !failed)
{
command.closeReader();
}
}
return data;
}

@Override protected String getInsertSql ()
{
return "INSERT INTO $db{Framework}.SurveyPanel (" 
+ "SurveyPanelID, "
+ "SurveyID, " 
+ "PanelID, " 
+ "Excluded, " 
+ "IsDeleted, "
+ "CreatedDate, "
+ "LastUpdatedDate) VALUES (" 
+ "@SURVEYPANELID, " 
+ "@SURVEYID, " 
+ "@PANELID, "
+ "@EXCLUDED, " 
+ "@ISDELETED, "
+ "@CREATEDDATE, " 
+ "@LASTUPDATEDDATE)";
}

@Override protected String getUpdateSql ()
{
// The update sets SurveyPanelID to the same @SURVEYPANELID that the WHERE matches, so an update
// never moves a row to another key.
return "UPDATE $db{Framework}.SurveyPanel SET " 
+ "SurveyPanelID = @SURVEYPANELID, "
+ "SurveyID = @SURVEYID, "
+ "PanelID = @PANELID, "
+ "Excluded = @EXCLUDED, "
+ "IsDeleted = @ISDELETED, "
+ "CreatedDate = @CREATEDDATE, "
+ "LastUpdatedDate = @LASTUPDATEDDATE" +
" WHERE "
+ getKeyCondition();
}

protected String getKeyCondition ()
{
return "SurveyPanelID = @SURVEYPANELID";
}

public String getSelectQuery ()
{
return "SELECT " 
+ "SurveyPanelID, "
+ "SurveyID, "
+ "PanelID, "
+ "Excluded, "
+ "IsDeleted, "
+ "CreatedDate, "
+ "LastUpdatedDate FROM $db{Framework}.SurveyPanel";
}

public DelegatingList<Identifiable> findByPanelId (final long panelId)
{
final CommandRunner command = new CommandRunner();
command.setSql(getSelectQuery() +
" WHERE PanelID = @PANELID");
// Only @PANELID is bound, since the select names no other parameter.
bindPanelId(command, panelId);

return executeQuery(command);
}

/**
 * Each non-nullable column is read through toString, so a NULL in SurveyPanelID, SurveyID,
 * PanelID, IsDeleted or either date throws NullPointerException; Excluded alone is null-checked
 * first.
 */
protected Identifiable mapRecord (final DataReader reader,final boolean closeReader)
{
final SurveyPanelRecord result = new SurveyPanelRecord();
result.setSurveyPanelId(Long.parseLong(reader.readColumn("SurveyPanelID", ColumnType.BigInt).toString()));
result.setSurveyId(Long.parseLong(reader.readColumn("SurveyID", ColumnType.BigInt).toString()));
result.setPanelId(Long.parseLong(reader.readColumn("PanelID", ColumnType.BigInt).toString()));
// A NULL Excluded gives hasExcluded false and excluded stays false; a non-null value gives
// hasExcluded true, and setExcluded then stores the parsed flag.
result.setHasExcluded(reader.readColumn("Excluded", ColumnType.Bit) != null);
if (result.hasExcluded())
{
result.setExcluded(Boolean.parseBoolean(reader.readColumn("Excluded", ColumnType.Bit).toString()));
}
result.setIsDeleted(Boolean.parseBoolean(reader.readColumn("IsDeleted", ColumnType.Bit).toString()));
result.setCreatedDate(DateUtil.parseDate(reader.readColumn("CreatedDate", ColumnType.Date).toString()));
result.setLastUpdatedDate(DateUtil.parseDate(reader.readColumn("LastUpdatedDate", ColumnType.Date).toString()));
// The setters above all called setUpdated(true); this marks the mapped record stored and unchanged.
result.setInserted(false);
return result;
}

public void bindPanelId (final CommandRunner command, final long panelId)
{
command.addTypedParameter("@PANELID", ColumnType.BigInt, 9999, "PanelID", panelId);
}

@Override protected void bindRecord (final CommandRunner command,final DataRow record, final ChangeKind action)
{
SurveyPanelBase surveyPanel = (SurveyPanelRecord) record;
// Insert and update bind all seven parameters; any other kind binds only @SURVEYPANELID for the
// key condition.
if (action == ChangeKind.Insert|| action == ChangeKind.Update)
{
bindSurveyPanelId(command, surveyPanel.getSurveyPanelId());
// getId on SurveyPanelBase yields the survey id, so this fills @SURVEYID.
bindSurveyId(command, surveyPanel.getId());
bindPanelId(command, surveyPanel.getPanelId());
if (surveyPanel.hasExcluded())
{
bindExcluded(command, surveyPanel.isExcluded());
}
else
{
// A row whose excluded flag was never set writes NULL, so a NULL read by mapRecord is written back
// unchanged.
bindNullExcluded(command);
}
bindIsDeleted(command, surveyPanel.isDeleted());
bindCreatedDate(command, surveyPanel.getCreatedDate());
bindLastUpdatedDate(command, surveyPanel.getLastUpdatedDate());
}
else
{
bindSurveyPanelId(command, surveyPanel.getSurveyPanelId());
}
}

public void bindCreatedDate (final CommandRunner command, final Date creationDate)
{
command.addTypedParameter("@CREATEDDATE", ColumnType.Date, 8, "CreatedDate", creationDate);
}

public void bindExcluded (final CommandRunner command, final boolean isExcluded)
{
command.addTypedParameter("@EXCLUDED", ColumnType.Bit, 1, "Excluded", isExcluded);
}

public DelegatingList<Identifiable> findById (final long surveyPanelId)
{
final CommandRunner command = new CommandRunner();
command.setSql(getSelectQuery() +  " WHERE SurveyPanelID = @SURVEYPANELID");
bindSurveyPanelId(command, surveyPanelId);
return executeQuery(command);
}

public void bindNullExcluded (final CommandRunner command)
{
// Adds the parameter with no value, which is how a null Excluded is sent.
command.addInputParameter("@EXCLUDED", ColumnType.Bit, 1, "Excluded");
}

public void bindLastUpdatedDate (final CommandRunner command, final Date lastUpdatedDate)
{
command.addTypedParameter("@LASTUPDATEDDATE", ColumnType.Date, 8, "LastUpdatedDate", lastUpdatedDate);
}

public void bindIsDeleted (final CommandRunner command, final boolean isDeleted)
{
command.addTypedParameter("@ISDELETED", ColumnType.Bit, 1, "IsDeleted", isDeleted);
}

public void bindSurveyId (final CommandRunner command, final long surveyId)
{
command.addTypedParameter("@SURVEYID", ColumnType.BigInt, 9999, "SurveyID", surveyId);
}

public DelegatingList<Identifiable> executeQuery (final CommandRunner command)
{

try
{
// readAll is told not to close the reader because the finally below does so on success and on
// failure.
command.runReader();
return readAll(command, false);
}
catch (final Exception ex)
{
// Any failure, including the one readAll rethrows, reaches the caller unchecked and wrapped with
// the message Error in find().
throw sneakyThrow(new Exception("Error in find()", ex));
}
finally
{
command.closeReader();
}
}

public void bindSurveyPanelId (final CommandRunner command, final long surveyPanelId)
{
command.addTypedParameter("@SURVEYPANELID", ColumnType.BigInt, 9999, "SurveyPanelID", surveyPanelId);
}

/**
* Throws the given throwable without declaring it.
*/
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow (final Throwable thrown) throws T
{
// The unchecked cast lets a checked exception escape without a throws clause; the method never
// returns, and its return type only lets callers write throw.
throw (T) thrown;
}

}
