/*
 * Reads and writes the PanelPanellist table as PanelPanellist rows, returned as Timestamped lists.
 * findById builds a new command, binds the key and calls find. find runs the reader and hands it
 * to collectRecords, where mapRow turns each result row into a PanelPanellist. getInsertSql,
 * getUpdateSql and bindRecord serve RecordSaver for writes, and bindRecord fills the same named
 * parameters the SQL uses. Columns map to fields of the same name, and Included, the only nullable
 * one, is carried through the includedSet flag.
 */
package app.panel;

import app.db.ChangeKind;
import app.db.ColumnType;
import app.db.CommandRunner;
import app.db.DataException;
import app.db.DataReader;
import app.db.DataRow;
import app.db.RecordSaver;
import app.util.DateUtil;
import app.log.Logger;
import app.util.collect.DelegatingList;

public class PanelPanellistDao extends RecordSaver<Timestamped> implements Versioned {

    public PanelPanellistDao() {
        setReturnIdentity(false);
    }

    /**
     * Has the same contract as the read loop in PanelDao. An Exception is logged, the command is
     * released and the original is rethrown. On success it is released here only when
     * releaseCommand is true.
     */
    private DelegatingList<Timestamped> collectRecords(CommandRunner command, boolean releaseCommand) throws DataException  {
    	DelegatingList<Timestamped> data = new DelegatingList<Timestamped>();
    	Exception failure = null;

    	try{
    	    try{
                // Each row is mapped with checkOrdinal true. The reader is closed only after the
                // last row.
                while(command.getReader().read()){
                    data.add(mapRow(command.getReader(), true));
                }
                Logger.getLogger(this).info("DataHandler collected " + data.size() + " record(s)");
                command.getReader().close();
    	    }catch(Exception dataEx){
                Logger.getLogger(this).error("Error in DataObjectFactory building the array", dataEx);
                failure = dataEx;
    	    }
    	}catch(Throwable fatal){
            if(releaseCommand){
                command.release();
            }
            throw fatal;
    	}

        // A failed read always releases the command and passes the error on
        if(failure != null){
            command.release();
            // failure may be any Exception. rethrow passes it on unchanged, and the throw marks
            // the end of this path for the compiler.
            throw rethrow(failure);
        }
        if(releaseCommand){
            command.release();
        }
        return data;
    }

    @Override
    protected String getInsertSql() {
        return "INSERT INTO $db{Framework}.PanelPanellist (PanelPanellistID, PanelID, PanellistID, Included, CreatedDate, LastUpdatedDate, IsDeleted) VALUES (@PANELPANELLISTID, @PANELID, @PANELLISTID, @INCLUDED, @CREATEDDATE, @LASTUPDATEDDATE, @ISDELETED)";
    }

    @Override
    protected String getUpdateSql() {
    	// The single @PANELPANELLISTID parameter both sets the id column and selects the row, so
    	// the id keeps its value.
    	return "UPDATE $db{Framework}.PanelPanellist SET PanelPanellistID = @PANELPANELLISTID, PanelID = @PANELID, PanellistID = @PANELLISTID, Included = @INCLUDED, CreatedDate = @CREATEDDATE, LastUpdatedDate = @LASTUPDATEDDATE, IsDeleted = @ISDELETED WHERE " + whereKey();
    }

    protected String whereKey(){
        return "PanelPanellistID = @PANELPANELLISTID";
    }

    public String selectSql(){
        return "SELECT PanelPanellistID, PanelID, PanellistID, Included, CreatedDate, LastUpdatedDate, IsDeleted FROM $db{Framework}.PanelPanellist";
    }

    public DelegatingList<Timestamped> findById(long id) throws Exception {
        CommandRunner command = new CommandRunner();
        command.setSql(selectSql() + " WHERE PanelPanellistID = @PANELPANELLISTID");
        bindPanelPanellistId(command, id);
        return find(command);
    }

    @SuppressWarnings("boxing")
	protected Timestamped mapRow(DataReader rdr, boolean checkOrdinal) {
        PanelPanellist row = new PanelPanellist();
        // The three id columns must not be null, because a null one fails on toString with
        // NullPointerException.
        row.setPanelPanellistId(Long.parseLong(rdr.readColumn("PanelPanellistID", ColumnType.BigInt).toString()));
        row.setPanelId(Long.parseLong(rdr.readColumn("PanelID", ColumnType.BigInt).toString()));
        row.setPanellistId(Long.parseLong(rdr.readColumn("PanellistID", ColumnType.BigInt).toString()));
        // A null Included leaves includedSet false and included at false. A present one is parsed,
        // and setIncluded raises the flag again.
        row.setIncludedSet(rdr.readColumn("Included", ColumnType.Bit)!=null);
        if (row.isIncludedSet()){
            // Boolean.parseBoolean gives true only for "true" in any case, so "1" would give
            // false. The same holds for IsDeleted.
            row.setIncluded(Boolean.parseBoolean(rdr.readColumn("Included", ColumnType.Bit).toString()));
        }
        // A null date column throws NullPointerException at toString before DateUtil.parseDate is
        // reached.
        row.setCreatedDate(DateUtil.parseDate(rdr.readColumn("CreatedDate", ColumnType.Date).toString()));
        row.setLastUpdatedDate(DateUtil.parseDate(rdr.readColumn("LastUpdatedDate", ColumnType.Date).toString()));
        row.setIsDeleted(Boolean.parseBoolean(rdr.readColumn("IsDeleted", ColumnType.Bit).toString()));
        // Every setter above marked the row updated; this sets only the inserted flag to false.
        row.setInserted(false);
        return row;
    }


    public void bindPanelId(CommandRunner command, long value) {

        command.addTypedParameter("@PANELID", ColumnType.BigInt, 9999, "PanelID", value);
    }

    @Override
	protected void bindRecord(CommandRunner command, DataRow record, ChangeKind action) {
        // Throws ClassCastException when the record is not a PanelPanellist.
        PanelPanellistBase row = (PanelPanellist)record;
        if (action == ChangeKind.Insert || action == ChangeKind.Update) {
            bindPanelPanellistId(command, row.getPanelPanellistId());
        	if (action != ChangeKind.Insert) {
        		bindPanelPanellistId(command, row.getPanelPanellistId());
        	}
            bindPanelId(command, row.getPanelId());
            bindPanellistId(command, row.getPanellistId());
            // Mirrors mapRow: when includedSet is false, the parameter goes in with no value
            // rather than false.
            if (row.isIncludedSet()){
                bindIncluded(command, row.getIncluded());
            }else {
                bindNullIncluded(command);
            }
            bindCreatedDate(command, row.getCreatedDate());
            bindLastUpdatedDate(command, row.getLastUpdatedDate());
            bindIsDeleted(command, row.getIsDeleted());
        }else {
            // Other actions bind only the key that whereKey names.
            bindPanelPanellistId(command, row.getPanelPanellistId());        
        }
    }

    public void bindCreatedDate(CommandRunner command, java.util.Date value) {

        command.addTypedParameter("@CREATEDDATE", ColumnType.Date, 8, "CreatedDate", value);
    }

    public void bindIncluded(CommandRunner command, boolean value) {

        command.addTypedParameter("@INCLUDED", ColumnType.Bit, 1, "Included", value);
    }

    public void bindNullIncluded(CommandRunner command) {

        command.addInputParameter("@INCLUDED", ColumnType.Bit, 1, "Included");
    }

    public void bindPanelPanellistId(CommandRunner command, long value) {

        command.addTypedParameter("@PANELPANELLISTID", ColumnType.BigInt, 9999, "PanelPanellistID", value);
    }

    public void bindLastUpdatedDate(CommandRunner command, java.util.Date value) {

        command.addTypedParameter("@LASTUPDATEDDATE", ColumnType.Date, 8, "LastUpdatedDate", value);
    }

    public void bindIsDeleted(CommandRunner command, boolean value) {

        command.addTypedParameter("@ISDELETED", ColumnType.Bit, 1, "IsDeleted", value);
    }

    public DelegatingList<Timestamped>  find(CommandRunner command) throws Exception  {
        try {
        	command.runReader();
            // The release is left to the finally block here. Any Exception comes back wrapped as
            // "Error in find()" with the original as its cause.
            return collectRecords(command, false);
        }catch (Exception ex) {
            throw new Exception("Error in find()", ex);
        }finally {
            command.release();
        }
    }

    public void bindPanellistId(CommandRunner command, long value) {

        command.addTypedParameter("@PANELLISTID", ColumnType.BigInt, 9999, "PanellistID", value);
    }

    // Passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
