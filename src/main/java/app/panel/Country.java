/*
 * Read-only contract for one country row, implemented by CountryBase, that also carries
 * Disposable's obligations.
 */
package app.panel;

import app.resource.Disposable;
import java.util.Date;

public interface Country extends Disposable {
	public int getCountryId();
	public boolean isDeleted();
	public String getName();
	public String getCountryCode();
	public Date getGmt();
	public float getCreditRate();
	public String getStd();
}
