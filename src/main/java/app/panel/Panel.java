/*
 * Holds one panellist's profile as a DataRow subclass, with contact, login, address and personal
 * details on top of the shared fields PanelBase keeps. The panellist id is not a field here:
 * setPanellistId and getPanellistId go through PanelBase's panelId, so getPanellistId and getId
 * always agree. The has-flags let a writer tell an unset value apart from false or 0, since the
 * primitive fields cannot hold null. Each value setter raises its has-flag as its last step, so
 * marking a value as missing takes a setHas call after any value setter, not before it.
 */
package app.panel;

import java.util.Date;

/**
 * The PanellistProfile row that PanellistProfileDao reads and writes. Status, CreatedDate,
 * LastUpdatedDate, SearchTag and Remark are PanelBase's fields; the panellist id is PanelBase's
 * id, so getId returns it. Every setter marks the row updated, and the setters of the nullable
 * TermsCondition, Gender and MaritalStatus raise their has-flags, the way PanelBase's set flags
 * work.
 */
public class Panel extends PanelBase{
    private String title;
    private String firstName;
    private String lastName;
    private String userName;
    private String email;
    private String mobileNumber;
    /**
     * Kept exactly as set. Nothing in this class derives passwordEncrypted or passwordLastUpdated
     * from it, so those stay as they were unless they are set separately.
     */
    private String password;
    private String passwordEncrypted;
    private Date passwordLastUpdated;
    private Date dob;
    private String website;
    private String address1;
    private String address2;
    private String postalCode;
    private String geoLocation;
    private String mediaId;
    /**
     * Primitive with no has-flag, so an unset country code reads as 0.
     */
    private int countryCode;
    /**
     * Starts false, which on its own looks the same as an answer of false; hasTermsCondition tells
     * the two apart.
     */
    private boolean termsCondition;
    private boolean hasTermsCondition;
    /**
     * Has no has-flag, so it always carries a definite true or false.
     */
    private boolean deleted;
    /**
     * Starts at 0, which is only a real value when hasGender is true. The same holds for
     * maritalStatus and hasMaritalStatus.
     */
    private short gender;
    private boolean hasGender;
    private short maritalStatus;
    private boolean hasMaritalStatus;

    /**
     * Reads the panelId held by PanelBase. It is 0 until setPanellistId, setPanelId or
     * setReturnValues has stored an id.
     */
    public long getPanellistId(){
    	return getId();
    }

    /**
     * Stores the id in PanelBase through setPanelId, which also marks the row updated.
     */
    public void setPanellistId(long panellistId){
    	setPanelId(panellistId);
    }

    public String getTitle(){
    	return this.title;
    }

    public void setTitle(String title){
    	this.title=title;
        super.setUpdated(true);
    }

    public String getFirstName(){
    	return this.firstName;
    }

    public void setFirstName(String firstName){
    	this.firstName=firstName;
        super.setUpdated(true);
    }

    public String getLastName(){
    	return this.lastName;
    }

    public void setLastName(String lastName){
    	this.lastName=lastName;
        super.setUpdated(true);
    }

    public String getUserName(){
    	return this.userName;
    }

    public void setUserName(String userName){
    	this.userName=userName;
        super.setUpdated(true);
    }

    public String getEmail(){
    	return this.email;
    }

    public void setEmail(String email){
    	this.email=email;
        super.setUpdated(true);
    }

    public String getMobileNumber(){
    	return this.mobileNumber;
    }

    public void setMobileNumber(String mobileNumber){
    	this.mobileNumber=mobileNumber;
        super.setUpdated(true);
    }

    public String getPassword(){
    	return this.password;
    }

    public void setPassword(String password){
    	this.password=password;
        super.setUpdated(true);
    }

    public String getPasswordEncrypted(){
    	return this.passwordEncrypted;
    }

    public void setPasswordEncrypted(String passwordEncrypted){
    	this.passwordEncrypted=passwordEncrypted;
        super.setUpdated(true);
    }

    public Date getPasswordLastUpdated(){
    	return this.passwordLastUpdated;
    }

    public void setPasswordLastUpdated(Date passwordLastUpdated){
    	this.passwordLastUpdated=passwordLastUpdated;
        super.setUpdated(true);
    }

    public Date getDob(){
    	return this.dob;
    }

    public void setDob(Date dob){
    	this.dob=dob;
        super.setUpdated(true);
    }

    public String getWebsite(){
    	return this.website;
    }

    public void setWebsite(String website){
    	this.website=website;
        super.setUpdated(true);
    }

    public String getAddress1(){
    	return this.address1;
    }

    public void setAddress1(String address1){
    	this.address1=address1;
        super.setUpdated(true);
    }

    public String getAddress2(){
    	return this.address2;
    }

    public void setAddress2(String address2){
    	this.address2=address2;
        super.setUpdated(true);
    }

    public String getPostalCode(){
    	return this.postalCode;
    }

    public void setPostalCode(String postalCode){
    	this.postalCode=postalCode;
        super.setUpdated(true);
    }

    public String getGeoLocation(){
    	return this.geoLocation;
    }

    public void setGeoLocation(String geoLocation){
    	this.geoLocation=geoLocation;
        super.setUpdated(true);
    }

    public String getMediaId(){
    	return this.mediaId;
    }

    public void setMediaId(String mediaId){
    	this.mediaId=mediaId;
        super.setUpdated(true);
    }

    public int getCountryCode(){
    	return this.countryCode;
    }

    public void setCountryCode(int countryCode){
    	this.countryCode=countryCode;
        super.setUpdated(true);
    }

    public boolean isTermsCondition(){
    	return this.termsCondition;
    }

    /**
     * Stores the value, marks the row updated and then raises hasTermsCondition, so even setting
     * false records a known answer.
     */
    public void setTermsCondition(boolean termsCondition){
    	this.termsCondition=termsCondition;
        super.setUpdated(true);
        setHasTermsCondition(true);
    }

    public boolean hasTermsCondition(){
    	return this.hasTermsCondition;
    }

    /**
     * Lowering the flag also marks the row updated, so a row whose value is cleared this way still
     * counts as changed.
     */
    public void setHasTermsCondition(boolean hasTermsCondition){
    	this.hasTermsCondition=hasTermsCondition;
        super.setUpdated(true);
    }

    public boolean isDeleted(){
    	return this.deleted;
    }

    public void setDeleted(boolean deleted){
    	this.deleted=deleted;
        super.setUpdated(true);
    }

    public short getGender(){
    	return this.gender;
    }

    /**
     * As in setTermsCondition, the flag is raised after the value, so setGender((short) 0) records
     * 0 as a real value.
     */
    public void setGender(short gender){
    	this.gender=gender;
        super.setUpdated(true);
        setHasGender(true);
    }

    public boolean hasGender(){
    	return this.hasGender;
    }

    public void setHasGender(boolean hasGender){
    	this.hasGender=hasGender;
        super.setUpdated(true);
    }

    public short getMaritalStatus(){
    	return this.maritalStatus;
    }

    /**
     * Same order as setGender: the value, then the updated mark, then hasMaritalStatus raised.
     */
    public void setMaritalStatus(short maritalStatus){
    	this.maritalStatus=maritalStatus;
        super.setUpdated(true);
        setHasMaritalStatus(true);
    }

    public boolean hasMaritalStatus(){
    	return this.hasMaritalStatus;
    }

    public void setHasMaritalStatus(boolean hasMaritalStatus){
    	this.hasMaritalStatus=hasMaritalStatus;
        super.setUpdated(true);
    }
}
