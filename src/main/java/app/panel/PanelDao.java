/*
 * Reads and writes the Panel table as ReportRecord rows, returned as ReportItem lists. Reads run
 * findAll to findWhere to findByQuery, or go straight through findById, and each ends in find.
 * find runs the reader and hands it to collectRecords, where mapRow turns each result row into a
 * record. getInsertSql, getUpdateSql and bindRecord override RecordSaver hooks for writes, and
 * bindRecord fills the named parameters from a record. mapRow and bindRecord use one column
 * mapping in opposite directions, so a change to one needs the same change in the other.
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

public class PanelDao extends RecordSaver<ReportItem> implements Identifiable {

    public PanelDao() {
        setReturnIdentity(false);
    }

    /**
     * Reads every remaining row into a list. An Exception is logged, the command is released and
     * the original is thrown unchanged. On success the command is released here only when
     * releaseCommand is true, and the caller owns the release otherwise.
     */
    private DelegatingList<ReportItem> collectRecords(CommandRunner command, boolean releaseCommand) throws DataException  {
    	DelegatingList<ReportItem> data = new DelegatingList<ReportItem>();
    	Exception failure = null;

    	try{
    	    try{
                // Each row is mapped with checkOrdinal true. The reader is closed only after the
                // last row has been read.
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
            // Rethrowing the Throwable compiles without declaring it, because no checked exception
            // can get past the inner catch.
            throw fatal;
    	}

        // A failed read always releases the command and passes the error on
        if(failure != null){
            command.release();
            // failure may be any Exception, not only a DataException. rethrow lets it leave
            // unchanged, and the throw keyword tells the compiler that this path ends.
            throw rethrow(failure);
        }
        if(releaseCommand){
            command.release();
        }
        return data;
    }

    @Override
    protected String getInsertSql() {
        return "INSERT INTO $db{Framework}.Panel (PanelID, ThemeTemplateID, Name, Description, PanelType, SearchTag, Remark, IsDeleted, CreatedDate, LastUpdatedDate, UserID) VALUES (@PANELID, @THEMETEMPLATEID, @NAME, @DESCRIPTION, @PANELTYPE, @SEARCHTAG, @REMARK, @ISDELETED, @CREATEDDATE, @LASTUPDATEDDATE, @USERID)";
    }

    @Override
    protected String getUpdateSql() {
        // PanelID is both set and used as the key through the one @PANELID parameter, so an update
        // leaves the id column at its own value.
        return "UPDATE $db{Framework}.Panel SET PanelID = @PANELID, ThemeTemplateID = @THEMETEMPLATEID, Name = @NAME, Description = @DESCRIPTION, PanelType = @PANELTYPE, SearchTag = @SEARCHTAG, Remark = @REMARK, IsDeleted = @ISDELETED, CreatedDate = @CREATEDDATE, LastUpdatedDate = @LASTUPDATEDDATE, UserID = @USERID WHERE " + whereKey();
    }

    public DelegatingList<ReportItem> findAll() throws Exception {
        return findWhere("");
    }

    protected String whereKey(){
        return "PanelID = @PANELID";
    }

    public String selectSql(){
        return "SELECT PanelID, ThemeTemplateID, Name, Description, PanelType, SearchTag, Remark, IsDeleted, CreatedDate, LastUpdatedDate, UserID FROM $db{Framework}.Panel";
    }

    /**
     * Uses its own new CommandRunner, not the instance command that findByQuery shares.
     */
    public DelegatingList<ReportItem> findById(long id) throws Exception {
        CommandRunner command = new CommandRunner();
        command.setSql(selectSql() + " WHERE PanelID = @PANELID");
        bindPanelId(command, id);
        return find(command);
    }

    public DelegatingList<ReportItem> findByQuery(String query, int takeRows) throws Exception  {
        // Any failure below arrives wrapped twice: the original cause sits inside find's "Error in
        // find()" Exception, which sits inside the "findAllObjects Failed" one thrown here.
        try {
            // The command is instance state. It is created on demand, and the finally block
            // disposes of it and sets it back to null, so each call builds its SQL on a new
            // command.
            if (getCommand() == null) {
                createCommand();
            }
            this.getCommand().getProcessor().appendSql(selectSql());
            this.getCommand().getProcessor().addFilter(query);
            this.getCommand().setReader(this.getCommand().getProcessor().buildReader(takeRows));
            return find(getCommand());
        } catch (Exception ex) {
            throw new Exception("findAllObjects Failed", ex);
        } finally {
            if (getCommand() != null) {
                getCommand().dispose();
                setCommand(null);
            }
        }
    }

    @SuppressWarnings("boxing")
	protected ReportItem mapRow(DataReader rdr, boolean checkOrdinal) {
        ReportRecord row = new ReportRecord();
        // PanelID must not be null, because a null column fails on toString with
        // NullPointerException.
        row.setId(Long.parseLong(rdr.readColumn("PanelID", ColumnType.BigInt).toString()));
        // A null ThemeTemplateID makes the row inactive and leaves parentId at its default.
        // bindRecord turns an inactive row back into a null parameter.
        row.setActive(rdr.readColumn("ThemeTemplateID", ColumnType.BigInt)!=null);
        if (row.isActive()){
            row.setParentId(Long.parseLong(rdr.readColumn("ThemeTemplateID", ColumnType.BigInt).toString()));
        }
        row.setName((String)rdr.readColumn("Name", ColumnType.Text));
        // Columns and fields do not line up by name. Description goes to code, PanelType to level,
        // SearchTag to description and Remark to reference; the two dates go to start and end
        // date, and UserID goes to priority.
        row.setCode((String)rdr.readColumn("Description", ColumnType.Text));
        row.setLevel(Integer.parseInt(rdr.readColumn("PanelType", ColumnType.Int).toString()));
        row.setDescription((String)rdr.readColumn("SearchTag", ColumnType.Text));
        row.setReference((String)rdr.readColumn("Remark", ColumnType.Text));
        // Boolean.parseBoolean gives true only for text equal to "true" in any case, so "TRUE"
        // gives true and "1" gives false.
        row.setDeleted(Boolean.parseBoolean(rdr.readColumn("IsDeleted", ColumnType.Bit).toString()));
        // Both dates go through toString before DateUtil.parseDate, so a null date column throws
        // NullPointerException.
        row.setStartDate(DateUtil.parseDate(rdr.readColumn("CreatedDate", ColumnType.Date).toString()));
        row.setEndDate(DateUtil.parseDate(rdr.readColumn("LastUpdatedDate", ColumnType.Date).toString()));
        row.setPriority(Long.parseLong(rdr.readColumn("UserID", ColumnType.BigInt).toString()));
        row.setInserted(false);
        return row;
    }


    public void bindPanelType(CommandRunner command, int value) {

        command.addTypedParameter("@PANELTYPE", ColumnType.SmallInt, 9999, "PanelType", value);
    }

    public void bindPanelId(CommandRunner command, long value) {

        command.addTypedParameter("@PANELID", ColumnType.BigInt, 9999, "PanelID", value);
    }

    @Override
	protected void bindRecord(CommandRunner command, DataRow record, ChangeKind action) {
        // Throws ClassCastException when the record is not a ReportRecord.
        ReportItemBase row = (ReportRecord)record;
        if (action == ChangeKind.Insert || action == ChangeKind.Update) {
            bindPanelId(command, row.getId());
        	if (action != ChangeKind.Insert) {
        		bindPanelId(command, row.getId());
        	}
            // The active flag chooses between a real ThemeTemplateID and a null parameter, the
            // reverse of what mapRow does.
            if (row.isActive()){
               bindThemeTemplateId(command, row.getParentId());
            }else {
                bindNullThemeTemplateId(command);
            }
        	bindName(command, row.getName());
            bindDescription(command, row.getCode());
            bindPanelType(command, row.getLevel());
            bindSearchTag(command, row.getDescription());
            bindRemark(command, row.getReference());
            bindIsDeleted(command, row.isDeleted());
            bindCreatedDate(command, row.getStartDate());
            bindLastUpdatedDate(command, row.getEndDate());
            bindUserId(command, row.getPriority());
        }else {
            bindPanelId(command, row.getId());        
        }
    }

    public void bindDescription(CommandRunner command, String value) {

        command.addTypedParameter("@DESCRIPTION", ColumnType.NVarChar, 4000, "Description", value);
    }

    public void bindCreatedDate(CommandRunner command, java.util.Date value) {

        command.addTypedParameter("@CREATEDDATE", ColumnType.Date, 8, "CreatedDate", value);
    }

    public void bindIsDeleted(CommandRunner command, boolean value) {

        command.addTypedParameter("@ISDELETED", ColumnType.Bit, 1, "IsDeleted", value);
    }

    public DelegatingList<ReportItem>  findWhere(String where) throws Exception  {
        return findByQuery(where, 0);
    }

    public void bindNullThemeTemplateId(CommandRunner command) {

        command.addInputParameter("@THEMETEMPLATEID", ColumnType.BigInt, 9999, "ThemeTemplateID");
    }

    public void bindThemeTemplateId(CommandRunner command, long value) {

        command.addTypedParameter("@THEMETEMPLATEID", ColumnType.BigInt, 9999, "ThemeTemplateID", value);
    }

    public void bindName(CommandRunner command, String value) {

        command.addTypedParameter("@NAME", ColumnType.NVarChar, 256, "Name", value);
    }

    public void bindLastUpdatedDate(CommandRunner command, java.util.Date value) {

        command.addTypedParameter("@LASTUPDATEDDATE", ColumnType.Date, 8, "LastUpdatedDate", value);
    }

    public DelegatingList<ReportItem>  find(CommandRunner command) throws Exception  {
        try {
        	// collectRecords is told not to release the command, which leaves that to the finally
        	// block here.
        	command.runReader();
            return collectRecords(command, false);
        }catch (Exception ex) {
            throw new Exception("Error in find()", ex);
        }finally {
            command.release();
        }
    }

    public void bindUserId(CommandRunner command, long value) {

        command.addTypedParameter("@USERID", ColumnType.BigInt, 9999, "UserID", value);
    }

    public void bindRemark(CommandRunner command, String value) {

        command.addTypedParameter("@REMARK", ColumnType.NVarChar, 4000, "Remark", value);
    }

    public void bindSearchTag(CommandRunner command, String value) {

        command.addTypedParameter("@SEARCHTAG", ColumnType.NVarChar, 4000, "SearchTag", value);
    }

    // Passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
