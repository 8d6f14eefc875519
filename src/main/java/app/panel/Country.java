package app.panel;

import app.util2.db.DbCommandBase;
import java.util.Date;

/**
 * Read view of a Country row, implemented by CountryBase.
 */
public interface Country extends DbCommandBase {
	public int getCountryId();
	public boolean isDeleted();
	public String getName();
	public String getCountryCode();
	public Date getGmt();
	public float getCreditRate();
	public String getStd();
}
