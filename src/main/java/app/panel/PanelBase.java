/*
 * Keeps the fields shared by panel rows, such as names, texts, links, dates, status and ordering,
 * and every setter marks the row updated through DataRow's setUpdated. The row's identity is
 * panelId, which getId returns and which is filled either by setPanelId or by setReturnValues
 * after a write. Three primitives, enabled, panelType and displayOrder, each have a companion Set
 * flag that their value setter raises, so a writer can tell a value never given apart from false
 * or 0. No setter checks or converts its input; nulls and any number are stored as given.
 */
package app.panel;

import app.db.DataRow;
import java.util.Date;

public class PanelBase extends DataRow implements Sequenced{
    private String searchTag;
    private String remark;
    private short panelType;
    private short displayOrder;
    /**
     * Serves as the row id for getId and, in Panel, as the panellist id; it stays 0 until a setter
     * stores one.
     */
    private long panelId;
    private String label;
    private String subtitle;
    private String description;
    private String category;
    private String themeName;
    private String imageUrl;
    private String iconUrl;
    private String helpUrl;
    private Date startDate;
    private Date lastUpdatedDate;
    private String ownerName;
    private String summary;
    private String name;
    private String keywords;
    private String notes;
    private String cssClass;
    private int sortIndex;
    private boolean enabled;
    /**
     * Plain int with no Set flag, so an unset status reads as 0.
     */
    private int status;
    private boolean published;
    private Date createdDate;
    private Date deletedDate;
    /**
     * These three flags start false and only become true through their own setters or the matching
     * value setter. Only an explicit call with false lowers them again.
     */
    private boolean enabledSet = false;
    private boolean panelTypeSet = false;
    private boolean displayOrderSet = false;


    /**
     * Calls no setter, so a new row starts with every field at its Java default and setUpdated is
     * not called from here.
     */
    public PanelBase() {
    }

    public String getSummary(){
    	return this.summary;
    }

    public String getSearchTag(){
    	return this.searchTag;
    }

    public String getName(){
    	return this.name;
    }

	public Date getLastUpdatedDate(){
    	return this.lastUpdatedDate;
    }

    public String getThemeName(){
    	return this.themeName;
    }

    public String getSubtitle(){
    	return this.subtitle;
    }

    public short getPanelType(){
    	return this.panelType;
    }

    /**
     * The three Set flags are read through getPanelTypeSet, isDisplayOrderSet and getEnabledSet,
     * which do not share one naming form.
     */
    public boolean getPanelTypeSet(){
    	return this.panelTypeSet;
    }

    public String getNotes(){
    	return this.notes;
    }

    public String getDescription(){
    	return this.description;
    }

    public short getDisplayOrder(){
    	return this.displayOrder;
    }

    public Date getCreatedDate(){
    	return this.createdDate;
    }

    public void setCreatedDate(Date createdDate){
    	this.createdDate=createdDate;
        super.setUpdated(true);
    }

    @Override
    public void setReturnValues(Object[] returnValues){
        // Only element 0 is read, as the new panelId. "42" gives 42, text that is not a long throws
        // NumberFormatException, and a null first value fails on toString.
        setPanelId(Long.parseLong(returnValues[0].toString()));
    }

    public void setSummary(String summary){
    	this.summary=summary;
        super.setUpdated(true);
    }

    public void setSortIndex(int sortIndex){
    	this.sortIndex=sortIndex;
        super.setUpdated(true);
    }

    /**
     * setReturnValues also ends here, so storing a generated id marks the row updated as well.
     */
    public void setPanelId(long panelId){
    	this.panelId=panelId;
        super.setUpdated(true);
    }

	/**
	 * Raises panelTypeSet after storing the value, so setPanelType((short) 0) still records 0 as
	 * given. To mark the type as missing, call setPanelTypeSet(false) afterwards.
	 */
	public void setPanelType(short panelType) {
	    this.panelType=panelType;
		super.setUpdated(true);
		setPanelTypeSet(true);
	}

    public boolean isDisplayOrderSet(){
    	return this.displayOrderSet;
    }

    public Date getDeletedDate(){
    	return this.deletedDate;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate){
    	this.lastUpdatedDate=lastUpdatedDate;
        super.setUpdated(true);
    }

    public void setName(String name){
    	this.name=name;
        super.setUpdated(true);
    }

    public void setStatus(int status){
    	this.status=status;
        super.setUpdated(true);
    }

    public int getStatus(){
    	return this.status;
    }

	/**
	 * Same order as setPanelType: the value, then the updated mark, then displayOrderSet raised.
	 */
	public void setDisplayOrder(short displayOrder) {
	    this.displayOrder=displayOrder;
		super.setUpdated(true);
		setDisplayOrderSet(true);
	}

    public String getCssClass(){
    	return this.cssClass;
    }

    public void setThemeName(String themeName){
    	this.themeName=themeName;
        super.setUpdated(true);
    }

    public void setDeletedDate(Date deletedDate){
    	this.deletedDate=deletedDate;
        super.setUpdated(true);
    }

    /**
     * Lowering a flag also marks the row updated, the same as raising it.
     */
    public void setPanelTypeSet(boolean panelTypeSet){
    	this.panelTypeSet=panelTypeSet;
        super.setUpdated(true);
    }

    public String getImageUrl(){
    	return this.imageUrl;
    }

    public boolean getPublished(){
    	return this.published;
    }

	/**
	 * startDate, published, ownerName and remark have no Set flag; their setters only store the
	 * value and mark the row updated.
	 */
	public void setStartDate(Date startDate) {
	    this.startDate=startDate;
		super.setUpdated(true);
		}

    public void setSubtitle(String subtitle){
    	this.subtitle=subtitle;
        super.setUpdated(true);
    }

	public void setPublished(boolean published) {
	    this.published=published;
		super.setUpdated(true);
		}

    public String getIconUrl(){
    	return this.iconUrl;
    }

    public void setNotes(String notes){
    	this.notes=notes;
        super.setUpdated(true);
    }

    public void setDisplayOrderSet(boolean displayOrderSet){
    	this.displayOrderSet=displayOrderSet;
        super.setUpdated(true);
    }

    public String getHelpUrl(){
    	return this.helpUrl;
    }

    public void setDescription(String description){
    	this.description=description;
        super.setUpdated(true);
    }

	/**
	 * Raises enabledSet after the value, so setEnabled(false) counts as a given answer rather than
	 * an unset one.
	 */
	public void setEnabled(boolean enabled) {
	    this.enabled=enabled;
		super.setUpdated(true);
		setEnabledSet(true);
	}

	public Date getStartDate(){
    	return this.startDate;
    }

    public void setCssClass(String cssClass){
    	this.cssClass=cssClass;
        super.setUpdated(true);
    }

    public void setEnabledSet(boolean enabledSet){
    	this.enabledSet=enabledSet;
        super.setUpdated(true);
    }

    public String getKeywords(){
    	return this.keywords;
    }

    public void setImageUrl(String imageUrl){
    	this.imageUrl=imageUrl;
        super.setUpdated(true);
    }

    public boolean getEnabled(){
    	return this.enabled;
    }

    public void setIconUrl(String iconUrl){
    	this.iconUrl=iconUrl;
        super.setUpdated(true);
    }

    public boolean getEnabledSet(){
    	return this.enabledSet;
    }

    public void setHelpUrl(String helpUrl){
    	this.helpUrl=helpUrl;
        super.setUpdated(true);
    }

    public String getLabel(){
    	return this.label;
    }

    /**
     * Returns panelId, so the row identity and the panel id cannot differ.
     */
    @Override
    public long getId(){
    	return this.panelId;
    }

    public void setKeywords(String keywords){
    	this.keywords=keywords;
        super.setUpdated(true);
    }

    public String getCategory(){
    	return this.category;
    }

	public void setRemark(String remark) {
	    this.remark=remark;
		super.setUpdated(true);
		}

    public String getOwnerName(){
    	return this.ownerName;
    }

    public void setSearchTag(String searchTag){
    	this.searchTag=searchTag;
        super.setUpdated(true);
    }

    public int getSortIndex(){
    	return this.sortIndex;
    }

    public void setLabel(String label){
    	this.label=label;
        super.setUpdated(true);
    }

    public void setCategory(String category){
    	this.category=category;
        super.setUpdated(true);
    }

	public void setOwnerName(String ownerName) {
	    this.ownerName=ownerName;
		super.setUpdated(true);
		}

    public String getRemark(){
    	return this.remark;
    }


}
