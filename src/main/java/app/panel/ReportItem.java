/*
 * Read-only contract for a report item covering identity, parent link, level, dates, priority and
 * flags; ReportItemBase implements it.
 */
package app.panel;

import app.resource.Disposable;
import java.util.Date;

public interface ReportItem extends Disposable {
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
