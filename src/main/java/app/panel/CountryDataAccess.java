package app.panel;

import app.resource.Disposable;

/**
 * Implemented by CountryDao. It adds no members to Disposable.
 */
public interface CountryDataAccess extends Disposable {
	
}
