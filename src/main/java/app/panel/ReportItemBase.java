package app.panel;

import app.db.DataRow;
import java.util.Date;

/**
 * Report row. Every setter flags the row as updated.
 */
public class ReportItemBase extends DataRow implements ReportItem {
	private long id;
	private long parentId;
	private String name;
	private String code;
	private int level;
	private String description;
	private String reference;
	private boolean deleted;
	private Date startDate;
	private Date endDate;
	private long priority;
	/**
	 * Stays false until setActive or setParentId is called.
	 */
	private boolean active = false;
	
	
	/**
	 * @return the priority
	 */
	@Override
	public long getPriority() {
		return priority;
	}
	/**
	 * @return the description
	 */
	@Override
	public String getDescription() {
		return description;
	}
	/**
	 * @return the startDate
	 */
	@Override
	public Date getStartDate() {
		return startDate;
	}
	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
		super.setUpdated(true);
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
		super.setUpdated(true);
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
		super.setUpdated(true);
	}
	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
		super.setUpdated(true);
	}
	@Override
	public void setReturnValues(Object[] returnValues) {
		// Takes the id from element 0 as text, e.g. "17" gives 17L. A null element or non-numeric
		// text throws.
		this.setId(Long.parseLong(returnValues[0].toString()));
	}
	/**
	 * @return the endDate
	 */
	@Override
	public Date getEndDate() {
		return endDate;
	}
	/**
	 * @param parentId the parentId to set
	 */
	public void setParentId(long parentId) {
		this.parentId = parentId;
		super.setUpdated(true);
		// Setting a parent always marks the row active. Call setActive(false) afterwards to keep
		// it inactive.
		this.setActive(true);
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
		super.setUpdated(true);
	}
	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
		super.setUpdated(true);
	}
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(long priority) {
		this.priority = priority;
		super.setUpdated(true);
	}
	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		this.reference = reference;
		super.setUpdated(true);
	}
	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
		super.setUpdated(true);
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
		super.setUpdated(true);
	}
	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
		super.setUpdated(true);
	}
	@Override
	public boolean isDeleted() {
		return this.deleted;
	}
	@Override
	public long getParentId() {
		return this.parentId;
	}
	@Override
	public String getCode() {
		return this.code;
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public long getId() {
		return this.id;
	}
	@Override
	public int getLevel() {
		return this.level;
	}
	@Override
	public String getReference() {
		return this.reference;
	}
	@Override
	public boolean isActive() {
		return this.active;
	}
}
