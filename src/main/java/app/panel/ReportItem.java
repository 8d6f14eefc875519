package app.panel;

import app.util2.db.DbCommandBase;
import java.util.Date;

/**
 * Read view of a report row, implemented by ReportItemBase, which also holds the setters.
 */
public interface ReportItem extends DbCommandBase {
	public long getPriority();
	public String getDescription();
	public Date getStartDate();
	public Date getEndDate();
	public boolean isDeleted();
	public long getParentId();
	public String getCode();
	public String getName();
	public long getId();
	public int getLevel();
	public String getReference();
	public boolean isActive();
}
