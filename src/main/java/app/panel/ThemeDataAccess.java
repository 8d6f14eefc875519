package app.panel;

import app.resource.Disposable;

/**
 * Implemented by ThemeDao. It adds no members to Disposable.
 */
public interface ThemeDataAccess extends Disposable {
	
}
