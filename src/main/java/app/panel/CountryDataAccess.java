package app.panel;

import app.util2.db.DbCommandBase;

/**
 * Implemented by CountryDao. It adds no members to DbCommandBase.
 */
public interface CountryDataAccess extends DbCommandBase {
	
}
