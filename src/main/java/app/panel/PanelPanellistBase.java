/*
 * Holds one PanelPanellist link row: its own id, the panel id and panellist id it joins, an
 * included flag, two dates and a deleted flag. Every setter marks the row updated. setIncluded
 * also raises includedSet, so a stored false can be told apart from no value.
 */
package app.panel;

import app.db.DataRow;
import java.util.Date;

public class PanelPanellistBase extends DataRow implements Timestamped {
    private long panelPanellistId;
    private long panelId;
    private long panellistId;
    private boolean included;
    /**
     * Stays false until setIncluded or setIncludedSet(true) is called. PanelPanellistDao binds a
     * null Included while it is false.
     */
    private boolean includedSet = false;
    private Date createdDate;
    private Date lastUpdatedDate;
    private boolean isDeleted;

    public PanelPanellistBase() {
    }

    public boolean getIncluded(){
    	return this.included;
    }

	public boolean isIncludedSet(){
		return this.includedSet;
	}

    public long getPanelPanellistId(){
    	return this.panelPanellistId;
    }

	public Date getCreatedDate(){
    	return this.createdDate;
    }

    public void setPanelId(long panelId){
    	this.panelId=panelId;
        super.setUpdated(true);
    }

    public void setCreatedDate(Date createdDate){
    	this.createdDate=createdDate;
        super.setUpdated(true);
    }

    @Override
    public void setReturnValues(Object[] returnValues){
        // Only element 0 is read, as the new PanelPanellistId. It must parse as a long, so "42"
        // gives 42, and other text throws NumberFormatException.
        setPanelPanellistId(Long.parseLong(returnValues[0].toString()));
    }

	public Date getLastUpdatedDate(){
    	return this.lastUpdatedDate;
    }

    public void setPanelPanellistId(long panelPanellistId){
    	this.panelPanellistId=panelPanellistId;
        super.setUpdated(true);
    }

    public void setLastUpdatedDate(Date lastUpdatedDate){
    	this.lastUpdatedDate=lastUpdatedDate;
        super.setUpdated(true);
    }

    public void setPanellistId(long panellistId){
    	this.panellistId=panellistId;
        super.setUpdated(true);
    }

	/**
	 * Raises includedSet after the value, so to record no value, call setIncludedSet(false)
	 * afterwards.
	 */
	public void setIncluded(boolean included) {
	    this.included=included;
		super.setUpdated(true);
		setIncludedSet(true);
	}

	public boolean getIsDeleted(){
    	return this.isDeleted;
    }

    /**
     * Lowering the flag also marks the row updated.
     */
    public void setIncludedSet(boolean includedSet){
    	this.includedSet=includedSet;
        super.setUpdated(true);
    }

    /**
     * Has no flag, so an unset deleted value reads as false.
     */
    public void setIsDeleted(boolean isDeleted) {
	    this.isDeleted=isDeleted;
		super.setUpdated(true);
	}

    public long getPanelId(){
    	return this.panelId;
    }

    public long getPanellistId(){
    	return this.panellistId;
    }






}
