/*
 * Read-only contract for a theme row, with ids, name, value, deleted flag and dates; ThemeBase
 * implements it.
 */
package app.panel;

import app.resource.Disposable;
import java.util.Date;

public interface Theme extends Disposable {
	public int getThemeElementTypeId();
	public long getThemeId();
	public Date getCreatedDate();
	public Date getLastUpdatedDate();
	public boolean isDeleted();
	public long getThemeTemplateId();
	public String getName();
	public String getValue();
}
