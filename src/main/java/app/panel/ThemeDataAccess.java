package app.panel;

import app.util2.db.DbCommandBase;

/**
 * Implemented by ThemeDao. It adds no members to DbCommandBase.
 */
public interface ThemeDataAccess extends DbCommandBase {
	
}
