/*
 * Maps rows of the PanellistProfile table to Panel records and binds Panel records back to insert,
 * update and key-only commands. Reads go findAll or findAllWhere, then findWithFilter, which sets
 * up the command, then find, which runs it, then readRecords, which calls mapRow once per row.
 * Writes go through bindRecord, which fills the @-named parameters of the SQL from getInsertSql,
 * getUpdateSql and primaryKeyClause using the per-column setters. The command lives in base-class
 * state through getCommand and setCommand, and findWithFilter disposes and clears it on every
 * exit. TermsCondition, Gender and MaritalStatus carry has-flags on Panel that choose, on read and
 * on write, between a value and an empty parameter.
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

/**
 * Rows come back typed as Sequenced but are built as Panel, and bindRecord casts its DataRow back
 * to Panel, so Panel must be both; handing bindRecord any other DataRow fails with
 * ClassCastException.
 */
public class PanellistProfileDao  extends RecordSaver<Sequenced> implements Searchable {
	
	
	
	


/**
 * Turns off the base class's identity-return option; the insert statement supplies PanellistID
 * itself from the record, so the key is chosen by the caller rather than generated by the insert.
 */
public PanellistProfileDao(){ setReturnIdentity(false);}



protected String primaryKeyClause(){

		
		return "PanellistID = @PANELLISTID";
	
}
	
/**
 * The column names here are the ones mapRow reads by name, so a column dropped from this list
 * makes the matching readColumn call in mapRow fail.
 */
public String selectSql(){

		
		return "SELECT PanellistID, Title, FirstName, LastName, UserName, Email, MobileNumber, Password, PasswordEncrypted, PasswordLastUpdated, DOB, Website, Address1, Address2, PostalCode, GeoLocation, MediaID, CountryCode, TermsCondition, Status, IsDeleted, CreatedDate, LastUpdatedDate, SearchTag, Remark, Gender, MaritalStatus FROM $db{Framework}.PanellistProfile";
	
}


@Override
protected String getInsertSql()
{
		
		// Lists the same 27 columns as selectSql in the same order, each paired with an upper-case
		// @ parameter that bindRecord must bind for an Insert.
		return "INSERT INTO $db{Framework}.PanellistProfile (PanellistID, Title, FirstName, LastName, UserName, Email, MobileNumber, Password, PasswordEncrypted, PasswordLastUpdated, DOB, Website, Address1, Address2, PostalCode, GeoLocation, MediaID, CountryCode, TermsCondition, Status, IsDeleted, CreatedDate, LastUpdatedDate, SearchTag, Remark, Gender, MaritalStatus) VALUES (@PANELLISTID, @TITLE, @FIRSTNAME, @LASTNAME, @USERNAME, @EMAIL, @MOBILENUMBER, @PASSWORD, @PASSWORDENCRYPTED, @PASSWORDLASTUPDATED, @DOB, @WEBSITE, @ADDRESS1, @ADDRESS2, @POSTALCODE, @GEOLOCATION, @MEDIAID, @COUNTRYCODE, @TERMSCONDITION, @STATUS, @ISDELETED, @CREATEDDATE, @LASTUPDATEDDATE, @SEARCHTAG, @REMARK, @GENDER, @MARITALSTATUS)";
}

@Override
protected String getUpdateSql()
{
		
		// PanellistID appears both in SET and in the WHERE clause, with the same @PANELLISTID
		// value, so an update rewrites the key with its own value and cannot move a row to a new
		// key.
		return "UPDATE $db{Framework}.PanellistProfile SET PanellistID = @PANELLISTID, Title = @TITLE, FirstName = @FIRSTNAME, LastName = @LASTNAME, UserName = @USERNAME, Email = @EMAIL, MobileNumber = @MOBILENUMBER, Password = @PASSWORD, PasswordEncrypted = @PASSWORDENCRYPTED, PasswordLastUpdated = @PASSWORDLASTUPDATED, DOB = @DOB, Website = @WEBSITE, Address1 = @ADDRESS1, Address2 = @ADDRESS2, PostalCode = @POSTALCODE, GeoLocation = @GEOLOCATION, MediaID = @MEDIAID, CountryCode = @COUNTRYCODE, TermsCondition = @TERMSCONDITION, Status = @STATUS, IsDeleted = @ISDELETED, CreatedDate = @CREATEDDATE, LastUpdatedDate = @LASTUPDATEDDATE, SearchTag = @SEARCHTAG, Remark = @REMARK, Gender = @GENDER, MaritalStatus = @MARITALSTATUS WHERE " + primaryKeyClause();
}



/**
 * The where text goes straight into setWhereClause with a row count of 0 passed on to openReader.
 */
public DelegatingList<Sequenced> findAllWhere(String where) throws Exception
{
		
		return findWithFilter(where, 0);
}

/**
 * Delegates with an empty where string, so it shares every step, and every failure wrapper, of
 * findWithFilter.
 */
public DelegatingList<Sequenced> findAll() throws Exception
{
		
		return findAllWhere("");
}

/**
 * Wraps any failure as "findAllObjects Failed"; a failure inside find arrives already wrapped as
 * "Error in find()", so the cause chain is two levels deep before the original error.
 */
public DelegatingList<Sequenced> findWithFilter(final String whereClause , final int rowCount ) throws Exception 
{
	DelegatingList<Sequenced> list ;
		try
		{
			// Only createCommand is conditional; the three processor lines below run on every call
			// despite their indentation, so an existing command gets its select and where clauses
			// replaced.
			if (getCommand() == null)
				createCommand();
				getCommand().getProcessor().setSelectClause(this.selectSql());		
				getCommand().getProcessor().setWhereClause(whereClause);				
				// The reader must be attached to the command before find, because find calls
				// runReader and readRecords pulls rows through command.getReader().
				getCommand().setReader(getCommand().getProcessor().openReader(rowCount));	
			list = find(getCommand());
		}
		catch (Exception e)
		{
			 throw new Exception("findAllObjects Failed", e);
		}
		finally
		{	
			// Runs on success and failure alike, after find has already released the command;
			// setting it to null makes the next search build a fresh command at the null check
			// above.
			if (getCommand() != null)
				{
					getCommand().dispose();
					setCommand(null);
				}
		}
		
		return list;
}

/**
 * Usable on its own with a command whose reader is already attached; it passes false to
 * readRecords and does the release itself in the finally block, so the command is released whether
 * reading succeeds or not.
 */
public DelegatingList<Sequenced> find(CommandRunner command) throws Exception 
{
		
		DelegatingList<Sequenced> list;
		try
		{
			command.runReader();
			list = readRecords(command, false);
		}
		catch (Exception e)
		{
			 // Any failure from runReader or from mapping is rethrown with this message, losing
			 // the DataException type but keeping it as the cause.
			 throw new Exception("Error in find()", e);
		}
		finally
		{	
			command.release();
		}
		
		return list;
}
	/**
	 * Drains the reader into a list, one mapped record per row. An empty result gives an empty
	 * list, not null. On success the reader is closed. The command is released here only when
	 * releaseCommand is true or the read failed.
	 */
	private DelegatingList<Sequenced>  readRecords(CommandRunner command, boolean releaseCommand) throws DataException
	{
			DelegatingList<Sequenced> list = new DelegatingList<Sequenced>();
			// set once the failure path has released the command itself
			boolean failed = false;
		
			try
			{
				// Each read() call advances one row; mapRow is then handed the same reader, so it
				// sees the current row's columns.
				while (command.getReader().read())
				{
      				list.add(mapRow(command.getReader(), true));
				}
				Logger.getLogger(this).info("DataHandler collected " + list.size() + " record(s)");
				// Reached only when every row mapped; on failure the catch block releases the
				// command instead and the reader is left as it is.
				command.getReader().close();
			}
			catch (Exception e)
			{
				
				Logger.getLogger(this).error("Error in DataObjectFactory building the array", e);
				// Set before release so the finally block, which runs after the throw, does not
				// release the command a second time.
				failed = true;
				command.release();
				// Precise rethrow: e is effectively final, so the compiler treats it as only the
				// checked exceptions the try block can throw, which is what lets this method
				// declare just DataException.
				throw e;
			}
			finally 
			{
				if (releaseCommand && !failed) {
					command.release();
				}
			}
		
		return list;
	}
	
	
	
	/**
	 * The bindParams argument is not read here; every row is mapped the same way.
	 */
	protected Sequenced mapRow(DataReader dataReader, boolean bindParams)
    {
		
	    	Panel panellistProfile = new Panel();
	
        	// Required columns go through toString(), so a null value in PanellistID, CountryCode,
        	// Status, IsDeleted or any date column throws NullPointerException instead of giving a
        	// default.
        	panellistProfile.setPanellistId(Long.parseLong(dataReader.readColumn("PanellistID", ColumnType.BigInt).toString()));
        	
        	
			panellistProfile.setTitle((String)dataReader.readColumn("Title", ColumnType.Text));
        	panellistProfile.setFirstName((String)dataReader.readColumn("FirstName", ColumnType.Text));
        	panellistProfile.setLastName((String)dataReader.readColumn("LastName", ColumnType.Text));
        	
        	panellistProfile.setUserName((String)dataReader.readColumn("UserName", ColumnType.Text));
        	panellistProfile.setEmail((String)dataReader.readColumn("Email", ColumnType.Text));
        	panellistProfile.setMobileNumber((String)dataReader.readColumn("MobileNumber", ColumnType.Text));
        	
        	panellistProfile.setPassword((String)dataReader.readColumn("Password", ColumnType.Text));       	
        	panellistProfile.setPasswordEncrypted((String)dataReader.readColumn("PasswordEncrypted", ColumnType.Text));        	
        	// Dates pass through their string form and DateUtil.parse rather than being cast, so
        	// the Date type of the result depends only on DateUtil.
        	panellistProfile.setPasswordLastUpdated(DateUtil.parse(dataReader.readColumn("PasswordLastUpdated", ColumnType.Date).toString()));
        	
        	panellistProfile.setDob(DateUtil.parse(dataReader.readColumn("DOB", ColumnType.Date).toString()));
        	
        	
        	panellistProfile.setWebsite((String)dataReader.readColumn("Website", ColumnType.Text));
        	
        	panellistProfile.setAddress1((String)dataReader.readColumn("Address1", ColumnType.Text));
        	
        	panellistProfile.setAddress2((String)dataReader.readColumn("Address2", ColumnType.Text));
        	
        	panellistProfile.setPostalCode((String)dataReader.readColumn("PostalCode", ColumnType.Text));
        	
        	panellistProfile.setGeoLocation((String)dataReader.readColumn("GeoLocation", ColumnType.Text));
        	
        	panellistProfile.setMediaId((String)dataReader.readColumn("MediaID", ColumnType.Text));
        	
        	// Integer.parseInt of the string form: a stored 65 gives 65, but a value above
        	// 2147483647 or with a decimal point throws NumberFormatException.
        	panellistProfile.setCountryCode(Integer.parseInt(dataReader.readColumn("CountryCode", ColumnType.Int).toString()));
        
            ///// Nullable BIT field TermsCondition /////////
				panellistProfile.setHasTermsCondition(dataReader.readColumn("TermsCondition", ColumnType.Bit) != null);		
		        
		        // The column is read a second time only when the first read was non-null, so a
		        // null leaves TermsCondition at the Panel's own default with hasTermsCondition
		        // false.
		        if (panellistProfile.hasTermsCondition())
				{
				   	// Boolean.parseBoolean gives true only when the string form is "true" in any
				   	// case, such as a Boolean.TRUE value; any other string gives false.
				   	panellistProfile.setTermsCondition(Boolean.parseBoolean(dataReader.readColumn("TermsCondition", ColumnType.Bit).toString()));
				}
				
		//////////////////////////////////////////////////////////	
			
			panellistProfile.setStatus(Integer.parseInt(dataReader.readColumn("Status", ColumnType.Int).toString()));

        	
        	// Unlike TermsCondition, IsDeleted has no has-flag, so a null here fails at
        	// toString().
        	panellistProfile.setDeleted(Boolean.parseBoolean(dataReader.readColumn("IsDeleted", ColumnType.Bit).toString()));
        	panellistProfile.setCreatedDate(DateUtil.parse(dataReader.readColumn("CreatedDate", ColumnType.Date).toString()));
        	panellistProfile.setLastUpdatedDate(DateUtil.parse(dataReader.readColumn("LastUpdatedDate", ColumnType.Date).toString()));
        	panellistProfile.setSearchTag((String)dataReader.readColumn("SearchTag", ColumnType.Text));
        	
        	panellistProfile.setRemark((String)dataReader.readColumn("Remark", ColumnType.Text));
 
  
            ///// Nullable field Gender /////////
				panellistProfile.setHasGender(dataReader.readColumn("Gender", ColumnType.Int) != null);		
		        
		        if (panellistProfile.hasGender())
				{
				   	// Short.parseShort accepts -32768 to 32767; a stored 2 gives 2, while 40000
				   	// throws NumberFormatException and aborts the whole read through readRecords.
				   	panellistProfile.setGender(Short.parseShort(dataReader.readColumn("Gender", ColumnType.Int).toString()));
				}
				
		//////////////////////////////////////////////////////////
        	

            ///// Nullable field MaritalStatus /////////
				panellistProfile.setHasMaritalStatus(dataReader.readColumn("MaritalStatus", ColumnType.Int) != null);		
		        
		        if (panellistProfile.hasMaritalStatus())
				{
				   	panellistProfile.setMaritalStatus(Short.parseShort(dataReader.readColumn("MaritalStatus", ColumnType.Int).toString()));
				}
				
		//////////////////////////////////////////////////////////	
        		
				
        
        
        
        	panellistProfile.setModified(false);
        	// Returned only after setModified(false), which runs after every setter, so a freshly
        	// loaded record leaves mapRow unmodified whatever the setters did to that flag.
        	return panellistProfile;	        
       
    }
	
	
    /**
     * Each setter adds one parameter by its @ name, column type, size and column name; bindRecord
     * relies on these names matching the placeholders in the SQL strings exactly.
     */
    public void setPanellistId(CommandRunner command, long panellistId) {
    	    	
    	command.addTypedParameter("@PANELLISTID",ColumnType.BigInt,9999, "PanellistID", panellistId);
    	
    }

    public void setTitle(CommandRunner command, String title)  {
        	
        	command.addTypedParameter("@TITLE",ColumnType.NVarChar,50, "Title", title);
    }
    
    
    public void setFirstName(CommandRunner command, String firstName) {
    	    	
    	command.addTypedParameter("@FIRSTNAME",ColumnType.NVarChar,50, "FirstName", firstName);
    }
    
    
    public void setLastName(CommandRunner command, String lastName)  {
        	
        	command.addTypedParameter("@LASTNAME",ColumnType.NVarChar,50, "LastName", lastName);
    }
    
    
    public void setUserName(CommandRunner command, String userName) {
    	    	
    	command.addTypedParameter("@USERNAME",ColumnType.NVarChar,50, "UserName", userName);
    }
    
    
    public void setEmail(CommandRunner command, String email)  {
        	
        	command.addTypedParameter("@EMAIL",ColumnType.NVarChar,50, "Email", email);
    }
    
    
    public void setMobileNumber(CommandRunner command, String mobileNumber) {
    	    	
    	command.addTypedParameter("@MOBILENUMBER",ColumnType.NVarChar,50, "MobileNumber", mobileNumber);
    }
    
    
    /**
     * Password is bound as NVarChar while PasswordEncrypted below is bound as VarChar, both with
     * size 256.
     */
    public void setPassword(CommandRunner command, String password) {
    	    	
    	command.addTypedParameter("@PASSWORD",ColumnType.NVarChar,256, "Password", password);
    }
    
    
    public void setPasswordEncrypted(CommandRunner command, String passwordEncrypted) {
    	    	
    	command.addTypedParameter("@PASSWORDENCRYPTED",ColumnType.VarChar,256, "PasswordEncrypted", passwordEncrypted);
    }
    
    
    public void setPasswordLastUpdated(CommandRunner command, Date passwordLastUpdated) {
    	
    	command.addTypedParameter("@PASSWORDLASTUPDATED",ColumnType.Date,8, "PasswordLastUpdated", passwordLastUpdated);
    }
    
    
    public void setDob(CommandRunner command, Date dob)   {   
        	
        	command.addTypedParameter("@DOB",ColumnType.Date,8, "DOB", dob);
    }
    
    
    public void setWebsite(CommandRunner command, String website)  {
        	
        	command.addTypedParameter("@WEBSITE",ColumnType.NVarChar,1024, "Website", website);
    }
    
    
    public void setAddress1(CommandRunner command, String address1) {
    	
    	command.addTypedParameter("@ADDRESS1",ColumnType.NVarChar,255, "Address1", address1);
    }
    
    
    public void setAddress2(CommandRunner command, String address2)  {
        	
        	command.addTypedParameter("@ADDRESS2",ColumnType.NVarChar,255, "Address2", address2);
    }
    
    
    public void setPostalCode(CommandRunner command, String postalCode)  {
        	
        	command.addTypedParameter("@POSTALCODE",ColumnType.NVarChar,50, "PostalCode", postalCode);
    }
    
    
    public void setGeoLocation(CommandRunner command, String geoLocation)  {
        	
        	command.addTypedParameter("@GEOLOCATION",ColumnType.NVarChar,50, "GeoLocation", geoLocation);
    }
    
    
    
    public void setMediaId(CommandRunner command, String mediaId)  {
    	
    	command.addTypedParameter("@MEDIAID",ColumnType.NVarChar,255, "MediaID", mediaId);
    }
    
    
    public void setCountryCode(CommandRunner command, int countryCode) {
    	
    	// The int is boxed explicitly with Integer.valueOf; the boolean, short and long setters
    	// rely on autoboxing instead.
    	command.addTypedParameter("@COUNTRYCODE",ColumnType.Int,9999, "CountryCode", Integer.valueOf(countryCode));
    }
    
    
    public void setTermsCondition(CommandRunner command, boolean termsCondition) {
    	
    	command.addTypedParameter("@TERMSCONDITION",ColumnType.Bit,1, "TermsCondition", termsCondition);
    }
    
        
    public void clearTermsCondition(CommandRunner command){
    	
    		command.addInputParameter("@TERMSCONDITION", ColumnType.Bit, 1, "TermsCondition");
    	
    }
    
    
    /**
     * Status is bound as SmallInt with size 9999, while mapRow reads it back as Int and parses it
     * with Integer.parseInt.
     */
    public void setStatus(CommandRunner command, int status) {
    	
    	command.addTypedParameter("@STATUS",ColumnType.SmallInt,9999, "Status", Integer.valueOf(status));
    }
    
    
    public void setIsDeleted(CommandRunner command, boolean isDeleted) {
    	
    	command.addTypedParameter("@ISDELETED",ColumnType.Bit,1, "IsDeleted", isDeleted);
    }
    
   
    public void setCreatedDate(CommandRunner command, Date createdDate) {
    	
    	command.addTypedParameter("@CREATEDDATE",ColumnType.Date,8, "CreatedDate",createdDate);
    }
    
    
    public void setLastUpdatedDate(CommandRunner command, Date lastUpdatedDate){
    	
    	command.addTypedParameter("@LASTUPDATEDDATE",ColumnType.Date,8, "LastUpdatedDate", lastUpdatedDate);    	
    }
    
    
    public void setSearchTag(CommandRunner command, String searchTag){
    	
    	command.addTypedParameter("@SEARCHTAG",ColumnType.NVarChar,4000, "SearchTag", searchTag);
    }
    
    
    public void setRemark(CommandRunner command, String remark){
    	
    	command.addTypedParameter("@REMARK",ColumnType.NVarChar,4000, "Remark", remark);
    }
    
    
    public void setGender(CommandRunner command, short gender) {
    	
    	command.addTypedParameter("@GENDER",ColumnType.SmallInt,8, "Gender", gender);
    }
    
        
    public void clearGender(CommandRunner command){
    	
    		command.addInputParameter("@GENDER", ColumnType.SmallInt, 8, "Gender");
    	
    }
    
    
    public void setMaritalStatus(CommandRunner command, short maritalStatus) {
    	
    	command.addTypedParameter("@MARITALSTATUS",ColumnType.SmallInt,8, "MaritalStatus", maritalStatus);
    }
    
        
    public void clearMaritalStatus(CommandRunner command){
    	
    		command.addInputParameter("@MARITALSTATUS", ColumnType.SmallInt, 8, "MaritalStatus");
    	
    }
    


/**
 * Insert and Update bind every column the SQL names; any other change kind binds only the key,
 * which is all primaryKeyClause needs.
 */
@Override
protected void bindRecord(CommandRunner command, DataRow dataObjectInstance, ChangeKind changeType )
{
		Panel panellistProfile = (Panel)dataObjectInstance;
		
		if(changeType == ChangeKind.Insert || changeType == ChangeKind.Update){
						
			
			// The key is bound for both Insert and Update because both statements name
			// @PANELLISTID, the update also in its WHERE clause.
			setPanellistId(command, panellistProfile.getPanellistId());
		
			if ( changeType != ChangeKind.Insert ) 
					 setPanellistId(command, panellistProfile.getPanellistId());
				  
			  
		     setTitle(command, panellistProfile.getTitle());
		     setFirstName(command, panellistProfile.getFirstName());
		     setLastName(command, panellistProfile.getLastName());
		     setUserName(command, panellistProfile.getUserName());
		     setEmail(command, panellistProfile.getEmail());
		     setMobileNumber(command, panellistProfile.getMobileNumber());
		     setPassword(command, panellistProfile.getPassword());
		     setPasswordEncrypted(command, panellistProfile.getPasswordEncrypted());
		     setPasswordLastUpdated(command, panellistProfile.getPasswordLastUpdated());
		     setDob(command, panellistProfile.getDob());
		     setWebsite(command, panellistProfile.getWebsite()); 
		     setAddress1(command, panellistProfile.getAddress1());
		     setAddress2(command, panellistProfile.getAddress2());
		     setPostalCode(command, panellistProfile.getPostalCode());
		     setGeoLocation(command, panellistProfile.getGeoLocation());
		     setMediaId(command, panellistProfile.getMediaId());
		     setCountryCode(command, panellistProfile.getCountryCode());	
		   		   	 	
	    	 // Mirrors mapRow: the has-flag, not the boolean value, decides whether a value is
	    	 // sent, so a record read with a null TermsCondition is written back without a value.
	    	 if ( panellistProfile.hasTermsCondition() ) {
	    	   
	    	 setTermsCondition(command, panellistProfile.isTermsCondition());		    	    
	    	   
	         }
	    	 else {
	    	    
	    	clearTermsCondition(command);	    	   	   
	             }	    	
	    	 setStatus(command, panellistProfile.getStatus());
	    	 setIsDeleted(command, panellistProfile.isDeleted());
	    	 setCreatedDate(command, panellistProfile.getCreatedDate());
	    	 setLastUpdatedDate(command, panellistProfile.getLastUpdatedDate());
             setSearchTag(command, panellistProfile.getSearchTag());
             setRemark(command, panellistProfile.getRemark());        
	          
	    	 
	    	 // As with TermsCondition, hasGender picks between a SmallInt value and an empty
	    	 // parameter; a Gender of 0 with hasGender true is still sent as 0.
	    	 if ( panellistProfile.hasGender() ) {
	    		   	   
	    		 setGender(command, panellistProfile.getGender());
	    		 
	    	         }
	    	 else {
	    
	    		 clearGender(command);
	    	         }
	    	 
	    	 
	    	 // Same choice for MaritalStatus, taken from the flag that mapRow set from the null
	    	 // check on read.
	    	 if ( panellistProfile.hasMaritalStatus() ) {
	    		   
	    		 setMaritalStatus(command,panellistProfile.getMaritalStatus());
	    	 
	    	         }
	    	 else {   
	    		 clearMaritalStatus(command);	    	
	    	      	}	    	
	    	       
	 
	    	 }
		
		else
		{
			// Only the key parameter is bound here, so any statement used for these change kinds
			// must refer to no parameter other than @PANELLISTID.
			setPanellistId(command, panellistProfile.getPanellistId());
		}
		
	
}


	
	
}
